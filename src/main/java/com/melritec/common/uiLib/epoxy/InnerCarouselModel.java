/*
 * Builds, binds and diffs an InnerCarousel view for Epoxy. Setters record each attribute in
 * fields, and the setFields bits mark which member of each exclusive group was chosen. The padding
 * group is bits 4, 5 and 6; the sizing group is bits 2 and 3; bit 7 marks models. bind pushes
 * every attribute to a fresh view, while the two-argument bind compares with the previous model
 * and pushes only what differs. equals and hashCode cover the same fields, so Epoxy can tell when
 * a rebind is needed. Listeners are stored as-is and called around bind, unbind and visibility
 * events.
 */
package com.melritec.common.uiLib.epoxy;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelUnboundListener;

import java.util.BitSet;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The view is created in code by buildView rather than inflated, so the layout-resource hooks
 * below throw instead of returning a layout.
 */
public class InnerCarouselModel extends EpoxyModel<InnerCarousel> implements com.airbnb.epoxy.GeneratedModel<InnerCarousel>, InnerCarouselBuilder {
    // Tracks which attributes were explicitly assigned (padding and size groups are mutually exclusive)
    private final BitSet setFields = new BitSet(8);


    /**
     * The listeners below are compared in equals and hashCode only by whether they are null.
     */
    private com.airbnb.epoxy.OnModelBoundListener<InnerCarouselModel, InnerCarousel> modelBoundListener;
    private OnModelUnboundListener<InnerCarouselModel, InnerCarousel> unbindListener;
    private OnModelVisibilityStateChangedListener<InnerCarouselModel, InnerCarousel> visibilityStateChangedListener;
    private OnModelVisibilityChangedListener<InnerCarouselModel, InnerCarousel> visibilityChangedListener;
    @Nullable
    private View.OnLayoutChangeListener onLayoutChangeListener = null;
    private boolean hasFixedSize = false;
    private float numViewsToShowOnScreen = 0.0F;
    private int initialPrefetchItemCount = 0;
    @DimenRes
    private int paddingRes = 0;
    @Dimension(unit = Dimension.DP)
    private int paddingDp = -1;
    @androidx.annotation.Nullable
    private Carousel.Padding padding = null;
    @NonNull
    private List<? extends EpoxyModel<?>> models;

    public int getInitialPrefetchItemCount() {
        return initialPrefetchItemCount;
    }

