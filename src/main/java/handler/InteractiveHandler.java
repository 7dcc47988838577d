package handler;

import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.ll.chart.drawing.entity.KlineMilestone;

import java.util.ArrayList;

import quote.Quote2;

/** What a {@link com.ll.chart.Chart} tells its owner about touches, selection and paging. */
public interface InteractiveHandler {

    /** The visible range moved; align is the side the newest entry sticks to. */
    void onScrollChanged(int align, int offset);

    /** A point was selected (crosshair): the entry, the one before it, and where it was touched. */
    void onSelected(Quote2 current, @Nullable Quote2 previous, @Nullable ArrayList<KlineMilestone> marks,
                    int align, float x, float price);

    /** The oldest loaded entry came into view: older entries may be loaded before it. */
    void onLoadMore(Quote2 minQuote);

    /** The newest entry came into view. */
    void onReachLatest(Quote2 firstQuote);

    void onChartTouch(MotionEvent event, float x, float y);

    void onTouchUp();

    void onTouchDown();

    void onPositionChanged(int position, int klineAlign);

    /** The selection was cleared. */
    void onCancelSelect();
}
