package com.melritec.android.libui.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.melritec.android.libui.charting.components.XAxis;
import com.melritec.android.libui.charting.utils.MPPointF;
import com.melritec.android.libui.charting.utils.Transformer;
import com.melritec.android.libui.charting.utils.Utils;
import com.melritec.android.libui.charting.utils.ViewPortHandler;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): draws the
 * labels of an x axis. Only what the callers use.
 */
public class XAxisRenderer {
    protected final ViewPortHandler viewPortHandler;
    protected final XAxis xAxis;
    protected final Transformer transformer;
    protected final Paint axisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer transformer) {
        this.viewPortHandler = viewPortHandler;
        this.xAxis = xAxis;
        this.transformer = transformer;
    }

    /** Draws each label at its value's x, at height pos. */
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float[] points = new float[xAxis.entryCount * 2];
        for (int i = 0; i < xAxis.entryCount; i++) {
            points[i * 2] = xAxis.isCenterAxisLabelsEnabled() ? xAxis.centeredEntries[i] : xAxis.entries[i];
        }
        transformer.pointValuesToPixel(points);
        for (int i = 0; i < xAxis.entryCount; i++) {
            float x = points[i * 2];
            if (viewPortHandler.isInBoundsX(x)) {
                String text = xAxis.getValueFormatter().getFormattedValue(xAxis.entries[i], i, xAxis);
                drawLabel(c, text, x + xAxis.getXOffset(), pos, anchor, xAxis.getLabelRotationAngle());
            }
        }
    }

    /** Draws one label turned by angle, the anchor's part of its size at x, y. */
    protected void drawLabel(Canvas c, String text, float x, float y, MPPointF anchor, float angle) {
        float width = Utils.calcTextWidth(axisLabelPaint, text);
        Paint.FontMetrics metrics = axisLabelPaint.getFontMetrics();
        float height = metrics.descent - metrics.ascent;
        int save = c.save();
        c.rotate(angle, x, y);
        c.drawText(text, x - width * anchor.x, y - height * anchor.y - metrics.ascent, axisLabelPaint);
        c.restoreToCount(save);
    }
}
