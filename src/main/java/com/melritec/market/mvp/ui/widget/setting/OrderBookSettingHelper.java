package com.melritec.market.mvp.ui.widget.setting;

import com.melritec.common.quoteCenter.QuoteUtils;

import prefs.SharedPrefs;

/**
 * The order book's saved display setting: the flag (an indicator type, 0 for none) under which the
 * landscape order book gives way, kept per market.
 */
public class OrderBookSettingHelper {

    public static int getHideFlag(String counterId) {
        return SharedPrefs.getInt("order_book_hide_flag_" + QuoteUtils.getMarket(counterId), 0);
    }
}
