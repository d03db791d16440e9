/*
 * Runs a two-step flow in one content container. On creation it reads a boolean "type" extra and
 * shows a TrashAccountPrompt. Confirming the prompt swaps in a TrashAccountConfirmFragment built
 * with that flag, while cancelling the prompt or a success callback from the confirm step closes
 * the activity. Both fragments are created lazily and cached in fields, and showFragment hides the
 * current one rather than removing it.
 */
package com.torrora.android.sdk.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseActivity;
import com.torrora.android.sdk.user.trash.TrashAccountConfirmFragment;
import com.torrora.android.sdk.user.trash.TrashAccountPrompt;

public class TrashAccountActivity extends BaseActivity {

    public String TAG = "QGTrashAccountActivity";
    private Fragment promptFragment;
    private Fragment confirmFragment;
    private Fragment currentFragment;
    /**
     * Set from the intent in onCreate before any fragment exists, so createConfirmFragment, reached
     * through the prompt's onConfirm or a restore, always sees the intent value.
     */
    private boolean isDestroyAccount=false;

    /**
     * Built once per activity instance, so repeated confirms reuse the same fragment and the
     * isDestroyAccount it captured at creation.
     */
    private Fragment createConfirmFragment(){
        if(this.confirmFragment == null){
            this.confirmFragment = new TrashAccountConfirmFragment(isDestroyAccount,new TrashAccountConfirmFragment.ConfirmCallback() {

                @Override
                public void onSuccess() {
                    finish();
                }
            });
        }
        return this.confirmFragment;
    }

    private Fragment createPromptFragment(){
        if(this.promptFragment == null){
            this.promptFragment = new TrashAccountPrompt(new TrashAccountPrompt.PromptListener() {

                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onConfirm() {
                    // 切换到下一个Fragment。
                    showFragment(createConfirmFragment());
                }
            });
        }
        return this.promptFragment;
    }

    /**
     * The "type" key must match the one read in onCreate, where a missing extra falls back to
     * false.
     */
    public static void launch(Activity activity,boolean type){
        Intent intent=new Intent(activity,TrashAccountActivity.class);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    /**
     * Fragments are only ever hidden, never removed, so one added earlier is shown again instead
     * of being added a second time.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (this.currentFragment == null) {
            this.currentFragment = fragment;
            if (!fragment.isAdded()) {
                transaction.add(R.id.qg_main_content, fragment);
            } else {
                transaction.show(fragment);
            }
            transaction.commit();
        } else {
            // Asking for the fragment already on screen does nothing, and the transaction begun
            // above is left uncommitted.
            if (this.currentFragment == fragment) return;
            if (!fragment.isAdded()) {
                transaction.hide(this.currentFragment).add(R.id.qg_main_content, fragment);
            } else {
                transaction.hide(this.currentFragment).show(fragment);
            }
            transaction.commit();
            this.currentFragment = fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.isDestroyAccount=getIntent().getBooleanExtra("type",false);
        // When the system recreates this activity, its fragments are rebuilt through the two
        // create methods, so they get this instance's listeners and isDestroyAccount again.
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                if (className.equals(TrashAccountPrompt.class.getName())) {
                    return createPromptFragment();
                }
                if (className.equals(TrashAccountConfirmFragment.class.getName())) {
                    return createConfirmFragment();
                }
                return super.instantiate(classLoader, className);
            }
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_main);

        // The prompt is always the first screen, and the confirm fragment appears only after
        // onConfirm; a restored confirm fragment stays the current one.
        this.showFragment(this.confirmFragment != null ? this.confirmFragment : createPromptFragment());

    }
}
