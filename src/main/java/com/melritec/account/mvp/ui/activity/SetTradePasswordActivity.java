/*
 * Lets the user enter a six-digit numeric trade password twice on an in-app keyboard and submits
 * it through the presenter. The static start helpers put the flow type and any verification tokens
 * into the intent, initParams reads them back, and initViews wires the keyboard, the length
 * filter, match checking and the initial focus. On confirm, onViewClicked checks the entries again
 * and picks the presenter call from the type, while the view callbacks onPasswordSetSuccess,
 * onFinish and the progress methods handle the outcome. The screen also closes itself when an
 * ActivityClearEvent naming its class arrives, and it listens for that event from initParams until
 * onDestroy.
 */
package com.melritec.account.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.mvp.presenter.SetTradePasswordPresenter;
import com.melritec.account.utils.TradePasswordUtils;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.uiLib.InputView;
import com.melritec.common.uiLib.keyboard.TradePwdKeyboardContainer;
import com.melritec.common.uiLib.keyboard.KeyboardManager;
import com.melritec.common.utils.biometric.BiometricHelper;
import com.melritec.core.uitls.PasswordUtils;

import eventbus.EventBusHelper;

import global.longbridge.libpierui.button.RoundButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import contract.LoginContract;

import event.ActivityClearEvent;

@Route(path = "/mine/account/set_trade_password")
public class SetTradePasswordActivity extends LoginRegisterBaseActivity<SetTradePasswordPresenter> implements LoginContract.View {
    /**
     * Flow types carried in EXTRA_TYPE. They choose the title in initViews and the presenter call
     * in onViewClicked, and TYPE_FORGOT (0) is used when the extra is absent.
     */
    public static final int TYPE_FORGOT = 0;
    public static final int TYPE_RESET = 1;
    public static final int TYPE_MODIFY = 2;
    public static final int TYPE_SET = 3;
    @BindView(R2.id.input_password)
    InputView inputPassword;
    @BindView(R2.id.input_password_again)
    InputView inputPasswordAgain;
    @BindView(R2.id.tv_confirm)
    RoundButton tvConfirm;
    @BindView(R2.id.view_keyboard)
    TradePwdKeyboardContainer viewKeyboard;
    /**
     * Filled from the intent in initParams. Which fields are set depends on the start helper:
     * code, mobile and countryCode come only from startForVerify, and oneloginToken only from the
     * token helpers.
     */
    protected int type;
    protected String oneloginToken;
    protected String authToken;
    protected String code;
    protected String verifyCredentials;
    protected String mobile;
    protected int countryCode;
    /**
     * Created in initViews before any field is bound; the focus listeners move it to whichever
     * field gains focus.
     */
    private KeyboardManager keyboardHelper;

    /**
     * Reacts only when the second field's own edit text gains focus, moving the custom keyboard's
     * input to it; losing focus does nothing.
     */
    private void onPasswordAgainFocusChanged(View view, boolean b) {
        if (b && view == inputPasswordAgain.getEditText()) {
            keyboardHelper.bindEditText(inputPasswordAgain.getEditText(), true, false);
        }
    }

    /**
     * Makes the first field focusable in touch mode before requesting focus; it runs 300 ms after
     * initViews.
     */
    private void focusPasswordInput() {
        inputPassword.getEditText().setFocusable(true);
        inputPassword.getEditText().setFocusableInTouchMode(true);
        inputPassword.getEditText().requestFocus();
    }

    /**
     * The loading state is shown on the confirm button itself.
     */
    @Override
    public void showProgress() {
        tvConfirm.showLoading();
    }

    @Override
    public void dismissProgress() {
        tvConfirm.hideLoading();
    }

    public static final String EXTRA_AUTH_TOKEN = "auth_token";
    public static final String EXTRA_VERIFY_CREDENTIALS = "verify_credentials";
    public static final String EXTRA_MOBILE = "mobile";
    public static final String EXTRA_COUNTRY_CODE = "country_code";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ONELOGIN_TOKEN = "onelogin_token";

    /**
     * Passes empty strings for every token, so startWithTokens leaves EXTRA_VERIFY_CREDENTIALS out
     * and verifyCredentials reads back as null.
     */
    public static void start(Context context, int type) {
        startWithTokens(context, type, "", "", "");
    }

