/*
 * Robolectric tests that drive the SDK through SDKControler against the local account server that
 * GameTest starts. They check the messages recorded in UnityPlayer.sent, the activities started,
 * the notifications posted and the server's stored roles. Cases cover init refused by product code
 * or failing on a restart, version tips with and without forced update, a udid kept across
 * controllers, role reports, binding before and after logout, push notifications and switching
 * login.
 */
package com.dranoro.plugins;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.qg.server.AccountServer;
import com.qg.signin.ProviderSignIn;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.activity.CheckActivity;
import com.torrora.android.sdk.firebase.QGMessagingService;
import com.torrora.android.sdk.user.activity.UserCenterActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

public class FacadeTest extends GameTest {
    private static String udid() throws Exception {
        // MSG_SEND_TO_SERVER payloads have the form prefix::json; this reads sdk_udid from the
        // JSON of the last one.
        return new JSONObject(last("MSG_SEND_TO_SERVER").split("::")[1]).getString("sdk_udid");
    }

    @Test
    public void refusedProductCodeFailsInit() {
        server.stop();
        // Unlike startServer, this passes "other" instead of the app's product code, so init
        // should be refused.
        server = AccountServer.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.qg_base_url)).getPort(),
                "other", "1.0.0", false, false, false);
        start();
        assertEquals("FAIL", last("MSG_SDK_INIT"));
        // Besides the FAIL result, the failure is reported in a server message and shown as a
        // toast.
        assertTrue(last("MSG_SEND_TO_SERVER").contains("\"sdkStatus\":\"Fail\""));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    // An init that fails after one that worked: freeLogin inits again and logs in once.
    @Test
    public void freeLoginAfterFailedInitLogsInOnce() {
        start();
        server.stop();
        // Clearing the recorded messages lets last("MSG_SDK_INIT") see only the second init's
        // result.
        UnityPlayer.sent.clear();
        start();
        assertEquals("FAIL", last("MSG_SDK_INIT"));
        startServer("1.0.0", false, false, false);
        SDKControler.GetInstance().freeLogin();
        await(() -> last("loginSuccess") != null);
        // settle gives a duplicate login time to arrive, so the count below would catch it.
        settle();
        // Exactly one loginSuccess may be recorded.
        assertEquals(1, UnityPlayer.sent.stream().filter(m -> m[1].equals("loginSuccess")).count());
    }

    @Test
    public void newerVersionShowsTipAndLaterClosesIt() {
        // The server reports 2.0.0 while the app is at 1.0.0, so the version tip opens;
        // forceUpdate is false, so "later" just closes it.
        startServer("2.0.0", false, false, false);
        start();
        CheckActivity c = next(CheckActivity.class);
        // Each version text must carry exactly one coloured span, covering its version.
        coloured(c.findViewById(R.id.qg_txt_new_version), "2.0.0");
        coloured(c.findViewById(R.id.qg_txt_cur_version), "1.0.0");
        c.findViewById(R.id.qg_btn_update_later).performClick();
        assertTrue(c.isFinishing());
    }

    @Test
    public void forcedUpdateTipIgnoresBackAndLaterEndsTheApp() {
        // The last flag turns on forced update.
        startServer("2.0.0", false, false, true);
        start();
        CheckActivity c = next(CheckActivity.class);
        // With forced update, back must leave the tip open, and "later" kills the process instead
        // of closing it.
        c.onBackPressed();
        assertFalse(c.isFinishing());
        c.findViewById(R.id.qg_btn_update_later).performClick();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private static void coloured(TextView v, String version) {
        Spanned s = (Spanned) v.getText();
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        // There must be exactly one ForegroundColorSpan, and its range must hold just the version,
        // e.g. "2.0.0".
        assertEquals(1, spans.length);
        assertEquals(version, s.subSequence(s.getSpanStart(spans[0]), s.getSpanEnd(spans[0])).toString());
    }

    @Test
    public void sameVersionOpensNothing() {
        start();
        // With the server and the app both at 1.0.0, no activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void deviceIdKeptAcrossRestart() throws Exception {
        start();
        String id = udid();
        // Dropping the controller singleton and starting again must report the same udid.
        SDKControler._instance = null;
        UnityPlayer.sent.clear();
        start();
        assertEquals(id, udid());
    }

    @Test
    public void roleChangesReachServer() throws Exception {
        startLoggedIn();
        // loginSuccess payloads start with the uid, before the first "::".
        String uid = last("loginSuccess").split("::")[0];
        // Each row is {data type, role number, level, vip}: r9 at level 1, r2 at 5, r2 at 12, then
        // r2 with vip 3.
        int[][] steps = {{2, 9, 1, 0}, {3, 2, 5, 0}, {4, 2, 12, 0}, {8, 2, 12, 3}};
        for (int[] s : steps) {
            SDKControler.GetInstance().SubmitExtraData("{\"roleID\":\"r" + s[1] + "\",\"roleName\":\"Hero\",\"roleLevel\":"
                    + s[2] + ",\"serverID\":\"s1\",\"serverName\":\"S1\",\"vip\":" + s[3] + "}", s[0]);
            String want = s[2] + "/" + s[3];
            // Waits until the server's stored role reads level/vip as expected, e.g. "12/3" for
            // the last row.
            await(() -> {
                JSONObject r = server.role(uid, "s1", "r" + s[1]);
                return r != null && want.equals(r.optString("roleLevel") + "/" + r.optString("vipLevel"));
            });
        }
    }

    @Test
    public void bindGoogleNamesTheAccountAndUnknownIsRefused() {
        startLoggedIn();
        SDKControler.GetInstance().DoBindAccount("google");
        await(() -> last("MSG_bind") != null);
        // ProviderSignIn gives the account name for this device id; the bind message is that name
        // prefixed with "name".
        String name = ProviderSignIn.signIn("google", QuickGameManager.getInstance().getDeviceId(main)).name;
        assertEquals("name" + name, last("MSG_bind"));
        // A successful bind has opened the user center.
        next(UserCenterActivity.class);
        UnityPlayer.sent.clear();
        SDKControler.GetInstance().DoBindAccount("nope");
        await(() -> last("MSG_bind") != null);
        // After the clear, an unknown provider still yields a MSG_bind with the already bound
        // name, and it logs a failed bind.
        assertEquals("name" + name, last("MSG_bind"));
        assertTrue(ShadowLog.getLogsForTag(SDKControler.TAG).stream().anyMatch(l -> l.msg.contains("isBindUnBindSuccess:false")));
    }

    // A guest login after the logout finds the same account without the bind.
    @Test
    public void bindAfterLogoutReachesNoServer() {
        startLoggedIn();
        SDKControler.GetInstance().LoginOut();
        SDKControler.GetInstance().DoBindAccount("google");
        await(() -> last("MSG_bind") != null);
        // A bind after logout answers with an empty MSG_bind.
        assertEquals("", last("MSG_bind"));
        UnityPlayer.sent.clear();
        SDKControler.GetInstance().freeLogin();
        await(() -> last("loginSuccess") != null);
        // The later guest login reports no bound account type.
        assertEquals("", SDKControler.GetInstance().GetBindAccountType(""));
    }

    @Test
    public void pushMessagePostsNotification() {
        start();
        Bundle b = new Bundle();
        // The gcm.n keys make this a notification message with a title and body; the empty Bundle
        // below carries neither.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", "Hi");
        b.putString("gcm.n.body", "Gift");
        QGMessagingService service = Robolectric.buildService(QGMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(new Bundle())); // data only: nothing to show
        service.onMessageReceived(new RemoteMessage(b));
        // Only the second message posts a notification, so exactly one exists, and it carries that
        // title and text.
        assertEquals(1, shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications().size());
        Notification n = shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Hi", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Gift", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void switchLoginEndsSessionAndForgetsToken() {
        startLoggedIn();
        SDKControler.GetInstance().switchLogin();
        // switchLogin clears the bind info at once and reports logoutSuccess.
        assertNull(QuickGameManager.getInstance().getUserBindInfo());
        assertNotNull(last("logoutSuccess"));
        startServer("1.0.0", false, false, false); // a kept token would be unknown here
        UnityPlayer.sent.clear();
        SDKControler.GetInstance().freeLogin();
        // freeLogin must still succeed against the restarted server, whose accounts start empty.
        await(() -> last("loginSuccess") != null);
    }
}
