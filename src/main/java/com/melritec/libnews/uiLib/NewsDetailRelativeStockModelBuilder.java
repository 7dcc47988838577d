/*
 * Declares the chainable builder for a model of NewsDetailRelativeStockView: each setter returns
 * the builder so calls can be strung together. The setters cover a list of RelatedStock, a list of
 * LiveEntity, a title flag and a news content id. The interface also declares Epoxy's id, span
 * size, bind, unbind and visibility hooks, typed on NewsDetailRelativeStockViewModel.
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

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A builder interface to generate a model for {@link NewsDetailRelativeStockView}
 */
@EpoxyBuildScope
public interface NewsDetailRelativeStockModelBuilder {
    /**
     * Takes a whole list of stocks, unlike the item builder, which takes a single stock.
     */
    NewsDetailRelativeStockModelBuilder setStocks(@Nullable List<RelatedStock> stocks);

    /**
     * The same LiveEntity element type as the item builder's lives.
     */
    NewsDetailRelativeStockModelBuilder setLives(@Nullable List<LiveEntity> lives);

    NewsDetailRelativeStockModelBuilder idFromNumbers(@Nullable Number... value);

    /**
     * The listener receives the model and the NewsDetailRelativeStockView it was bound to.
     */
    NewsDetailRelativeStockModelBuilder setBoundListener(OnModelBoundListener<NewsDetailRelativeStockViewModel, NewsDetailRelativeStockView> listener);

    NewsDetailRelativeStockModelBuilder idFromCharSequence(@Nullable CharSequence idString);

    NewsDetailRelativeStockModelBuilder idFromCharSequences(@Nullable CharSequence charSequence, @Nullable CharSequence... others);

    NewsDetailRelativeStockModelBuilder idFromCharSequenceLong(@Nullable CharSequence charSequence, long key);

    NewsDetailRelativeStockModelBuilder setVisibilityStateListener(OnModelVisibilityStateChangedListener<NewsDetailRelativeStockViewModel, NewsDetailRelativeStockView> listener);

    NewsDetailRelativeStockModelBuilder setVisibilityListener(OnModelVisibilityChangedListener<NewsDetailRelativeStockViewModel, NewsDetailRelativeStockView> listener);

    /**
     * A plain boolean, so it cannot be left unset the way the nullable fields can.
     */
    NewsDetailRelativeStockModelBuilder setShowTitle(boolean showTitle);

    NewsDetailRelativeStockModelBuilder setUnbindListener(OnModelUnboundListener<NewsDetailRelativeStockViewModel, NewsDetailRelativeStockView> listener);

    NewsDetailRelativeStockModelBuilder idFromLong(long value);

    /**
     * Nullable, like the matching setter on the item builder.
     */
    NewsDetailRelativeStockModelBuilder setNewsContentId(@Nullable String newsContentId);

    NewsDetailRelativeStockModelBuilder idFromLongs(long keyHigh, long keyLow);

    /**
     * Null is accepted and passed through to Epoxy's span size handling.
     */
    NewsDetailRelativeStockModelBuilder setSpanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
