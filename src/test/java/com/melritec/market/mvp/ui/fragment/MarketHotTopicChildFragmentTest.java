package com.melritec.market.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melritec.market.R;
import com.melritec.market.mvp.model.entity.ChannelAsset;
import com.melritec.market.mvp.ui.activity.DynamicStockDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.MainLooper;
import stubs.server.StandInServer;

/**
 * Hot topics: a topic channel's list holds as many rows as the server counts, the loaded
 * ones with the stock and its price; a tap opens the stock's detail with the loaded stocks to swipe
 * through. No page of the tree hosts the fragment: it is opened as its newInstance gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketHotTopicChildFragmentTest {

    private FragmentActivity activity;

    @After
    public void tearDown() {
        if (activity != null) activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_stock_name)).getText().toString();
    }

    @Test
    public void channelListsItsStocksAndATapOpensOne() throws Exception {
        StandInServer.shared().reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChannelAsset hk = new Gson().fromJson("{\"id\":\"HK\"}", ChannelAsset.class);
        MarketHotTopicChildFragment fragment = MarketHotTopicChildFragment.newInstance(hk, "tech");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_rank_container);
        MainLooper.waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
            return list.getChildCount() > 0 && "Tencent".equals(name(list, 0));
        });
        assertEquals("the server's three HK topic stocks", 3, list.getAdapter().getItemCount());
        assertEquals("Alibaba", name(list, 1));
        assertEquals("380.20", ((TextView) list.getChildAt(0).findViewById(R.id.tv_stock_price)).getText().toString());

        View row = list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 100, y, 0));
        Application app = RuntimeEnvironment.getApplication();
        MainLooper.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DynamicStockDetailActivity.class.getName(), opened.getComponent().getClassName());
        String extras = String.valueOf(opened.getExtras());
        assertTrue(extras, extras.contains("ST/HK/9988") && extras.contains("ST/HK/700"));
    }
}
