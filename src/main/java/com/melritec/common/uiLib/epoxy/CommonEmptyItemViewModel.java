package com.melritec.common.uiLib.epoxy;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;

/** The model of a {@link CommonEmptyItemView}, full width. */
public class CommonEmptyItemViewModel extends EpoxyModel<CommonEmptyItemView> {
    @Override
    public CommonEmptyItemView buildView(ViewGroup parent) {
        CommonEmptyItemView view = new CommonEmptyItemView(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("The view is built in code.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }
}
