package com.melritec.market.mvvm.ui.baseview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatLinearLayout;

/**
 * A section of the cross-market page: the host hands it its arguments (e.g. "market") and calls
 * loadData; shouldLoadImmediately tells the host whether it loads at once; cancelRequest stops
 * what it has asked for.
 */
public abstract class BaseFeatureView extends SkinCompatLinearLayout {
    private Bundle arguments;

    public BaseFeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    /** The section's name in the page's tracking. */
    public abstract String getModuleName();

    public abstract void loadData();

    public boolean shouldLoadImmediately() {
        return false;
    }

    public void cancelRequest() {
    }

    /** The host's page became visible again. */
    public void onPageVisible() {
    }

    /** Redraw with the data at hand (e.g. after quotes changed). */
    public void notifyDataChanged() {
    }

    /** A section that holds other sections adds them here, once the host has set its arguments. */
    public void buildChildren() {
    }

    /** Show the loaded data again. */
    public void refreshAll() {
    }

    /** The host's page went out of sight. */
    public void pauseAll() {
    }
}
