package com.melritec.common.uiLib.keyboard;

import android.content.Context;
import android.util.AttributeSet;

/** The in-app number pad for the six-digit trade password (the number keyboard's keys). */
public class TradePwdKeyboardContainer extends KeyboardContainer {
    public TradePwdKeyboardContainer(Context context) {
        super(context);
    }

    public TradePwdKeyboardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
