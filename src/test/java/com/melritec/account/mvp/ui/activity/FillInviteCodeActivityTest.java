package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.account.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import global.longbridge.app.android.MainActivity;
import prefs.UserPrefs;
import stubs.server.StandInServer;

/** An invite code entered after registering is bound on the server and the app goes on to the main screen; a second code is refused with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class FillInviteCodeActivityTest {
    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    private static Intent nextStarted() throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> next.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next.get();
    }

    private static FillInviteCodeActivity enter(Intent intent, String code) {
        FillInviteCodeActivity activity = Robolectric.buildActivity(FillInviteCodeActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.code_edit_text)).setText(code);
        activity.findViewById(R.id.rb_complete).performClick();
        return activity;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bindsTheCodeThenGoesToMainAndRefusesASecondCode() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(signIn(server));
        ARouter.getInstance().build("/mine/account/fill_invite_code").navigation();
        Intent intent = nextStarted();
        assertEquals(FillInviteCodeActivity.class.getName(), intent.getComponent().getClassName());

        enter(intent, "123456");
        Intent main = nextStarted();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        JsonObject member = ((Map<String, JsonObject>) server.state.get("acc_members")).values().iterator().next();
        assertEquals("123456", member.get("referer").getAsString());

        FillInviteCodeActivity again = enter(intent, "654321");
        waitUntil(() -> "An invite code is already bound".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("An invite code is already bound", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals("123456", member.get("referer").getAsString());
    }
}
