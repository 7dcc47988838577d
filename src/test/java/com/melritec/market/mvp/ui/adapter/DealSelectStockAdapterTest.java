package com.melritec.market.mvp.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.common.global.entity.BaseStock;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteDataCenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The stock picker's rows show a cached counter's last price and change (placeholders without a
 * quote), and a tap reports the row's place.
 */
@RunWith(RobolectricTestRunner.class)
public class DealSelectStockAdapterTest {

    @Test
    public void rowsShowTheCachedQuoteAndATapReportsTheRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StockDetail detail = new StockDetail();
        detail.counter_id = "ST/HK/3690";
        detail.last_done = "380.20";
        detail.prev_close = "375.00";
        QuoteDataCenter.getInstance().putStock("ST/HK/3690", detail);
        DealSelectStockAdapter adapter = new DealSelectStockAdapter(new ArrayList<>(List.of(stock("ST/HK/3690", "Meituan"), stock("ST/HK/1", "CKH"))));
        List<Integer> taps = new ArrayList<>();
        adapter.setItemClickListener((a, view, position) -> taps.add(position));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());

        List<String> first = texts(list.getChildAt(0), new ArrayList<>());
        assertTrue(first.toString(), first.containsAll(List.of("Meituan", "380.20", "+1.39%")));
        assertTrue(texts(list.getChildAt(1), new ArrayList<>()).contains("--"));
        list.getChildAt(1).performClick();
        assertEquals(List.of(1), taps);
    }

    private static BaseStock stock(String counterId, String name) {
        BaseStock stock = new BaseStock();
        stock.counter_id = counterId;
        stock.name = name;
        stock.market = "HK";
        return stock;
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
