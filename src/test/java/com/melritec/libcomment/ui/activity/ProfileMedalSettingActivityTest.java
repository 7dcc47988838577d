package com.melritec.libcomment.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonObject;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.libcomment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import stubs.server.StandInServer;

/** The "show medals" settings: a switch turned off is saved on the server and stays off on reopening. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMedalSettingActivityTest {


    @Test
    public void switchOffIsSavedAndKeptOnReopen() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        ActivityController<ProfileMedalSettingActivity> first = Robolectric.buildActivity(ProfileMedalSettingActivity.class).setup();
        CommonListItemView showMedals = first.get().findViewById(R.id.is_show_medals);
        waitUntil(() -> showMedals.getSwitch().isChecked());
        assertTrue(showMedals.getSwitch().isChecked());

        showMedals.getSwitch().performClick();
        waitUntil(() -> ((JsonObject) server.state.get("badges_setting")).get("show_content").getAsInt() == 2);
        assertEquals(2, ((JsonObject) server.state.get("badges_setting")).get("show_content").getAsInt());
        first.pause().stop().destroy();

        ProfileMedalSettingActivity reopened = Robolectric.buildActivity(ProfileMedalSettingActivity.class).setup().get();
        CommonListItemView groupAndOrder = reopened.findViewById(R.id.group_and_order);
        CommonListItemView showMedalsAgain = reopened.findViewById(R.id.is_show_medals);
        // the page shows a cached setting first, then the server's copy
        waitUntil(() -> groupAndOrder.getSwitch().isChecked() && !showMedalsAgain.getSwitch().isChecked());
        assertFalse(showMedalsAgain.getSwitch().isChecked());
        assertTrue(groupAndOrder.getSwitch().isChecked());
    }
}
