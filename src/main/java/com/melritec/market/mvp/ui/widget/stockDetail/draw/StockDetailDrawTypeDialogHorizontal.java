package com.melritec.market.mvp.ui.widget.stockDetail.draw;

import android.os.Bundle;

/** The drawing-tool picker of the landscape chart, for one counter. */
public class StockDetailDrawTypeDialogHorizontal extends StockDetailDrawTypeDialog {
    private static final String ARG_HORIZONTAL = "horizontal";
    private static final String ARG_SYMBOL = "symbol";

    public static StockDetailDrawTypeDialogHorizontal newInstance(boolean horizontal, String symbol) {
        StockDetailDrawTypeDialogHorizontal dialog = new StockDetailDrawTypeDialogHorizontal();
        Bundle args = new Bundle();
        args.putBoolean(ARG_HORIZONTAL, horizontal);
        args.putString(ARG_SYMBOL, symbol);
        dialog.setArguments(args);
        return dialog;
    }
}
