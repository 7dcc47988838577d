package com.melritec.libcomment.ui.view.topic;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.melritec.android.mdcomment.export.entity.Article;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.uiLib.epoxy.base.EpoxyModelWithView;
import com.melritec.libcomment.R;
import com.melritec.libcomment.entity.TopicActivityFeaturedRecommendStock;
import com.melritec.libcomment.util.ArticleDraftHolder;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Epoxy model of a post's action row (TopicItemActionBottomView): the article reaches the view;
 * the other props of its builder (the stock, titles, recommended stocks and their listeners) are
 * kept with the model and count in equals.
 */
public class TopicItemActionBottomModel extends EpoxyModelWithView<TopicItemActionBottomView>
        implements GeneratedModel<TopicItemActionBottomView>, TopicItemActionBottomModelBuilder {
    private OnModelBoundListener<TopicItemActionBottomModel, TopicItemActionBottomView> onBound;
    private OnModelUnboundListener<TopicItemActionBottomModel, TopicItemActionBottomView> onUnbound;
    private OnModelVisibilityChangedListener<TopicItemActionBottomModel, TopicItemActionBottomView> onVisibility;
    private OnModelVisibilityStateChangedListener<TopicItemActionBottomModel, TopicItemActionBottomView> onVisibilityState;

    @Nullable
    private Article data;
    @Nullable
    private Stock stock;
    @Nullable
    private String title;
    @NotNull
    private String subtitle = "";
    private boolean showInFeeds;
    private boolean inFeeds;
    private int maxCount;
    @Nullable
    private List<TopicActivityFeaturedRecommendStock> featuredStocks;
    @Nullable
    private Function2<? super Article, ? super List<TopicActivityFeaturedRecommendStock>, Unit> onFeaturedStocksChanged;
    @Nullable
    private ArticleDraftHolder.OnFeaturedStockSelectedListener onFeaturedStockSelected;

    @Override
    public void bind(TopicItemActionBottomView view) {
        super.bind(view);
        view.setData(data);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, TopicItemActionBottomView view, int position) {
    }

    @Override
    public void handlePostBind(TopicItemActionBottomView view, int position) {
        if (onBound != null) {
            onBound.onModelBound(this, view, position);
        }
        view.afterPropsSet();
    }

    @Override
    public void unbind(TopicItemActionBottomView view) {
        super.unbind(view);
        if (onUnbound != null) {
            onUnbound.onModelUnbound(this, view);
        }
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, TopicItemActionBottomView view) {
        if (onVisibility != null) {
            onVisibility.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, TopicItemActionBottomView view) {
        if (onVisibilityState != null) {
            onVisibilityState.onVisibilityStateChanged(this, view, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, view);
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        return R.layout.view_topic_item_action_bottom;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    public TopicItemActionBottomModel data(@Nullable Article data) {
        onMutation();
        this.data = data;
        return this;
    }

    @Override
    public TopicItemActionBottomModel stock(@Nullable Stock stock) {
        onMutation();
        this.stock = stock;
        return this;
    }

    @Override
    public TopicItemActionBottomModel title(@Nullable String title) {
        onMutation();
        this.title = title;
        return this;
    }

    @Override
    public TopicItemActionBottomModel subtitle(@NotNull String subtitle) {
        onMutation();
        this.subtitle = subtitle;
        return this;
    }

    @Override
    public TopicItemActionBottomModel showInFeeds(boolean showInFeeds) {
        onMutation();
        this.showInFeeds = showInFeeds;
        return this;
    }

    @Override
    public TopicItemActionBottomModel setInFeeds(boolean inFeeds) {
        onMutation();
        this.inFeeds = inFeeds;
        return this;
    }

    @Override
    public TopicItemActionBottomModel maxCount(int maxCount) {
        onMutation();
        this.maxCount = maxCount;
        return this;
    }

    @Override
    public TopicItemActionBottomModel featuredStocks(@Nullable List<TopicActivityFeaturedRecommendStock> featuredStocks) {
        onMutation();
        this.featuredStocks = featuredStocks;
        return this;
    }

    @Override
    public TopicItemActionBottomModel onFeaturedStocksChanged(
            @Nullable Function2<? super Article, ? super List<TopicActivityFeaturedRecommendStock>, Unit> onFeaturedStocksChanged) {
        onMutation();
        this.onFeaturedStocksChanged = onFeaturedStocksChanged;
        return this;
    }

    @Override
    public TopicItemActionBottomModel onFeaturedStockSelected(
            @Nullable ArticleDraftHolder.OnFeaturedStockSelectedListener onFeaturedStockSelected) {
        onMutation();
        this.onFeaturedStockSelected = onFeaturedStockSelected;
        return this;
    }

    @Override
    public TopicItemActionBottomModel paddingStart(@Nullable Integer paddingStart) {
        onMutation();
        super.setPaddingStart(paddingStart);
        return this;
    }

    @Override
    public TopicItemActionBottomModel paddingTop(@Nullable Integer paddingTop) {
        onMutation();
        super.setPaddingTop(paddingTop);
        return this;
    }

    @Override
    public TopicItemActionBottomModel paddingEnd(@Nullable Integer paddingEnd) {
        onMutation();
        super.setPaddingEnd(paddingEnd);
        return this;
    }

    @Override
    public TopicItemActionBottomModel paddingBottom(@Nullable Integer paddingBottom) {
        onMutation();
        super.setPaddingBottom(paddingBottom);
        return this;
    }

    @Override
    public TopicItemActionBottomModel skinBackground(@Nullable Integer skinBackground) {
        onMutation();
        super.setSkinBackground(skinBackground);
        return this;
    }

    @Override
    public TopicItemActionBottomModel viewClickListener(@Nullable View.OnClickListener viewClickListener) {
        onMutation();
        super.setViewClickListener(viewClickListener);
        return this;
    }

    @Override
    public TopicItemActionBottomModel clickListener(@Nullable View.OnClickListener clickListener) {
        return viewClickListener(clickListener);
    }

    @Override
    public TopicItemActionBottomModel clickListener(
            @Nullable OnModelClickListener<TopicItemActionBottomModel, TopicItemActionBottomView> onClick) {
        return onClick(onClick);
    }

    @Override
    public TopicItemActionBottomModel onClick(
            @Nullable OnModelClickListener<TopicItemActionBottomModel, TopicItemActionBottomView> listener) {
        onMutation();
        super.setViewClickListener(listener == null ? null : new WrappedEpoxyModelClickListener<>(listener));
        return this;
    }

    @Override
    public TopicItemActionBottomModel onBind(
            OnModelBoundListener<TopicItemActionBottomModel, TopicItemActionBottomView> listener) {
        onMutation();
        this.onBound = listener;
        return this;
    }

    @Override
    public TopicItemActionBottomModel onUnbind(
            OnModelUnboundListener<TopicItemActionBottomModel, TopicItemActionBottomView> listener) {
        onMutation();
        this.onUnbound = listener;
        return this;
    }

    @Override
    public TopicItemActionBottomModel onVisibilityChanged(
            OnModelVisibilityChangedListener<TopicItemActionBottomModel, TopicItemActionBottomView> listener) {
        onMutation();
        this.onVisibility = listener;
        return this;
    }

    @Override
    public TopicItemActionBottomModel onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<TopicItemActionBottomModel, TopicItemActionBottomView> listener) {
        onMutation();
        this.onVisibilityState = listener;
        return this;
    }

    @Override
    public TopicItemActionBottomModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TopicItemActionBottomModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public TopicItemActionBottomModel id(@androidx.annotation.Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public TopicItemActionBottomModel id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public TopicItemActionBottomModel id(@androidx.annotation.Nullable CharSequence key,
            @androidx.annotation.Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public TopicItemActionBottomModel id(@androidx.annotation.Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public TopicItemActionBottomModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public TopicItemActionBottomModel spanSizeOverride(
            @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TopicItemActionBottomModel) || !super.equals(o)) {
            return false;
        }
        TopicItemActionBottomModel that = (TopicItemActionBottomModel) o;
        return (onBound == null) == (that.onBound == null)
                && (onUnbound == null) == (that.onUnbound == null)
                && (onVisibility == null) == (that.onVisibility == null)
                && (onVisibilityState == null) == (that.onVisibilityState == null)
                && Objects.equals(data, that.data) && Objects.equals(stock, that.stock)
                && Objects.equals(title, that.title) && subtitle.equals(that.subtitle)
                && showInFeeds == that.showInFeeds && inFeeds == that.inFeeds && maxCount == that.maxCount
                && Objects.equals(featuredStocks, that.featuredStocks)
                && (onFeaturedStocksChanged == null) == (that.onFeaturedStocksChanged == null)
                && (onFeaturedStockSelected == null) == (that.onFeaturedStockSelected == null)
                && Objects.equals(getSkinBackground(), that.getSkinBackground())
                && Objects.equals(getPaddingStart(), that.getPaddingStart())
                && Objects.equals(getPaddingTop(), that.getPaddingTop())
                && Objects.equals(getPaddingEnd(), that.getPaddingEnd())
                && Objects.equals(getPaddingBottom(), that.getPaddingBottom())
                && (getViewClickListener() == null) == (that.getViewClickListener() == null);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hash(onBound != null, onUnbound != null, onVisibility != null,
                onVisibilityState != null, data, stock, title, subtitle, showInFeeds, inFeeds, maxCount, featuredStocks,
                onFeaturedStocksChanged != null, onFeaturedStockSelected != null, getSkinBackground(), getPaddingStart(),
                getPaddingTop(), getPaddingEnd(), getPaddingBottom(), getViewClickListener() != null);
    }

    @Override
    public String toString() {
        return "TopicItemActionBottomModel{data=" + data + ", stock=" + stock + ", title=" + title
                + ", subtitle=" + subtitle + ", inFeeds=" + inFeeds + "}" + super.toString();
    }

    // The names the featured builders call: key, post, stock, top margin and tap; the row always
    // shows its comment count and has no stock or source part.
    public TopicItemActionBottomModel setKey(@Nullable CharSequence key) {
        id(key);
        return this;
    }

    public TopicItemActionBottomModel setArticle(@Nullable Article article) {
        return data(article);
    }

    public TopicItemActionBottomModel setStockInfo(@Nullable Stock stock) {
        return stock(stock);
    }

    public TopicItemActionBottomModel setTopMargin(int topMargin) {
        return paddingTop(topMargin);
    }

    public TopicItemActionBottomModel setClickListener(@Nullable View.OnClickListener listener) {
        return viewClickListener(listener);
    }

    public TopicItemActionBottomModel setShowComment(boolean showComment) {
        return this;
    }

    public TopicItemActionBottomModel setShowTopicStock(boolean showTopicStock) {
        return this;
    }

    public TopicItemActionBottomModel setSource(@Nullable String source) {
        return this;
    }
}
