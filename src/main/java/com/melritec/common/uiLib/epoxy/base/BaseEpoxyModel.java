package com.melritec.common.uiLib.epoxy.base;

import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;

import skin.support.content.res.SkinCompatResources;

/**
 * A model whose view is its layout's root, with the props such rows share, set and read by the
 * prop's own name: a skin background colour, paddings (a null one keeps the view's own) and a click
 * listener. The subclasses count them in equals and hashCode.
 */
public abstract class BaseEpoxyModel<V extends View> extends EpoxyModel<V> {
    @Nullable
    private Integer skinBackground;
    @Nullable
    private Integer paddingStart;
    @Nullable
    private Integer paddingTop;
    @Nullable
    private Integer paddingEnd;
    @Nullable
    private Integer paddingBottom;
    @Nullable
    private View.OnClickListener viewClickListener;

    @Override
    public void bind(V view) {
        super.bind(view);
        if (skinBackground != null) {
            view.setBackgroundColor(SkinCompatResources.getColor(view.getContext(), skinBackground));
        }
        if (paddingStart != null || paddingTop != null || paddingEnd != null || paddingBottom != null) {
            view.setPaddingRelative(
                    paddingStart != null ? paddingStart : view.getPaddingStart(),
                    paddingTop != null ? paddingTop : view.getPaddingTop(),
                    paddingEnd != null ? paddingEnd : view.getPaddingEnd(),
                    paddingBottom != null ? paddingBottom : view.getPaddingBottom());
        }
        view.setOnClickListener(viewClickListener);
        view.setClickable(viewClickListener != null);
    }

    @Override
    public void unbind(V view) {
        super.unbind(view);
        view.setOnClickListener(null);
    }

    @Nullable
    public Integer skinBackground() {
        return skinBackground;
    }

    public void skinBackground(@Nullable Integer skinBackground) {
        this.skinBackground = skinBackground;
    }

    @Nullable
    public Integer paddingStart() {
        return paddingStart;
    }

    public void paddingStart(@Nullable Integer paddingStart) {
        this.paddingStart = paddingStart;
    }

    @Nullable
    public Integer paddingTop() {
        return paddingTop;
    }

    public void paddingTop(@Nullable Integer paddingTop) {
        this.paddingTop = paddingTop;
    }

    @Nullable
    public Integer paddingEnd() {
        return paddingEnd;
    }

    public void paddingEnd(@Nullable Integer paddingEnd) {
        this.paddingEnd = paddingEnd;
    }

    @Nullable
    public Integer paddingBottom() {
        return paddingBottom;
    }

    public void paddingBottom(@Nullable Integer paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    @Nullable
    public View.OnClickListener viewClickListener() {
        return viewClickListener;
    }

    public void viewClickListener(@Nullable View.OnClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }
}
