package com.melritec.common.uiLib.epoxy.base;

import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;

import skin.support.content.res.SkinCompatResources;

/**
 * A model whose view is its layout's root, with the props every such row shares: a skin
 * background colour, paddings (a null one keeps the view's own) and a click listener. They count
 * in equals and hashCode through the generated subclasses.
 */
public abstract class EpoxyModelWithView<V extends View> extends EpoxyModel<V> {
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
    public Integer getSkinBackground() {
        return skinBackground;
    }

    public void setSkinBackground(@Nullable Integer skinBackground) {
        this.skinBackground = skinBackground;
    }

    @Nullable
    public Integer getPaddingStart() {
        return paddingStart;
    }

    public void setPaddingStart(@Nullable Integer paddingStart) {
        this.paddingStart = paddingStart;
    }

    @Nullable
    public Integer getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(@Nullable Integer paddingTop) {
        this.paddingTop = paddingTop;
    }

    @Nullable
    public Integer getPaddingEnd() {
        return paddingEnd;
    }

    public void setPaddingEnd(@Nullable Integer paddingEnd) {
        this.paddingEnd = paddingEnd;
    }

    @Nullable
    public Integer getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(@Nullable Integer paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    @Nullable
    public View.OnClickListener getViewClickListener() {
        return viewClickListener;
    }

    public void setViewClickListener(@Nullable View.OnClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }
}
