/*
 * Shows a screen that compares the server's latest version with the installed one and offers to
 * update now or later. It reads the version record from UserDataManager's init data each time it
 * needs it rather than keeping a copy. The update button opens the Play Store page for the running
 * app's own package only when the download URL points to Google Play. When the update is forced,
 * both Back and "later" refuse to let the user go on: Back does nothing and "later" ends the
 * process.
 */
package com.torrora.android.sdk.activity.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.SdkManager;
import com.torrora.android.sdk.activity.CheckActivity;
import com.torrora.android.sdk.base.BaseFragment;
import com.torrora.android.sdk.manager.UserDataManager;
import com.torrora.android.sdk.http.bean.Version;
import com.torrora.android.sdk.util.SettingsStore;
import com.torrora.android.sdk.util.ToastHelper;

public class VersionTipsFragment extends BaseFragment {
    @Override
    public boolean canDismiss() {
        // Always answers false, so a caller that checks this will not dismiss the fragment.
        return false;
    }

    public static VersionTipsFragment newInstance() {
        return new VersionTipsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is created enabled, so it takes every Back press while the fragment's
        // lifecycle is active.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Version version = UserDataManager.INSTANCE.getInitData().getVersion();
                // With a forced update, Back does nothing here and the screen stays open.
                if (!version.isForceUpdate()) {
                    getActivity().finish();
                }
            }
        };

        // Using this fragment as the lifecycle owner means the callback is removed when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((CheckActivity) getActivity()).onFragmentResumed(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.qg_dialog_update, container, false);
        initViews(contentView);
        return contentView;
    }

    protected void initViews(@NonNull View rootView) {
        Button btnNeutral = rootView.findViewById(R.id.qg_btn_update_later);
        Button btnPositive = rootView.findViewById(R.id.qg_btn_update_now);
        Version version = UserDataManager.INSTANCE.getInitData().getVersion();
        // Without a version record there is nothing to show, so the hosting activity is closed.
        if (version == null) {
            requireActivity().finish();
            return;
        }

        TextView txtNew = rootView.findViewById(R.id.qg_txt_new_version);
        // A null version name becomes the text "null" here and again in the indexOf call below, so
        // the search still finds it.
        String strNew = rootView.getResources().getString(R.string.hw_update_new_version) + " " + version.getVersionName();
        // With label "L" and version "2.0", strNew is "L 2.0" and the orange span runs from index
        // 2 to 5, covering only "2.0".
        SpannableStringBuilder builderNew = new SpannableStringBuilder(strNew);
//设置字体颜色
        builderNew.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.qg_txt_orange)), strNew.indexOf(version.getVersionName()+""),
                strNew.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtNew.setText(builderNew);

        TextView txtVer = rootView.findViewById(R.id.qg_txt_cur_version);
        // The installed version is coloured the same way, from its first place in the text to the
        // end.
        String strVer = SettingsStore.getCurrentVersion(getActivity());
        String str = rootView.getResources().getString(R.string.hw_update_current_version) + " " + strVer;
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
//设置字体颜色
        builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.qg_txt_orange)), str.indexOf(strVer + ""),
                str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtVer.setText(builder);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("QGVersionTipsFragment", "downloadBtn onClick");
                String downloadUrl = UserDataManager.INSTANCE.getInitData().getVersion().getDownloadUrl();
                if (TextUtils.isEmpty(downloadUrl)) {
                    return;
                }

                try {
                    // The market intent is used only for Google Play URLs; the URL itself is never
                    // opened.
                    if (downloadUrl.contains("play.google.com")) {
                        final String appPackageName = SdkManager.getInstance().getCurrentActivity().getPackageName();
                        // The package name comes from the SDK's current activity, so the store
                        // page shown is that of the running app.
                        Uri uri = Uri.parse("market://details?id=" + appPackageName);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // Tying the intent to the Play Store app means startActivity throws if
                        // that app is missing; the catch below only logs it.
                        goToMarket.setPackage("com.android.vending");
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(goToMarket);
                    } else {
                        ToastHelper.INSTANCE.showToast(getActivity(), "Not Google Play url");
                    }
                } catch (Exception e) {
                    Log.w("QGVersionTipsFragment", "downloadBtn " + e.getMessage());
                }
            }
        });


        //关闭
        btnNeutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserDataManager.INSTANCE.getInitData().getVersion().isForceUpdate()) {
                    // A forced update ends the whole app process instead of closing only this
                    // screen.
                    Process.killProcess(Process.myPid());
                } else {
                    getActivity().finish();
                }
            }
        });

    }
}
