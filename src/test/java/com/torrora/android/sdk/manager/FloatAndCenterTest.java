/*
 * Covers the floating icon over the game activity and the screens its menu opens: the user center,
 * the logout dialog, account deletion and cancelling it. start is overridden to keep the
 * ActivityController, so tests can pause and resume the game activity. menu(row) opens the float
 * and clicks one of five views. trash and confirm walk the deletion screen through its prompt and
 * then the typed confirmation. The icon state is read as the drawable's resource id, and 0 when
 * iv_icon is not found.
 */
package com.torrora.android.sdk.manager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranoro.plugins.GameTest;
import com.dranoro.plugins.MainActivity;
import com.dranoro.plugins.SDKControler;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.user.activity.TrashAccountActivity;
import com.torrora.android.sdk.user.activity.UserCenterActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class FloatAndCenterTest extends GameTest {
    /**
     * Resource id of the full, expanded icon.
     */
    private static final int WHOLE = R.drawable.qg_float_main_icon;
    private ActivityController<MainActivity> mc;

    @Override
    protected MainActivity start() {
        // Kept so tests can drive the lifecycle; the wait makes sure the SDK init reply has
        // arrived before the activity is used.
        mc = Robolectric.buildActivity(MainActivity.class).setup();
        main = mc.get();
        await(() -> last("MSG_SDK_INIT") != null);
        return main;
    }

    private int icon() {
        ImageView v = main.findViewById(R.id.iv_icon);
        return v == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private void menu(int row) {
        main.findViewById(R.id.iv_icon).performClick();
        // Index 0 is the float's own icon inside the open menu, which closes it; 1 to 4 are the
        // menu rows.
        main.findViewById(new int[]{R.id.icon, R.id.ll_menu1, R.id.ll_menu2, R.id.ll_menu3, R.id.ll_menu4}[row]).performClick();
    }

    private static void touch(View v, int action, float at) {
        // x and y are equal, so one value places the touch; moving from 1 to 100 makes a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, at, 0));
    }

    private static String uid() {
        return last("loginSuccess").split("::")[0];
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Opens the row's deletion screen and passes its prompt. */
    private TrashAccountActivity trash(int row) {
        menu(row);
        TrashAccountActivity a = next(TrashAccountActivity.class);
        a.findViewById(R.id.hw_btn_destroy_account_yes).performClick();
        // The looper is idled so the typed-confirmation fragment is attached before on() reads it.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private static View on(TrashAccountActivity a, int id) {
        // The deletion screen's second fragment holds the input and its confirm button.
        return a.getSupportFragmentManager().getFragments().get(1).requireView().findViewById(id);
    }

    private static void confirm(TrashAccountActivity a) {
        ((TextView) on(a, R.id.et_input)).setText(str(R.string.hw_account_trash_content_confirm_input));
        on(a, R.id.hw_btn_destroy_account_yes).performClick();
        await(a::isFinishing);
    }

    @Test
    public void wholeIconCollapsesAfterResumeComesBackOnDragAndTapOpensTheMenu() {
        startLoggedIn();
        assertEquals(WHOLE, icon());
        mc.pause().resume();
        // After resume the whole icon stays for 2900 ms and has become the half icon by 3000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(WHOLE, icon());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(R.drawable.qg_float_main_icon_half_ls, icon());
        View half = (View) main.findViewById(R.id.iv_icon).getParent();
        // Dragging from 1 to 100 brings the whole icon back.
        touch(half, MotionEvent.ACTION_DOWN, 1);
        touch(half, MotionEvent.ACTION_MOVE, 100);
        touch(half, MotionEvent.ACTION_UP, 100);
        assertEquals(WHOLE, icon());
        main.findViewById(R.id.iv_icon).performClick();
        // Tapping the whole icon opens the menu, where icon() reads 0 and all four rows are shown;
        // the close icon restores the whole icon.
        assertEquals(0, icon());
        for (int id : new int[]{R.id.ll_menu1, R.id.ll_menu2, R.id.ll_menu3, R.id.ll_menu4})
            assertTrue(main.findViewById(id).isShown());
        main.findViewById(R.id.icon).performClick();
        assertEquals(WHOLE, icon());
    }

    @Test
    public void rowOneShowsTheAccountAndClosingTellsTheGame() {
        start();
        SDKControler.GetInstance().enterUserCenter();
        // Before login, enterUserCenter starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        SDKControler.GetInstance().freeLogin();
        await(() -> last("loginSuccess") != null);
        menu(1);
        UserCenterActivity uc = next(UserCenterActivity.class);
        assertEquals("UID: " + uid(), ((TextView) uc.findViewById(R.id.tv_uid)).getText().toString());
        assertEquals("Account: " + UserDataManager.INSTANCE.getUserData().getUsername(),
                ((TextView) uc.findViewById(R.id.tv_user_name)).getText().toString());
        uc.findViewById(R.id.ib_exit).performClick();
        assertTrue(uc.isFinishing());
        // Closing the center logs onexitUserCenter().
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "onexitUserCenter()".equals(l.msg)));
    }

    // The server is held until the center the call opened is up, so the bind answers into it.
    @Test
    public void eachBindShowsInTheUserCenterItOpened() {
        startLoggedIn();
        for (String type : new String[]{"Facebook", "Google"}) {
            UserCenterActivity uc;
            synchronized (server) {
                SDKControler.GetInstance().DoBindAccount(type.toLowerCase());
                uc = next(UserCenterActivity.class);
            }
            TextView binds = uc.findViewById(R.id.tv_bind_info);
            // The bind line names the provider once its reply arrives.
            await(() -> binds.getText().toString().contains(type + ": "));
        }
    }

    @Test
    public void withTheFloatOffATapOpensTheUserCenter() {
        startLoggedIn();
        // The setting is shared, so finally turns the float back on for later tests.
        SdkConfig.getInstance().setFloatEnabled(false);
        try {
            main.findViewById(R.id.iv_icon).performClick();
            next(UserCenterActivity.class);
        } finally {
            SdkConfig.getInstance().setFloatEnabled(true);
        }
    }

    @Test
    public void rowTwoLogsOutOnTheRightButtonOnly() {
        startLoggedIn();
        menu(2);
        // The left button only dismisses: the user is still logged in, no onSwitchAccount is sent
        // and the whole icon returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn).performClick();
        assertTrue(UserDataManager.INSTANCE.isLoggedIn());
        assertNull(last("onSwitchAccount"));
        assertEquals(WHOLE, icon());
        menu(2);
        Dialog d = ShadowDialog.getLatestDialog();
        // The right button logs out, sends an empty onSwitchAccount and removes the icon.
        d.findViewById(R.id.dialog_right_btn).performClick();
        assertFalse(d.isShowing());
        assertEquals("", last("onSwitchAccount"));
        assertFalse(UserDataManager.INSTANCE.isLoggedIn());
        assertEquals(0, icon());
    }

    @Test
    public void rowThreeMarksTheAccountOnTheExactTextAndRowFourCancelsIt() {
        startLoggedIn();
        String uid = uid();
        TrashAccountActivity a = trash(3);
        TextView in = (TextView) on(a, R.id.et_input);
        View yes = on(a, R.id.hw_btn_destroy_account_yes);
        assertFalse(yes.isEnabled());
        // Any difference, even a trailing space, keeps the confirm button disabled.
        in.setText(str(R.string.hw_account_trash_content_confirm_input) + " ");
        assertFalse(yes.isEnabled());
        confirm(a);
        assertEquals(str(R.string.hw_account_trash_success_content_2), ShadowToast.getTextOfLatestToast());
        assertEquals("", last("onSwitchAccount"));
        assertFalse(UserDataManager.INSTANCE.isLoggedIn());
        UnityPlayer.sent.clear();
        // A marked account can still log in freely with the same uid, and row 4 then cancels the
        // mark with its own success text.
        SDKControler.GetInstance().freeLogin();
        await(() -> last("loginSuccess") != null);
        assertEquals(uid, uid());
        confirm(trash(4));
        assertEquals(str(R.string.hw_account_trash_success_content_1), ShadowToast.getTextOfLatestToast());
        assertEquals("", last("onSwitchAccount"));
    }

    // Rebuilt as after a rotation, before and after the prompt, the screen still marks the account.
    @Test
    public void deletionScreenKeepsItsStepsWhenRecreated() {
        startLoggedIn();
        menu(3);
        ActivityController<TrashAccountActivity> c = Robolectric.buildActivity(TrashAccountActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().recreate();
        c.get().findViewById(R.id.hw_btn_destroy_account_yes).performClick();
        shadowOf(getMainLooper()).idle();
        confirm(c.recreate().get());
        assertEquals(str(R.string.hw_account_trash_success_content_2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingAnUnmarkedAccountShowsNoSuccessAndCloses() {
        startLoggedIn();
        confirm(trash(4));
        // Cancelling with no mark gives no cancel-success toast and leaves the user logged in.
        assertNotEquals(str(R.string.hw_account_trash_success_content_1), ShadowToast.getTextOfLatestToast());
        assertTrue(UserDataManager.INSTANCE.isLoggedIn());
    }
}
