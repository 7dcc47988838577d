package com.melritec.common.uiLib.epoxy;

import android.content.Context;

import com.airbnb.epoxy.Carousel;

/** A horizontal carousel that sits inside another list. */
public class InnerCarousel extends Carousel {
    public InnerCarousel(Context context) {
        super(context);
    }
}
