package com.ll.chart.render;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Where a render draws: its rect in the view, the offsets and label margins inside it, the
 * content rect left for the data, and the matrix that maps values into that content.
 */
public class Viewport {
    private final RectF viewRect = new RectF();
    private final RectF contentRect = new RectF();
    private final Matrix valueMatrix = new Matrix();
    private float offsetLeft;
    private float offsetTop;
    private float offsetRight;
    private float offsetBottom;
    private float labelMarginX;
    private float labelMarginY;

    void setViewRect(RectF rect) {
        viewRect.set(rect);
        updateContentRect();
    }

    public void setOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        updateContentRect();
    }

    /** Keeps lines of the paint's text free below the content, for the X axis labels. */
    public void setLabelMarginX(Paint paint, int lines) {
        labelMarginX = lines * (paint.descent() - paint.ascent());
        updateContentRect();
    }

    /** Keeps lines of the paint's text free above the content, for the top Y axis label. */
    public void setLabelMarginY(Paint paint, int lines) {
        labelMarginY = lines * (paint.descent() - paint.ascent());
        updateContentRect();
    }

    private void updateContentRect() {
        contentRect.set(viewRect.left + offsetLeft, viewRect.top + offsetTop + labelMarginY,
                viewRect.right - offsetRight, viewRect.bottom - offsetBottom - labelMarginX);
    }

    /** A copy of the content rect. */
    public RectF getContentRect() {
        return new RectF(contentRect);
    }

    public Matrix getValueMatrix() {
        return valueMatrix;
    }

    public float getOffsetLeft() {
        return offsetLeft;
    }

    public float getOffsetTop() {
        return offsetTop;
    }

    public float getOffsetRight() {
        return offsetRight;
    }
}
