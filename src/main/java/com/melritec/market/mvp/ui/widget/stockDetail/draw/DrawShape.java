package com.melritec.market.mvp.ui.widget.stockDetail.draw;

import androidx.annotation.StringRes;

/** One drawing tool of the chart (its engine shape type and the name shown while drawing it). */
public class DrawShape {
    private final int shapeType;
    @StringRes
    private final int titleResID;

    public DrawShape(int shapeType, @StringRes int titleResID) {
        this.shapeType = shapeType;
        this.titleResID = titleResID;
    }

    public int getShapeType() {
        return shapeType;
    }

    @StringRes
    public int getTitleResID() {
        return titleResID;
    }
}
