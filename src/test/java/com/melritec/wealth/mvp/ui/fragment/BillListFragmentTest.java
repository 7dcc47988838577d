package com.melritec.wealth.mvp.ui.fragment;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melritec.wealth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import stubs.server.StandInServer;

/** A statement tab lists the statements of its kind (1 daily, 2 monthly) from the server. */
@RunWith(RobolectricTestRunner.class)
public class BillListFragmentTest {

    @Test
    public void monthlyTabListsTheMonthlyStatement() throws Exception {
        StandInServer.shared().reset();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, BillListFragment.newInstance(2)).commitNow();
        LinearLayout rows = activity.findViewById(R.id.wealth_bill_list);
        waitUntil(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getChildCount());
        assertEquals("Monthly statement 2026-11", ((TextView) rows.getChildAt(0)).getText().toString());
    }
}
