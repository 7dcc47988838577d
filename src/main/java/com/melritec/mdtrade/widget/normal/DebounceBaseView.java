package com.melritec.mdtrade.widget.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the order form's views (DealStockBaseView): a vertical LinearLayout. A negative
 * defStyleAttr, as DealStockBaseView passes, means none.
 */
public abstract class DebounceBaseView extends LinearLayout {

    public DebounceBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, Math.max(defStyleAttr, 0));
        setOrientation(VERTICAL);
    }
}
