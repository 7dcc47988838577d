package com.melritec.common.uiLib.epoxy;

import android.content.Context;

import com.airbnb.epoxy.Carousel;

/** A horizontal carousel that sits inside another list. */
public class InnerCarousel extends Carousel {
    private OnLayoutChangeListener layoutChangeListener;

    public InnerCarousel(Context context) {
        super(context);
    }

    /** Sets the one layout-change listener (null removes it). */
    public void setOnLayoutChangeListener(OnLayoutChangeListener listener) {
        if (layoutChangeListener != null) {
            removeOnLayoutChangeListener(layoutChangeListener);
        }
        layoutChangeListener = listener;
        if (listener != null) {
            addOnLayoutChangeListener(listener);
        }
    }
}
