/*
 * Starts recovery of a login or trading password: the user enters a phone number or an email, and
 * the presenter sends a verification code to it. verifyType chooses the presenter scene and the
 * title. A channel of "Email" shows the email input, and any other channel shows the phone input.
 * Only one input gets a text listener and a next-button handler. The screen subscribes to
 * ActivityClearEvent between initParams and onDestroy so that later screens in the flow can close
 * it.
 */
package com.melritec.account.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.mvp.presenter.ForgetPasswordPresenter;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.InputPhoneView;
import com.melritec.common.uiLib.InputView;
import com.melritec.core.uitls.PasswordUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import eventbus.EventBusHelper;

import global.longbridge.libpierui.button.RoundButton;

import watcher.SimpleTextWatcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ActivityClearEvent;

/**
 * @Description: 忘记密码
 */

@Route(path = "/mine/account/forget_password")
public class ForgetPasswordActivity extends LoginRegisterBaseActivity<ForgetPasswordPresenter> {

    /**
     * Values for the "type" extra: 0 resets the login password and 1 the trade password.
     */
    public static int TYPE_RESET_PASSWORD = 0;
    public static int TYPE_TRADE_PASSWORD = 1;
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_CHANNEL = "channel";

    @BindView(R2.id.tv_next)
    RoundButton tvNext;
    @BindView(R2.id.inputPhone)
    InputPhoneView inputPhone;
    @BindView(R2.id.input_email)
    InputView inputEmail;

    private int verifyType;
    private String channel;

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_forget_password;
    }

    @Override
    public void setupComponent() {
        // Any verifyType other than the two constants leaves the presenter without a scene.
        mPresenter = new ForgetPasswordPresenter();
        // The base class reads the extras (initParams) before it asks for the presenter.
        if (verifyType == TYPE_RESET_PASSWORD) {
            mPresenter.setScene("reset_password");
        } else if (verifyType == TYPE_TRADE_PASSWORD) {
            mPresenter.setScene("reset_trade_password_forget");
        }
    }

    @Override
    public String getPageId() {
        return "50006";
    }

    @Override
    protected void initParams() {
        // Registration here is matched by unregister in onDestroy.
        EventBusHelper.register(this);
        if (getIntent() != null) {
            // A missing type means a login password reset, and a missing or empty channel falls
            // back to "Phone".
            verifyType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_RESET_PASSWORD);
            channel = getIntent().getStringExtra(EXTRA_CHANNEL);
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "Phone";
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is cleared after creation and set to true only when a phone code is sent.
        AccountStateHolder.fromForgetPassword = false;
    }

    private void initPhoneInput() {
        // This check and the matching one in initEmailInput are opposites, so exactly one of the
        // two inputs is set up.
        if ("Email".equals(channel)) {
            return;
        }
        inputPhone.setVisibility(View.VISIBLE);
        inputPhone.getEtPhone().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness enables or disables the button here. Phone validity is checked on
                // click.
                if (TextUtils.isEmpty(inputPhone.getPhone())) {
                    tvNext.setEnabled(false);
                } else {
                    LbTrackerManager.trackInput("50006",
                            1, s.toString());
                    tvNext.setEnabled(true);
                }
            }
        });
        tvNext.setOnClickListener(this::onPhoneNextClicked);
        focusInput(inputPhone.getEtPhone());
    }

    private void initEmailInput() {
        if (!"Email".equals(channel)) {
            return;
        }
        inputEmail.setVisibility(View.VISIBLE);
        inputEmail.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Input made only of spaces counts as empty and keeps the button disabled.
                tvNext.setEnabled(s.toString().trim().length() > 0);
            }
        });
        tvNext.setOnClickListener(this::onEmailNextClicked);
        focusInput(inputEmail.getEditText());
    }

    @SensorsDataInstrumented
    private void onPhoneNextClicked(View view) {
        if (PasswordUtils.isValidPhone(inputPhone.getPhone())) {
            // The flag is set before the code request is sent.
            AccountStateHolder.fromForgetPassword = true;
            mPresenter.sendVerifyCode(this, inputPhone.getPhone(),
                    inputPhone.getCountryCode());
            LbTrackerManager.trackClick("50006",
                    2);
        } else {
            inputPhone.showError(R.string.account_input_phone_error);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onEmailNextClicked(View view) {
        // The email is trimmed both for the check and for the request.
        if (!PasswordUtils.isValidEmail(inputEmail.getText().trim())) {
            inputEmail.showError(R.string.account_input_email_error_text);
        } else {
            mPresenter.sendVerifyEmailCode(inputEmail.getText().trim());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void initViews() {
        // For a trade password the title always refers to the phone, while the input still follows
        // the channel.
        if (verifyType == TYPE_TRADE_PASSWORD) {
            setTitle(R.string.account_forget_trade_password);
            setSubtitle(R.string.account_forget_trade_password_use_phone);
        } else {
            if ("Email".equals(channel)) {
                setTitle(R.string.account_verify_email);
                setSubtitle(R.string.account_forget_password_use_email);
            } else {
                setTitle(R.string.account_verify_phone);
                setSubtitle(R.string.account_forget_password_use_phone);
            }
        }
        mPresenter.bindButton(this, tvNext, "ForgetPasswordActivity");
        initPhoneInput();
        initEmailInput();
    }

    @Override
    protected void onAccountItemLoaded(CapitalAccountItem accountItem) {
        // The org name and base handling apply only to trade password recovery. A null item or a
        // login reset does nothing.
        if (accountItem != null) {
            if (verifyType == TYPE_TRADE_PASSWORD) {
                setOrgName(accountItem.getOrgName());
                super.onAccountItemLoaded(accountItem);
            }
        }
    }

    @Override
    public void showProgress() {
        tvNext.showLoading();
    }

    @Override
    public void dismissProgress() {
        tvNext.hideLoading();
    }

    public static void startWithType(Context context, int verifyType) {
        // A null channel puts no extra, so the screen falls back to "Phone".
        start(context, verifyType, null);
    }

    public static void start(Context context, int verifyType, String mCurrentChannel) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        intent.putExtra(EXTRA_TYPE, verifyType);
        if (!TextUtils.isEmpty(mCurrentChannel)) {
            intent.putExtra(EXTRA_CHANNEL, mCurrentChannel);//默认是Phone
        }
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(ActivityClearEvent event) {
        // Finishes only when this class is among the classes named by the event.
        if (event == null) {
            return;
        }
        if (event.activityClasses.contains(this.getClass())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