    /**
     * Used for the verification-code path: with a non-empty code, a TYPE_FORGOT screen submits
     * through resetPasswordWithVerifyCode. No onelogin token or verify credentials are set, so
     * both read back as null.
     */
    public static void startForVerify(Context context, int type, String mobile, int countryCode, String code, String authToken) {
        Intent intent = new Intent(context, SetTradePasswordActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_MOBILE, mobile);
        intent.putExtra(EXTRA_COUNTRY_CODE, countryCode);
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(EXTRA_AUTH_TOKEN, authToken);
        context.startActivity(intent);
    }

    public static void startWithOneloginToken(Context context, int type, String token, String authToken) {
        startWithTokens(context, type, token, authToken, "");
    }

    /**
     * The credentials extra is added only when non-empty, so an empty value and null both read
     * back as null in initParams.
     */
    public static void startWithTokens(Context context, int type, String token, String authToken, String verifyCredentials) {
        Intent intent = new Intent(context, SetTradePasswordActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ONELOGIN_TOKEN, token);
        intent.putExtra(EXTRA_AUTH_TOKEN, authToken);
        if (!TextUtils.isEmpty(verifyCredentials)) {
            intent.putExtra(EXTRA_VERIFY_CREDENTIALS, verifyCredentials);
        }
        context.startActivity(intent);
    }

    @Override
    public void onFinish() {
        finish();
    }

