/*
 * Declares the chainable builder that NewsDetailRelativeStockItemViewModel implements: each setter
 * returns the builder so calls can be strung together. The setters cover a related stock, its
 * LiveEntity list, a news content id, an int position and a visibility callback. The interface
 * also declares Epoxy's id, span size, bind, unbind and visibility hooks.
 */
package com.melritec.libnews.uiLib;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.melritec.android.mdnews.export.entity.LiveEntity;
import com.melritec.libnews.entity.RelatedStock;

import listener.ICommonVisibleListener;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A builder interface to generate a model for {@link NewsDetailRelativeStockItemView}
 */
@EpoxyBuildScope
public interface NewsDetailRelativeStockItemModelBuilder {
    /**
     * The listener is typed on LiveEntity, matching the element type of the lives list.
     */
    NewsDetailRelativeStockItemModelBuilder setVisibleListener(@Nullable ICommonVisibleListener<LiveEntity> listener);

    /**
     * Null is accepted; the model passes it to the view on bind.
     */
    NewsDetailRelativeStockItemModelBuilder setStock(@Nullable RelatedStock stock);

    NewsDetailRelativeStockItemModelBuilder setLives(@Nullable List<LiveEntity> lives);

    /**
     * The idFrom methods map onto the model's id overloads, so any of them sets the Epoxy id.
     */
    NewsDetailRelativeStockItemModelBuilder idFromNumbers(@Nullable Number... value);

    NewsDetailRelativeStockItemModelBuilder setBoundListener(OnModelBoundListener<NewsDetailRelativeStockItemViewModel, NewsDetailRelativeStockItemView> listener);

    NewsDetailRelativeStockItemModelBuilder idFromCharSequence(@Nullable CharSequence idString);

    NewsDetailRelativeStockItemModelBuilder idFromCharSequences(@Nullable CharSequence charSequence, @Nullable CharSequence... others);

    NewsDetailRelativeStockItemModelBuilder idFromCharSequenceLong(@Nullable CharSequence charSequence, long key);

    NewsDetailRelativeStockItemModelBuilder setVisibilityStateListener(OnModelVisibilityStateChangedListener<NewsDetailRelativeStockItemViewModel, NewsDetailRelativeStockItemView> listener);

    NewsDetailRelativeStockItemModelBuilder setVisibilityListener(OnModelVisibilityChangedListener<NewsDetailRelativeStockItemViewModel, NewsDetailRelativeStockItemView> listener);

    NewsDetailRelativeStockItemModelBuilder setUnbindListener(OnModelUnboundListener<NewsDetailRelativeStockItemViewModel, NewsDetailRelativeStockItemView> listener);

    NewsDetailRelativeStockItemModelBuilder idFromLong(long value);

    /**
     * Nullable; the model compares it by value, so a changed id marks the model changed.
     */
    NewsDetailRelativeStockItemModelBuilder setNewsContentId(@Nullable String newsContentId);

    NewsDetailRelativeStockItemModelBuilder idFromLongs(long keyHigh, long keyLow);

    /**
     * Whatever is set here, the model's own getSpanSize returns the full span count.
     */
    NewsDetailRelativeStockItemModelBuilder setSpanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * A plain int that defaults to 0, set separately from the adapter position Epoxy reports.
     */
    NewsDetailRelativeStockItemModelBuilder setPosition(int position);
}
