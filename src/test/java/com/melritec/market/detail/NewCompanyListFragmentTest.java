package com.melritec.market.detail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melritec.market.mvp.ui.fragment.NewCompanyListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/**
 * The stock page's announce tab: a counter's company actions and the notices of its first notice
 * category, from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCompanyListFragmentTest {

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void showsTheCounterActionsAndNotices() throws InterruptedException {
        StandInServer.shared().reset();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewCompanyListFragment.newInstance("ST/HK/700")).commitNow();
        View root = host.getWindow().getDecorView();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return texts(root, new ArrayList<>()).containsAll(List.of("Interim dividend HKD 4.50", "Notice of board meeting"));
        });
        List<String> shown = texts(root, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Interim results announcement"));
        assertTrue(shown.toString(), shown.contains("Notice of board meeting"));
        assertTrue(shown.toString(), shown.contains("Interim dividend HKD 4.50"));
    }
}
