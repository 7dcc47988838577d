package com.melritec.common.uiLib.epoxy;

import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/** Empty space of a given size filled with a background colour. */
public class BackgroundSpaceEpoxyModel extends SpaceEpoxyModel {
    @ColorRes
    private int backgroundColorRes;

    public BackgroundSpaceEpoxyModel setBackgroundColorRes(@ColorRes int colorRes) {
        backgroundColorRes = colorRes;
        return this;
    }

    @Override
    public void bind(View view) {
        super.bind(view);
        if (backgroundColorRes == 0) {
            view.setBackground(null);
        } else {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), backgroundColorRes));
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BackgroundSpaceEpoxyModel && super.equals(o)
                && backgroundColorRes == ((BackgroundSpaceEpoxyModel) o).backgroundColorRes;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + backgroundColorRes;
    }
}
