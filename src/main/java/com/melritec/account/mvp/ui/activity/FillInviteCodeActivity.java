/*
 * Shows the screen where a user who has just registered or logged in can enter an invite code,
 * bind it through the account API, or skip the step. The code field forces upper case, and the
 * complete button is enabled only after the widget reports a full code. Every exit goes through
 * onBackPressed: the skip button, the back key, and a successful bind. onBackPressed asks the
 * server whether the user is a novice and then routes to the novice guide or the main screen,
 * clearing the login and welcome screens with an event. Launch flags travel as intent extras
 * written by startWithOptions and read back in initParams.
 */
package com.melritec.account.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.mvp.model.entity.NoviceInfo;
import com.melritec.android.libui.textview.VerificationCodeEditText;
import com.melritec.android.libui.textview.VerificationCodeEvents;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.KeyboardUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Locale;

import account.api.AccountApi;

import eventbus.EventBusHelper;

import global.longbridge.libpierui.button.RoundButton;

import callback.RequestCallback;

import event.ActivityClearEvent;

import event.LoginStateEvent;

/**
 * @Description: 填写邀请码
 */

@Route(path = "/mine/account/fill_invite_code")
public class FillInviteCodeActivity extends LoginRegisterBaseActivity {
    @BindView(R2.id.rb_complete)
    RoundButton rbComplete;
    @BindView(R2.id.code_edit_text)
    VerificationCodeEditText codeEditText;
    /**
     * Set to false at the start of each back request and to true once the novice check succeeds.
     * The failure callback reads it so that it does not close the screen and navigate a second
     * time after the success path has already done so.
     */
    private boolean backCompleted;
    private boolean fromGuestRegister;
    private boolean firstLoginBind;//是否首次登录后跳转到邀请码绑定页面

    @Override
    protected int getLayoutId() {
        return R.layout.account_fill_invite_code;
    }

    @Override
    public String getPageId() {
        return "50004";
    }

    /**
     * Runs from a 300 ms delayed post, so the null check lets that late call return quietly when
     * the field is null.
     */
    private void focusCodeEditText() {
        if (codeEditText == null) {
            return;
        }
        codeEditText.requestFocus();
    }

    @Override
    protected void initParams() {
        // Both flags default to false when the extra is missing, for example when the screen is
        // opened by route without extras.
        fromGuestRegister = getIntent().getBooleanExtra("fromGuestRegister", false);
        firstLoginBind = getIntent().getBooleanExtra("firstLoginBind", false);
    }

