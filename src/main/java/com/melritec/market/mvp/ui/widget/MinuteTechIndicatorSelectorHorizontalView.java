package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The landscape minute chart's indicator row; nothing in the tree gives the minute chart indicators,
 * so the row is empty and only shown or hidden.
 */
public class MinuteTechIndicatorSelectorHorizontalView extends LinearLayout {

    public MinuteTechIndicatorSelectorHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
