package com.melritec.market.mvp.ui.widget.stockDetail;

/** The trades list beside the chart was expanded (true) or folded. */
public class TradeOpenEvent {
    private final boolean open;

    public TradeOpenEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
