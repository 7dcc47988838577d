package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.melritec.account.R;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.core.multilingual.LanguageStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.server.StandInServer;

/** Pick English and save: the server keeps lang=en and the app switches; then back to Simplified Chinese. Not signed in, the save fails and nothing changes. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingActivityTest {

    private static String serverLang(StandInServer server) {
        Map<String, JsonObject> members = (Map<String, JsonObject>) server.state.get("acc_members");
        return members.values().iterator().next().getAsJsonObject("setting").get("lang").getAsString();
    }

    private static LanguageSettingActivity pickAndSave(int rowId) {
        LanguageSettingActivity activity = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        activity.findViewById(rowId).performClick();
        assertTrue(((CommonListItemView) activity.findViewById(rowId)).getCheckBox().isChecked());
        activity.getTitleBar().getTitleBarRightBtn().performClick();
        return activity;
    }

    @Test
    public void savesEnglishThenBackAndKeepsTheLanguageWhenTheServerRefuses() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        int before = LanguageStore.getSavedLanguage();
        LanguageSettingActivity refused = pickAndSave(R.id.item_english);
        waitUntil(() -> server.called("/v1/account/update_setting"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refused.isFinishing());
        assertEquals(before, LanguageStore.getSavedLanguage());

        signIn(server);
        LanguageSettingActivity english = pickAndSave(R.id.item_english);
        waitUntil(english::isFinishing);
        assertEquals("en", serverLang(server));
        assertEquals(1, LanguageStore.getSavedLanguage());

        LanguageSettingActivity chinese = pickAndSave(R.id.item_simple_cn);
        waitUntil(chinese::isFinishing);
        assertEquals("zh-CN", serverLang(server));
        assertEquals(2, LanguageStore.getSavedLanguage());
    }
}
