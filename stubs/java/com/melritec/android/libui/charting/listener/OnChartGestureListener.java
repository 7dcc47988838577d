package com.melritec.android.libui.charting.listener;

import android.view.MotionEvent;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): the
 * callbacks a chart gives for the gestures made on it. Only what the callers use.
 */
public interface OnChartGestureListener {
    void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartLongPressed(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartSingleTapped(MotionEvent me);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    void onChartTranslate(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartTranslateDelta(MotionEvent me, float dX, float dY);
}
