package com.melritec.common.uiLib.epoxy;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyModel;

/** Empty space of a given size in an Epoxy list (a width of 0 fills the row). */
public class SpaceEpoxyModel extends EpoxyModel<View> {
    private EpoxyLayoutParams size = new EpoxyLayoutParams(0, 0);

    @Override
    public SpaceEpoxyModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    public SpaceEpoxyModel setKey(String key) {
        return id(key);
    }

    public SpaceEpoxyModel setLayoutParams(EpoxyLayoutParams params) {
        size = params == null ? new EpoxyLayoutParams(0, 0) : params;
        return this;
    }

    public SpaceEpoxyModel layoutParams(EpoxyLayoutParams params) {
        return setLayoutParams(params);
    }

    public SpaceEpoxyModel params(EpoxyLayoutParams params) {
        return setLayoutParams(params);
    }

    public SpaceEpoxyModel size(EpoxyLayoutParams params) {
        return setLayoutParams(params);
    }

    @Override
    public View buildView(ViewGroup parent) {
        return new View(parent.getContext());
    }

    @Override
    public void bind(View view) {
        super.bind(view);
        int width = size.width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : size.width;
        view.setLayoutParams(new RecyclerView.LayoutParams(width, size.height));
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

    @Override
    public boolean equals(Object o) {
        return o instanceof SpaceEpoxyModel && super.equals(o) && size.equals(((SpaceEpoxyModel) o).size);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + size.width * 31 + size.height;
    }
}
