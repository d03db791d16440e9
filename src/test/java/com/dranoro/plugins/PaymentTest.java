/*
 * Drives purchases through SDKControler.Mmai with one fixed JSON order and checks the message the
 * game gets back. That message is the mmaiSuccess text prefixed with "ok ", or otherwise the
 * mmaiFail text. BillingClient.paidForTests decides whether the billing step pays. The expected
 * strings show replies shaped as sdkOrder::cpOrderId::..., with the SDK order number rising within
 * a test from SDK1000001 to SDK1000002. Subscription reporting is read back from log lines under
 * SDKControler.TAG.
 */
package com.dranoro.plugins;

import static org.junit.Assert.*;

import com.qg.billing.BillingClient;
import org.robolectric.shadows.ShadowLog;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class PaymentTest extends GameTest {
    private static String buy(String item) {
        return buy(item, "inapp");
    }

    /**
     * Clearing UnityPlayer.sent first means the mmaiSuccess or mmaiFail read afterwards can only
     * belong to this order. Only itemId and skuType vary; cpOrderId stays cp-1.
     */
    private static String buy(String item, String skuType) {
        UnityPlayer.sent.clear();
        SDKControler.GetInstance().Mmai("{\"price\":\"4.99\",\"itemId\":\"" + item + "\",\"itemName\":\"100 gems\",\"itemDes\":\"Gems\","
                + "\"coin\":100,\"skuType\":\"" + skuType + "\",\"cpOrderId\":\"cp-1\",\"currency\":\"USD\",\"callbackUrl\":\"\",\"roleID\":\"r9\","
                + "\"roleName\":\"Hero\",\"roleLevel\":1,\"serverID\":\"s1\",\"serverName\":\"S1\",\"vip\":0}");
        await(() -> last("mmaiFail") != null || last("mmaiSuccess") != null);
        return last("mmaiSuccess") != null ? "ok " + last("mmaiSuccess") : last("mmaiFail");
    }

    @Test
    public void unpaidPurchaseFailsWithBothIds() {
        startLoggedIn();
        assertTrue(buy("gem_100").startsWith("SDK1000001::cp-1::"));
    }

    @Test
    public void paidPurchaseSucceedsWithBothIds() {
        startLoggedIn();
        BillingClient.paidForTests = true;
        assertTrue(buy("gem_100").startsWith("ok SDK1000001::cp-1::"));
    }

    private static boolean subReported(String order) {
        // True when any log line under the controller tag carries the vip report for the given
        // order, e.g. id=vip&&sdkOrder=SDK1000002&&.
        return ShadowLog.getLogsForTag(SDKControler.TAG).stream().anyMatch(l -> l.msg.contains("id=vip&&sdkOrder=" + order + "&&"));
    }

    @Test
    public void paidSubscriptionReachesOnGooglePlaySub() {
        startLoggedIn();
        BillingClient.paidForTests = true;
        // Buying the vip item as inapp is not reported as a subscription; only the second order,
        // with skuType subs, is.
        assertTrue(buy("vip").startsWith("ok SDK1000001::"));
        assertFalse(subReported("SDK1000001"));
        assertTrue(buy("vip", "subs").startsWith("ok SDK1000002::"));
        assertTrue(subReported("SDK1000002"));
    }

    @Test
    public void purchaseBeforeLoginFails() {
        start();
        // Without a login the SDK order field is empty, so the reply starts with the separator
        // before cp-1.
        assertTrue(buy("gem_100").startsWith("::cp-1::"));
    }

    @Test
    public void emptyItemIdFailsWithServerMessage() {
        startLoggedIn();
        // An empty itemId fails with the server's message as the last field and no SDK order.
        assertEquals("::cp-1::item id is empty", buy(""));
    }
}
