// Stand-in for the Unity player: records and prints each message the plugin sends to the game.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static final List<String[]> sent = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String obj, String method, String msg) {
        sent.add(new String[]{obj, method, msg});
        System.out.println("Unity <- " + obj + "." + method + "(" + msg + ")");
    }
}
