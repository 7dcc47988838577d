package stubs.server;

import static stubs.server.MainLooper.waitUntil;

import com.melritec.account.mvp.model.entity.Login;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import account.api.AccountApi;
import callback.RequestCallback;

/**
 * Tests' sign-in through the app's own calls: a code is sent to +852 61234567 and the code the
 * stand-in server made is entered back. The session is not saved: a test that needs it passes the
 * result to AccountManager.saveLogin.
 */
public final class SignIn {
    private SignIn() {
    }

    @SuppressWarnings("unchecked")
    public static Login signIn(StandInServer server) throws InterruptedException {
        AtomicReference<Login> done = new AtomicReference<>();
        AccountApi.service.sendVerificationCode("852", "61234567", "sms", "login", null, false).enqueue(new RequestCallback<String>() {
            @Override
            public void onReqSuccess(String data) {
                String code = ((Map<String, String>) server.state.get("acc_codes")).get("852 61234567");
                AccountApi.service.loginWithMobile("61234567", 852, code, null, null, "", "").enqueue(new RequestCallback<Login>() {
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
