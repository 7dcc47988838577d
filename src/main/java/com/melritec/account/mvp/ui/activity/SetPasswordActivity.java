package com.melritec.account.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.melritec.account.R;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.common.global.entity.CaptchaBody;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.uitls.PasswordUtils;

import account.api.AccountApi;
import callback.RequestCallback;
import event.ActivityClearEvent;
import eventbus.EventBusHelper;

/**
 * Sets the login password: entered twice, then sent the way the screen was opened (type 0 after a
 * first sign-in and 2 to change it, both signed in; 1 to reset a forgotten one with the code, the
 * credentials or the captcha that proved the member; 3 to set it with a code or credentials).
 */
public class SetPasswordActivity extends LoginRegisterBaseActivity<com.melritec.common.mvp.BasePresenter<?, ?>> {
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_REGION = "region";
    private static final String EXTRA_CODE = "code";
    private static final String EXTRA_TOKEN = "token";
    private static final String EXTRA_ONEPASS = "onepass";

    private EditText passwordInput;
    private EditText passwordAgainInput;

    private static Intent intent(Context context, int type) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, int type) {
        context.startActivity(intent(context, type));
    }

    public static void start(Context context, int type, String account, int region, String code) {
        context.startActivity(intent(context, type).putExtra(EXTRA_ACCOUNT, account)
                .putExtra(EXTRA_REGION, region).putExtra(EXTRA_CODE, code));
    }

    public static void startWithCode(Context context, int type, String code, int fromWhere) {
        context.startActivity(intent(context, type).putExtra(EXTRA_CODE, code));
    }

    public static void startWithToken(Context context, String token, int type) {
        context.startActivity(intent(context, type).putExtra(EXTRA_TOKEN, token));
    }

    public static void startWithVerify(Context context, int type, String ticket, String onepassToken, String seccode) {
        context.startActivity(intent(context, type).putExtra(EXTRA_ONEPASS, onepassToken));
    }

    public static void startForReset(Context context, int type) {
        start(context, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_set_password;
    }

    @Override
    protected void initViews() {
        getTitleBar().setTitle(getString(R.string.account_set_password));
        passwordInput = findViewById(R.id.et_password);
        passwordAgainInput = findViewById(R.id.et_password_again);
        findViewById(R.id.tv_next).setOnClickListener(v -> submit());
    }

    private void submit() {
        String password = passwordInput.getText().toString();
        if (!PasswordUtils.isValidPassword(password)) {
            ToastUtils.showToast(getString(R.string.account_password_rule));
            return;
        }
        if (!password.equals(passwordAgainInput.getText().toString())) {
            ToastUtils.showToast(getString(R.string.account_input_not_same));
            return;
        }
        showProgress();
        request(password).enqueue(new RequestCallback<Object>() {
            @Override
            public void onReqSuccess(Object data) {
                dismissProgress();
                ToastUtils.showToast(getString(R.string.account_password_set));
                // The screens that proved the member (a code, or the password check) close with this one.
                EventBusHelper.post(new ActivityClearEvent(VerificationCodeActivity.class, VerifyMyPhoneActivity.class, ForgetPasswordActivity.class, CheckPasswordActivity.class));
                finish();
            }

            @Override
            public void onReqFailed(int code, String msg) {
                dismissProgress();
                ToastUtils.showToast(msg);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private NetworkRequest<Object> request(String password) {
        Intent intent = getIntent();
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        String code = intent.getStringExtra(EXTRA_CODE);
        String token = intent.getStringExtra(EXTRA_TOKEN);
        String account = intent.getStringExtra(EXTRA_ACCOUNT);
        NetworkRequest request;
        if (!TextUtils.isEmpty(account)) {
            request = AccountApi.service.resetPasswordWithMobile(account, intent.getIntExtra(EXTRA_REGION, 0), code, password, null);
        } else if (!TextUtils.isEmpty(token)) {
            request = type == 1 ? AccountApi.service.resetMemberPasswordWithCredentials(password, token)
                    : AccountApi.service.setPasswordWithCredentials(password, token);
        } else if (!TextUtils.isEmpty(code)) {
            request = AccountApi.service.setPassword(code, password, null);
        } else if (type == 1) {
            CaptchaBody body = new CaptchaBody();
            body.onepass = new CaptchaBody.OnepassBean(intent.getStringExtra(EXTRA_ONEPASS));
            request = AccountApi.service.resetPasswordForgotten(password, body.toMap());
        } else {
            request = AccountApi.service.changePassword(password);
        }
        return request;
    }
}