    private void onPasswordFocusChanged(View view, boolean b) {
        if (b && view == inputPassword.getEditText()) {
            keyboardHelper.bindEditText(inputPassword.getEditText(), true, false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_set_trade_password;
    }

    /**
     * A null item is ignored entirely, so the base class is not told about it either; otherwise
     * the org name is set after the base handling.
     */
    @Override
    protected void onAccountItemLoaded(CapitalAccountItem capitalAccountItem) {
        if (capitalAccountItem == null) {
            return;
        }
        super.onAccountItemLoaded(capitalAccountItem);
        setOrgName(capitalAccountItem.getOrgName());
    }

    @Override
    protected void initParams() {
        EventBusHelper.register(this);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra(EXTRA_TYPE, TYPE_FORGOT);
            oneloginToken = intent.getStringExtra(EXTRA_ONELOGIN_TOKEN);
            authToken = intent.getStringExtra(EXTRA_AUTH_TOKEN);
            mobile = intent.getStringExtra(EXTRA_MOBILE);
            countryCode = intent.getIntExtra(EXTRA_COUNTRY_CODE, 0);
            code = intent.getStringExtra(EXTRA_CODE);
            verifyCredentials = intent.getStringExtra(EXTRA_VERIFY_CREDENTIALS);
        }
    }

    @Override
    protected void initViews() {
        // The system soft keyboard stays hidden because input goes through the
        // TradePwdKeyboardContainer that keyboardHelper manages.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        keyboardHelper = new KeyboardManager(this, viewKeyboard);
        // A type outside the four constants leaves the title unchanged.
        if (type == TYPE_SET) {
            setTitle(R.string.account_set_trade_password);
        } else if (type == TYPE_MODIFY) {
            setTitle(R.string.account_modify_trade_password);
        } else if (type == TYPE_RESET || type == TYPE_FORGOT) {
            setTitle(R.string.account_reset_trade_password);
        }
        setSubtitle(TradePasswordUtils.isNewRuleEnabled()
                ? R.string.account_input_trade_password_sub_title
                : R.string.account_input_trade_password_error);

        // Both fields accept digits only and share one filter array that caps them at six
        // characters, the length the watcher below requires.
        inputPassword.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        inputPasswordAgain.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(6);
        inputPassword.getEditText().setFilters(fArray);
        inputPasswordAgain.getEditText().setFilters(fArray);

        // One watcher serves both fields, so an edit in either field re-evaluates the pair.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled only on a path where both fields hold exactly six
                // characters and match. A six-character mismatch shows the tip but leaves the
                // enabled state as it was. The tip is hidden only when a six-character pair
                // matches, so it also stays up while a field is shorter.
                if (inputPassword.getEditText().getText().length() != 6
                        || inputPasswordAgain.getEditText().getText().length() != 6) {
                    tvConfirm.setEnabled(false);
                } else {
                    if (!inputPassword.getText().equals(inputPasswordAgain.getText())) {
                        inputPasswordAgain.showErrorTip(R.string.account_input_not_same);
                    } else {
                        inputPasswordAgain.hideErrorTip();
                        tvConfirm.setEnabled(!TextUtils.isEmpty(inputPassword.getText()) &&
                                !TextUtils.isEmpty(inputPasswordAgain.getText()));
                    }
                }
            }
        };
        inputPassword.getEditText().addTextChangedListener(textWatcher);
        inputPasswordAgain.getEditText().addTextChangedListener(textWatcher);
        // Each field gets its own focus handler, and each handler checks that the event comes from
        // that field's edit text before rebinding the keyboard.
        inputPassword.setInputFocusChangeListener((view, b) -> onPasswordFocusChanged(view, b));
        inputPasswordAgain.setInputFocusChangeListener((view, b) -> onPasswordAgainFocusChanged(view, b));
        // The keyboard is shown and attached to both fields. The delayed focus then moves the
        // cursor into the first field, and its focus handler binds the keyboard there.
        viewKeyboard.setVisibility(View.VISIBLE);
        keyboardHelper.bind(inputPasswordAgain.getEditText());
        keyboardHelper.bind(inputPassword.getEditText());
        inputPassword.getEditText().postDelayed(this::focusPasswordInput, 300);
    }

    /**
     * Only a first-time set (TYPE_SET) can lead to the fingerprint guide, and only when biometrics
     * are available and the tenant enables face_fingerprint_settings; the entered password is
     * handed to that screen. The activity finishes in every case.
     */
    @Override
    public void onPasswordSetSuccess() {
        if (type == TYPE_SET) {
            String password = inputPassword.getText();
            if (BiometricHelper.isAvailable(this)
                    && TenantConfigManager.getInstance().isFeatureEnabled("face_fingerprint_settings")) {
                GuideForFingerActivity.start(this, password);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the main thread. It finishes when the event's list contains this exact runtime
     * class, so a subclass would need its own class listed; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReadEvent(ActivityClearEvent event) {
        if (null != event && event.activities.contains(this.getClass())) {
            finish();
        }
    }

    @OnClick(R2.id.tv_confirm)
    public void onViewClicked() {
        // Checked again on tap because the button state reflects only the last text change.
        // Matching entries must also pass PasswordUtils.isValidTradePassword.
        if (!inputPassword.getText().equals(inputPasswordAgain.getText())) {
            inputPasswordAgain.showErrorTip(R.string.account_input_not_same);
            return;
        }
        if (!PasswordUtils.isValidTradePassword(inputPassword.getText())) {
            inputPasswordAgain.showErrorTip(R.string.account_input_trade_password_error);
            return;
        }

        // TYPE_FORGOT takes the verification-code route when a code was passed in through
        // startForVerify, and the onelogin token route otherwise. RESET and SET pass
        // verifyCredentials, which is null if no helper supplied it. MODIFY sends only the
        // password, and any other type sends nothing.
        if (type == TYPE_FORGOT) {
            if (!TextUtils.isEmpty(code)) {
                mPresenter.resetPasswordWithVerifyCode(inputPassword.getText(), mobile, code, countryCode, authToken);
            } else {
                mPresenter.resetPasswordWithOneLogin(inputPassword.getText(), oneloginToken, authToken);
            }
        } else if (type == TYPE_RESET) {
            mPresenter.resetTradePassword(inputPassword.getText(), verifyCredentials);
        } else if (type == TYPE_MODIFY) {
            mPresenter.modifyTradePassword(inputPassword.getText());
        } else if (type == TYPE_SET) {
            mPresenter.setTradePassword(inputPassword.getText(), verifyCredentials);
        }
    }

    /**
     * Creates the presenter held in the base class's mPresenter, which onViewClicked calls into.
     */
    @Override
    public void setupComponent() {
        mPresenter = new SetTradePasswordPresenter();
    }
}
