package com.melritec.market.detail.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.server.MainLooper.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.market.mvp.ui.activity.DynamicStockDetailActivity;
import com.melritec.market.mvp.ui.widget.stockDetail.param.StockDetailParamsNew;

import org.junit.Before;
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
 * The stock page's params grid (StockDetailParamsNew): /stock/detail for a counter lists the
 * stock's fields from the server's detail, each title with its value; the expand lists the rest of its template's.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailParamsNewTest {

    @Before
    public void setUp() {
        StandInServer.shared().reset();
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void gridListsTheStockFieldsFromTheServer() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/stock/detail").withString("id", "ST/HK/700").navigation(app);
        waitUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        DynamicStockDetailActivity page = Robolectric.buildActivity(DynamicStockDetailActivity.class, started).setup().get();
        waitUntil(() -> find(page.getWindow().getDecorView(), StockDetailParamsNew.class) != null);
        StockDetailParamsNew params = find(page.getWindow().getDecorView(), StockDetailParamsNew.class);
        assertTrue(params != null);
        // the last day's open and high, and the previous close
        waitUntil(() -> texts(params, new ArrayList<>()).contains("375.00"));
        List<String> shown = texts(params, new ArrayList<>());
        int open = shown.indexOf("Open");
        int preClose = shown.indexOf("Prev close");
        assertTrue(shown.toString(), open >= 0 && "373.74".equals(shown.get(open + 1)));
        assertTrue(shown.toString(), preClose >= 0 && "375.00".equals(shown.get(preClose + 1)));

        // the expand lists all the params of the stock's template, none of another's (an ETF's shares)
        params.findViewById(com.melritec.market.R.id.group_iv_click).performClick();
        waitUntil(() -> texts(params, new ArrayList<>()).contains("Total shares"));
        assertFalse(texts(params, new ArrayList<>()).contains("Etf shares"));
        // the amount is the day's volume, in shares, with no currency after its title
        List<String> all = texts(params, new ArrayList<>());
        assertTrue(all.toString(), all.contains("Amount") && all.get(all.indexOf("Amount") + 1).endsWith(" shares"));
    }
}
