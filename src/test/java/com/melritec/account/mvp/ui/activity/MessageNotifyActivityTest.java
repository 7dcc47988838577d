package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.melritec.account.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/** The notification page lists each message group's push channels; an unticked channel is sent and stays off when the page opens again. */
@RunWith(RobolectricTestRunner.class)
public class MessageNotifyActivityTest {

    @After
    public void signOut() {
        shadowOf(Looper.getMainLooper()).idle();
        UserPrefs.clearLoginCache();
    }

    private static List<CheckBox> rows(View v, List<CheckBox> out) {
        if (v instanceof CheckBox) out.add((CheckBox) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static CheckBox row(MessageNotifyActivity page, String text) {
        for (CheckBox box : rows(page.getWindow().getDecorView(), new ArrayList<>())) {
            if (text.contentEquals(box.getText())) return box;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static boolean emailOffAtTheServer(StandInServer server) {
        for (JsonObject m : ((Map<String, JsonObject>) server.state.get("acc_members")).values()) {
            if (m.has("notify_config") && !m.getAsJsonObject("notify_config").getAsJsonArray("list").get(0).getAsJsonObject()
                    .getAsJsonArray("push_channel").contains(new JsonPrimitive("email"))) return true;
        }
        return false;
    }

    @Test
    public void anUntickedChannelStaysOff() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        ActivityController<MessageNotifyActivity> first = Robolectric.buildActivity(MessageNotifyActivity.class).setup();
        waitUntil(() -> row(first.get(), "1 email") != null);
        assertEquals(3, rows(first.get().getWindow().getDecorView(), new ArrayList<>()).size());
        CheckBox email = row(first.get(), "1 email");
        assertTrue(email.isChecked());
        email.performClick();
        waitUntil(() -> emailOffAtTheServer(server));
        first.pause().stop().destroy();

        MessageNotifyActivity again = Robolectric.buildActivity(MessageNotifyActivity.class).setup().get();
        waitUntil(() -> row(again, "1 email") != null && !row(again, "1 email").isChecked());
        assertFalse(row(again, "1 email").isChecked());
        assertTrue(row(again, "1 app").isChecked());
    }
}
