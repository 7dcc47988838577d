/*
 * Lets the user turn biometric login on or off with a single switch, and the switch shows the
 * server's answer. Turning the switch on first shows a consent dialog, then the device biometric
 * prompt, and only after a successful scan asks the server to enable it. Turning it off sends the
 * disable request straight away. Every change the code makes to the switch goes through
 * setCheckedSilent, and each cancel or failure path puts the switch back where the user started.
 * On a successful enable the returned credential token is stored through the account service and
 * the screen closes.
 */
package com.melritec.account.mvp.ui.activity;

import com.melritec.common.base.SettingBaseActivity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.LastMember;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.dialog.BaseDialog;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.uiLib.ParentClickLinkMovementMethod;
import com.melritec.common.utils.biometric.BiometricAuthCallback;
import com.melritec.common.utils.biometric.BiometricError;
import com.melritec.common.utils.biometric.BiometricCancelReason;
import com.melritec.common.utils.biometric.BiometricHelper;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.webview.LBJsApi;
import com.melritec.core.uitls.JsonUtils;

import account.api.AccountApi;

import callback.RequestCallback2;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BiometricLoginSettingActivity extends SettingBaseActivity {

    @BindView(R2.id.item_biometric)
    CommonListItemView itemBiometric;
    @BindView(R2.id.biometric_tip)
    TextView biometricTip;

    /**
     * Resolved once through the app router when the activity is built. It supplies the last
     * member's saved biometric flag and stores or clears the biometric token.
     */
    private AccountService accountService = AppRoutes.INSTANCE.getAccountRouter().getServiceRoute().navigation();

    @Override
    protected int getLayoutResId() {
        return R.layout.account_activity_biometric_login_setting;
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_login_biometric);
        itemBiometric.setText(BiometricHelper.getBiometricName(this));
        LastMember lastMember = accountService.getLastMember();
        // The starting state comes only from the locally saved last member, and a null member
        // means off. It is set before the listener below is attached.
        itemBiometric.getSwitch().setCheckedSilent(lastMember != null && lastMember.isBiometric());
        // Checking leads to consent and a biometric scan before any request is sent. Unchecking
        // sends the disable request at once, with no scan.
        itemBiometric.getSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                showPermissionDialog();
            } else {
                requestBiometricLogin(false);
            }
        });
        showBiometricTip();
    }

    /**
     * Launches the screen with no extras, because initViews reads all its state from the account
     * service.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BiometricLoginSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 显示指纹/面容允许访问App的提示 dialog
     */
    private void showPermissionDialog() {
        String hint = getString(R.string.common_permit_for_use, getString(R.string.app_lb_name), BiometricHelper.getBiometricName(this));
        String desc = getString(R.string.account_login_biometric_permission_request, getString(R.string.app_lb_name), BiometricHelper.getBiometricName(this));

        // Records whether either button was pressed, because the dismiss listener also runs when a
        // button closes the dialog. Without this flag, pressing Allow would turn the switch off
        // while the biometric prompt is on screen.
        AtomicBoolean hasClicked = new AtomicBoolean(false);
        final BaseDialog dialog = CommonDialog.newInstance(hint, desc);
        dialog.setLeftBtn(R.string.account_guide_finger_dialog_cancel, v -> {
            hasClicked.set(true);
            dialog.dismissAllowingStateLoss();
            itemBiometric.getSwitch().setCheckedSilent(false);
        }).setRightBtn(R.string.account_biometric_allow, v -> {
            hasClicked.set(true);
            dialog.dismissAllowingStateLoss();
            authenticateBiometric();
        }).setDismissListener(() -> {
            if (!hasClicked.get())
                itemBiometric.getSwitch().setCheckedSilent(false);
        });
        dialog.show(this);
    }

    /**
     * Only a successful scan reaches the server. Cancel and error both leave biometric login off,
     * and error also shows its described message when that message is non-empty.
     */
    private void authenticateBiometric() {
        BiometricHelper.authenticate(this, new BiometricAuthCallback() {
            @Override
            public void onCancel(BiometricCancelReason cancelReason) {
                itemBiometric.getSwitch().setCheckedSilent(false);
            }

            @Override
            public void onError(BiometricError error) {
                String msg = error.describe(BiometricLoginSettingActivity.this);
                if (!android.text.TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
                itemBiometric.getSwitch().setCheckedSilent(false);
            }

            @Override
            public void onSuccess() {
                requestBiometricLogin(true);
            }
        });
    }

    /**
     * Sends 1 to enable and 2 to disable, with the call tied to the activity lifecycle and
     * progress shown until the callback. On success the switch is first set to the requested
     * value, then corrected below if the response cannot be used.
     */
    private void requestBiometricLogin(boolean enable) {
        showProgress("");
        AccountApi.service.switchBiometricLogin(enable ? 1 : 2).bindToLifecycle(this).enqueue(new RequestCallback2<Map<String, String>>() {
            @Override
            public void onReqSuccess(Map<String, String> t) {
                dismissProgress();
                itemBiometric.getSwitch().setCheckedSilent(enable);
                if (enable) {
                    // The credential arrives as a JSON string under the credentials key. If
                    // parsing yields null, the switch goes back to off, no token is stored and the
                    // screen stays open.
                    Login.CredentialsBean credentialsBean = JsonUtils.fromJson(t.get("credentials"), Login.CredentialsBean.class);
                    if (credentialsBean != null) {
                        accountService.setBiometricToken(credentialsBean.token);
                        ToastUtils.showToastRes(R.string.account_login_biometric_enabled);
                        finish();
                    } else {
                        itemBiometric.getSwitch().setCheckedSilent(false);
                    }
                } else {
                    // Off: the device's credential (which the server no longer takes) is forgotten.
                    accountService.setBiometricToken("");
                    // Refreshes the shared biometric state after the stored token has been
                    // cleared.
                    AccountStateHolder.refreshBiometricState();
                }
            }

            @Override
            public void onReqFailed(int resultCode, String message) {
                dismissProgress();
                // A failed enable leaves the switch off, shows the server message and records a
                // tracking event. The event label carries the result code and the message, with a
                // null message written as empty.
                if (enable) {
                    itemBiometric.getSwitch().setCheckedSilent(false);
                    ToastUtils.showToast(message);
                    LbTrackerManager.trackEvent("11020", "enable_failed", "httpCode=" + resultCode + "|msg=" + (message == null ? "" : message));
                } else {
                    // When disabling, !enable is true, so the switch goes back on because the
                    // server did not confirm the change. The shared state is refreshed as well.
                    itemBiometric.getSwitch().setCheckedSilent(!enable);
                    AccountStateHolder.refreshBiometricState();
                }
            }
        });
    }

    /**
     * The tip is built only when a security guide URL is set; otherwise the view keeps its layout
     * visibility.
     */
    private void showBiometricTip() {
        String url = CommonConst.LinkUrlBuilder.SECURITY_GUIDE_URL;
        if (TextUtils.isEmpty(url)) return;
        String tipText = getString(R.string.account_login_biometric_tip) + " ";
        String linkText = getString(R.string.common_security_guide);
        // The link is the trailing part of the text. For example, with a 20-character tip
        // (trailing space included) and a 4-character link, the span covers 20 to 24.
        SpannableString tipSpan = new SpannableString(tipText + linkText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppRoutes.INSTANCE.openWebViewWithApi(url, LBJsApi.class).start();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Only the colour is set and super is not called, so the link takes the link
                // colour without ClickableSpan's default underline.
                ds.setColor(getColor(R.color.link_text_color));
            }
        };
        tipSpan.setSpan(clickableSpan, tipText.length(), tipText.length() + linkText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        biometricTip.setVisibility(View.VISIBLE);
        biometricTip.setText(tipSpan);
        // A movement method must be set for a ClickableSpan in a TextView to receive taps.
        biometricTip.setMovementMethod(ParentClickLinkMovementMethod.getInstance());
    }
}
