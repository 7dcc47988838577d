package com.melritec.android.libui.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melritec.android.libui.charting.data.PieEntry;
import com.melritec.android.libui.charting.data.PieData;
import com.melritec.android.libui.charting.data.PieDataSet;
import com.melritec.android.libui.charting.highlight.Highlight;
import com.melritec.android.libui.charting.listener.OnChartValueSelectedListener;
import com.melritec.android.libui.charting.renderer.PieChartRenderer;
import com.melritec.android.libui.charting.utils.MPPointF;

import com.melritec.android.libui.charting.interfaces.datasets.IPieDataSet;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): a pie or
 * ring chart. It works out each slice's angle, draws through its renderer (a PieChartRenderer) and highlights the
 * slice that a tap falls on, telling its listener. It does not turn by touch. Only what the callers use.
 */
public class PieChart extends Chart {
    private PieData data;
    private float[] drawAngles = new float[0];
    private float[] absoluteAngles = new float[0];
    private RectF circleBox;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private boolean drawEntryLabels = true;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private float dragDecelerationFriction = 0.9f;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private CharSequence centerText;
    private OnChartValueSelectedListener selectionListener;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValues() {
        return usePercentValues;
    }

    /** Kept for a turn by touch, which this stand-in does not do. */
    public void setDragDecelerationFrictionCoef(float coefficient) {
        dragDecelerationFriction = coefficient;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** Whether the chart is a ring (has a hole). */
    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    /** Whether slices are drawn under the hole too (never here). */
    public boolean isDrawSlicesUnderHoleEnabled() {
        return false;
    }

    /** Whether slices have rounded ends (never here). */
    public boolean isDrawRoundedSlicesEnabled() {
        return false;
    }

    /** The hole's radius in percent of the chart's radius. */
    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public int getHoleColor() {
        return holeColor;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** A see-through ring around the hole, out to this radius in percent (0: none). */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public int getTransparentCircleColor() {
        return Color.argb(transparentCircleAlpha, Color.red(transparentCircleColor),
                Color.green(transparentCircleColor), Color.blue(transparentCircleColor));
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public boolean isDrawCenterTextEnabled() {
        return drawCenterText;
    }

    /** Kept only: the entries here carry no labels of their own. */
    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    /** The angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    /** Kept only: this stand-in does not turn by touch. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public PieData getData() {
        return data;
    }

    /** Shows the data; the slices' angles are worked out from their shares of the total. */
    public void setData(PieData data) {
        this.data = data;
        highlighted = null;
        int count = 0;
        for (int i = 0; i < data.getDataSetCount(); i++) count += data.getDataSetByIndex(i).getEntryCount();
        drawAngles = new float[count];
        absoluteAngles = new float[count];
        float total = data.getTotal();
        int index = 0;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IPieDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++, index++) {
                drawAngles[index] = total == 0f ? 0f : Math.abs(set.getEntryForIndex(j).getY()) / total * 360f;
                absoluteAngles[index] = drawAngles[index] + (index == 0 ? 0f : absoluteAngles[index - 1]);
            }
        }
        invalidate();
    }

    public float[] getDrawAngles() {
        return drawAngles;
    }

    public float[] getAbsoluteAngles() {
        return absoluteAngles;
    }

    /** Highlights one slice (null: none); with callListener the selection listener is told. */
    public void highlightValue(Highlight highlight, boolean callListener) {
        highlightValues(highlight == null ? null : new Highlight[]{highlight});
        if (callListener && selectionListener != null) {
            if (highlight == null) selectionListener.onNothingSelected();
            else selectionListener.onValueSelected(data.getDataSetByIndex(highlight.getDataSetIndex()).getEntryForIndex((int) highlight.getX()), highlight);
        }
    }

    /** Highlights the slice at index x of a data set and tells the selection listener. */
    public void highlightValue(float x, float y, int dataSetIndex) {
        highlightValue(new Highlight(x, y, dataSetIndex), true);
    }

    /** Whether the slice at index is highlighted. */
    public boolean needsHighlight(int index) {
        if (highlighted == null) return false;
        for (Highlight h : highlighted) {
            if ((int) h.getX() == index) return true;
        }
        return false;
    }

    /** Grows the slices in over durationMillis. */
    public void animateY(int durationMillis) {
        mAnimator.animateY(durationMillis, this::postInvalidateOnAnimation);
    }

    /** The square the pie is drawn in. */
    public RectF getCircleBox() {
        if (circleBox == null) circleBox = new RectF();
        RectF content = mViewPortHandler.getContentRect();
        float shift = 0f;
        float reach = 1f;
        if (data != null) {
            for (int i = 0; i < data.getDataSetCount(); i++) {
                shift = Math.max(shift, data.getDataSetByIndex(i).getSelectionShift());
                if (data.isDrawValues() && data.getDataSetByIndex(i) instanceof PieDataSet && ((PieDataSet) data.getDataSetByIndex(i)).valuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
                    // outside labels need their lines and a quarter radius of text beside the pie
                    PieDataSet set = (PieDataSet) data.getDataSetByIndex(i);
                    reach = Math.max(reach, set.lineStartPercent / 100f + set.linePart1 + set.linePart2 + 0.25f);
                }
            }
        }
        float radius = Math.max(0f, Math.min(content.width(), content.height()) / 2f / reach - shift);
        circleBox.set(content.centerX() - radius, content.centerY() - radius,
                content.centerX() + radius, content.centerY() + radius);
        return circleBox;
    }

    public MPPointF getCenterCircleBox() {
        RectF box = getCircleBox();
        return new MPPointF(box.centerX(), box.centerY());
    }

    public float getRadius() {
        return getCircleBox().width() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data != null && mRenderer instanceof PieChartRenderer) {
            Highlight[] values = highlighted != null ? highlighted : new Highlight[0];
            ((PieChartRenderer) mRenderer).drawChart(canvas, values);
        }
    }

    /** A tap highlights the slice under it (a tap beside the ring clears the highlight). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTap || data == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            MPPointF center = getCenterCircleBox();
            float dx = event.getX() - center.x;
            float dy = event.getY() - center.y;
            double distance = Math.hypot(dx, dy);
            float radius = getRadius();
            int index = -1;
            if (distance <= radius && (!drawHole || distance >= radius * holeRadius / 100f)) {
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
                angle = ((angle % 360f) + 360f) % 360f;
                for (int i = 0; i < absoluteAngles.length && index < 0; i++) {
                    if (angle < absoluteAngles[i]) index = i;
                }
            }
            if (index < 0 || index >= data.getDataSetByIndex(0).getEntryCount()) {
                highlightValue(null, true);
            } else {
                PieEntry entry = data.getDataSetByIndex(0).getEntryForIndex(index);
                highlightValue(new Highlight(index, entry.getY(), 0), true);
            }
            performClick();
        }
        return true;
    }
}
