package com.melritec.market.detail;

import static org.junit.Assert.assertTrue;
import static stubs.server.MainLooper.waitUntil;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melritec.market.mvp.ui.activity.CompanyActListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/**
 * The stock detail's company actions list (the announce tab's "more"): start(...) opens the
 * list of a counter's actions from the server, each with its date and title; a counter with none
 * shows "No data".
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyActListActivityTest {

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static CompanyActListActivity open(String counterId) {
        CompanyActListActivity.start(RuntimeEnvironment.getApplication(), counterId, null);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CompanyActListActivity.class, started).setup().get();
    }

    @Test
    public void listsTheCounterActionsWithDateAndTitle() throws InterruptedException {
        StandInServer.shared().reset();
        CompanyActListActivity hk = open("ST/HK/700");
        waitUntil(() -> texts(hk.getWindow().getDecorView(), new ArrayList<>()).contains("2026.11.20  Interim dividend HKD 4.50"));
        assertTrue(texts(hk.getWindow().getDecorView(), new ArrayList<>()).contains("2026.08.13  Interim results"));

        CompanyActListActivity none = open("ST/SG/D05");
        waitUntil(() -> texts(none.getWindow().getDecorView(), new ArrayList<>()).contains("No data"));
    }
}
