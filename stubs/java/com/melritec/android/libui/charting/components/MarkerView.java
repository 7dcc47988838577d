package com.melritec.android.libui.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.melritec.android.libui.charting.charts.Chart;
import com.melritec.android.libui.charting.data.Entry;
import com.melritec.android.libui.charting.highlight.Highlight;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): a view,
 * from a layout, that a chart draws beside a highlighted value. Only what the callers use.
 */
public class MarkerView extends RelativeLayout {
    private Chart chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** The chart that shows this marker, or null. */
    public Chart getChartView() {
        return chartView;
    }

    /** Fills the marker for the highlighted entry, then sizes it to its content. */
    public void refreshContent(Entry e, int entryIndex, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the marker with its top left corner at the point. */
    public void draw(Canvas canvas, float posX, float posY) {
        int save = canvas.save();
        canvas.translate(posX, posY);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
