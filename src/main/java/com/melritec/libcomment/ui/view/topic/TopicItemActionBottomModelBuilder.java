/*
 * Declares the chainable setter contract for a list row model that shows an article's bottom
 * action area with featured stocks. Each method returns the builder, so id, padding, listener and
 * property calls can be strung together before the model is added to an Epoxy controller. The
 * parameters carry an article, a stock, a featured stock list with callbacks for change and
 * selection, text, a count limit and layout details into one row.
 */
package com.melritec.libcomment.ui.view.topic;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.melritec.android.mdcomment.export.entity.Article;
import com.melritec.common.global.entity.Stock;
import com.melritec.libcomment.entity.TopicActivityFeaturedRecommendStock;
import com.melritec.libcomment.util.ArticleDraftHolder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The annotation marks the builder as a DSL scope, so inside a nested builder block the setters of
 * an outer builder cannot be called implicitly.
 */
@EpoxyBuildScope
public interface TopicItemActionBottomModelBuilder {
  /**
   * Padding values are boxed Integers marked Nullable, so a caller may pass null instead of a
   * number; the four padding setters share this form.
   */
  TopicItemActionBottomModelBuilder paddingBottom(@Nullable Integer paddingBottom);

  TopicItemActionBottomModelBuilder paddingEnd(@Nullable Integer paddingEnd);

  TopicItemActionBottomModelBuilder stock(@Nullable Stock stock);

  /**
   * Clicks come in two forms: a model-aware listener typed on this model and its view, as here and
   * in the second clickListener overload, or a plain View.OnClickListener, as in viewClickListener
   * and the first clickListener overload.
   */
  TopicItemActionBottomModelBuilder onClick(
      @Nullable OnModelClickListener<TopicItemActionBottomModel, TopicItemActionBottomView> clickListener);

  TopicItemActionBottomModelBuilder viewClickListener(
      @Nullable View.OnClickListener viewClickListener);

  TopicItemActionBottomModelBuilder skinBackground(@Nullable Integer skinBackground);

  TopicItemActionBottomModelBuilder data(@Nullable Article data);

  TopicItemActionBottomModelBuilder title(@Nullable String title);

  /**
   * The id overloads offer several ways to form the model's stable id: numbers, one or more
   * strings, a string plus a long, or one or two longs; Epoxy reduces each of them to a single
   * long.
   */
  TopicItemActionBottomModelBuilder id(@androidx.annotation.Nullable Number... ids);

  /**
   * showInFeeds and setInFeeds both take the feed flag as a primitive boolean, so neither can
   * receive null.
   */
  TopicItemActionBottomModelBuilder showInFeeds(boolean showInFeeds);

  TopicItemActionBottomModelBuilder onBind(
      OnModelBoundListener<TopicItemActionBottomModel, TopicItemActionBottomView> onModelBoundListener);

  TopicItemActionBottomModelBuilder onUnbind(
      OnModelUnboundListener<TopicItemActionBottomModel, TopicItemActionBottomView> onModelUnboundListener);

  TopicItemActionBottomModelBuilder id(@androidx.annotation.Nullable CharSequence key);

  TopicItemActionBottomModelBuilder id(@androidx.annotation.Nullable CharSequence key,
      @androidx.annotation.Nullable CharSequence... otherKeys);

  TopicItemActionBottomModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

  TopicItemActionBottomModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TopicItemActionBottomModel, TopicItemActionBottomView> onModelVisibilityChangedListener);

  TopicItemActionBottomModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TopicItemActionBottomModel, TopicItemActionBottomView> onModelVisibilityStateChangedListener);

  /**
   * The callback is a Kotlin two-argument function that takes an article and a list of featured
   * recommend stocks and returns Unit, so a Kotlin lambda can be passed straight in.
   */
  TopicItemActionBottomModelBuilder onFeaturedStocksChanged(
      @Nullable Function2<? super Article, ? super List<TopicActivityFeaturedRecommendStock>, Unit> onFeaturedStocksChanged);

  TopicItemActionBottomModelBuilder id(long id);

  TopicItemActionBottomModelBuilder setInFeeds(boolean inFeeds);

  TopicItemActionBottomModelBuilder id(long id1, long id2);

  TopicItemActionBottomModelBuilder spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);

  /**
   * Unlike title, subtitle is marked NotNull, so callers must supply a string.
   */
  TopicItemActionBottomModelBuilder subtitle(@NotNull String subtitle);

  /**
   * Sets the layout resource the model uses in place of its default one.
   */
  TopicItemActionBottomModelBuilder layout(@LayoutRes int layoutRes);

  TopicItemActionBottomModelBuilder onFeaturedStockSelected(
      @Nullable ArticleDraftHolder.OnFeaturedStockSelectedListener onFeaturedStockSelected);

  /**
   * maxCount takes a primitive int, and no range is stated here.
   */
  TopicItemActionBottomModelBuilder maxCount(int maxCount);

  TopicItemActionBottomModelBuilder clickListener(@Nullable View.OnClickListener clickListener);

  TopicItemActionBottomModelBuilder clickListener(
      @Nullable OnModelClickListener<TopicItemActionBottomModel, TopicItemActionBottomView> onClick);

  TopicItemActionBottomModelBuilder featuredStocks(
      @Nullable List<TopicActivityFeaturedRecommendStock> featuredStocks);

  TopicItemActionBottomModelBuilder paddingTop(@Nullable Integer paddingTop);

  TopicItemActionBottomModelBuilder paddingStart(@Nullable Integer paddingStart);
}
