package com.ll.chart.module.base;

import com.ll.chart.drawing.BaseDrawing;

import entity.ValueEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart module: one series of the chart (e.g. the price line or the depth area), with its
 * drawings and the value range of the points shown.
 *
 * @param <T> the entries the module reads
 */
public abstract class WarrantDetailView<T> {
    protected boolean visible = true;
    protected boolean highlighted;
    protected boolean floating;
    protected boolean crosshair;
    protected float marginRatio;
    protected final List<BaseDrawing> drawings = new ArrayList<>();
    private ValueEntry minX = new ValueEntry(0, "0");
    private ValueEntry maxX = minX;
    private ValueEntry minY = minX;
    private ValueEntry maxY = minX;

    /** The value the module draws for an entry, e.g. its price or volume. */
    public abstract float getValue(T entry);

    /** Where an entry stands on the X axis: its index unless the module says otherwise. */
    public float getX(int index, T entry) {
        return index;
    }

    /**
     * Finds the range of the entries from start to end (exclusive); with fromZero the Y range
     * starts at zero, as for volumes. An empty range is all zero.
     */
    public void calculateRange(List<? extends T> data, int start, int end, boolean fromZero) {
        float x0 = 0, x1 = 0, y0 = 0, y1 = 0;
        for (int i = start; i < end; i++) {
            T entry = data.get(i);
            float x = getX(i, entry);
            float y = getValue(entry);
            if (i == start) {
                x0 = x1 = x;
                y0 = y1 = y;
            } else {
                x0 = Math.min(x0, x);
                x1 = Math.max(x1, x);
                y0 = Math.min(y0, y);
                y1 = Math.max(y1, y);
            }
        }
        if (fromZero) {
            y0 = Math.min(y0, 0);
        }
        minX = new ValueEntry(x0, String.valueOf(x0));
        maxX = new ValueEntry(x1, String.valueOf(x1));
        minY = new ValueEntry(y0, String.valueOf(y0));
        maxY = new ValueEntry(y1, String.valueOf(y1));
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isFloating() {
        return floating;
    }

    public boolean isCrosshair() {
        return crosshair;
    }

    public List<BaseDrawing> getDrawings() {
        return drawings;
    }

    /** The height of the Y range. */
    public float getSpan() {
        return maxY.value - minY.value;
    }

    /** The share of the span left free above the highest point. */
    public float getMarginRatio() {
        return marginRatio;
    }

    public ValueEntry getMinX() {
        return minX;
    }

    public ValueEntry getMaxX() {
        return maxX;
    }

    public ValueEntry getMinY() {
        return minY;
    }

    public ValueEntry getMaxY() {
        return maxY;
    }
}
