package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.common.router.service.AccountService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import prefs.UserPrefs;
import stubs.server.StandInServer;

/** The sign-in and password pages keep the title they set, and name no organisation that they do not ask for. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreenTitleTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void setPasswordKeepsItsTitleAndShowsNoOrganisation() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        AccountService account = (AccountService) ARouter.getInstance().build("/account/service").navigation();
        AtomicBoolean loaded = new AtomicBoolean();
        account.requestAccountStatus(item -> loaded.set(true));
        waitUntil(loaded::get);
        String organisation = account.getFirstCapitalAccount().getOrgName();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class).putExtra("type", 2);
        SetPasswordActivity page = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();

        assertEquals(page.getString(R.string.account_set_password), page.getTitleBar().getTitleBarTitle().getText().toString());
        assertFalse(shows(page.getWindow().getDecorView(), organisation));
    }
}
