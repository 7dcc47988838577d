/*
 * Offers to turn on biometric login for a password passed in through the intent. The open button
 * starts biometric authentication. Errors show a toast, a cancel does nothing, and success shows a
 * confirmation dialog that cannot be cancelled. Confirming enables the fingerprint flag and stores
 * the password, but only when the password is non-empty. Declining in the dialog or on the screen
 * simply closes the activity.
 */
package com.melritec.account.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.utils.biometric.BiometricAuthCallback;
import com.melritec.common.utils.biometric.BiometricError;
import com.melritec.common.utils.biometric.BiometricHelper;
import com.melritec.common.utils.biometric.BiometricCancelReason;
import com.melritec.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import global.longbridge.libpierui.button.RoundButton;

import prefs.AccountEnv;

@Route(path = "/mine/fingerGuide")
public class GuideForFingerActivity extends FBaseActivity {
    /**
     * start writes this extra key and initParams reads it back.
     */
    public static final String PARAM_PWD = "param_pwd";

    @BindView(R2.id.customTitleBar)
    CustomTitleBar customTitleBar;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.tv_not_open)
    RoundButton tvNotOpen;
    @BindView(R2.id.tv_open)
    RoundButton tvOpen;

    private String pwd;

    /**
     * pwd may be null or empty. In that case the screen still works, but confirming stores
     * nothing.
     */
    public static void   start(Context context, String pwd) {
        Intent intent = new Intent(context, GuideForFingerActivity.class);
        intent.putExtra(PARAM_PWD, pwd);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_guide_finger;
    }

    @Override
    protected void initParams() {
        // This is null when the extra is missing, and onOpenConfirmed then skips enabling.
        pwd = getIntent().getStringExtra(PARAM_PWD);
    }

    @Override
    protected void initViews() {
        // The device's biometric name is looked up once and inserted into the title, description
        // and open-button texts.
        final String biometricName = BiometricHelper.getBiometricName(this);
        tvTitle.setText(getString(R.string.common_guide_finger_str_s, biometricName));
        tvContent.setText(getString(R.string.account_guide_finger_desc_str_s, biometricName));
        tvOpen.setText(getString(R.string.account_guide_finger_open_str_s, biometricName));
        // The icon is placed at the start edge, so it follows right-to-left layouts.
        tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_biometric_icon, 0, 0, 0);
        tvNotOpen.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvOpen.setOnClickListener(v -> {
            // Neither an error nor a cancel closes the screen, so the user can retry or decline.
            // An error shows a toast only when its description is non-empty.
            BiometricHelper.authenticate(GuideForFingerActivity.this, new BiometricAuthCallback() {
                @Override public void onError(BiometricError errorCode) {
                    final String errorInfo = errorCode.describe(GuideForFingerActivity.this);
                    if (!TextUtils.isEmpty(errorInfo)) {
                        ToastUtils.show(errorInfo);
                    }
                }

                @Override public void onSuccess() {
                    showFingerDialog();
                }

                @Override public void onCancel(BiometricCancelReason cancelReason) {

                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * The biometric name fills two placeholders in the content string. Because the dialog cannot
     * be cancelled, back or an outside tap cannot close it, so one of its two buttons has to be
     * chosen.
     */
    private void showFingerDialog() {
        final String biometricName = BiometricHelper.getBiometricName(this);
        String title = getString(R.string.account_guide_finger_dialog_title_str_s, biometricName);
        String content = getString(R.string.account_guide_finger_dialog_content_str_s, biometricName,
                biometricName);
        CommonDialog commonDialog = CommonDialog.newInstance(title, content);
        commonDialog.setCancelable(false);
        commonDialog.setLeftBtn(R.string.account_guide_finger_dialog_cancel, v -> {
            onNotOpenClicked(commonDialog, v);
        });
        commonDialog.setRightBtn(getString(R.string.comm_confirm), v -> {
            onOpenConfirmed(commonDialog, v);
        });
        commonDialog.show(getSupportFragmentManager());
    }
    /**
     * The dialog is dismissed before finish so that it does not outlive the activity.
     */
    @SensorsDataInstrumented
    private void onNotOpenClicked(CommonDialog commonDialog, View v) {
        commonDialog.dismiss();
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * The flag and the saved password are written together only when pwd is non-empty. Otherwise
     * confirming just closes the screen. In every case the activity finishes.
     */
    @SensorsDataInstrumented
    private void onOpenConfirmed(CommonDialog commonDialog, View v) {
        commonDialog.dismiss();
        if (!TextUtils.isEmpty(pwd)) {
            AccountManager.setFingerprintEnabled(true);
            AccountEnv.saveFingerPassword(pwd);
        }
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
