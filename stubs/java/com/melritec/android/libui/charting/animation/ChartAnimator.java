package com.melritec.android.libui.charting.animation;

import android.animation.ValueAnimator;

/**
 * Stand-in for the app's chart library (com.melritec.android.libui.charting, not served by any registry): the
 * chart's grow-in animation, its phase from 0 to 1 (1 when nothing runs). Only what the callers use.
 */
public class ChartAnimator {
    private float phaseY = 1f;

    /** The current phase. */
    public float getPhaseY() {
        return phaseY;
    }

    /** Runs the phase from 0 to 1 in durationMillis, calling onFrame at each step. */
    public void animateY(int durationMillis, Runnable onFrame) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            onFrame.run();
        });
        phaseY = 0f;
        animator.start();
    }
}
