/*
 * Runs one verification-code screen whose behaviour is chosen entirely by the routed smsType
 * string. The router injects the @Autowired fields, initParams reads extras and registers for
 * EventBus, and initViews picks the tip text, title and button label for the type before handing
 * the routed values and views to the presenter. When the code is complete or next is tapped,
 * submitCode sends it to a presenter method or to TradeService according to smsType. The presenter
 * answers through the LoginContractView callbacks (onNextStep, onEmailStep, onLoginOk,
 * onBindSuccess, onError and others), which open the next screen and close this one. EventBus
 * events from other screens can also close it, and onDestroy undoes the registration made in
 * initParams.
 */
package com.melritec.account.mvp.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.geetest.GeeCheckApi;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.account.mvp.model.entity.NoviceInfo;
import com.melritec.account.mvp.presenter.VerificationCodePresenter;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.account.utils.PhoneMaskUtils;
import com.melritec.android.libui.checkbox.SilentCheckBox;
import com.melritec.android.libui.textview.VerificationCodeEditText;
import com.melritec.android.libui.textview.VerificationCodeEvents;
import com.melritec.common.ExtraUtils;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.manager.FlagHolder;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.swipeback.SwipeBackLayout;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.utils.PhoneFormatUtils2;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.webview.LBJsApi;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.KeyboardUtils;
import com.melritec.core.uitls.StringUtils;
import com.melritec.core.uitls.TextViewUtils;

import account.api.AccountApi;

import eventbus.EventBusHelper;

import global.longbridge.libpierui.button.RoundButton;

import callback.RequestCallback;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import contract.LoginContract;

import event.ActivityClearEvent;
import event.H5NotifyEvent;

import web.CloseWebEvent;

