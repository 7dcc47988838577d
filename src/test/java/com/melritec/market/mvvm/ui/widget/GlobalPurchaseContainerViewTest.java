package com.melritec.market.mvvm.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melritec.market.mvp.ui.fragment.market.poxy.GlobalPurchaseQuoteChangeView;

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
 * The cross-market container builds the cards of the market its host hands it (every market
 * starts with rise/fall and market moves; the US adds hot concepts, the heat map and hot ETFs,
 * Singapore the heat map) and loading fills the market-moves card with that market's moves.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalPurchaseContainerViewTest {

    private FragmentActivity activity;

    @After
    public void tearDown() {
        if (activity != null) activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GlobalPurchaseContainerView container(String market) {
        StandInServer.shared().reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GlobalPurchaseContainerView view = new GlobalPurchaseContainerView(activity, null);
        Bundle arguments = new Bundle();
        arguments.putString("market", market);
        view.setArguments(arguments);
        view.buildChildren();
        activity.setContentView(view);
        return view;
    }

    private static List<String> cards(GlobalPurchaseContainerView view) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) out.add(view.getChildAt(i).getClass().getSimpleName());
        return out;
    }

    @Test
    public void buildsTheCardsOfItsMarketAndLoadsItsMoves() throws Exception {
        assertEquals(List.of("GlobalPurchaseChgViewOld", "GlobalPurchaseQuoteChangeView", "GlobalPurchaseIndustryHeatMapView"),
                cards(container("SG")));
        GlobalPurchaseContainerView us = container("US");
        assertEquals(List.of("GlobalPurchaseChgViewOld", "GlobalPurchaseQuoteChangeView", "GlobalPurchaseHotConceptView",
                "GlobalPurchaseIndustryHeatMapView", "GlobalPurchaseHotETFView"), cards(us));

        us.loadData();
        GlobalPurchaseQuoteChangeView moves = (GlobalPurchaseQuoteChangeView) us.getChildAt(1);
        MainLooper.waitUntil(() -> moves.getChildCount() == 3);
        assertEquals("Tesla  Volume surge  09:45", ((TextView) moves.getChildAt(1)).getText().toString());
    }
}
