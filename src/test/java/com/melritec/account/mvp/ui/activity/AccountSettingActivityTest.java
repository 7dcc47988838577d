package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.mvp.model.entity.MemberInfoBean;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.uiLib.InputView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/** Account and security's "Trade password" row: a member who has one types it first, then changes it (masked); one without one types the login password first, and the trade password once one is set. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theTradePasswordRowChecksItBeforeTheMaskedChange() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        signInWithAccounts(server, "13800000000");
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        CommonListItemView row = (CommonListItemView) ((LinearLayout) settings.findViewById(R.id.item_root)).getChildAt(1);
        assertEquals(settings.getString(R.string.account_trade_password), row.getTitle().toString());
        row.performClick();

        CheckPasswordActivity check = next(CheckPasswordActivity.class);
        assertEquals(2, check.type);
        ((EditText) check.findViewById(R.id.et_trade_password)).setText("147258");
        SetTradePasswordActivity change = next(SetTradePasswordActivity.class);
        assertEquals(settings.getString(R.string.account_modify_trade_password), change.getTitle().toString());
        EditText first = ((InputView) change.findViewById(R.id.input_password)).getEditText();
        EditText again = ((InputView) change.findViewById(R.id.input_password_again)).getEditText();
        first.setText("123456");
        again.setText("123456");
        assertEquals("\u2022\u2022\u2022\u2022\u2022\u2022", first.getTransformationMethod().getTransformation(first.getText(), first).toString());
        assertEquals("\u2022\u2022\u2022\u2022\u2022\u2022", again.getTransformationMethod().getTransformation(again.getText(), again).toString());
        change.findViewById(R.id.tv_confirm).performClick();
        JsonObject member = ((Map<String, JsonObject>) server.state.get("acc_members")).values().iterator().next();
        waitUntil(() -> "123456".equals(member.get("trade_password").getAsString()));
        assertEquals("123456", member.get("trade_password").getAsString());
    }

    /** Once set (the page the login-password check opens), the push socket's account change makes the row ask for the trade password. */
    @Test
    public void withoutATradePasswordTheRowAsksForTheLoginPasswordFirstAndOnceSetForTheTradePassword() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        signInWithAccounts(server, "13800000001");
        AtomicBoolean member = new AtomicBoolean();
        AccountManager.getInstance().fetchMemberInfo(RuntimeEnvironment.getApplication(), new AccountManager.MemberInfoCallback() {
            @Override
            public void onMemberInfo(MemberInfoBean bean) {
                member.set(true);
            }
        });
        waitUntil(member::get);
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        View row = ((LinearLayout) settings.findViewById(R.id.item_root)).getChildAt(1);
        row.performClick();
        assertEquals(3, next(CheckPasswordActivity.class).type);

        SetTradePasswordActivity set = Robolectric.buildActivity(SetTradePasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(), SetTradePasswordActivity.class)
                .putExtra(SetTradePasswordActivity.EXTRA_TYPE, SetTradePasswordActivity.TYPE_SET)).setup().get();
        ((InputView) set.findViewById(R.id.input_password)).getEditText().setText("258147");
        ((InputView) set.findViewById(R.id.input_password_again)).getEditText().setText("258147");
        Thread.sleep(1000); // the account service reloads at most once a second, and the sign-in's load was just now
        set.findViewById(R.id.tv_confirm).performClick();
        waitUntil(set::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the fingerprint guide
        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the account service reloads 100 ms after the push
            return account.getFirstCapitalAccount().isT_pwd();
        });
        row.performClick();
        assertEquals(2, next(CheckPasswordActivity.class).type);
    }

    /** The member signed in, with their capital accounts loaded as the app's start loads them. */
    private static void signInWithAccounts(StandInServer server, String mobile) throws InterruptedException {
        AccountManager.getInstance().saveLogin(signIn(server, "1", mobile));
        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        AtomicBoolean loaded = new AtomicBoolean();
        account.requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
    }

    private static <T extends Activity> T next(Class<T> page) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Intent> opened = new AtomicReference<>();
        waitUntil(() -> opened.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(page.getName(), opened.get().getComponent().getClassName());
        return Robolectric.buildActivity(page, opened.get()).setup().get();
    }
}
