package com.melritec.market.mvp.ui.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ll.chart.enumeration.ModuleType;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The frame of the short-sell chart: which chart modules (candles, volume, short selling, days
 * to cover) it stacks, in the order they were added, each once.
 */
public class LbShortSellChartLayout extends FrameLayout {
    private final Set<ModuleType> modules = new LinkedHashSet<>();

    public LbShortSellChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addModule(ModuleType moduleType) {
        modules.add(moduleType);
    }
}