@Route(path = "/account/verificationCode")
public class VerificationCodeActivity extends LoginRegisterBaseActivity<VerificationCodePresenter>
        implements LoginContract.LoginContractView {
    /**
     * These two keys are read in initParams through ExtraUtils rather than by injection; the
     * values are used only when submitting an account_change_email_new code.
     */
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_COUNTRY_CODE = "extra_country_code";
    /**
     * Its text is what submitCode sends, and its completion listener submits the code
     * automatically.
     */
    @BindView(R2.id.cet_code)
    VerificationCodeEditText codeEditText;
    /**
     * The next button also serves as the loading indicator: showProgress starts its spinner and
     * dismissProgress stops it.
     */
    @BindView(R2.id.tv_next)
    RoundButton tvNext;
    @BindView(R2.id.tv_tip1)
    TextView tvTip1;
    @BindView(R2.id.tv_tip2)
    TextView tvTip2;
    /**
     * Visible only when showTfaSwitch is true; in the trade_auth_2fa_pwd flow its checked state
     * selects "close" or "open".
     */
    @BindView(R2.id.check_two_auth)
    SilentCheckBox checkTwoAuth;
    @BindView(R2.id.group_tip)
    View groupTip;
    @BindView(R2.id.tv_resend)
    TextView tvResend;
    @BindView(R2.id.tv_use_voice)
    TextView tvUseVoice;
    /**
     * Shown only in the two trade TOTP flows; clicks are handled in onViewClicked2.
     */
    @BindView(R2.id.tv_other_action)
    TextView tvOtherAction;
    /**
     * Visible only in the trade_auth_2fa_totp flow; see onClipClicked.
     */
    @BindView(R2.id.tv_paste)
    TextView tvPaste;
    @Autowired(name = "account")
    protected String account;
    @Autowired(name = "mobile")
    protected String mobile;
    @Autowired(name = "countryCode")
    protected int countryCode;
    /**
     * Given to the presenter through setParams; in the login type with mobileCanModify, a
     * non-empty value makes initViews request an SMS code at once.
     */
    @Autowired(name = "challenge")
    protected String challenge;
    /**
     * 验证码的类型
     */
    @Autowired(name = "smsType")
    protected String smsType;
    /**
     * 密码
     */
    @Autowired(name = "password")
    protected String password;
    @Autowired(name = "email")
    protected String email;
    /**
     * Controls whether checkTwoAuth is shown, and whether trade_auth_2fa_pwd sends an open/close
     * action at all.
     */
    @Autowired(name = "show_tfa_switch")
    protected boolean showTfaSwitch;
    /**
     * Passed to verifySmsCode and verifyEmailCode, and in onBindSuccess chooses between the novice
     * check and simply closing.
     */
    @Autowired(name = "first_login_bind")
    protected boolean firstLoginBind;
    /**
     * 用来控制是手机号是否可以修改,默认false
     */
    @Autowired(name = "mobileCanModify")
    protected boolean mobileCanModify;
    /**
     * 设置密码的来源
     */
    @Autowired(name = "from_where")
    protected int fromWhere;
    /**
     * Passed to the presenter inverted, as setLogin(!isHalfLogin).
     */
    @Autowired(name = "isHalfLogin")
    protected boolean isHalfLogin;
    /**
     * With thirdCode, used only by the third_login_bind_mobile submission.
     */
    @Autowired(name = "third_platform")
    protected int thirdPlatform;
    @Autowired(name = "third_code")
    protected String thirdCode;

    /**
     * Filled in initParams from the EXTRA_PHONE and EXTRA_COUNTRY_CODE extras;
     * alternateDisplayFlag below is copied there from AccountStateHolder.showFullAccount.
     */
    private String extraPhone, extraCountryCode;
    /**
     * 为true时显示完整的手机号或邮箱，否则显示掩码
     */
    private boolean alternateDisplayFlag = false;

    /**
     * Any edit disables next, and a completed entry enables it and submits right away, so the user
     * never has to tap next for a full code.
     */
    private void initCodeListener() {
        codeEditText.setOnVerificationCodeChangedListener(new VerificationCodeEvents.OnVerificationCodeChangedListener() {
            @Override
            public void onVerificationCodeChanged(CharSequence charSequence, int start, int before, int count) {
                // Deleting a digit after completion disables next again, so the button cannot
                // resubmit a partial code.
                tvNext.setEnabled(false);
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                tvNext.setEnabled(true);
                // Same path as tapping next; the tracker call below records value 1 only for the
                // login and register types.
                submitCode();
                // Only the login and register flows report code completion to the tracker.
                if ("login".equals(smsType) || "register".equals(smsType)) {
                    LbTrackerManager.trackWithValue("50003", 1);
                }
            }
        });
    }

    /**
     * 绑定手机号流程
     */
    private boolean isBindMobileFlow() {
        // The set is rebuilt on each call and only decides whether the edit icon is shown; for
        // example "bind_mobile" gives true, while "login" or a null smsType gives false.
        Set<String> BIND_MOBILE_TYPES = new HashSet<>();
        Collections.addAll(BIND_MOBILE_TYPES,
                "bind_mobile",
                "change_mobile_new_mobile",
                "account_change_mobile_new",
                "account_change_email_new");
        return BIND_MOBILE_TYPES.contains(smsType);
    }

    /**
     * 获取国家码的名字
     */
    private String getCountryName(int countryCode) {
        // Delegates to the presenter; the returned name is placed in the tip text next to the
        // phone number.
        return mPresenter.formatRegionCode(countryCode);
    }

    /**
     * The FlagHolder flag is set before the main screen is opened.
     */
    private void goToMainTab() {
        FlagHolder.INSTANCE.setFlag(true);
        AppRoutes.INSTANCE.openMain().navigate();
    }

    /**
     * Used after a first-login binding: it asks the server for novice status and opens the
     * new-user guide only when the user is a novice and the tenant enables the guide, otherwise
     * the main tab.
     */
    private void checkNoviceAndNavigate() {
        AccountApi.service.checkNovice().enqueue(new RequestCallback<NoviceInfo>() {
            @Override
            public void onReqSuccess(NoviceInfo isNovice) {
                // A null response counts as not a novice and leads to the main tab.
                if (isNovice != null && isNovice.isIs_novice() && TenantConfigManager.getInstance().isNewUserGuideEnabled()) {
                    AppRoutes.INSTANCE.openNewGuide().navigate();
                } else {
                    goToMainTab();
                }
                // The 200 ms delay lets the navigation start before this screen finishes.
                ThreadUtils.postDelayed(this::finishToWelcome, 200L);
            }

            private void finishToWelcome() {
                VerificationCodeActivity.this.finish();
                // Screens subscribed to ActivityClearEvent finish themselves when their class is
                // listed, as onMessageReadEvent does here.
                EventBusHelper.post(new ActivityClearEvent(WelcomeActivity.class, SetPhoneActivity.class, LBOneLoginActivity.class));
            }

            private void finishToWelcomeAfterFail() {
                VerificationCodeActivity.this.finish();
                EventBusHelper.post(new ActivityClearEvent(WelcomeActivity.class, SetPhoneActivity.class, LBOneLoginActivity.class));
            }

            @Override
            public void onReqFailed(int code, String msg) {
                // A failed novice check still sends the user to the main tab and closes the same
                // screens.
                goToMainTab();
                ThreadUtils.postDelayed(this::finishToWelcomeAfterFail, 200L);
            }
        });
    }

    /**
     * 聚焦验证码输入框并弹出键盘
     */
    private void requestCodeFocus() {
        // Runs from a delayed post in initViews, so it returns quietly if the field is null by
        // then.
        if (codeEditText == null) return;
        codeEditText.requestFocus();
        KeyboardUtils.showKeyboard(this, codeEditText);
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Error codes 401014 and 401012 show the message and then close the screen; 403 starts the
     * Geetest check instead of a toast; every other code only shows the message.
     */
    @Override
    public void onError(int code, String msg) {
        if (code == 401014 || code == 401012) {
            ToastUtils.showToast(msg);
            // Posting through tvNext with a 1000 ms delay keeps the toast visible before the
            // screen closes.
            tvNext.postDelayed(this::finishActivity, 1000L);
        } else if (403 == code) {
            GeeCheckApi.startCheck();
        } else {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void onLoginSuccess(Login data) {
        // The login is stored before SetPasswordActivity opens with mode 0.
        AccountManager.getInstance().saveLogin(data);
        SetPasswordActivity.start(VerificationCodeActivity.this, 0);
    }

    /**
     * Called on back press and on swipe-to-close; for the three trade 2FA types it resets the
     * TradeService trade state when the user leaves without finishing verification.
     */
    public void notifyTradeAuthCancel() {
        if (("trade_auth_2fa_pwd".equals(smsType)
                || "trade_auth_2fa_totp".equals(smsType)
                || "trade_auth_2fa_app_totp".equals(smsType))) {
            AppRoutes.INSTANCE.openTradeService().navigate().get().resetTradeState();
        }
    }

    @Override
    public void onBindPhoneSuccess() {
        // Stores the routed mobile, not a number read from the screen.
        AccountManager.getInstance().setMobile(mobile);
        ToastUtils.showSuccessToast(R.string.account_bind_phone_success);
        AccountManagerActivity.start(this);
    }

    @Override
    public void showLoadingView() {
        super.showProgress();
    }

    /**
     * Acts only for reset_trade_password_forget: it schedules this screen to close and opens
     * SetTradePasswordActivity in verify mode with the mobile, country code, typed code and token.
     */
    @Override
    public void onResetTradePassword(String token) {
        if ("reset_trade_password_forget".equals(smsType)) {
            Editable editable = codeEditText.getText();
            if (editable != null) {
                finishDelay();
                SetTradePasswordActivity.startForVerify(VerificationCodeActivity.this,
                        0,
                        mobile, countryCode, editable.toString(), token);
            }
        }
    }

    @Override
    public void onFinishDelay() {
        finishDelay();
    }

    /**
     * The org name becomes the top label only for the listed trade and account types with a
     * non-null item; for other types the base handling is skipped as well.
     */
    @Override
    protected void onAccountItemLoaded(CapitalAccountItem capitalAccountItem) {
        Set<String> ACCOUNT_TYPES = new HashSet<>();
        ACCOUNT_TYPES.add("set_trade_password");
        ACCOUNT_TYPES.add("trade_auth_2fa");
        ACCOUNT_TYPES.add("trade_auth_2fa_pwd");
        ACCOUNT_TYPES.add("trade_auth_2fa_totp");
        ACCOUNT_TYPES.add("totp");
        ACCOUNT_TYPES.add("reset_trade_password_forget");
        ACCOUNT_TYPES.add("reset_trade_password");
        ACCOUNT_TYPES.add("account_change_mobile");
        ACCOUNT_TYPES.add("account_change_mobile_new");
        ACCOUNT_TYPES.add("account_change_email");
        ACCOUNT_TYPES.add("account_change_email_new");
        ACCOUNT_TYPES.add("reset_trade_password_id_card");
        ACCOUNT_TYPES.add("set_trade_password_email");
        ACCOUNT_TYPES.add("set_trade_password_id_card");
        // For example, smsType "totp" with a loaded item shows the org name, while "login" leaves
        // the label unchanged.
        if (ACCOUNT_TYPES.contains(smsType) && capitalAccountItem != null) {
            setTopLabel(capitalAccountItem.getOrgName());
            super.onAccountItemLoaded(capitalAccountItem);
        }
    }

    @Override
    public void onLoginOk(Login data) {
        // Disabling next first blocks a second submission while the login result is handled.
        tvNext.setEnabled(false);
        KeyboardUtils.hideKeyboard(this);
        AccountStateHolder.handleLoginOk(this, data);
        finishDelay();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_verification_code;
    }

    /**
     * 提交验证码
     */
    public void submitCode() {
        Editable editable = codeEditText.getText();
        if (editable == null) return;
        String code = editable.toString();
        if ("register".equals(smsType)) {
            // 注册类型不在此提交验证码
        } else if ("login".equals(smsType)) {
            // A login submission records value 5 here and value 2 after the chain, so one submit
            // logs both.
            mPresenter.loginByThirdBind(code);
            if ("login".equals(smsType) || "register".equals(smsType)) {
                LbTrackerManager.track("50003", 5);
            }
        } else if ("login_pwd".equals(smsType)) {
            // The login_pwd type binds the routed mobile together with the password.
            mPresenter.bindMobile(countryCode, mobile, password, code);
        } else if ("login_account".equals(smsType)) {
            //帐号登录使用验证码
            mPresenter.loginWithAccount(account, password, code);
        } else if ("login_email".equals(smsType)) {
            mPresenter.bindEmail(email, password, code);
        } else if ("reset_password".equals(smsType)) {
            mPresenter.verifyPasswordSet(code);
        } else if ("login_security".equals(smsType)) {
            mPresenter.verifyAccountIdentity(mobile, countryCode, code);
        } else if ("change_mobile".equals(smsType)
                || "set_password".equals(smsType)
                || "set_trade_password".equals(smsType)
                || "set_trade_password_id_card".equals(smsType)
                || "reset_trade_password".equals(smsType)
                || "reset_trade_password_id_card".equals(smsType)
                || "change_email".equals(smsType)
                || "account_change_mobile".equals(smsType)
                || "reset_password_by_id_card".equals(smsType)
                || "account_change_email_by_phone".equals(smsType)
                || "totp".equals(smsType)
                || "reset_password_mobile".equals(smsType)) {
            // All these types share sendResetCode; the follow-up arrives in onNextStep, which
            // branches on the same types.
            mPresenter.sendResetCode(code);
        } else if ("bind_mobile".equals(smsType)) {
            // bind_mobile and change_mobile_new_mobile both pass firstLoginBind to the presenter.
            mPresenter.verifySmsCode(code, firstLoginBind);
        } else if ("change_mobile_new_mobile".equals(smsType)) {
            mPresenter.verifyEmailCode(code, firstLoginBind);
        } else if ("trade_auth_2fa".equals(smsType)) {
            // Sends the opposite of the current setting: if second verification is on, the request
            // turns it off; the result comes back in onSecondVerifyToggled.
            mPresenter.setTwoFactorEnabled(code, !AccountManager.isSecondVerifyEnabled());
        } else if ("trade_auth_2fa_pwd".equals(smsType)) {
            // With the switch hidden, action stays empty and onSuccess leaves the stored setting
            // alone; with it shown, checked gives "close" and unchecked gives "open".
            String action = "";
            if (showTfaSwitch) {
                action = checkTwoAuth.isChecked() ? "close" : "open";
            }
            //设置账户交易验证方式
            showProgress();
            // An effectively final copy is needed because the anonymous listener reads it.
            String finalAction = action;

            // This flow bypasses the presenter: success stores the new setting, closes the screen
            // and logs out of trade, and failure only stops the spinner.
            TradeService tradeService = AppRoutes.INSTANCE.openTradeService().navigate().get();
            tradeService.validateTradeAccess(code, password, action, new TradeService.TradeResultListener() {

                @Override
                public void onFail() {
                    VerificationCodeActivity.this.dismissProgress();
                }

                @Override
                public void onSuccess() {
                    if (!TextUtils.isEmpty(finalAction)) {
                        AccountManager.setSecondVerifyEnabled("open".equals(finalAction));
                    }
                    VerificationCodeActivity.this.finish();
                    tradeService.logoutTrade();
                }
            });

        } else if ("verify_email".equals(smsType)
                || "change_email_new".equals(smsType)
                || "account_change_email".equals(smsType)
                || "set_password_email".equals(smsType)
                || "reset_password_email".equals(smsType)
                || "set_trade_password_email".equals(smsType)) {
            // Email code types share this call; their result arrives in onEmailStep.
            mPresenter.sendVerifyCodeByType(code);
        } else if ("guest_bind_mobile".equals(smsType)) {
            mPresenter.checkMobileRegistered(code);
        } else if ("reset_trade_password_forget".equals(smsType)) {
            // onResetTradePassword acts only for this same type.
            mPresenter.fetchCredentials(code);
        } else if ("account_change_mobile_new".equals(smsType)) {
            mPresenter.sendEmailCode(code);
        } else if ("account_change_email_new".equals(smsType)) {
            // Uses the country code and phone read from the extras in initParams rather than the
            // routed fields.
            mPresenter.sendPasswordSetCode(code, extraCountryCode, extraPhone);
        } else if ("third_login_bind_mobile".equals(smsType)) {
            // Sends the third-party platform and code together with the routed country code and
            // mobile.
            mPresenter.bindThirdPartyLogin(thirdPlatform, thirdCode, countryCode, mobile, code);
        } else if ("trade_auth_2fa_totp".equals(smsType)
                || "trade_auth_2fa_app_totp".equals(smsType)) {
            showProgress();
            // True for the authenticator flow and false for the app TOTP flow; both use the same
            // listener handling as trade_auth_2fa_pwd, without any setting change.
            boolean isTotp = "trade_auth_2fa_totp".equals(smsType);
            TradeService tradeService = AppRoutes.INSTANCE.openTradeService().navigate().get();
            tradeService.verifyTradeAccount(isTotp, code, new TradeService.TradeResultListener() {

                @Override
                public void onFail() {
                    VerificationCodeActivity.this.dismissProgress();
                }

                @Override
                public void onSuccess() {
                    VerificationCodeActivity.this.finish();
                    tradeService.logoutTrade();
                }
            });
        }

        // Runs even for register, where no code is sent from this screen.
        if ("login".equals(smsType) || "register".equals(smsType)) {
            LbTrackerManager.track("50003", 2);
        }
    }

    /**
     * Routes to the next screen after the presenter accepts a code; value carries a token for some
     * types and is ignored by others, and types not listed do nothing.
     */
    @Override
    public void onNextStep(String value) {
        if ("change_mobile".equals(smsType)) {
            SetPhoneActivity.start(VerificationCodeActivity.this, 1);
        } else if ("set_password".equals(smsType)) {
            // The typed code goes to SetPasswordActivity together with mode 3 and fromWhere.
            Editable editable;
            if ((editable = codeEditText.getText()) != null) {
                SetPasswordActivity.startWithCode(VerificationCodeActivity.this, 3, editable.toString(), fromWhere);
            }
        } else if ("set_trade_password".equals(smsType)) {
            //设置交易密码
            finishDelay();
            SetTradePasswordActivity.start(this, 3);
        } else if ("reset_trade_password".equals(smsType)) {
            // reset_trade_password passes three empty tokens, while the id-card variant passes
            // value as the third token.
            SetTradePasswordActivity.startWithTokens(this, 1, "", "", "");
        } else if ("reset_trade_password_id_card".equals(smsType)) {
            SetTradePasswordActivity.startWithTokens(this, 1, "", "", value);
        } else if ("change_email".equals(smsType)) {
            SetEmailActivity.start(VerificationCodeActivity.this, null);
        } else if ("account_change_mobile".equals(smsType)) {
            SetPhoneActivity.start(activity(), 11);
        } else if ("reset_password_by_id_card".equals(smsType)) {
            SetPasswordActivity.startWithToken(VerificationCodeActivity.this, value, 1);
        } else if ("reset_password_mobile".equals(smsType)) {
            SetPasswordActivity.startWithToken(VerificationCodeActivity.this, value, 1);
        } else if ("account_change_email_by_phone".equals(smsType)) {
            // The country code is turned into a string, and the new-email type is passed so the
            // next screen continues the change-email flow.
            SetEmailActivity.start(activity(), "account_change_email_new", "" + countryCode, mobile);
        } else if ("set_trade_password_id_card".equals(smsType)) {
            SetTradePasswordActivity.startWithTokens(this, 3, "", "", value);
        } else if ("totp".equals(smsType)) {
            // For totp the token in value is sent to the presenter to turn off the authenticator.
            mPresenter.disableAuthenticator(this, value);
        }
    }

    @Override
    public void dismissLoadingView() {
        // Calls the base class dismissProgress, not this class's override that stops the button
        // spinner.
        super.dismissProgress();
    }

    @Override
    public void onSecondVerifyToggled(boolean enabled) {
        if (enabled) {
            ToastUtils.showSuccessToast(R.string.account_open_success);
        } else {
            ToastUtils.showSuccessToast(R.string.account_close_success);
        }
        AccountManager.setSecondVerifyEnabled(enabled);
        SecondVerifySettingActivity.start(this);
    }

    @Override
    public void dismissProgress() {
        tvNext.stopLoading();
    }

    @Override
    public void onBindSuccess() {
        AccountManager.getInstance().setCountryCode(String.valueOf(countryCode));
        AccountManager.getInstance().setMobile(mobile);
        AccountManager.setNeedBindMobile(false);
        ToastUtils.showSuccessToast(R.string.account_bind_phone_success);
        if (firstLoginBind) {
            //绑定手机后进入引导页的处理
            checkNoviceAndNavigate();
        } else {
            finish();
            // Without the first-login path, this screen closes itself and asks SetPhoneActivity
            // and LBOneLoginActivity to close too.
            EventBusHelper.post(new ActivityClearEvent(SetPhoneActivity.class,
                    LBOneLoginActivity.class));
        }
    }

    @Override
    public String getPageId() {
        // The login type reports the same page id that the tracker calls in this class use.
        if ("login".equals(smsType)) {
            return "50003";
        } else {
            return super.getPageId();
        }
    }

    @Override
    public void onEmailStep(String value) {
        if ("change_email_new".equals(smsType)) {
            AccountManager.setEmail(email);
        } else if ("account_change_email".equals(smsType)) {
            SetEmailActivity.start(activity(), "account_change_email_new");
            return;
        } else if ("set_password_email".equals(smsType)) {
            SetPasswordActivity.startWithToken(VerificationCodeActivity.this, value, 3);
            return;
        } else if ("reset_password_email".equals(smsType)) {
            SetPasswordActivity.startWithToken(VerificationCodeActivity.this, value, 1);
            return;
        } else if ("set_trade_password_email".equals(smsType)) {
            SetTradePasswordActivity.startWithTokens(this, 3, "", "", value);
            return;
        }
        AccountManagerActivity.start(VerificationCodeActivity.this);
    }

    @Override
    protected void initParams() {
        // Registered here and unregistered in onDestroy, so the subscriber methods below receive
        // events for the whole life of the screen.
        EventBusHelper.register(this);
        alternateDisplayFlag = AccountStateHolder.showFullAccount;
        // The full-display flag is used once: it is copied and reset, so later screens mask again
        // unless something sets it again.
        AccountStateHolder.showFullAccount = false;
        extraPhone = ExtraUtils.getExtra(EXTRA_PHONE, String.class);
        extraCountryCode = ExtraUtils.getExtra(EXTRA_COUNTRY_CODE, String.class);
    }

    @Override
    protected void initViews() {
        // The title set here can be replaced below by type-specific titles.
        setTitle(R.string.account_verification_code);
        initCodeListener();
        if (mobileCanModify || firstLoginBind
                || isBindMobileFlow()) {
            setEditIcon(R.mipmap.account_verify_code_edit);
        }
        if ("change_email_new".equals(smsType)
                || "verify_email".equals(smsType)
                || "account_change_email".equals(smsType)
                || "account_change_email_new".equals(smsType)
                || "login_email".equals(smsType)
                || "set_password_email".equals(smsType)
                || "reset_password_email".equals(smsType)
                || ("login_account".equals(smsType) && !TextUtils.isEmpty(email))
                || "set_trade_password_email".equals(smsType)) {
            // With no routed email, the tip shows the account's stored email, full or masked
            // according to alternateDisplayFlag.
            if (TextUtils.isEmpty(email)) {
                setTipText(getString(R.string.account_verification_code_email_done_s, alternateDisplayFlag ? AccountManager.getFullEmail() : AccountManager.getMaskedEmail()));
            } else {
                setTipText(getString(R.string.account_verification_code_email_done_s, alternateDisplayFlag ? email : PhoneMaskUtils.maskEmail(email)));
            }
        } else if ("trade_auth_2fa_pwd".equals(smsType)) {
            String countryName = getCountryName(AccountManager.getInstance().getCountryCode());
            setTitle(R.string.account_verify_second);
            setTipText(getString(R.string.account_verify_second_tip,
                    countryName,
                    alternateDisplayFlag ? AccountManager.getInstance().getFullMobile()
                            : AccountManager.getInstance().getMaskedMobile()));
            // The help link opens a web page whose address comes from the tenant config key
            // "second-verify", attached either to the title text or to the title bar's right
            // button depending on the title style.
            View.OnClickListener listener = view -> {
                AppRoutes.INSTANCE.openWebViewWithApi(TenantConfigManager.getInstance().getCachedValue("second-verify"), LBJsApi.class).navigate();
            };
            if (isNewTitleStyle()) {
                TextView view = getTitleTextView();
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.mipmap.common_icon_ask), null);
                view.setOnClickListener(listener);
            } else {
                getTitleBar().getTitleBarRightBtn().setText(com.melritec.account.R.string.account_what_verify_second);
                getTitleBar().getTitleBarRightBtn().setOnClickListener(listener);
            }
        } else if ("trade_auth_2fa_totp".equals(smsType)) {
            setTopLabel(getString(com.melritec.account.R.string.account_third_authenticator));
            setTitle(R.string.account_verify_authenticator_main);
            setSubtitle(R.string.account_verify_authenticator_sub);
            // Both TOTP flows hide resend and show the other-action button; the app TOTP flow also
            // hides paste.
            tvResend.setVisibility(View.GONE);
            tvOtherAction.setVisibility(View.VISIBLE);
            tvPaste.setVisibility(View.VISIBLE);
        } else if ("trade_auth_2fa_app_totp".equals(smsType)) {
            setTopLabel("");
            setTitle(R.string.account_totp_authenticator_title);
            setSubtitle(R.string.account_totp_authenticator_tip);
            tvResend.setVisibility(View.GONE);
            tvOtherAction.setVisibility(View.VISIBLE);
            tvPaste.setVisibility(View.GONE);
        } else {
            // With no routed mobile, the tip uses the account's stored country code and number;
            // otherwise the routed ones, formatted in full or masked.
            if (TextUtils.isEmpty(mobile)) {
                String countryName = getCountryName(AccountManager.getInstance().getCountryCode());
                setTipText(getString(R.string.account_verification_code_done_s, countryName,
                        alternateDisplayFlag ? AccountManager.getInstance().getFullMobile() : AccountManager.getInstance().getMaskedMobile()));
            } else {
                String countryName = getCountryName(countryCode);
                String encryptPhone = PhoneMaskUtils.maskPhone(mobile);
                setTipText(getString(R.string.account_verification_code_done_s, countryName, alternateDisplayFlag
                        ? PhoneFormatUtils2.formatPhone(mobile, countryName) : encryptPhone));
            }
        }
        if ("bind_mobile".equals(smsType)) {
            tvNext.setText(R.string.account_bind_right_now);
        } else if ("login".equals(mPresenter.getSceneKey(smsType))) {
            tvNext.setText(R.string.account_login);
        } else if ("account_change_mobile_new".equals(smsType)
                || "account_change_email_new".equals(smsType)) {
            tvNext.setText(R.string.account_bind_right_now);
        } else {
            tvNext.setText(R.string.account_next_step);
        }

        // These presenter calls pass the routed values and views before the optional code request
        // below is made.
        mPresenter.setParams(mobile, countryCode, challenge, smsType, email);
        mPresenter.bindCodeEditText(codeEditText);
        mPresenter.bindViews(this, tvResend, tvUseVoice);
        mPresenter.stopCountDown();
        // Sign-in by phone (PhoneLoginActivity through LoginPresenter2) opens this screen with only
        // the captcha ticket: the code is sent from here.
        if ("login".equals(smsType) && mobileCanModify && !TextUtils.isEmpty(challenge)) {
            mPresenter.sendCodeByChannel("sms");
        }
        mPresenter.setLogin(!isHalfLogin);
        // Only onSwipeFinish does anything, so swiping the screen away cancels trade auth just as
        // back does.
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeBackListener() {
            @Override
            public void onScroll(int orientation, int scaledThreshold, float percent) {

            }

            @Override
            public void onEdgeTouch(int orientation, int edgeFlag) {

            }

            @Override
            public void onScrollOverThreshold() {

            }

            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onSwipeFinish() {
                notifyTradeAuthCancel();
            }
        });

        if (showTfaSwitch) {
            checkTwoAuth.setVisibility(View.VISIBLE);
        } else {
            checkTwoAuth.setVisibility(View.GONE);
        }
        // Focusing and showing the keyboard 300 ms later lets the layout settle first.
        ThreadUtils.postDelayed(this::requestCodeFocus, 300L);
        // The hanging indent makes wrapped lines line up after the bullet prefix.
        TextViewUtils.setHangingIndent(tvTip1,
                "· " +
                        getString(R.string.account_mail_not_received_step_1),
                "· ");
        TextViewUtils.setHangingIndent(tvTip2,
                "· " +
                        getString(R.string.account_mail_not_received_step_2),
                "· ");
        mPresenter.setTipView(groupTip);
    }

    @Override
    public void onSendCodeFailed(int code, String msg, String type) {
        AccountStateHolder.reportSendCodeFailed(msg, "短信");
        AccountStateHolder.handleSendCodeError(this, code, msg, type);
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then the trade-auth cancel for the trade 2FA types.
        super.onBackPressed();
        notifyTradeAuthCancel();
    }

    @OnClick(R2.id.tv_paste)
    public void onClipClicked() {
        // The clipboard text is trimmed and must be at least six characters, all digits; for
        // example " 123456 " becomes "123456" and is accepted, while "12a456" shows the no-code
        // toast. Length is only checked as a minimum.
        String clipText = StringUtils.getClipboardText(this);
        String code = clipText == null ? "" : clipText.trim();
        if (code == null || code.length() < 6 || !TextUtils.isDigitsOnly(code)) {
            ToastUtils.showToastRes(R.string.account_verify_clipboard_no_code);
        } else {
            codeEditText.setText(code);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWebEvent(CloseWebEvent event) {
        // Any non-null CloseWebEvent closes this screen.
        if (event != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5NotifyEvent(H5NotifyEvent event) {
        // Closes only when the web page reports the event as handled and not failed.
        if (event.isHandled() && !event.isFailed()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReadEvent(ActivityClearEvent event) {
        // Finishes only when this class is in the event's list; checkNoviceAndNavigate does not
        // list this class and closes this screen directly instead.
        if (event != null && event.activities.contains(this.getClass())) {
            finish();
        }
    }

    @OnClick(R2.id.tv_next)
    public void onViewClicked() {
        submitCode();
    }

    @OnClick({R2.id.tv_resend, R2.id.tv_use_voice, R2.id.tv_other_action})
    public void onViewClicked2(View view) {
        if (view.getId() == R.id.tv_resend) {
            mPresenter.sendVerifyCode("sms");
            if ("login".equals(smsType) || "register".equals(smsType)) {
                LbTrackerManager.track("50003", 4);
            }
        } else if (view.getId() == R.id.tv_use_voice) {
            mPresenter.showNotReceiveDialog(alternateDisplayFlag);
        } else if (view.getId() == R.id.tv_other_action) {
            // The other-action button observes the account in the TOTP flow and offers to close
            // TOTP (a dialog leading to the TOTP setting page) in the app-TOTP flow. Other types do nothing.
            if ("trade_auth_2fa_totp".equals(smsType)) {
                AppRoutes.INSTANCE
                        .openAccountService().navigate().get()
                        .observeAccount(this, this);
            } else if ("trade_auth_2fa_app_totp".equals(smsType)) {
                AppRoutes.INSTANCE
                        .openAccountService().navigate().get()
                        .showTotpCloseDialog(this);
            }
        }
    }

    @Override
    public void setupComponent() {
        mPresenter = new VerificationCodePresenter();
    }

    @Override
    public void showProgress() {
        // Overridden to start the next-button spinner; the trade branches of submitCode call this
        // directly.
        tvNext.startLoading();
    }

    @Override
    public void onLoginNeedTfa(Login data) {
        KeyboardUtils.hideKeyboard(this);
        // The screen closes only when two-factor is needed; the shared handler gets the result
        // with the SMS label in both cases.
        if (data.need_tfa) {
            // 需要二次验证时关闭当前页
            finishDelay();
        }
        AccountStateHolder.handleLoginResult(this, data, "短信");
    }

    @Override
    public void onLoginFinish(Login data) {
        KeyboardUtils.hideKeyboard(this);
        // The shared handler processes the finished login before this screen is scheduled to
        // close.
        AccountStateHolder.handleLoginFinish(this, data);
        finishDelay();
    }
}
