package com.melritec.account.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.R;
import com.melritec.account.config.AccountPreferences;
import com.melritec.account.mvp.presenter.LoginPresenter2;
import com.melritec.common.utils.ToastUtils;

import contract.LoginContract;

/**
 * Sign-in with a phone number: the number and its country code, then a code by SMS (the code
 * screen takes over); or, on the channel "Account" or after the switch below, with the Security
 * No. and login password (a second factor may follow: the contact page, then the code screen).
 */
@Route(path = "/account/phoneLogin")
public class PhoneLoginActivity extends LoginRegisterBaseActivity<LoginPresenter2> implements LoginContract.View {
    private static final String EXTRA_FROM_WELCOME = "fromWelcome";
    private static final String EXTRA_USER_INDEX = "userIndex";
    private static final String EXTRA_CHANNEL = "channel";
    /** The channel of the Security No. and password form. */
    public static final String CHANNEL_ACCOUNT = "Account";

    private EditText countryCodeInput;
    private EditText phoneInput;

    public static void start(Context context, boolean fromWelcome, long userIndex) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        intent.putExtra(EXTRA_FROM_WELCOME, fromWelcome);
        intent.putExtra(EXTRA_USER_INDEX, userIndex);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithChannel(Context context, String channel, boolean fromWelcome) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        intent.putExtra(EXTRA_CHANNEL, channel);
        intent.putExtra(EXTRA_FROM_WELCOME, fromWelcome);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_phone_login;
    }

    @Override
    public void setupComponent() {
        mPresenter = new LoginPresenter2();
    }

    @Override
    protected void initViews() {
        getTitleBar().setTitle(getString(R.string.account_phone_login));
        countryCodeInput = findViewById(R.id.et_country_code);
        phoneInput = findViewById(R.id.et_phone);
        String lastCountryCode = AccountPreferences.getLastLoginCountryCode();
        if (!TextUtils.isEmpty(lastCountryCode)) {
            countryCodeInput.setText(lastCountryCode);
        }
        TextView next = findViewById(R.id.tv_next);
        next.setOnClickListener(v -> {
            String phone = phoneInput.getText().toString().trim();
            String countryCode = countryCodeInput.getText().toString().replace("+", "").trim();
            if (phone.isEmpty() || !TextUtils.isDigitsOnly(countryCode) || countryCode.isEmpty()) {
                ToastUtils.showToast(getString(R.string.account_input_phone_error));
                return;
            }
            int code;
            try {
                code = Integer.parseInt(countryCode);
            } catch (NumberFormatException e) {
                ToastUtils.showToast(getString(R.string.account_input_phone_error));
                return;
            }
            mPresenter.loginBySms(phone, code);
        });

        EditText accountInput = findViewById(R.id.et_account);
        EditText passwordInput = findViewById(R.id.et_password);
        accountInput.setText(AccountPreferences.getLastLoginSecurityNo());
        findViewById(R.id.tv_login).setOnClickListener(v -> mPresenter.login(this, accountInput.getText().toString(), passwordInput.getText().toString()));
        TextView switchLogin = findViewById(R.id.tv_switch_login);
        switchLogin.setOnClickListener(v -> showPasswordLogin(findViewById(R.id.ll_password_login).getVisibility() != View.VISIBLE));
        showPasswordLogin(CHANNEL_ACCOUNT.equals(getIntent().getStringExtra(EXTRA_CHANNEL)));
    }

    private void showPasswordLogin(boolean password) {
        getTitleBar().setTitle(getString(password ? R.string.account_login : R.string.account_phone_login));
        findViewById(R.id.ll_password_login).setVisibility(password ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_code_login).setVisibility(password ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_switch_login)).setText(password ? R.string.account_login_with_code : R.string.account_login_with_password);
    }
}
