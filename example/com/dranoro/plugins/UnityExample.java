/*
 * The README's start: runs the account server stand-in, launches MainActivity under Robolectric and
 * plays the game engine's part, calling SDKControler as the game does and printing every message
 * MainActivity sends to Unity. Not a test: it is run only by `mvn -q -Pexample test`.
 */
package com.dranoro.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qg.server.AccountServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    private static final String ROLE = "{\"roleID\":\"r9\",\"roleName\":\"Hero\",\"roleLevel\":1,"
            + "\"serverID\":\"s1\",\"serverName\":\"Server 1\",\"vip\":0}";
    private static final String PURCHASE = "{\"price\":\"4.99\",\"itemId\":\"gem_100\",\"itemName\":\"100 gems\","
            + "\"itemDes\":\"A bag of gems\",\"coin\":100,\"skuType\":\"inapp\",\"cpOrderId\":\"cp-1\",\"currency\":\"USD\","
            + "\"callbackUrl\":\"\",\"roleID\":\"r9\",\"roleName\":\"Hero\",\"roleLevel\":1,\"serverID\":\"s1\","
            + "\"serverName\":\"Server 1\",\"vip\":0}";

    @Test
    public void playTheGame() throws Exception {
        String base = RuntimeEnvironment.getApplication().getString(R.string.qg_base_url);
        AccountServer server = AccountServer.start(URI.create(base).getPort(),
                RuntimeEnvironment.getApplication().getString(R.string.product_code), "1.0.0", false, false, false);
        try {
            step("start: MainActivity.onCreate runs InitSDK");
            Robolectric.buildActivity(MainActivity.class).setup();
            settle();
            SDKControler game = SDKControler.GetInstance();
            step("freeLogin");
            game.freeLogin();
            settle();
            step("SubmitExtraData: a new role");
            game.SubmitExtraData(ROLE, 2);
            settle();
            step("Mmai: buy 100 gems");
            game.Mmai(PURCHASE);
            settle();
            step("DoBindAccount(\"google\")");
            game.DoBindAccount("google");
            settle();
            step("GetBindAccountType -> " + game.GetBindAccountType(""));
            step("switchLogin");
            game.switchLogin();
            settle();
            System.out.println("== " + UnityPlayer.sent.size() + " messages sent to Unity");
        } finally {
            server.stop();
        }
    }

    private static void step(String what) {
        System.out.println("== " + what);
    }

    /** Lets the SDK's background requests finish and their results run on the main looper. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
