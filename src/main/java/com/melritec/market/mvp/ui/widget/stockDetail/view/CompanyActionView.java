package com.melritec.market.mvp.ui.widget.stockDetail.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ll.chart.drawing.entity.KlineMilestone;

import java.util.List;

/**
 * The pop-up over a pressed candle listing its company actions (dividends, splits, earnings ...):
 * one line per milestone, groups one after another, in a box of a given width.
 */
public class CompanyActionView extends LinearLayout {
    private static final float TEXT_SP = 12f;
    private int widgetWidth;

    public CompanyActionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setWidgetWidth(int width) {
        widgetWidth = width;
    }

    public void setKlineMilestones(List<List<KlineMilestone>> groups) {
        removeAllViews();
        if (groups == null) {
            return;
        }
        for (List<KlineMilestone> group : groups) {
            for (KlineMilestone milestone : group) {
                TextView line = new TextView(getContext());
                line.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SP);
                line.setText(milestone.title);
                addView(line);
            }
        }
    }

    /** The height (px) the lines of these groups take at the widget's width. */
    public float measureHeight(List<List<KlineMilestone>> groups) {
        setKlineMilestones(groups);
        measure(MeasureSpec.makeMeasureSpec(Math.max(widgetWidth, 0), MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }
}
