package com.melritec.common.uiLib.epoxy;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.epoxy.Carousel;

/** The app's horizontal carousel, also made from layouts; its item spacing is set in dp. */
public class CommonCarousel extends Carousel {
    public CommonCarousel(Context context) {
        super(context);
    }

    public CommonCarousel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonCarousel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSpacingBetweenItemsDp(int dp) {
        setItemSpacingDp(dp);
    }
}
