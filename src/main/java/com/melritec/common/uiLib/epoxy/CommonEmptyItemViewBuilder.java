/*
 * Declares the chained setters for building a CommonEmptyItemViewModel in Epoxy build code. Every
 * method returns the builder, so a caller can set resources, flags, ids and listeners in one
 * expression. The listener setters are typed to the pair CommonEmptyItemViewModel and
 * CommonEmptyItemView.
 */
package com.melritec.common.uiLib.epoxy;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelUnboundListener;

@EpoxyBuildScope
public interface CommonEmptyItemViewBuilder {
    CommonEmptyItemViewBuilder textRes(int textRes);

    CommonEmptyItemViewBuilder iconRes(int iconRes);

    CommonEmptyItemViewBuilder titleRes(int titleRes);

    CommonEmptyItemViewBuilder subtitleRes(int subtitleRes);

    CommonEmptyItemViewBuilder buttonRes(int buttonRes);

    CommonEmptyItemViewBuilder imageRes(int imageRes);

    CommonEmptyItemViewBuilder showButton(boolean showButton);

    /**
     * The id overloads build the model id from numbers, a string key, a key with more keys, a key
     * with a long, one long or two longs. Epoxy relies on that id staying stable and unique across
     * rebuilds to match models to views.
     */
    CommonEmptyItemViewBuilder id(@Nullable Number... ids);

    CommonEmptyItemViewBuilder modelBoundListener(com.airbnb.epoxy.OnModelBoundListener<CommonEmptyItemViewModel, CommonEmptyItemView> modelBoundListener);

    CommonEmptyItemViewBuilder backgroundRes(int backgroundRes);

    CommonEmptyItemViewBuilder id(@Nullable CharSequence key);

    CommonEmptyItemViewBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    CommonEmptyItemViewBuilder id(@Nullable CharSequence key, long id);

    CommonEmptyItemViewBuilder visibilityStateChangedListener(OnModelVisibilityStateChangedListener<CommonEmptyItemViewModel, CommonEmptyItemView> visibilityStateChangedListener);

    CommonEmptyItemViewBuilder visibilityChangedListener(OnModelVisibilityChangedListener<CommonEmptyItemViewModel, CommonEmptyItemView> visibilityChangedListener);

    CommonEmptyItemViewBuilder unbindListener(OnModelUnboundListener<CommonEmptyItemViewModel, CommonEmptyItemView> unbindListener);

    CommonEmptyItemViewBuilder id(long id);

    CommonEmptyItemViewBuilder showImage(boolean showImage);

    CommonEmptyItemViewBuilder id(long id1, long id2);

    /**
     * A null callback here lets Epoxy fall back to the model's own span size.
     */
    CommonEmptyItemViewBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    CommonEmptyItemViewBuilder marginRes(int marginRes);

    /**
     * Unlike paddingRes and the other int setters, this one takes a nullable
     * CommonEmptyItemView.Padding value.
     */
    CommonEmptyItemViewBuilder padding(@org.jetbrains.annotations.Nullable CommonEmptyItemView.Padding padding);

    CommonEmptyItemViewBuilder paddingRes(int paddingRes);
}
