package com.melritec.market.mvp.ui.widget.quotelevel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The quote tab's notice that this device's quote level for a market was taken over by another
 * device. It keeps the market of the shown counter; nothing here reports a take-over, so it stays
 * hidden.
 */
public class QuoteLevelKickOffView extends FrameLayout {
    private String market;

    public QuoteLevelKickOffView(Context context) {
        this(context, null);
    }

    public QuoteLevelKickOffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
