package com.melritec.android.libui.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.melritec.android.libui.charting.animation.ChartAnimator;
import com.melritec.android.libui.charting.charts.PieChart;
import com.melritec.android.libui.charting.data.Entry;
import com.melritec.android.libui.charting.data.PieEntry;
import com.melritec.android.libui.charting.data.PieData;
import com.melritec.android.libui.charting.data.PieDataSet;
import com.melritec.android.libui.charting.formatter.IValueFormatter;
import com.melritec.android.libui.charting.highlight.Highlight;
import com.melritec.android.libui.charting.utils.MPPointF;
import com.melritec.android.libui.charting.utils.Utils;
import com.melritec.android.libui.charting.utils.ViewPortHandler;

import com.melritec.android.libui.charting.interfaces.datasets.IPieDataSet;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): the base
 * of a pie chart's renderer. A pie's own renderer draws the slices (drawDataSet) and highlights (drawHighlighted) and
 * one value label (drawValue); this base draws in turn the slices, the highlights, the hole and centre text, and the
 * value labels (drawValues), inside or outside their slices. mDrawCanvas is the canvas being drawn on, mPathBuffer a
 * path and mInnerCircleBox and mDrawHighlightedRectF rectangles to reuse. Only what the callers use.
 */
public abstract class PieChartRenderer extends DataRenderer {
    protected final PieChart mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected Canvas mDrawCanvas;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final TextPaint mValuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    protected final Path mPathBuffer = new Path();
    protected final RectF mInnerCircleBox = new RectF();
    protected final RectF mDrawHighlightedRectF = new RectF();
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /** Draws the whole chart on the canvas with these slices highlighted. */
    public void drawChart(Canvas canvas, Highlight[] highlights) {
        mDrawCanvas = canvas;
        PieData data = mChart.getData();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            if (data.getDataSetByIndex(i).getEntryCount() > 0) drawDataSet(canvas, data.getDataSetByIndex(i));
        }
        if (highlights.length > 0) drawHighlighted(canvas, highlights);
        drawHoleAndCenterText(canvas);
        drawValues(canvas);
    }

    /** Draws the slices of one data set. */
    protected abstract void drawDataSet(Canvas c, IPieDataSet dataSet);

    /** Draws the highlighted slices pushed out. */
    public abstract void drawHighlighted(Canvas c, Highlight[] indices);

    /** Draws one value label at x, y. */
    protected abstract void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry, int entryIndex,
                                      int dataSetIndex, float x, float y, int color);

    /** The gap between the slices of a data set, in pixels. */
    protected float getSliceSpace(IPieDataSet dataSet) {
        return dataSet.getSliceSpace();
    }

    /**
     * How far from the centre the two gapped edges of a slice meet: the arc's ends sit half a gap from the slice's
     * true edges, which meet on its middle line.
     */
    protected float calculateMinimumRadiusForSpacedSlice(MPPointF center, float radius, float angle,
                                                         float arcStartPointX, float arcStartPointY,
                                                         float startAngle, float sweepAngle) {
        double half = Math.toRadians(angle / 2f);
        if (Math.sin(half) <= Utils.FLOAT_EPSILON) return 0f;
        double halfGap = radius * Math.sin(Math.toRadians((angle - sweepAngle) / 2f));
        return (float) (halfGap / Math.sin(half));
    }

    /** Draws the value labels of every data set. */
    protected void drawValues(Canvas canvas) {
        PieData data = mChart.getData();
        IValueFormatter formatter = data.getValueFormatter();
        if (!data.isDrawValues() || formatter == null) return;
        mValuePaint.setTextSize(Utils.convertDpToPixel(data.getValueTextSize()));
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float total = data.getTotal();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        int index = 0;
        for (int d = 0; d < data.getDataSetCount(); d++) {
            IPieDataSet set = data.getDataSetByIndex(d);
            PieDataSet pie = set instanceof PieDataSet ? (PieDataSet) set : null;
            for (int j = 0; j < set.getEntryCount(); j++, index++) {
                PieEntry entry = set.getEntryForIndex(j);
                if (Math.abs(entry.getY()) <= Utils.FLOAT_EPSILON) continue;
                double mid = Math.toRadians(mChart.getRotationAngle() + absoluteAngles[index] - drawAngles[index] / 2f);
                float cos = (float) Math.cos(mid);
                float sin = (float) Math.sin(mid);
                float value = mChart.isUsePercentValues() && total > 0f ? entry.getY() / total * 100f : entry.getY();
                if (pie != null && pie.valuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
                    float start = radius * pie.lineStartPercent / 100f;
                    float bend = start + radius * pie.linePart1;
                    float endX = center.x + cos * bend + Math.signum(cos) * radius * pie.linePart2;
                    float endY = center.y + sin * bend;
                    linePaint.setColor(pie.lineInSliceColor ? set.getColor(j) : data.getValueTextColor());
                    mPathBuffer.reset();
                    mPathBuffer.moveTo(center.x + cos * start, center.y + sin * start);
                    mPathBuffer.lineTo(center.x + cos * bend, endY);
                    mPathBuffer.lineTo(endX, endY);
                    canvas.drawPath(mPathBuffer, linePaint);
                    mValuePaint.setTextAlign(cos < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    drawValue(canvas, formatter, value, entry, j, d, endX, endY, data.getValueTextColor());
                } else {
                    float inner = mChart.isDrawHoleEnabled() ? radius * mChart.getHoleRadius() / 100f : 0f;
                    float at = (radius + inner) / 2f;
                    mValuePaint.setTextAlign(Paint.Align.CENTER);
                    drawValue(canvas, formatter, value, entry, j, d, center.x + cos * at, center.y + sin * at,
                            data.getValueTextColor());
                }
            }
        }
    }

    private void drawHoleAndCenterText(Canvas canvas) {
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float hole = mChart.isDrawHoleEnabled() ? radius * mChart.getHoleRadius() / 100f : 0f;
        if (mChart.isDrawHoleEnabled()) {
            float ring = radius * mChart.getTransparentCircleRadius() / 100f;
            if (ring > hole) {
                holePaint.setColor(mChart.getTransparentCircleColor());
                canvas.drawCircle(center.x, center.y, ring, holePaint);
            }
            if (Color.alpha(mChart.getHoleColor()) > 0) {
                holePaint.setColor(mChart.getHoleColor());
                canvas.drawCircle(center.x, center.y, hole, holePaint);
            }
        }
        CharSequence text = mChart.getCenterText();
        if (!mChart.isDrawCenterTextEnabled() || text == null || text.length() == 0) return;
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(Utils.convertDpToPixel(12f));
        int width = (int) Math.max(1f, (hole > 0f ? hole : radius) * 2f * 0.8f);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        int save = canvas.save();
        canvas.translate(center.x - width / 2f, center.y - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restoreToCount(save);
    }
}
