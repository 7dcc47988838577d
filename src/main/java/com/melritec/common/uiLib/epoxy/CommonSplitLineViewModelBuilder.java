/*
 * Declares the chained setters for a split line model, as implemented by CommonSplitLineViewModel.
 * They cover dp margins, an optional height, a width, a line color given by resource or by color
 * int, a show flag, a layout resource, a span override, listeners, and several ways to set the id.
 * Every method returns the builder, so calls chain.
 */
package com.melritec.common.uiLib.epoxy;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Dimension;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

/**
 * EpoxyBuildScope marks this as an Epoxy builder for Kotlin DSL scoping.
 */
@EpoxyBuildScope
public interface CommonSplitLineViewModelBuilder {

    CommonSplitLineViewModelBuilder setLayoutMarginBottom(@Dimension(unit = Dimension.DP) int layoutMarginBottom);

    CommonSplitLineViewModelBuilder setIds(@Nullable Number... value);

    CommonSplitLineViewModelBuilder setClickListener(OnModelBoundListener<CommonSplitLineViewModel, CommonSplitLineView> clickListener);

    CommonSplitLineViewModelBuilder setKey(@Nullable CharSequence key);

    CommonSplitLineViewModelBuilder setIdWithKeys(@Nullable CharSequence key, @Nullable CharSequence... values);

    CommonSplitLineViewModelBuilder setIdWithKeyAndId(@Nullable CharSequence key, long additionalId);

    CommonSplitLineViewModelBuilder setLayoutMarginEnd(@Dimension(unit = Dimension.DP) int layoutMarginEnd);

    CommonSplitLineViewModelBuilder setLayoutMarginStart(@Dimension(unit = Dimension.DP) int layoutMarginStart);

    CommonSplitLineViewModelBuilder setLayoutMarginTop(@Dimension(unit = Dimension.DP) int layoutMarginTop);

    CommonSplitLineViewModelBuilder setVisibilityStateListener(OnModelVisibilityStateChangedListener<CommonSplitLineViewModel, CommonSplitLineView> visibilityStateListener);

    CommonSplitLineViewModelBuilder setVisibilityChangedListener(OnModelVisibilityChangedListener<CommonSplitLineViewModel, CommonSplitLineView> visibilityChangedListener);

    CommonSplitLineViewModelBuilder setUnboundListener(OnModelUnboundListener<CommonSplitLineViewModel, CommonSplitLineView> unboundListener);

    CommonSplitLineViewModelBuilder setId(long id);

    CommonSplitLineViewModelBuilder setIdPair(long id1, long id2);

    /**
     * Height is a nullable Integer while width is a plain int; in the model, a null height is
     * passed to the view as it is.
     */
    CommonSplitLineViewModelBuilder setLayoutHeight(@org.jetbrains.annotations.Nullable Integer layoutHeight);

    CommonSplitLineViewModelBuilder setSpanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * Replaces the default layout that the model would otherwise inflate.
     */
    CommonSplitLineViewModelBuilder setLayoutRes(@LayoutRes int layoutRes);

    /**
     * In the model, whichever of setSplitColorRes and setSplitColor is called later wins, because
     * each one clears the other's flag and value.
     */
    CommonSplitLineViewModelBuilder setSplitColorRes(@ColorRes int splitColorRes);

    CommonSplitLineViewModelBuilder setSplitColor(@ColorInt int splitColor);

    CommonSplitLineViewModelBuilder setShowLine(boolean showLine);

    CommonSplitLineViewModelBuilder setLayoutWidth(@Dimension(unit = Dimension.DP) int layoutWidth);
}