    @Override
    protected void initViews() {
        // The left button is hidden and swipe-back is turned off, so the screen is left only by
        // the skip button, the back key or a successful bind, and all of them run onBackPressed.
        getTitleBar().getTitleBarLeftBtn().setVisibility(View.GONE);
        getTitleBar().getTitleBarRightBtn().setText(R.string.account_pass);
        // The right button skips binding but still runs the novice check and routing in
        // onBackPressed.
        getTitleBar().getTitleBarRightBtn().setOnClickListener(v -> {
            onBackPressed();
            LbTrackerManager.trackClick("50004", 3);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setSwipeBackEnable(false);
        setTitle(R.string.account_fill_invite_code);
        setSubtitle(R.string.account_fill_invite_code_tip);
        codeEditText.setCanPaste(true);
        codeEditText.setOnVerificationCodeChangedListener(new VerificationCodeEvents.OnVerificationCodeChangedListener() {
            @Override
            public void onVerificationCodeChanged(CharSequence s, int start, int before, int count) {
                // Any edit disables the button, and onInputCompleted enables it again once the
                // code is complete, so a partial code cannot be submitted.
                rbComplete.setEnabled(false);
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                LbTrackerManager.trackInput("50004", 1, s.toString());
                rbComplete.setEnabled(true);
            }
        });

        // 输入内容统一转为大写
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (codeEditText.getText() == null) {
                    return;
                }
                // setText would call afterTextChanged again and recurse without end, so this
                // watcher is removed before the text is replaced and added back afterwards.
                codeEditText.removeTextChangedListener(this);
                // Locale.ROOT keeps the casing the same on every device locale. For example, "ab1"
                // becomes "AB1".
                String upperCaseString = codeEditText.getText().toString().toUpperCase(Locale.ROOT);
                codeEditText.setText(upperCaseString);
                // setText puts the cursor back at the start, so it is moved to the end, for
                // example to index 3 for "AB1".
                codeEditText.setSelection(upperCaseString.length());
                codeEditText.addTextChangedListener(this);
            }
        });
        // The focus request waits 300 ms instead of running right away during view setup.
        ThreadUtils.postDelayed(() -> {
            focusCodeEditText();
        }, 300);
    }


    @OnClick(R2.id.rb_complete)
    public void onViewClicked() {
        submitInviteCode();
    }

    private void submitInviteCode() {

        if (codeEditText.getText() == null) {
            return;
        }
        // Both callbacks below call hideLoading, so the button never stays in its loading state
        // after a reply.
        rbComplete.showLoading();
        AccountApi.service
                .bindReferer(codeEditText.getText().toString())
                .bindLifecycle(this)
                .subscribe(new RequestCallback<Object>() {
                    @Override
                    public void onReqSuccess(Object o) {
                        rbComplete.hideLoading();
                        KeyboardUtils.hideSoftInput(FillInviteCodeActivity.this);
                        ToastUtils.showToastRes(R.string.account_bind_success);
                        // A successful bind leaves through the same novice check and routing as
                        // skipping.
                        onBackPressed();
                    }

                    @Override
                    public void onReqFailed(int code, String error) {
                        // A failure with an empty message shows no toast, and only the loading
                        // state is cleared.
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtils.showToast(error);
                        }
                        rbComplete.hideLoading();
                    }
                });
        // Recorded on every submit, before and regardless of the request outcome.
        LbTrackerManager.trackClick("50004", 2);
    }

    @Override
    public void onBackPressed() {
        backCompleted = false;
        AccountApi.service
                .checkNovice()
                .bindLifecycle(this)
                .subscribe(new RequestCallback<NoviceInfo>() {
                    @Override
                    public void onReqSuccess(NoviceInfo noviceInfo) {
                        backCompleted = true;
                        // The default back handling closes this screen first, and the clear event
                        // and navigation follow.
                        FillInviteCodeActivity.super.onBackPressed();
                        // A guest registration posts a logged-in state and finishes without
                        // navigating. Otherwise a novice goes to the novice route only when the
                        // tenant enables the new-user guide. A null noviceInfo, a non-novice or a
                        // disabled guide goes to the main route.
                        if (fromGuestRegister) {
                            EventBusHelper.post(new ActivityClearEvent(PhoneLoginActivity.class, WelcomeActivity.class));
                            EventBusHelper.post(new LoginStateEvent(true));
                            FillInviteCodeActivity.this.finish();
                        } else if (noviceInfo != null && noviceInfo.isIs_novice() && TenantConfigManager.getInstance().isNewUserGuideEnabled()) {
                            EventBusHelper.post(new ActivityClearEvent(PhoneLoginActivity.class, WelcomeActivity.class));
                            AppRoutes.INSTANCE.noviceRoute().navigate();
                        } else {
                            EventBusHelper.post(new ActivityClearEvent(PhoneLoginActivity.class, WelcomeActivity.class));
                            AppRoutes.INSTANCE.mainRoute().navigate();
                        }
                    }

                    @Override
                    public void onReqFailed(int code, String error) {
                        // Skips the fallback when the success path has already closed the screen
                        // and navigated.
                        if (backCompleted) {
                            return;
                        }
                        // If the novice check fails, the user is treated as not a novice and sent
                        // to the main route.
                        FillInviteCodeActivity.super.onBackPressed();
                        EventBusHelper.post(new ActivityClearEvent(PhoneLoginActivity.class, WelcomeActivity.class));
                        AppRoutes.INSTANCE.mainRoute().navigate();
                    }
                });
    }

    @Override
    protected void onAccountItemLoaded(CapitalAccountItem accountItem) {

    }

    /**
     * Opens the screen with both flags false.
     */
    public static void start(Context context) {
        startWithOptions(context, false, false);
    }

    public static void startFirstLogin(Context context, boolean firstLoginBind) {
        startWithOptions(context, false, firstLoginBind);
    }

    /**
     * The extra keys must match those read in initParams.
     */
    public static void startWithOptions(Context context, boolean fromGuestRegister, boolean firstLoginBind) {
        Intent intent = new Intent(context, FillInviteCodeActivity.class);
        intent.putExtra("fromGuestRegister", fromGuestRegister);
        intent.putExtra("firstLoginBind", firstLoginBind);
        context.startActivity(intent);
    }
}
