package com.melritec.market.mvp.ui.widget.stockDetail.draw;

/** Colours of the chart's drawing tools: BRAND is the drawing bar's default colour. */
public enum DrawColor {
    BRAND("#1E6FFF");

    private final String color;

    DrawColor(String color) {
        this.color = color;
    }

    /** The colour as #RRGGBB. */
    public String getColor() {
        return color;
    }
}
