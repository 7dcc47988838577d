package com.melritec.libcomment.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritec.libcomment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** The Mine tab's "Following" opens the member's follow list; its Followers tab lists the followers. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRelationshipActivityTest {

    private static String firstName(RecyclerView list) {
        return list.getChildCount() == 0 ? null : ((TextView) list.getChildAt(0)).getText().toString();
    }

    @Test
    public void followingTabListsTheMembersFollowed() throws InterruptedException {
        StandInServer.shared().reset();
        Intent intent = new Intent().putExtra("memberId", "10002").putExtra("tab", "following")
                .putExtra("title", "Value Hunter").putExtra("followingCount", "1").putExtra("followersCount", "1");
        ProfileRelationshipActivity activity = Robolectric.buildActivity(ProfileRelationshipActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_relationship);

        waitUntil(() -> firstName(list) != null);
        assertEquals("New Member", firstName(list));
        assertEquals("Following 1", ((TextView) activity.findViewById(R.id.tab_following)).getText().toString());
    }
}
