package com.melritec.libcomment.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritec.libcomment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StandInServer;

/** Another member's medal wall shows the badges that member obtained, faded ones not among them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMedalActivityTest {

    /** Badge name -> alpha of its cell, over the rows now laid out. */
    private static Map<String, Float> badges(RecyclerView list) {
        Map<String, Float> out = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.tv_badge_1, R.id.tv_badge_2, R.id.tv_badge_3}) {
                TextView name = list.getChildAt(i).findViewById(id);
                if (name != null && ((View) name.getParent()).getVisibility() == View.VISIBLE) {
                    out.put(name.getText().toString(), ((View) name.getParent()).getAlpha());
                }
            }
        }
        return out;
    }

    private static String title(RecyclerView list) {
        TextView title = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.tv_badges_title);
        return title == null ? "" : title.getText().toString();
    }

    @Test
    public void memberWallShowsTheObtainedBadges() throws InterruptedException {
        StandInServer.shared().reset();
        android.content.Intent intent = new android.content.Intent().putExtra(ProfileMedalActivity.MEMBER_ID_KEY, "10001");
        ProfileMedalActivity activity = Robolectric.buildActivity(ProfileMedalActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        waitUntil(() -> badges(list).size() == 2 && title(list).startsWith("New Member"));
        assertEquals(Map.of("Early Bird", 1f, "Popular", 1f), badges(list));
        assertEquals("New Member's badges", title(list));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_setting).getVisibility());
    }
}
