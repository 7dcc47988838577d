/*
 * Asks for one password or code, checks it through LoginPresenter, then runs a follow-up step
 * chosen by the integer type passed in through routing. Types 1, 3 and 6 take a login password in
 * a text field; types 2, 4, 5 and 7 take a six-digit trade password on an in-app keypad; type 8
 * takes an authenticator password in the text field. Clicks on next and forget-password map to one
 * presenter call per type, and the presenter answers through LoginContract.View callbacks such as
 * onPasswordVerified, onLoginResult and onCheckComplete. Types 6 and 7 hold the shared two-factor
 * flag in AccountStateHolder for the activity's lifetime, and event-bus messages can close the
 * screen.
 */
package com.melritec.account.mvp.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.account.mvp.presenter.LoginPresenter;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.uiLib.InputView;
import com.melritec.common.uiLib.keyboard.KeyboardContainer;
import com.melritec.common.uiLib.keyboard.KeyboardManager;
import com.melritec.common.utils.biometric.BiometricAuthCallback;
import com.melritec.common.utils.biometric.BiometricCancelReason;
import com.melritec.common.utils.biometric.BiometricError;
import com.melritec.common.utils.biometric.BiometricHelper;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.webview.LBJsApi;
import com.melritec.core.uitls.KeyboardUtils;
import com.melritec.core.uitls.PasswordUtils;
import com.melritec.core.concurrent.ThreadUtils;

import global.longbridge.libpierui.button.RoundButton;
import global.longbridge.libpierui.widget.PasswordEditText2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import prefs.AccountEnv;

import eventbus.EventBusHelper;

import contract.LoginContract;

import event.ActivityClearEvent;
import event.H5NotifyEvent;

@Route(path = "/account/checkPassword")
public class CheckPasswordActivity extends LoginRegisterBaseActivity<LoginPresenter> implements LoginContract.View {

    /**
     * Read in two places: value 2 replaces the type 6 subtitle, and value 1 sends login results to
     * the third-party login handler.
     */
    @Autowired(name = "loginType")
    protected int loginType;
    /**
     * Drives the whole screen. Any value outside 1 to 8 leaves the title unset, picks text mode
     * and makes both clicks do nothing.
     */
    @Autowired(name = "type")
    protected int type;//检查登录密码:1 检查交易密码:2
    @Autowired(name = "needToggleFingerEvent")
    protected boolean needToggleFingerEvent;
    @BindView(R2.id.tv_next)
    RoundButton tvNext;
    @BindView(R2.id.input_password)
    InputView inputPassword;
    @BindView(R2.id.keyboard)
    KeyboardContainer keyBoard;
    @BindView(R2.id.et_trade_password)
    PasswordEditText2 passwordEditText2;
    @BindView(R2.id.root)
    LinearLayout root;
    @BindView(R2.id.tv_forget_password)
    TextView tvForgetPassword;

