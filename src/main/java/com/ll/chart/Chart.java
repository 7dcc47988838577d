package com.ll.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ll.chart.adapter.KlineAdapter;
import com.ll.chart.compat.ChartDensityUtils;

import handler.InteractiveHandler;
import provider.TimelineDataProvider;
import quote.QuoteData;

/**
 * A K-line chart view: draws its adapter's candles (closing prices, newest at the right edge),
 * scrolls back through them, pages older ones in through its handler when the oldest comes into
 * view, and selects the candle under a tap or long press (crosshair) until the selection is cleared.
 */
public class Chart extends View {

    /** The newest candle sticks to the right edge. */
    public static final int ALIGN_RIGHT = 1;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Render render = new Render();
    private final GestureDetector gestures;
    private final float unitWidth;

    private String counterId;
    private KlineAdapter adapter;
    private InteractiveHandler interactiveHandler;
    private TimelineDataProvider timelineDataProvider;
    /** How many candles the newest visible one lies before the newest loaded one. */
    private int offset;
    private boolean loadMoreAsked;
    /** Drag distance in candles not yet applied to the offset. */
    private float scrollRemainder;
    /** The adapter's candle count at its last change. */
    private int lastCount;

    public Chart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        unitWidth = ChartDensityUtils.dp2px(context, 6);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ChartDensityUtils.dp2px(context, 1));
        linePaint.setColor(Color.rgb(0x2F, 0x80, 0xED));
        highlightPaint.setColor(Color.GRAY);
        highlightPaint.setStrokeWidth(ChartDensityUtils.dp2px(context, 1));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scrollRemainder = 0f;
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                select(e.getX());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                select(e.getX());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollRemainder -= distanceX / unitWidth;
                int candles = Math.round(scrollRemainder);
                scrollRemainder -= candles;
                scrollBy(candles);
                return true;
            }
        });
    }

    public void setCounterId(String counterId) {
        this.counterId = counterId;
    }

    public String getCounterId() {
        return counterId;
    }

    public void setAdapter(KlineAdapter adapter) {
        this.adapter = adapter;
        lastCount = adapter.getCount();
        adapter.setDataObserver(reset -> {
            loadMoreAsked = false;
            if (reset) {
                offset = 0;
                render.clearHighlight();
            } else if (render.highlightIndex >= 0) {
                // Older candles went in front, so the selected one now lies that many further on.
                render.highlightIndex += adapter.getCount() - lastCount;
            }
            lastCount = adapter.getCount();
            invalidate();
        });
        invalidate();
    }

    public KlineAdapter getAdapter() {
        return adapter;
    }

    public void setInteractiveHandler(InteractiveHandler interactiveHandler) {
        this.interactiveHandler = interactiveHandler;
    }

    public void setTimelineDataProvider(TimelineDataProvider timelineDataProvider) {
        this.timelineDataProvider = timelineDataProvider;
    }

    public TimelineDataProvider getTimelineDataProvider() {
        return timelineDataProvider;
    }

    public Render getRender() {
        return render;
    }

    /** Back to the newest candles, selection cleared. */
    public void reload() {
        offset = 0;
        loadMoreAsked = false;
        render.clearHighlight();
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /** How many candles fit across the view. */
    public int getVisibleCount() {
        return Math.max(1, (int) (getWidth() / unitWidth));
    }

    /** The index of the oldest visible candle. */
    public int getStartIndex() {
        int count = adapter == null ? 0 : adapter.getCount();
        return Math.max(0, count - offset - getVisibleCount());
    }

    private void scrollBy(int candles) {
        if (adapter == null || candles == 0) {
            return;
        }
        int maxOffset = Math.max(0, adapter.getCount() - getVisibleCount());
        int next = Math.max(0, Math.min(maxOffset, offset + candles));
        if (next == offset) {
            return;
        }
        offset = next;
        if (interactiveHandler != null) {
            interactiveHandler.onScrollChanged(ALIGN_RIGHT, offset);
            if (offset == maxOffset && !loadMoreAsked) {
                loadMoreAsked = true;
                interactiveHandler.onLoadMore(adapter.getItem(0));
            } else if (offset == 0) {
                interactiveHandler.onReachLatest(adapter.getItem(adapter.getCount() - 1));
            }
        }
        invalidate();
    }

    private void select(float x) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int index = getStartIndex() + (int) (x / unitWidth);
        index = Math.min(index, adapter.getCount() - 1 - offset);
        QuoteData current = adapter.getItem(index);
        if (current == null) {
            return;
        }
        render.highlightIndex = index;
        if (interactiveHandler != null) {
            interactiveHandler.onPositionChanged(index, ALIGN_RIGHT);
            interactiveHandler.onSelected(current, adapter.getItem(index - 1), null, ALIGN_RIGHT, x,
                    current.getClose().value);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interactiveHandler != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    interactiveHandler.onTouchDown();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    interactiveHandler.onTouchUp();
                    break;
                default:
                    break;
            }
            interactiveHandler.onChartTouch(event, event.getX(), event.getY());
        }
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int start = getStartIndex();
        int end = Math.min(adapter.getCount(), start + getVisibleCount());
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = start; i < end; i++) {
            float close = adapter.getItem(i).getClose().value;
            min = Math.min(min, close);
            max = Math.max(max, close);
        }
        float range = max > min ? max - min : 1f;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        path.reset();
        for (int i = start; i < end; i++) {
            float x = (i - start + 0.5f) * unitWidth;
            float y = getPaddingTop() + height * (max - adapter.getItem(i).getClose().value) / range;
            if (i == start) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
        if (render.highlightIndex >= start && render.highlightIndex < end) {
            float x = (render.highlightIndex - start + 0.5f) * unitWidth;
            canvas.drawLine(x, 0, x, getHeight(), highlightPaint);
        }
    }

    /** What the chart draws over its candles: the selected one (crosshair). */
    public final class Render {
        private int highlightIndex = -1;

        public int getHighlightIndex() {
            return highlightIndex;
        }

        /** Drops the selection and tells the handler. */
        public void clearHighlight() {
            if (highlightIndex < 0) {
                return;
            }
            highlightIndex = -1;
            if (interactiveHandler != null) {
                interactiveHandler.onCancelSelect();
            }
            invalidate();
        }
    }
}
