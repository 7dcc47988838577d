/*
 * Pager adapter over a list of ready-made module views for the capital flow, short sell and broker
 * tabs. Each view itself is the page key: instantiateItem adds it to the pager, destroyItem
 * removes it, and isViewFromObject matches by identity. Titles come from which tabs are enabled in
 * the map, taken in a fixed order.
 */
package com.melritec.market.mvp.ui.widget.stockDetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.melritec.android.libui.viewpager.AutoHeightViewPager;
import com.melritec.market.R;

import java.util.List;
import java.util.Map;

public class BaseStockViewPagerAdapter extends PagerAdapter implements AutoHeightViewPager.ViewProvider {
    private Context context;
    private final List<View> views;
    private String fromPage;
    private Map<String, Boolean> tabEnabledMap;

    public BaseStockViewPagerAdapter(Context context, List<View> views, String fromPage, Map<String, Boolean> tabEnabledMap) {
        this.views = views;
        this.context = context;
        this.fromPage = fromPage;
        this.tabEnabledMap = tabEnabledMap;
    }

    private boolean isTabEnabled(String tabId) {
        // A tab that is missing from the map or mapped to null counts as disabled.
        Boolean result = tabEnabledMap.get(tabId);
        return result != null && result;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
                            @NonNull Object object) {
        // The view is looked up by position in the list, not taken from the object argument.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        // index counts only the enabled tabs, in the order CapitalFlow, ShortSell, Broker. With
        // ShortSell disabled, position 1 gets the broker title. A position beyond the enabled tabs
        // gets "". The titles only match the views when the list holds one view per enabled tab in
        // that order.
        int index = 0;
        if (isTabEnabled("CapitalFlow")) {
            if (position == index) {
                title = context.getString(R.string.market_hot_plate_list_fund);
            }
            index++;
        }
        if (isTabEnabled("ShortSell")) {
            if (position == index) {
                title = context.getString(R.string.market_short_sell);
            }
            index++;
        }
        if (isTabEnabled("Broker")) {
            if (position == index) {
                title = context.getString(R.string.broker_holding_simple_name);
            }
            index++;
        }
        return title;
    }

    @Override
    public View getViewAt(int position) {
        // Out-of-range positions give null so the auto-height pager can skip them, unlike
        // instantiateItem, which indexes without a check.
        if (position < 0 || position >= views.size()) {
            return null;
        }
        return views.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