    /**
     * Binds the in-app keypad to the trade password field; it is created only in trade password
     * modes.
     */
    private KeyboardManager passwordKeyboard;
    /**
     * Enabled state of the next button, restored when the progress is dismissed.
     */
    private Boolean nextEnabledState = null;

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_check_password;
    }

    @Override
    protected void onAccountItemLoaded(CapitalAccountItem account) {
        // The organisation name is set only for types 2, 3, 4, 5, 7 and 8. For the other types,
        // and for a null account, the base handling is skipped too.
        if (account == null || ((type != 3) && !isTradePasswordMode() && !isTotpMode())) return;
        setOrgName(account.getOrgName());
        super.onAccountItemLoaded(account);
    }

    @Override
    protected void initParams() {
        // Registered here and unregistered in onDestroy, so the two subscriber methods below can
        // close the screen while it exists.
        EventBusHelper.register(this);
        // Stays true until onDestroy clears it for the same two types.
        if (isTwoFactorMode())
            AccountStateHolder.isTwoFactorVerifying = true;
    }

    @OnClick({R2.id.tv_forget_password, R2.id.tv_next})
    public void onViewClicked(View view) {
        KeyboardUtils.hideSoftInput(this);
        int viewId = view.getId();
        String pwd = getPasswordInput();
        // Cleared on every click and set again only by the forget-password branches of types 1 to
        // 5. This way dismissProgress restores the button only after those requests.
        nextEnabledState = null;
        // Types 1 and 3 both check the login password and differ only in the scene string sent to
        // the presenter. Types 2, 4 and 5 do the same for the trade password.
        if (type == 1) { //检查登录密码
            if (viewId == R.id.tv_forget_password) {
                nextEnabledState = tvNext.isEnabled();
                mPresenter.forgetLoginPassword();
            } else if (viewId == R.id.tv_next) {
                mPresenter.checkLoginPassword(pwd, "change_password");
            }
        } else if (type == 3) {//设置交易密码检查登录密码
            if (viewId == R.id.tv_forget_password) {
                nextEnabledState = tvNext.isEnabled();
                mPresenter.forgetLoginPassword();
            } else if (viewId == R.id.tv_next) {
                mPresenter.checkLoginPassword(pwd, "set_trade_password");
            }
        } else if (type == 2) {//检查交易密码
            if (viewId == R.id.tv_forget_password) {
                nextEnabledState = tvNext.isEnabled();
                mPresenter.forgetTradePassword();
            } else if (viewId == R.id.tv_next) {
                mPresenter.checkTradePassword(pwd, "change_password");
            }
        } else if (type == 4) {//指纹开通||关闭检查交易密码
            if (viewId == R.id.tv_forget_password) {
                nextEnabledState = tvNext.isEnabled();
                mPresenter.forgetTradePassword();
            } else if (viewId == R.id.tv_next) {
                mPresenter.checkTradePassword(pwd, "biometrics");
            }
        } else if (type == 5) {//打开|关闭理财功能检查交易密码
            if (viewId == R.id.tv_forget_password) {
                nextEnabledState = tvNext.isEnabled();
                mPresenter.forgetTradePassword();
            } else if (viewId == R.id.tv_next) {
                mPresenter.checkTradePassword(pwd, "biometrics");
            }
        } else if (type == 6) {//一键登录检查登录密码
            if (viewId == R.id.tv_forget_password) {
                LBOneLoginActivity.Companion.startResetPassword(this, 1);
            } else if (viewId == R.id.tv_next) {
                mPresenter.verifyTwoFactor(pwd, false);
            }
        } else if (type == 7) {//一键登录检查交易密码
            if (viewId == R.id.tv_forget_password) {
                LBOneLoginActivity.Companion.startResetPassword(this, 2);
            } else if (viewId == R.id.tv_next) {
                mPresenter.verifyTwoFactor(pwd, true);
            }
        } else if (isTotpMode()) {
            if (viewId == R.id.tv_forget_password) {
                AppRoutes.INSTANCE
                    .openWebViewWithApi(CommonConst.LinkUrlBuilder.TOTP_HELP_URL, LBJsApi.class)
                         .start();
            } else if (viewId == R.id.tv_next) {
                mPresenter.checkTotpPassword(pwd);
            }
        }
    }

    /**
     * Stops the button's loading state. If a forget-password click saved the button's enabled
     * state, that state is restored once and the saved value is cleared. After a next click the
     * saved value is null, so only the loading stops.
     */
    @Override
    public void dismissProgress() {
        tvNext.stopLoading();
        if (nextEnabledState != null && tvNext != null) {
            tvNext.setEnabled(nextEnabledState);
            nextEnabledState = null;
        }
    }

    @Override
    protected void initViews() {
        // Trade password modes type on the in-app keypad, so the system soft keyboard is kept
        // hidden.
        if (isTradePasswordMode())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (type == 1) {
            setTitle(R.string.account_check_login_password);
            setSubtitle(R.string.account_change_password_check_first);
            inputPassword.setEditTextHint(R.string.account_password_hint);
            inputPassword.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (type == 2) {
            setTitle(R.string.account_check_trade_pwd);
            setSubtitle(R.string.account_change_trade_password_check_first);
            inputPassword.setEditTextHint(R.string.account_original_trade_password);
            // Trade password inputs are capped at six characters and set to digits only, and types
            // 4, 5 and 7 repeat this.
            inputPassword.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            inputPassword.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (type == 3) {
            setTitle(R.string.account_verify_login_password);
            setSubtitle(R.string.account_set_trade_password_check_first);
            inputPassword.setEditTextHint(R.string.account_password_hint);
            inputPassword.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (type == 4) {
            setTitle(R.string.account_check_trade_pwd);
            String biometricString = BiometricHelper.getBiometricName(this);
            // The subtitle names the action the check leads to: closing biometrics when it is
            // already on, enabling it otherwise. onPasswordVerified toggles using the same flag.
            if (AccountManager.isBiometricEnabled(false))
                setSubtitle(getString(R.string.account_verify_trade_password_for) + getString(R.string.account_close_s, biometricString));
            else
                setSubtitle(getString(R.string.account_verify_trade_password_for) + getString(R.string.common_enable_biometric_s, biometricString));
            inputPassword.setEditTextHint(R.string.account_please_input_trade_pwd);
            inputPassword.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            inputPassword.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (type == 5) {
            setTitle(R.string.account_check_trade_pwd);
            if (AccountManager.isWealthEnabled()) {
                setSubtitle(R.string.account_close_wealth_check);
            } else {
                setSubtitle(R.string.account_open_wealth_check);
            }
            inputPassword.setEditTextHint(R.string.account_please_input_trade_pwd);
            inputPassword.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            inputPassword.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            tvNext.setText(R.string.account_confirm);
        } else if (type == 6) {
            setTitle(R.string.account_verify_login_password);
            setSubtitle(R.string.account_login_verify_2fa_with_login_pwd);
            // Replaces the subtitle set just above when loginType is 2.
            if (loginType == 2)
                setSubtitle(R.string.account_third_login_bind_tfa);
            inputPassword.setEditTextHint(R.string.account_password_hint);
            tvNext.setText(R.string.account_login);
            inputPassword.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (type == 7) {
            setTitle(R.string.account_check_trade_pwd);
            setSubtitle(R.string.account_login_verify_2fa_with_trade_pwd);
            inputPassword.setEditTextHint(R.string.account_please_input_trade_pwd);
            tvNext.setText(R.string.account_login);
            inputPassword.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            inputPassword.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (isTotpMode()) {
            setTitle(R.string.account_totp_authenticator_pwd);
            setSubtitle("");
            inputPassword.setEditTextHint(R.string.account_totp_authenticator_pwd_hint);
            inputPassword.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if (isTradePasswordMode()) {
            setKeyboardMode(true);
            // Must come after setKeyboardMode(true), which hides next.
            tvNext.setVisibility(View.VISIBLE);
            initPasswordKeyboard();
        } else {
            setKeyboardMode(false);
            // In text mode, next is enabled for TOTP and login password types as soon as the field
            // is non-empty.
            inputPassword.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    if (isTotpMode())
                        tvNext.setEnabled(!android.text.TextUtils.isEmpty(inputPassword.getText()));
                    else if (isLoginPasswordMode())
                        tvNext.setEnabled(!android.text.TextUtils.isEmpty(inputPassword.getText()));
                    else if (isTradePasswordMode())
                        tvNext.setEnabled(!android.text.TextUtils.isEmpty(inputPassword.getText()) && PasswordUtils.isValidTradePassword(inputPassword.getText()));

                }
            });
            // Focus is requested 300 ms later, and focusInput returns early if the bound view is
            // already null by then.
            ThreadUtils.postDelayed(() -> focusInput(), 300L);
        }
    }

    @Override
    public void showProgress() {
        tvNext.startLoading();
    }

    @Override
    public void setupComponent() {
        mPresenter = new LoginPresenter();
    }

    @Override
    public void onLoginResult(Login login) {
        // loginType 1 sends the result to third-party login handling; any other value goes to the
        // normal login handler, with a fixed source label.
        if (loginType == 1)
            AccountStateHolder.handleThirdPartyLogin(this, login);
        else
            AccountStateHolder.handleLogin(this, login, "密码");
    }

    @Override
    public void onPasswordVerified() {
        // The password is read again from the input, which still holds what the presenter just
        // accepted.
        String pwd = getPasswordInput();
        // Type 1 opens the new-password screen without finishing, so back returns here. Types 2
        // and 3 open the trade password screen and finish after a delay.
        if (type == 1) {
            SetPasswordActivity.start(this, 2);
        } else if (type == 2) {
            finishDelay();
            SetTradePasswordActivity.start(this, 2);
        } else if (type == 3) {
            finishDelay();
            SetTradePasswordActivity.start(this, 3);
        } else if (type == 4) {
            // Type 4 asks for a biometric scan before toggling. Cancel does nothing, and errors
            // only show a message, so the setting stays unchanged.
            BiometricHelper.authenticate(this, new BiometricAuthCallback() {
                @Override
                public void onCancel(BiometricCancelReason cancelReason) {
                }

                @Override
                public void onError(BiometricError error) {
                    String msg = error.describe(CheckPasswordActivity.this);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg);
                    }
                }

                @Override
                public void onSuccess() {
                    // Toggles against the current flag. Disabling only clears it, while enabling
                    // also saves the verified trade password, captured before the prompt.
                    if (AccountManager.isBiometricEnabled(false)) {
                        AccountManager.setBiometricEnabled(false);
                    } else {
                        AccountManager.setBiometricEnabled(true);
                        AccountEnv.saveBiometricPassword(pwd);
                    }
                    finish();
                }
            });
        } else if (type == 5) {
            // Type 5 passes the verified password on to the wealth switch request.
            mPresenter.switchWealth(pwd);
        } else if (isTotpMode()) {
            finishDelay();
        }
    }

    @Override
    public void onCheckComplete() {
        // Returns RESULT_OK with an empty intent, so a caller that started this screen for a
        // result can continue.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected boolean isSecure() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the two-factor flag that initParams set for types 6 and 7.
        if (isTwoFactorMode())
            AccountStateHolder.isTwoFactorVerifying = false;
        EventBusHelper.unregister(this);
    }

    private String getPasswordInput() {
        // Trade modes read the keypad field, treating null text as empty; other modes read the
        // text input.
        if (isTradePasswordMode())
            return passwordEditText2.getText() == null ? "" : passwordEditText2.getText().toString();
        else
            return inputPassword.getText();
    }

    /**
     * Types 1, 3 and 6 count as login password; 2, 4, 5 and 7 as trade password; 6 and 7 are also
     * two-factor; 8 is TOTP.
     */
    private boolean isLoginPasswordMode() {
        return type == 1 || type == 3 || type == 6;
    }

    private boolean isTradePasswordMode() {
        return type == 2 || type == 4 || type == 5 || type == 7;
    }

    private boolean isTwoFactorMode() {
        return type == 6 || type == 7;
    }

    private boolean isTotpMode() {
        return type == 8;
    }

    private void initPasswordKeyboard() {
        // Focus, clicks and editing are turned off on the field, so digits come only through the
        // KeyboardManager bound to the keypad container.
        passwordEditText2.setFocusable(false);
        passwordEditText2.setClickable(false);
        passwordEditText2.setEnabled(false);
        passwordEditText2.setInputType(InputType.TYPE_CLASS_NUMBER);

        passwordKeyboard = new KeyboardManager(this, keyBoard);
        passwordKeyboard.bind(passwordEditText2);

        passwordEditText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The sixth digit submits at once by calling onViewClicked with next, then enables
                // next so the user can retry. Fewer digits disable it; for example, deleting one
                // digit of 123456 disables next again.
                if (s.toString().length() == 6) {
                    onViewClicked(tvNext);
                    tvNext.setEnabled(true);
                } else {
                    tvNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void focusInput() {
        if (inputPassword == null) {
            return;
        }
        inputPassword.requestFocus();
    }

    private void setKeyboardMode(boolean openKeyboard) {
        // Shows either the keypad with its field, or the text input with next. In keypad mode,
        // initViews shows next again afterwards.
        keyBoard.setVisibility(openKeyboard ? View.VISIBLE : View.GONE);
        passwordEditText2.setVisibility(openKeyboard ? View.VISIBLE : View.GONE);
        inputPassword.setVisibility(openKeyboard ? View.GONE : View.VISIBLE);
        tvNext.setVisibility(openKeyboard ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5NotifyEvent(final H5NotifyEvent event) {
        // A close event finishes the screen unless it asks to stay. Otherwise a trade password
        // change finishes only type 2, the trade password change check.
        if (event.isClosePage() && !event.isStayOnPage()) {
            finish();
        } else {
            if (event.isTradePasswordChanged() && 2 == type) finish();
        }
    }

    @Override
    public void onAccountVerify(String accountId) {
        // Passes the account id to the shared verify handler with the same fixed source label used
        // for password login.
        AccountStateHolder.handleAccountVerify(accountId, "密码");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReadEvent(ActivityClearEvent event) {
        // A null event is ignored. Otherwise the screen finishes only when its own class is among
        // the classes the event lists.
        if (event != null) {
            if (event.activityClasses.contains(getClass())) {
                finish();
            }
        }
    }


}
