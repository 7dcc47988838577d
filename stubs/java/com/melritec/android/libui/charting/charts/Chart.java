package com.melritec.android.libui.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melritec.android.libui.charting.animation.ChartAnimator;
import com.melritec.android.libui.charting.components.ComponentBase;
import com.melritec.android.libui.charting.highlight.Highlight;
import com.melritec.android.libui.charting.renderer.DataRenderer;
import com.melritec.android.libui.charting.utils.Utils;
import com.melritec.android.libui.charting.utils.ViewPortHandler;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): the base
 * of a chart view, with its renderer, animator, view port and highlighted values. Only what the callers
 * use.
 */
public abstract class Chart extends View {
    protected DataRenderer mRenderer;
    protected ChartAnimator mAnimator = new ChartAnimator();
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected Highlight[] highlighted;
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final float[] extraOffsets = new float[4];

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Sets up the chart's parts; a chart puts in its renderer here. */
    protected void init() {
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    /** Highlights these values (null: none). */
    public void highlightValues(Highlight[] values) {
        highlighted = values;
        invalidate();
    }

    /** Keeps room (dp) free at the left, top, right and bottom edges. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = Utils.convertDpToPixel(left);
        extraOffsets[1] = Utils.convertDpToPixel(top);
        extraOffsets[2] = Utils.convertDpToPixel(right);
        extraOffsets[3] = Utils.convertDpToPixel(bottom);
        mViewPortHandler.setDimens(getWidth(), getHeight(), extraOffsets[0], extraOffsets[1], extraOffsets[2],
                extraOffsets[3]);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setDimens(w, h, extraOffsets[0], extraOffsets[1], extraOffsets[2], extraOffsets[3]);
    }
}
