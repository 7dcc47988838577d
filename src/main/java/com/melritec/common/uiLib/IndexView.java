package com.melritec.common.uiLib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical bar of index letters (A–Z, #) beside a list: touching or dragging over a letter
 * selects it and tells the listener; the list tells the bar which letter it shows with
 * {@link #setSelectedIndex(String)}.
 */
public class IndexView extends View {

    public interface OnSelectedListener {
        void onSelected(String index);
    }

    private final List<String> indexList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String selected;
    private OnSelectedListener listener;

    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setIndexList(List<String> indexes) {
        indexList.clear();
        if (indexes != null) {
            indexList.addAll(indexes);
        }
        invalidate();
    }

    public void setSelectedIndex(String index) {
        selected = index;
        invalidate();
    }

    public String getSelectedIndex() {
        return selected;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The letter at a height of the bar, or null when the bar has none.
     */
    public String indexAt(float y) {
        if (indexList.isEmpty() || getHeight() <= 0) {
            return null;
        }
        int position = (int) (y / getHeight() * indexList.size());
        return indexList.get(Math.max(0, Math.min(indexList.size() - 1, position)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            select(indexAt(event.getY()));
            return true;
        }
        return action == MotionEvent.ACTION_UP || super.onTouchEvent(event);
    }

    /**
     * Selects a letter as a touch does: the listener hears of each change.
     */
    public void select(String index) {
        if (index == null || index.equals(selected)) {
            return;
        }
        setSelectedIndex(index);
        if (listener != null) {
            listener.onSelected(index);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexList.isEmpty()) {
            return;
        }
        float cell = (float) getHeight() / indexList.size();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < indexList.size(); i++) {
            String index = indexList.get(i);
            paint.setColor(index.equals(selected) ? Color.rgb(0x1E, 0x88, 0xE5) : Color.GRAY);
            float baseline = cell * i + cell / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(index, getWidth() / 2f, baseline, paint);
        }
    }
}