    @Override
    public InnerCarouselModel layout(@LayoutRes int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public InnerCarouselModel models(@NonNull List<? extends EpoxyModel<?>> models) {
        // Bit 7 only records that models was given; neither bind path reads it.
        this.setFields.set(7);
        onMutation();
        this.models = models;
        return this;
    }

    @NonNull
    public List<? extends EpoxyModel<?>> getModels() {
        return models;
    }

    @Override
    public InnerCarouselModel numViewsToShowOnScreen(float numViewsToShowOnScreen) {
        // Choosing a screen count makes it the sizing rule: bit 3 is cleared and the prefetch
        // count goes back to 0, so the last call between this and initialPrefetchItemCount wins.
        this.setFields.set(2);
        this.setFields.clear(3);
        this.initialPrefetchItemCount = 0;
        // onMutation runs before the field changes so Epoxy can refuse edits to a model it has
        // already taken.
        onMutation();
        this.numViewsToShowOnScreen = numViewsToShowOnScreen;
        return this;
    }

    @LayoutRes
    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    public float getNumViewsToShowOnScreen() {
        return numViewsToShowOnScreen;
    }

    @Override
    public InnerCarouselModel modelBoundListener(com.airbnb.epoxy.OnModelBoundListener<InnerCarouselModel, InnerCarousel> modelBoundListener) {
        onMutation();
        this.modelBoundListener = modelBoundListener;
        return this;
    }

    @Nullable
    public View.OnLayoutChangeListener getOnLayoutChangeListener() {
        return onLayoutChangeListener;
    }

    @Override
    public int getSpanSize(int position, int maxRowCount, int spanCount) {
        return position;
    }

    @Override
    public InnerCarouselModel onLayoutChangeListener(@Nullable View.OnLayoutChangeListener onLayoutChangeListener) {
        onMutation();
        this.onLayoutChangeListener = onLayoutChangeListener;
        return this;
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public InnerCarouselModel unbindListener(OnModelUnboundListener<InnerCarouselModel, InnerCarousel> unbindListener) {
        onMutation();
        this.unbindListener = unbindListener;
        return this;
    }

    @Override
    public InnerCarouselModel visibilityChangedListener(OnModelVisibilityChangedListener<InnerCarouselModel, InnerCarousel> visibilityChangedListener) {
        onMutation();
        this.visibilityChangedListener = visibilityChangedListener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, InnerCarousel object) {
        // The field is copied to a local before the null check, and the user listener runs before
        // the base class sees the event.
        OnModelVisibilityChangedListener<InnerCarouselModel, InnerCarousel> listener = this.visibilityChangedListener;
        if (listener != null) {
            listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }

        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public InnerCarouselModel visibilityStateChangedListener(OnModelVisibilityStateChangedListener<InnerCarouselModel, InnerCarousel> visibilityStateChangedListener) {
        onMutation();
        this.visibilityStateChangedListener = visibilityStateChangedListener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, InnerCarousel object) {
        OnModelVisibilityStateChangedListener<InnerCarouselModel, InnerCarousel> listener = this.visibilityStateChangedListener;
        if (listener != null) {
            listener.onVisibilityStateChanged(this, object, visibilityState);
        }

        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public InnerCarouselModel padding(@androidx.annotation.Nullable Carousel.Padding padding) {
        this.setFields.set(6);
        // Choosing a Padding object clears the resource and dp choices and resets their values to
        // 0 and -1. For example, after paddingRes(r) then padding(p), only bit 6 is set and bind
        // applies p.
        this.setFields.clear(4);
        this.paddingRes = 0;
        this.setFields.clear(5);
        this.paddingDp = -1;
        onMutation();
        this.padding = padding;
        return this;
    }

    @Override
    public InnerCarouselModel paddingDp(@Dimension(unit = Dimension.DP) int paddingDp) {
        // Choosing dp clears the resource and Padding choices, so a later bind calls setPaddingDp.
        this.setFields.set(5);
        this.setFields.clear(4);
        this.paddingRes = 0;
        this.setFields.clear(6);
        this.padding = null;
        onMutation();
        this.paddingDp = paddingDp;
        return this;
    }

    @Dimension(unit = Dimension.DP)
    public int getPaddingDp() {
        return paddingDp;
    }

    @androidx.annotation.Nullable
    public Carousel.Padding getPadding() {
        return padding;
    }

    @Override
    public InnerCarouselModel paddingRes(@DimenRes int paddingRes) {
        // Choosing a dimension resource clears the dp and Padding choices; bind checks bit 4
        // first.
        this.setFields.set(4);
        this.setFields.clear(5);
        this.paddingDp = -1;
        this.setFields.clear(6);
        this.padding = null;
        onMutation();
        this.paddingRes = paddingRes;
        return this;
    }

    @DimenRes
    public int getPaddingRes() {
        return paddingRes;
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }

    @Override
    public InnerCarouselModel reset() {
        // Sets every field back to the value it held at construction and clears all choice bits,
        // so a reused model binds as if nothing had been set.
        this.modelBoundListener = null;
        this.unbindListener = null;
        this.visibilityStateChangedListener = null;
        this.visibilityChangedListener = null;
        this.setFields.clear();
        this.onLayoutChangeListener = null;
        this.hasFixedSize = false;
        this.numViewsToShowOnScreen = 0.0F;
        this.initialPrefetchItemCount = 0;
        this.paddingRes = 0;
        this.paddingDp = -1;
        this.padding = null;
        // models becomes null here, so a model must be given models again before it is bound.
        this.models = null;
        super.reset();
        return this;
    }

    @Override
    public InnerCarouselModel show() {
        super.show();
        return this;
    }

    @Override
    public InnerCarouselModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public InnerCarouselModel spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public void unbind(InnerCarousel object) {
        // After the unbind listener runs, the layout-change listener is detached and the carousel
        // is cleared, so a recycled view keeps neither.
        super.unbind(object);
        OnModelUnboundListener<InnerCarouselModel, InnerCarousel> listener = this.unbindListener;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }

        object.setOnLayoutChangeListener((View.OnLayoutChangeListener)null);
        object.clear();
    }





    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof InnerCarouselModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            InnerCarouselModel that = (InnerCarouselModel)o;
            // Listeners count as equal when both are set or both are null, so swapping one
            // non-null listener for another does not make two models differ.
            if (this.modelBoundListener == null != (that.modelBoundListener == null)) {
                return false;
            } else if (this.unbindListener == null != (that.unbindListener == null)) {
                return false;
            } else if (this.visibilityStateChangedListener == null != (that.visibilityStateChangedListener == null)) {
                return false;
            } else if (this.visibilityChangedListener == null != (that.visibilityChangedListener == null)) {
                return false;
            } else if (this.onLayoutChangeListener == null != (that.onLayoutChangeListener == null)) {
                return false;
            } else if (this.hasFixedSize != that.hasFixedSize) {
                return false;
            } else if (Float.compare(that.numViewsToShowOnScreen, this.numViewsToShowOnScreen) != 0) {
                return false;
            } else if (this.initialPrefetchItemCount != that.initialPrefetchItemCount) {
                return false;
            } else if (this.paddingRes != that.paddingRes) {
                return false;
            } else if (this.paddingDp != that.paddingDp) {
                return false;
            } else {
                // padding and models are compared with equals, with null matching only null.
                if (this.padding != null) {
                    if (!this.padding.equals(that.padding)) {
                        return false;
                    }
                } else if (that.padding != null) {
                    return false;
                }

                if (this.models != null) {
                    if (!this.models.equals(that.models)) {
                        return false;
                    }
                } else if (that.models != null) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds 1 or 0 by presence alone, matching how equals compares them.
        result = 31 * result + (this.modelBoundListener != null ? 1 : 0);
        result = 31 * result + (this.unbindListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (this.onLayoutChangeListener != null ? 1 : 0);
        result = 31 * result + (this.hasFixedSize ? 1 : 0);
        // The != test treats -0.0 like 0.0, so both hash to 0; equals still tells them apart,
        // which the hash contract allows.
        result = 31 * result + (this.numViewsToShowOnScreen != 0.0F ? Float.floatToIntBits(this.numViewsToShowOnScreen) : 0);
        result = 31 * result + this.initialPrefetchItemCount;
        result = 31 * result + this.paddingRes;
        result = 31 * result + this.paddingDp;
        result = 31 * result + (this.padding != null ? this.padding.hashCode() : 0);
        result = 31 * result + (this.models != null ? this.models.hashCode() : 0);
        return result;
    }




    @Override
    public void bind(InnerCarousel object) {
        super.bind(object);
        // Padding is applied from the chosen source in the order resource, dp, Padding object.
        // With nothing chosen, setPaddingDp receives the default -1.
        if (this.setFields.get(4)) {
            object.setPaddingRes(this.paddingRes);
        } else if (this.setFields.get(5)) {
            object.setPaddingDp(this.paddingDp);
        } else if (this.setFields.get(6)) {
            object.setPadding(this.padding);
        } else {
            object.setPaddingDp(this.paddingDp);
        }

        // hasFixedSize has no choice bit and is always pushed.
        object.setHasFixedSize(this.hasFixedSize);
        // With neither sizing bit set, numViewsToShowOnScreen is applied at its default 0.0.
        if (this.setFields.get(2)) {
            object.setNumViewsToShowOnScreen(this.numViewsToShowOnScreen);
        } else if (this.setFields.get(3)) {
            object.setInitialPrefetchItemCount(this.initialPrefetchItemCount);
        } else {
            object.setNumViewsToShowOnScreen(this.numViewsToShowOnScreen);
        }

        // Models are set before the layout listener is attached.
        object.setModels(this.models);
        object.setOnLayoutChangeListener(this.onLayoutChangeListener);
    }

    // Binds against a previous model, applying only the attributes that changed
    @Override
    public void bind(InnerCarousel object, EpoxyModel model) {
        // A previous model of another class offers nothing to compare, so every attribute is bound
        // in full.
        if (!(model instanceof InnerCarouselModel)) {
            this.bind(object);
        } else {
            InnerCarouselModel that = (InnerCarouselModel)model;
            // The base class gets the one-argument bind, not this diffing one.
            super.bind(object);
            if (this.setFields.get(4)) {
                if (this.paddingRes != that.paddingRes) {
                    object.setPaddingRes(this.paddingRes);
                }
            } else if (this.setFields.get(5)) {
                if (this.paddingDp != that.paddingDp) {
                    object.setPaddingDp(this.paddingDp);
                }
            } else if (this.setFields.get(6)) {
                // If the previous model also chose a Padding object, it is re-applied only when
                // the two differ. Otherwise the view still carries padding from another source, so
                // it is set unconditionally.
                if (that.setFields.get(6)) {
                    if (this.padding != null) {
                        if (!this.padding.equals(that.padding)) {
                            object.setPadding(this.padding);
                        }
                    } else if (that.padding != null) {
                        object.setPadding(this.padding);
                    }
                } else {
                    object.setPadding(this.padding);
                }
            } else if (that.setFields.get(4) || that.setFields.get(5) || that.setFields.get(6)) {
                object.setPaddingDp(this.paddingDp);
            }

            if (this.hasFixedSize != that.hasFixedSize) {
                object.setHasFixedSize(this.hasFixedSize);
            }

            // Sizing mirrors padding: the chosen value is pushed only if it differs from the
            // previous model. If this model chose neither, numViewsToShowOnScreen is pushed only
            // when the previous model chose one.
            if (this.setFields.get(2)) {
                if (Float.compare(that.numViewsToShowOnScreen, this.numViewsToShowOnScreen) != 0) {
                    object.setNumViewsToShowOnScreen(this.numViewsToShowOnScreen);
                }
            } else if (this.setFields.get(3)) {
                if (this.initialPrefetchItemCount != that.initialPrefetchItemCount) {
                    object.setInitialPrefetchItemCount(this.initialPrefetchItemCount);
                }
            } else if (that.setFields.get(2) || that.setFields.get(3)) {
                object.setNumViewsToShowOnScreen(this.numViewsToShowOnScreen);
            }

            // A list that changes from non-null to null is still pushed, so the view receives
            // null.
            if (this.models != null) {
                if (!this.models.equals(that.models)) {
                    object.setModels(this.models);
                }
            } else if (that.models != null) {
                object.setModels(this.models);
            }

            // The listener is re-set only when it goes from present to absent or back, so
            // replacing one non-null listener with another leaves the view's old listener in
            // place.
            if (this.onLayoutChangeListener == null != (that.onLayoutChangeListener == null)) {
                object.setOnLayoutChangeListener(this.onLayoutChangeListener);
            }

        }
    }

    @Override
    public InnerCarousel buildView(ViewGroup parent) {
        InnerCarousel flayInnerCarousel = new InnerCarousel(parent.getContext());
        // Full parent width and content height; margin layout params let a parent apply margins.
        flayInnerCarousel.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return flayInnerCarousel;
    }

    @Override
    public void handlePostBind(InnerCarousel object, int position) {
        // Called after binding with the adapter position; the listener sees the bound view.
        com.airbnb.epoxy.OnModelBoundListener<InnerCarouselModel, InnerCarousel> listener = this.modelBoundListener;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, InnerCarousel object, int position) {
    }

    @Override
    public InnerCarouselModel hasFixedSize(boolean hasFixedSize) {
        onMutation();
        this.hasFixedSize = hasFixedSize;
        return this;
    }

    public boolean isHasFixedSize() {
        return hasFixedSize;
    }

    @Override
    public InnerCarouselModel hide() {
        super.hide();
        return this;
    }


    @Override
    public InnerCarouselModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public String toString() {
        return "InnerCarouselModel_{" +
                "onLayoutChangeListener_OnLayoutChangeListener=" + onLayoutChangeListener +
                ", hasFixedSize_Boolean=" + hasFixedSize +
                ", numViewsToShowOnScreen_Float=" + numViewsToShowOnScreen +
                ", initialPrefetchItemCount_Int=" + initialPrefetchItemCount +
                ", paddingRes_Int=" + paddingRes +
                ", paddingDp_Int=" + paddingDp +
                ", padding_Padding=" + padding +
                ", models_List=" + models +
                "}" + super.toString();
    }


    @Override
    public InnerCarouselModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }


    @Override
    public InnerCarouselModel id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public InnerCarouselModel id(@androidx.annotation.Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public InnerCarouselModel id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public InnerCarouselModel id(@androidx.annotation.Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public InnerCarouselModel initialPrefetchItemCount(int initialPrefetchItemCount) {
        // Choosing a prefetch count clears the screen-count choice and resets it to 0.0. For
        // example, numViewsToShowOnScreen(2.5f) then initialPrefetchItemCount(4) leaves bit 3 set,
        // and bind calls setInitialPrefetchItemCount(4).
        this.setFields.set(3);
        this.setFields.clear(2);
        this.numViewsToShowOnScreen = 0.0F;
        onMutation();
        this.initialPrefetchItemCount = initialPrefetchItemCount;
        return this;
    }
}
