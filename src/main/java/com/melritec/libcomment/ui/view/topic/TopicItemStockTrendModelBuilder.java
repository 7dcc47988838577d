/*
 * Declares the chainable setters for a list row model that shows a stock trend. They take a stock
 * together with name, market, currency, subtitle and timestamp values, plus the usual id, listener
 * and span options. Each call returns the builder so that calls can be chained.
 */
package com.melritec.libcomment.ui.view.topic;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.melritec.common.global.entity.Stock;

import org.jetbrains.annotations.Nullable;

/**
 * The annotation marks the builder as a DSL scope, so inside a nested builder block the setters of
 * an outer builder cannot be called implicitly.
 */
@EpoxyBuildScope
public interface TopicItemStockTrendModelBuilder {
  TopicItemStockTrendModelBuilder name(@Nullable String name);

  /**
   * The id overloads accept numbers, one or more strings, a string plus a long, or one or two
   * longs, and Epoxy reduces each of them to one long id.
   */
  TopicItemStockTrendModelBuilder id(@androidx.annotation.Nullable Number... ids);

  TopicItemStockTrendModelBuilder subtitle(@Nullable String subtitle);

  TopicItemStockTrendModelBuilder onBind(
      OnModelBoundListener<TopicItemStockTrendModel, TopicItemStockTrendView> onModelBoundListener);

  TopicItemStockTrendModelBuilder id(@androidx.annotation.Nullable CharSequence key);

  TopicItemStockTrendModelBuilder id(@androidx.annotation.Nullable CharSequence key,
      @androidx.annotation.Nullable CharSequence... otherKeys);

  /**
   * The stock, like every text value here, is marked Nullable, so null may be passed.
   */
  TopicItemStockTrendModelBuilder stock(@Nullable Stock stock);

  TopicItemStockTrendModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

  TopicItemStockTrendModelBuilder market(@Nullable String market);

  TopicItemStockTrendModelBuilder onUnbind(
      OnModelUnboundListener<TopicItemStockTrendModel, TopicItemStockTrendView> onModelUnboundListener);

  TopicItemStockTrendModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TopicItemStockTrendModel, TopicItemStockTrendView> onModelVisibilityStateChangedListener);

  TopicItemStockTrendModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TopicItemStockTrendModel, TopicItemStockTrendView> onModelVisibilityChangedListener);

  TopicItemStockTrendModelBuilder id(long id);

  TopicItemStockTrendModelBuilder id(long id1, long id2);

  TopicItemStockTrendModelBuilder spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);

  TopicItemStockTrendModelBuilder currency(@Nullable String currency);

  /**
   * timestamp is a boxed Long, so null can be passed in place of a value, and no unit is stated
   * here.
   */
  TopicItemStockTrendModelBuilder timestamp(@Nullable Long timestamp);
}
