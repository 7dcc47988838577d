package com.melritec.market.mvp.ui.widget;

import android.graphics.drawable.ColorDrawable;

/** The light tint behind the rows of the trades list that a push has just added. */
public class TradeItemBackground extends ColorDrawable {
    public TradeItemBackground() {
        super(0x1A4D7CFE);
    }
}
