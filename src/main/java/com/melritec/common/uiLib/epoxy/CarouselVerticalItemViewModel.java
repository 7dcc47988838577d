/*
 * Describes one full-width vertical carousel row for an Epoxy adapter and applies its settings to
 * a CarouselVerticalItemView built in code. Chained setters call onMutation and store each
 * attribute. Some setters also mark changedFields, which records the chosen option in two
 * exclusive groups: bits 7, 8 and 9 for padding as a resource, dp or Carousel.Padding, and bits 5
 * and 6 for items-on-screen versus prefetch count. bind(object) pushes every attribute, while
 * bind(object, previousModel) compares with the old model and calls only the setters whose value
 * changed. equals and hashCode compare attribute values but only whether each listener is present.
 */
package com.melritec.common.uiLib.epoxy;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class CarouselVerticalItemViewModel extends EpoxyModel<CarouselVerticalItemView> implements GeneratedModel<CarouselVerticalItemView>, CarouselVerticalModelBuilder {

    /**
     * Setting this marks bit 10. Both bind methods hand the list to the view as it is, and the
     * diffing bind compares lists with equals, so a new list with equal elements does not call
     * setModels again.
     */
    @NonNull
    private List<? extends EpoxyModel<?>> models;
    private OnModelBoundListener<CarouselVerticalItemViewModel, CarouselVerticalItemView> bindListener;
    private OnModelUnboundListener<CarouselVerticalItemViewModel, CarouselVerticalItemView> unbindListener;
    private OnModelVisibilityStateChangedListener<CarouselVerticalItemViewModel, CarouselVerticalItemView> visibilityStateListener;
    private OnModelVisibilityChangedListener<CarouselVerticalItemViewModel, CarouselVerticalItemView> visibilityChangedListener;
    // Bits mark which of the mutually exclusive attribute groups was set explicitly
    private final BitSet changedFields = new BitSet(11);
    /**
     * Both bind methods push this value, and reset restores 12.
     */
    private int spacingBetweenItemsDp = 12;
    private int marginTop = 0;
    private int marginBottom = 0;
    @Nullable
    private Drawable customBackground = null;
    private boolean hasFixedSize = false;
    /**
     * Items-on-screen group, bit 5. Setting initialPrefetchItemCount zeroes this field, so only
     * the option chosen last keeps a value from its setter.
     */
    private float numViewsToShowOnScreen = 0.0f;
    /**
     * Prefetch group, bit 6. Setting numViewsToShowOnScreen zeroes this field.
     */
    private int initialPrefetchItemCount = 0;
    @DimenRes
    private int paddingRes = 0;
    @Dimension(unit = Dimension.DP)
    private int paddingDp = -1;
    @androidx.annotation.Nullable
    private Carousel.Padding padding = null;

    @Override
    public CarouselVerticalItemViewModel id(
            @androidx.annotation.Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    /**
     * Marks bit 6 and clears bit 5 so that bind applies the prefetch count instead of the item
     * count. It also zeroes the other value so that equals does not see a leftover from the
     * dropped option. Calling numViewsToShowOnScreen afterwards reverses this, so the last call
     * wins.
     */
    @Override
    public CarouselVerticalItemViewModel initialPrefetchItemCount(int initialPrefetchItemCount) {
        changedFields.set(6);
        changedFields.clear(5);
        numViewsToShowOnScreen = 0;
        onMutation();
        this.initialPrefetchItemCount = initialPrefetchItemCount;
        return this;
    }

    public int getInitialPrefetchItemCount() {
        return initialPrefetchItemCount;
    }

    /**
     * The view is created in buildView rather than inflated, so a layout resource cannot be used.
     * getDefaultLayout throws for the same reason.
     */
    @Override
    public CarouselVerticalItemViewModel layout(@LayoutRes int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public CarouselVerticalItemViewModel marginBottom(int marginBottom) {
        onMutation();
        this.marginBottom = marginBottom;
        return this;
    }

    public int getMarginTop() {
        return marginTop;
    }

    @Override
    public CarouselVerticalItemViewModel marginTop(int marginTop) {
        onMutation();
        this.marginTop = marginTop;
        return this;
    }


    /**
     * Returning the full span count makes the carousel take a whole row in a grid. For example,
     * with 3 spans the result is 3.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /**
     * Bit 10 is set here. Neither bind method reads it; they pass models to the view regardless.
     */
    @Override
    public CarouselVerticalItemViewModel models(@NonNull List<? extends EpoxyModel<?>> models) {
        changedFields.set(10);
        onMutation();
        this.models = models;
        return this;
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @NonNull
    public List<? extends EpoxyModel<?>> getModels() {
        return models;
    }

    /**
     * The mirror of initialPrefetchItemCount: it marks bit 5, clears bit 6 and zeroes the prefetch
     * count.
     */
    @Override
    public CarouselVerticalItemViewModel numViewsToShowOnScreen(float numViewsToShowOnScreen) {
        changedFields.set(5);
        changedFields.clear(6);
        initialPrefetchItemCount = 0;
        onMutation();
        this.numViewsToShowOnScreen = numViewsToShowOnScreen;
        return this;
    }

    public float getNumViewsToShowOnScreen() {
        return numViewsToShowOnScreen;
    }

    /**
     * The listener setters call onMutation like the attribute setters. equals and hashCode only
     * check whether each listener is null, so swapping one listener for another does not make the
     * model differ.
     */
    @Override
    public CarouselVerticalItemViewModel onBind(OnModelBoundListener<CarouselVerticalItemViewModel, CarouselVerticalItemView> listener) {
        onMutation();
        this.bindListener = listener;
        return this;
    }

    @Override
    public CarouselVerticalItemViewModel onUnbind(OnModelUnboundListener<CarouselVerticalItemViewModel, CarouselVerticalItemView> listener) {
        onMutation();
        this.unbindListener = listener;
        return this;
    }

    @Override
    public CarouselVerticalItemViewModel onVisibilityChanged(OnModelVisibilityChangedListener<CarouselVerticalItemViewModel, CarouselVerticalItemView> listener) {
        onMutation();
        this.visibilityChangedListener = listener;
        return this;
    }

    /**
     * The visibility listener is called before the base class handles the event.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
                   int visibleWidth, CarouselVerticalItemView view) {
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public CarouselVerticalItemViewModel onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CarouselVerticalItemViewModel, CarouselVerticalItemView> listener) {
        onMutation();
        this.visibilityStateListener = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, CarouselVerticalItemView view) {
        if (visibilityStateListener != null) {
            visibilityStateListener.onVisibilityStateChanged(this, view, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, view);
    }

    /**
     * Chooses the Padding option. It clears the res and dp bits and resets those fields to 0 and
     * -1. Without this reset, equals would still compare the dropped values, and two models with
     * the same Padding could differ.
     */
    @Override
    public CarouselVerticalItemViewModel padding(@androidx.annotation.Nullable Carousel.Padding padding) {
        changedFields.set(9);
        changedFields.clear(7);
        paddingRes = 0;
        changedFields.clear(8);
        paddingDp = -1;
        onMutation();
        this.padding = padding;
        return this;
    }

    /**
     * Chooses dp padding. It clears the other two bits and their values, so the last padding
     * setter called decides what bind applies.
     */
    @Override
    public CarouselVerticalItemViewModel paddingDp(@Dimension(unit = Dimension.DP) int paddingDp) {
        changedFields.set(8);
        changedFields.clear(7);
        paddingRes = 0;
        changedFields.clear(9);
        padding = null;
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

    /**
     * Chooses resource padding. It clears the dp and Padding bits and resets paddingDp to -1 and
     * padding to null.
     */
    @Override
    public CarouselVerticalItemViewModel paddingRes(@DimenRes int paddingRes) {
        changedFields.set(7);
        changedFields.clear(8);
        paddingDp = -1;
        changedFields.clear(9);
        padding = null;
        onMutation();
        this.paddingRes = paddingRes;
        return this;
    }

    @DimenRes
    public int getPaddingRes() {
        return paddingRes;
    }

    /**
     * Returns every attribute to its declared default, drops all listeners and clears every choice
     * bit, so the next bind falls back to default dp padding and the items-on-screen path. models
     * becomes null.
     */
    @Override
    public CarouselVerticalItemViewModel reset() {
        bindListener = null;
        unbindListener = null;
        visibilityStateListener = null;
        visibilityChangedListener = null;
        changedFields.clear();
        spacingBetweenItemsDp = 12;
        marginTop = 0;
        marginBottom = 0;
        customBackground = null;
        hasFixedSize = false;
        numViewsToShowOnScreen = 0.0f;
        initialPrefetchItemCount = 0;
        paddingRes = 0;
        paddingDp = -1;
        padding = null;
        models = null;
        super.reset();
        return this;
    }

    @Override
    public CarouselVerticalItemViewModel show() {
        super.show();
        return this;
    }

    @Override
    public CarouselVerticalItemViewModel show(boolean show) {
        super.show(show);
        return this;
    }

    public int getSpacingBetweenItemsDp() {
        return spacingBetweenItemsDp;
    }

    @Override
    public CarouselVerticalItemViewModel spacingBetweenItemsDp(int spaceDp) {
        onMutation();
        this.spacingBetweenItemsDp = spaceDp;
        return this;
    }

    @Override
    public CarouselVerticalItemViewModel spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback additionalOrderInAdapter) {
        super.spanSizeOverride(additionalOrderInAdapter);
        return this;
    }

    /**
     * Returning true makes Epoxy save and restore this view's state, such as the carousel's scroll
     * position, under the model id when the row is recycled.
     */
    @Override
    public boolean shouldSaveViewState() {
        return true;
    }

    /**
     * The base unbind runs first, then the unbind listener, and object.clear is called last, after
     * the listener has been told.
     */
    @Override
    public void unbind(CarouselVerticalItemView object) {
        super.unbind(object);
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, object);
        }
        object.clear();
    }

    /**
     * Fields are compared in declaration order after the base model check. numViewsToShowOnScreen
     * uses Float.compare, so NaN equals NaN but 0.0f and -0.0f differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CarouselVerticalItemViewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        CarouselVerticalItemViewModel that = (CarouselVerticalItemViewModel) o;
        if ((bindListener == null) != (that.bindListener == null)) {
            return false;
        }
        if ((unbindListener == null) != (that.unbindListener == null)) {
            return false;
        }
        if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
            return false;
        }
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        if (spacingBetweenItemsDp != that.spacingBetweenItemsDp) {
            return false;
        }
        if (marginTop != that.marginTop) {
            return false;
        }
        if (marginBottom != that.marginBottom) {
            return false;
        }
        if (customBackground != null ? !customBackground.equals(that.customBackground) : that.customBackground != null) {
            return false;
        }
        if (hasFixedSize != that.hasFixedSize) {
            return false;
        }
        if (Float.compare(that.numViewsToShowOnScreen, numViewsToShowOnScreen) != 0) {
            return false;
        }
        if (initialPrefetchItemCount != that.initialPrefetchItemCount) {
            return false;
        }
        if (paddingRes != that.paddingRes) {
            return false;
        }
        if (paddingDp != that.paddingDp) {
            return false;
        }
        if (padding != null ? !padding.equals(that.padding) : that.padding != null) {
            return false;
        }
        if (models != null ? !models.equals(that.models) : that.models != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (bindListener != null ? 1 : 0);
        result = 31 * result + (unbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + spacingBetweenItemsDp;
        result = 31 * result + marginTop;
        result = 31 * result + marginBottom;
        result = 31 * result + (customBackground != null ? customBackground.hashCode() : 0);
        result = 31 * result + (hasFixedSize ? 1 : 0);
        // +0.0f and -0.0f both add 0 here, because == treats them as equal. Other values add their
        // floatToIntBits, which matches the Float.compare test in equals for equal values.
        result = 31 * result + (numViewsToShowOnScreen != +0.0f ? Float.floatToIntBits(numViewsToShowOnScreen) : 0);
        result = 31 * result + initialPrefetchItemCount;
        result = 31 * result + paddingRes;
        result = 31 * result + paddingDp;
        result = 31 * result + (padding != null ? padding.hashCode() : 0);
        result = 31 * result + (models != null ? models.hashCode() : 0);
        return result;
    }

    /**
     * Padding is chosen by bit: 7 pushes the resource, 8 the dp value, 9 the Padding object, and
     * with no bit set the -1 default goes through setPaddingDp. The items group works the same
     * way: bit 5 or no bit pushes numViewsToShowOnScreen, and bit 6 pushes
     * initialPrefetchItemCount. For example, after paddingDp(8) and initialPrefetchItemCount(3),
     * bind calls setPaddingDp(8) and setInitialPrefetchItemCount(3).
     */
    @Override
    public void bind(CarouselVerticalItemView object) {
        super.bind(object);
        if (changedFields.get(7)) {
            object.setPaddingRes(paddingRes);
        } else if (changedFields.get(8)) {
            object.setPaddingDp(paddingDp);
        } else if (changedFields.get(9)) {
            object.setPadding(padding);
        } else {
            object.setPaddingDp(paddingDp);
        }
        object.setSpacingBetweenItemsDp(spacingBetweenItemsDp);
        object.setMarginBottom(marginBottom);
        object.setHasFixedSize(hasFixedSize);
        object.setCustomBackground(customBackground);
        if (changedFields.get(5)) {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
        } else if (changedFields.get(6)) {
            object.setInitialPrefetchItemCount(initialPrefetchItemCount);
        } else {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
        }
        object.setModels(models);
        object.setMarginTop(marginTop);
    }

    // Only pushes the attributes that differ from the previously bound model
    @Override
    public void bind(CarouselVerticalItemView object, EpoxyModel previousModel) {
        // A previous model of another type gives nothing to compare against, so every attribute is
        // pushed.
        if (!(previousModel instanceof CarouselVerticalItemViewModel)) {
            bind(object);
            return;
        }
        CarouselVerticalItemViewModel that = (CarouselVerticalItemViewModel) previousModel;
        super.bind(object);
        // Only the value of this model's chosen option is compared. If the previous model used dp,
        // that.paddingRes is 0, so any non-zero resource differs and is applied.
        if (changedFields.get(7)) {
            if (paddingRes != that.paddingRes) {
                object.setPaddingRes(paddingRes);
            }
        } else if (changedFields.get(8)) {
            if (paddingDp != that.paddingDp) {
                object.setPaddingDp(paddingDp);
            }
        } else if (changedFields.get(9)) {
            // If the previous model did not use a Padding object, the view still holds padding
            // from another option. In that case the Padding is applied even when both values are
            // null.
            if (that.changedFields.get(9)) {
                if (padding != null ? !padding.equals(that.padding) : that.padding != null) {
                    object.setPadding(padding);
                }
            } else {
                object.setPadding(padding);
            }
        } else if (that.changedFields.get(7)
                || that.changedFields.get(8)
                || that.changedFields.get(9)) {
            object.setPaddingDp(paddingDp);
        }
        if (spacingBetweenItemsDp != that.spacingBetweenItemsDp) {
            object.setSpacingBetweenItemsDp(spacingBetweenItemsDp);
        }
        if (marginBottom != that.marginBottom) {
            object.setMarginBottom(marginBottom);
        }
        if (hasFixedSize != that.hasFixedSize) {
            object.setHasFixedSize(hasFixedSize);
        }
        if (customBackground != null ? !customBackground.equals(that.customBackground) : that.customBackground != null) {
            object.setCustomBackground(customBackground);
        }
        if (changedFields.get(5)) {
            if (Float.compare(that.numViewsToShowOnScreen, numViewsToShowOnScreen) != 0) {
                object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
            }
        } else if (changedFields.get(6)) {
            if (initialPrefetchItemCount != that.initialPrefetchItemCount) {
                object.setInitialPrefetchItemCount(initialPrefetchItemCount);
            }
        } else if (that.changedFields.get(5)
                || that.changedFields.get(6)) {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
        }
        if (models != null ? !models.equals(that.models) : that.models != null) {
            object.setModels(models);
        }
        if (marginTop != that.marginTop) {
            object.setMarginTop(marginTop);
        }
    }

    /**
     * The row fills the parent's width and wraps its height. MarginLayoutParams give the view
     * margin fields to hold the top and bottom margins.
     */
    @Override
    public CarouselVerticalItemView buildView(ViewGroup parent) {
        CarouselVerticalItemView view = new CarouselVerticalItemView(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Nullable
    public Drawable getCustomBackground() {
        return customBackground;
    }

    @Override
    public CarouselVerticalItemViewModel customBackground(@Nullable Drawable customBackground) {
        onMutation();
        this.customBackground = customBackground;
        return this;
    }

    /**
     * Runs after binding and passes the adapter position to the bind listener, if one was set.
     */
    @Override
    public void handlePostBind(CarouselVerticalItemView object, int position) {
        if (bindListener != null) {
            bindListener.onModelBound(this, object, position);
        }
    }

    /**
     * No step runs before binding.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, CarouselVerticalItemView object, int position) {

    }

    @Override
    public CarouselVerticalItemViewModel hasFixedSize(boolean hasFixedSize) {
        onMutation();
        this.hasFixedSize = hasFixedSize;
        return this;
    }

    public boolean getHasFixedSize() {
        return hasFixedSize;
    }

    /**
     * Prints each attribute value but no listeners, followed by the base model's text.
     */
    @Override
    public String toString() {
        return "CarouselVerticalItemViewModel_{" +
                "spacingBetweenItemsDp_Int=" + spacingBetweenItemsDp +
                ", marginTop_Int=" + marginTop +
                ", marginBottom_Int=" + marginBottom +
                ", customBackground_Drawable=" + customBackground +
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
    public CarouselVerticalItemViewModel hide() {
        super.hide();
        return this;
    }

    @Override
    public CarouselVerticalItemViewModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CarouselVerticalItemViewModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public CarouselVerticalItemViewModel id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public CarouselVerticalItemViewModel id(@androidx.annotation.Nullable CharSequence key, long secondaryId) {
        super.id(key, secondaryId);
        return this;
    }

    @Override
    public CarouselVerticalItemViewModel id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

}
