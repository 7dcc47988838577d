package com.melritec.android.libui.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A scrollable row of tabs titled by a pager adapter's page titles. A tap selects the tab and
 * tells the listener; setCurrentItem selects without telling it. A tab can show a red dot.
 */
public class TabPageIndicator extends HorizontalScrollView {
    private final LinearLayout tabs;
    private OnTabChangeListener listener;
    private int selected = -1;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** One tab per page of the adapter, titled by its page title. */
    public void setPagerAdapter(PagerAdapter adapter) {
        tabs.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(dp(12), 0, dp(12), 0);
            tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
            View dot = new View(getContext());
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(0xFFE53935);
            dot.setBackground(red);
            dot.setVisibility(GONE);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.END);
            dotParams.setMargins(0, dp(6), dp(6), 0);
            tab.addView(dot, dotParams);
            tab.setOnClickListener(v -> {
                setCurrentItem(index);
                if (listener != null) {
                    listener.onTabChanged(index);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        selected = -1;
        if (count > 0) {
            setCurrentItem(0);
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    /** Selects the tab (bold title) and scrolls it into view. */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= tabs.getChildCount()) {
            return;
        }
        selected = index;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView title = (TextView) ((FrameLayout) tabs.getChildAt(i)).getChildAt(0);
            title.setTypeface(i == index ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            title.setSelected(i == index);
        }
        View tab = tabs.getChildAt(index);
        smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
    }

    public int getSelectedTabIndex() {
        return selected;
    }

    /** Shows or hides the red dot of a tab. */
    public void setTabRedDot(int index, boolean show) {
        if (index >= 0 && index < tabs.getChildCount()) {
            ((FrameLayout) tabs.getChildAt(index)).getChildAt(1).setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setBadgeVisible(int index, boolean show) {
        setTabRedDot(index, show);
    }

    /** Told when the user taps a tab. */
    public interface OnTabChangeListener {
        void onTabChanged(int index);
    }

    /** The same listener under its other name. */
    public interface OnTabChangedListener extends OnTabChangeListener {
    }

    public int getTabCount() {
        return tabs.getChildCount();
    }
}
