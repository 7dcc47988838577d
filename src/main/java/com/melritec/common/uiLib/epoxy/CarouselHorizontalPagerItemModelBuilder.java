/*
 * Declares the chained setters that configure a horizontal pager carousel item model: its id, a
 * layout-change listener, padding, item spacing, prefetch count, child models, snapping, start
 * index, offset and a page-change callback. Each method returns the builder itself, so calls can
 * be strung together. The listener types tie the model type CarouselEpoxyModel to the view type
 * CarouseHorizontalPagerItemView.
 */
package com.melritec.common.uiLib.epoxy;

import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

/**
 * EpoxyBuildScope marks this as an Epoxy builder for Kotlin DSL scoping, which keeps calls inside
 * a nested builder block from reaching an outer builder.
 */
@EpoxyBuildScope
public interface CarouselHorizontalPagerItemModelBuilder {

    CarouselHorizontalPagerItemModelBuilder setOnLayoutChangeListener(@Nullable View.OnLayoutChangeListener onLayoutChangeListener);

    CarouselHorizontalPagerItemModelBuilder setInitialPrefetchItemCount(int initialPrefetchItemCount);

    /**
     * Padding can be given three ways: this resource id, setPaddingPx, or a Carousel.Padding object
     * through setPadding.
     */
    CarouselHorizontalPagerItemModelBuilder setPaddingRes(int paddingRes);

    CarouselHorizontalPagerItemModelBuilder setPaddingPx(int paddingPx);

    CarouselHorizontalPagerItemModelBuilder setNumViewsRes(int numViewsRes);

    /**
     * setIds, setKey, setIdWithKeys, setIdWithKeyAndId, setId and setIdPair are alternative ways
     * to give the model its id, taken from numbers, text keys, a key plus a long, or a pair of
     * longs.
     */
    CarouselHorizontalPagerItemModelBuilder setIds(@androidx.annotation.Nullable Number... value);

    CarouselHorizontalPagerItemModelBuilder setClickListener(OnModelBoundListener<CarouselEpoxyModel, CarouseHorizontalPagerItemView> clickListener);

    CarouselHorizontalPagerItemModelBuilder setKey(@androidx.annotation.Nullable CharSequence key);

    CarouselHorizontalPagerItemModelBuilder setIdWithKeys(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... values);

    CarouselHorizontalPagerItemModelBuilder setIdWithKeyAndId(@androidx.annotation.Nullable CharSequence key, long additionalId);

    CarouselHorizontalPagerItemModelBuilder setVisibilityStateListener(OnModelVisibilityStateChangedListener<CarouselEpoxyModel, CarouseHorizontalPagerItemView> visibilityStateListener);

    CarouselHorizontalPagerItemModelBuilder setVisibilityChangedListener(OnModelVisibilityChangedListener<CarouselEpoxyModel, CarouseHorizontalPagerItemView> visibilityChangedListener);

    CarouselHorizontalPagerItemModelBuilder setUnboundListener(OnModelUnboundListener<CarouselEpoxyModel, CarouseHorizontalPagerItemView> unboundListener);

    CarouselHorizontalPagerItemModelBuilder setId(long id);

    CarouselHorizontalPagerItemModelBuilder setIdPair(long id1, long id2);

    CarouselHorizontalPagerItemModelBuilder setSpanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    CarouselHorizontalPagerItemModelBuilder setModels(@NonNull List<? extends EpoxyModel<?>> models);

    /**
     * Takes a float, so a fractional count such as 1.5 is accepted as well as whole numbers.
     */
    CarouselHorizontalPagerItemModelBuilder setNumViewsToShowOnScreen(float numViewsToShowOnScreen);

    CarouselHorizontalPagerItemModelBuilder setOffset(int offset);

    CarouselHorizontalPagerItemModelBuilder setInitialIndex(int initialIndex);

    CarouselHorizontalPagerItemModelBuilder setHasFixedSize(boolean hasFixedSize);

    /**
     * Spacing is given in dp here, or as a dimension resource through setItemSpacingRes.
     */
    CarouselHorizontalPagerItemModelBuilder setItemSpacingDp(@Dimension(unit = Dimension.DP) int itemSpacingDp);

    CarouselHorizontalPagerItemModelBuilder setPadding(@androidx.annotation.Nullable Carousel.Padding padding);

    CarouselHorizontalPagerItemModelBuilder setItemSpacingRes(@DimenRes int itemSpacingRes);

    CarouselHorizontalPagerItemModelBuilder setSnapEnabled(boolean snapEnabled);

    /**
     * This is a Kotlin Function1 that returns Unit, so a Java lambda passed here must end by
     * returning Unit.INSTANCE.
     */
    CarouselHorizontalPagerItemModelBuilder setOnPageChangedListener(@Nullable Function1<? super Integer, Unit> onPageChangedListener);
}
