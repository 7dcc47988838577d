package stubs.server;

import static stubs.server.MainLooper.waitUntil;

import com.melritec.account.mvp.model.entity.Login;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import account.api.AccountApi;
import callback.RequestCallback;

/**
 * Tests' sign-in through the app's own calls: a code is sent to +852 61234567 (or another member's
 * mobile) and the code the stand-in server made is entered back. The session is not saved: a test
 * that needs it passes the result to AccountManager.saveLogin.
 */
public final class SignIn {
    private SignIn() {
    }

    public static Login signIn(StandInServer server) throws InterruptedException {
        return signIn(server, "852", "61234567");
    }

    @SuppressWarnings("unchecked")
    public static Login signIn(StandInServer server, String countryCode, String mobile) throws InterruptedException {
        AtomicReference<Login> done = new AtomicReference<>();
        AccountApi.service.sendVerificationCode(countryCode, mobile, "sms", "login", null, false).enqueue(new RequestCallback<String>() {
            @Override
            public void onReqSuccess(String data) {
                String code = ((Map<String, String>) server.state.get("acc_codes")).get(countryCode + " " + mobile);
                AccountApi.service.loginWithMobile(mobile, Integer.parseInt(countryCode), code, null, null, "", "").enqueue(new RequestCallback<Login>() {
                    @Override
                    public void onReqSuccess(Login login) {
                        done.set(login);
                    }
                });
            }
        });
        waitUntil(() -> done.get() != null);
        return done.get();
    }
}
