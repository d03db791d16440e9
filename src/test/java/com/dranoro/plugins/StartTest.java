/*
 * Starts the game activity and checks that the SDK reports SUCC for init and puts
 * QuickGameManager's device id into the server message as sdk_udid.
 */
package com.dranoro.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTest {
    @Test
    public void startInitsTheSdkAndTellsTheGame() {
        start();
        assertEquals("SUCC", last("MSG_SDK_INIT"));
        String udid = com.torrora.android.sdk.QuickGameManager.getInstance().getDeviceId(main);
        assertTrue(last("MSG_SEND_TO_SERVER").contains("\"sdk_udid\":\"" + udid + "\""));
    }
}
