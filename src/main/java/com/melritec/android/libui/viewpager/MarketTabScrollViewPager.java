package com.melritec.android.libui.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The pager of the market tab's pages. */
public class MarketTabScrollViewPager extends ViewPager {
    public MarketTabScrollViewPager(Context context) {
        super(context);
    }

    public MarketTabScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
