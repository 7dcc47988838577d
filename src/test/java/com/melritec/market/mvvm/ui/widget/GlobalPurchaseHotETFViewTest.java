package com.melritec.market.mvvm.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.market.R;
import com.melritec.market.mvp.ui.activity.USEtfCategoryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MainLooper;
import stubs.server.StandInServer;

/**
 * The cross-market page's hot ETF section lists the hot ETFs of the market its host hands
 * it; its title opens the US ETF categories. A market without hot ETFs hides the section.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalPurchaseHotETFViewTest {

    private FragmentActivity activity;

    @After
    public void tearDown() {
        if (activity != null) activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GlobalPurchaseHotETFView open(String market) {
        StandInServer.shared().reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GlobalPurchaseHotETFView view = new GlobalPurchaseHotETFView(activity, null);
        Bundle arguments = new Bundle();
        arguments.putString("market", market);
        view.setArguments(arguments);
        activity.setContentView(view);
        view.loadData();
        return view;
    }

    private static List<String> names(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) ((LinearLayout) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return out;
    }

    @Test
    public void listsTheMarketsHotEtfsAndItsTitleOpensTheCategories() throws Exception {
        GlobalPurchaseHotETFView view = open("HK");
        RecyclerView list = view.findViewById(R.id.rv_list);
        MainLooper.waitUntil(() -> names(list).size() == 2);
        assertEquals(List.of("Tracker Fund", "CSOP Hang Seng Tech"), names(list));

        view.findViewById(R.id.tv_title).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(USEtfCategoryActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aMarketWithoutHotEtfsHidesTheSection() throws Exception {
        GlobalPurchaseHotETFView view = open("SG");
        MainLooper.waitUntil(() -> view.getVisibility() == View.GONE);
        assertEquals(View.GONE, view.getVisibility());
    }
}
