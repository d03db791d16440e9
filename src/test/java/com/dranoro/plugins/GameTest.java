package com.dranoro.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qg.billing.BillingClient;
import com.qg.server.AccountServer;
import com.torrora.android.sdk.http.bean.InitData;
import com.torrora.android.sdk.manager.FloatManager;
import com.torrora.android.sdk.manager.UserDataManager;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.function.BooleanSupplier;

/** Base of the tests that run the game's side: the account server stand-in and MainActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected AccountServer server;
    protected MainActivity main;

    @Before
    public void serve() {
        SDKControler._instance = null;
        UnityPlayer.sent.clear();
        BillingClient.paidForTests = false;
        UserDataManager.INSTANCE.clearSession();
        UserDataManager.INSTANCE.setAuthToken(null);
        UserDataManager.INSTANCE.setEnabled(false);
        UserDataManager.INSTANCE.setInitData(new InitData());
        FloatManager.INSTANCE.logout();
        startServer("1.0.0", false, false, false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** (Re)starts the server with these options; its accounts start empty. */
    protected void startServer(String version, boolean regMailVerify, boolean regInvite, boolean forceUpdate) {
        if (server != null) {
            server.stop();
        }
        String base = RuntimeEnvironment.getApplication().getString(R.string.qg_base_url);
        server = AccountServer.start(URI.create(base).getPort(),
                RuntimeEnvironment.getApplication().getString(R.string.product_code), version, regMailVerify, regInvite, forceUpdate);
    }

    /** Launches MainActivity (InitSDK) and waits for the init result. */
    protected MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> last("MSG_SDK_INIT") != null);
        return main;
    }

    /** Launches MainActivity and logs in as a guest through freeLogin. */
    protected MainActivity startLoggedIn() {
        start();
        SDKControler.GetInstance().freeLogin();
        await(() -> last("loginSuccess") != null);
        return main;
    }

    /** Idles the main looper until the condition holds (the SDK's requests answer on it). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests answer when nothing is expected to arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        await(() -> System.currentTimeMillis() > end);
    }

    /** The payload of the last message with this name sent to Unity, or null. */
    protected static String last(String method) {
        String found = null;
        for (String[] m : UnityPlayer.sent) {
            if (m[1].equals(method)) {
                found = m[2];
            }
        }
        return found;
    }

    /** Builds the activity the code under test started last, checking its class. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
