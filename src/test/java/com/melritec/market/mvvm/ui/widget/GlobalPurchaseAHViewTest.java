package com.melritec.market.mvvm.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.market.R;
import com.melritec.market.mvp.ui.activity.DynamicStockDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.MainLooper;
import stubs.server.StandInServer;

/**
 * The cross-market page's A/H card lists the five A/H pairs with the highest premium of the A
 * share over the H share, each with its premium in percent; a tap on a pair opens its stock detail.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalPurchaseAHViewTest {

    private FragmentActivity activity;
    private GlobalPurchaseAHView view;

    @After
    public void tearDown() {
        // as the host does when the section goes: its quote watcher leaves the quote center
        if (view != null) view.cancelRequest();
        if (activity != null) activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) list.getChildAt(i);
            out.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
        }
        return out;
    }

    @Test
    public void pairsListWithTheirPremiumAndATapOpensTheDetail() throws Exception {
        StandInServer.shared().reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        view = new GlobalPurchaseAHView(activity, null);
        Bundle arguments = new Bundle();
        arguments.putString("market", "HK");
        view.setArguments(arguments);
        activity.setContentView(view);
        view.loadData();

        RecyclerView list = view.findViewById(R.id.rv_list);
        MainLooper.waitUntil(() -> rows(list).size() == 5);
        assertEquals(List.of("China Eastern Airlines +71.40%", "Sinopec +50.10%", "ICBC +33.61%",
                "China Construction Bank +30.08%", "China Shenhua +29.14%"), rows(list));

        list.getChildAt(1).performClick();
        Application app = RuntimeEnvironment.getApplication();
        MainLooper.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DynamicStockDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("ST/HK/386"));
    }
}
