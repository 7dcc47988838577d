package com.melritec.market.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.market.R;
import com.melritec.market.mvp.ui.adapter.LiteItemAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MainLooper;
import stubs.server.StandInServer;

/** The lite market grid of a market shows the server's stocks of that market with their prices. */
@RunWith(RobolectricTestRunner.class)
public class LiteMarketFragmentTest {

    private FragmentActivity activity;

    private static boolean showsText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        if (activity != null) activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsTheMarketsStocks() throws Exception {
        StandInServer.shared().reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiteMarketFragment fragment = LiteMarketFragment.newInstance("HK");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        MainLooper.waitUntil(() -> {
            layout(root);
            return showsText(root, "Tencent");
        });
        assertTrue(showsText(root, "Tencent"));
        RecyclerView grid = root.findViewById(R.id.recycler_view);
        assertEquals("the three HK stocks", 3, ((LiteItemAdapter) grid.getAdapter()).getData().size());
        assertTrue(showsText(root, "380.20"));
        assertTrue(showsText(root, "-2.08%"));
    }
}
