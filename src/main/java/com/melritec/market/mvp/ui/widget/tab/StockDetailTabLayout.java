package com.melritec.market.mvp.ui.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melritec.core.uitls.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock detail page's tab bar: one title per tab, the selected one marked in the indicator
 * colour, a red dot on tabs with unread news; it follows and drives the page's ViewPager.
 */
public class StockDetailTabLayout extends HorizontalScrollView {

    /** A tab: its key (quote, overview ...), its title and the module class it reports. */
    public static class TabItem {
        public String type;
        public String title;
        public String modeClass;

        public TabItem(String type, String title) {
            this.type = type;
            this.title = title;
            this.modeClass = type;
        }
    }

    /** Gives the selected tab's colour (special markets colour it by the day's change). */
    public interface IndicatorColorProvider {
        int getTradeAccessType();

        boolean isSpecialMarketStock();
    }

    private static final int NORMAL_COLOR = Color.GRAY;
    private static final int SELECTED_COLOR = Color.BLACK;

    private final LinearLayout mTabLayout;
    /** The tabs' cells, in order: the page may wrap some of them in a container of mTabLayout (its tab guide). */
    private final List<FrameLayout> cells = new ArrayList<>();
    private final List<TabItem> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private IndicatorColorProvider indicatorColorProvider;
    private int selectedIndex;

    public StockDetailTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabs(List<TabItem> items) {
        tabs.clear();
        if (items != null) tabs.addAll(items);
    }

    /** Builds one title view per tab. */
    public void initTabs() {
        mTabLayout.removeAllViews();
        cells.clear();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            FrameLayout cell = new FrameLayout(getContext());
            int padding = DensityUtils.dp2px(12f);
            cell.setPadding(padding, 0, padding, 0);
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).title);
            title.setGravity(Gravity.CENTER);
            cell.addView(title, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            View dot = new View(getContext());
            dot.setBackgroundColor(Color.RED);
            dot.setVisibility(GONE);
            int size = DensityUtils.dp2px(6f);
            cell.addView(dot, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            cell.setOnClickListener(v -> {
                setSelectedIndex(index);
                if (viewPager != null) viewPager.setCurrentItem(index);
            });
            cells.add(cell);
            mTabLayout.addView(cell, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        refreshIndicator();
    }

    public void setUpViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedIndex(position);
            }
        });
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        refreshIndicator();
    }

    public TabItem getCurrentTab() {
        return getTabAt(selectedIndex);
    }

    public TabItem getTabAt(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public int getTabsSize() {
        return tabs.size();
    }

    public LinearLayout getmTabLayout() {
        return mTabLayout;
    }

    public void setIndicatorColorProvider(IndicatorColorProvider provider) {
        indicatorColorProvider = provider;
    }

    public void showRedDot(int index, boolean show) {
        if (index < 0 || index >= cells.size()) return;
        cells.get(index).getChildAt(1).setVisibility(show ? VISIBLE : GONE);
    }

    /** Marks the selected tab: bold, in the indicator colour. */
    public void refreshIndicator() {
        int selectedColor = indicatorColorProvider != null ? indicatorColorProvider.getTradeAccessType() : SELECTED_COLOR;
        for (int i = 0; i < cells.size(); i++) {
            TextView title = (TextView) cells.get(i).getChildAt(0);
            boolean selected = i == selectedIndex;
            title.setTextColor(selected ? selectedColor : NORMAL_COLOR);
            title.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public void refreshLayout() {
        requestLayout();
        refreshIndicator();
    }
}
