package com.melritec.libnews.uiLib;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.android.mdnews.export.entity.LiveEntity;
import com.melritec.libnews.entity.RelatedStock;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * The model of a news article's related stocks (NewsDetailRelativeStockView, built in code). Stocks,
 * lives, the title flag and the article id count in equals and hashCode; listeners only by whether
 * they are set.
 */
public class NewsDetailRelativeStockViewModel extends EpoxyModel<NewsDetailRelativeStockView>
        implements GeneratedModel<NewsDetailRelativeStockView>, NewsDetailRelativeStockModelBuilder {
    private OnModelBoundListener<NewsDetailRelativeStockViewModel, NewsDetailRelativeStockView> boundListener;
    private OnModelUnboundListener<NewsDetailRelativeStockViewModel, NewsDetailRelativeStockView> unbindListener;
    private OnModelVisibilityStateChangedListener<NewsDetailRelativeStockViewModel, NewsDetailRelativeStockView> visibilityStateListener;
    private OnModelVisibilityChangedListener<NewsDetailRelativeStockViewModel, NewsDetailRelativeStockView> visibilityListener;
    @Nullable
    private List<RelatedStock> stocks;
    @Nullable
    private List<LiveEntity> lives;
    private boolean showTitle;
    @Nullable
    private String newsContentId;

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public NewsDetailRelativeStockView buildView(ViewGroup parent) {
        NewsDetailRelativeStockView v = new NewsDetailRelativeStockView(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void bind(NewsDetailRelativeStockView view) {
        super.bind(view);
        view.setStocks(stocks);
        view.setLives(lives);
        view.setShowTitle(showTitle);
        view.setNewsContentId(newsContentId);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, NewsDetailRelativeStockView view, int position) {
    }

    @Override
    public void handlePostBind(NewsDetailRelativeStockView view, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, view, position);
        }
        view.afterPropsSet();
    }

    @Override
    public void unbind(NewsDetailRelativeStockView view) {
        super.unbind(view);
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, view);
        }
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, NewsDetailRelativeStockView view) {
        if (visibilityStateListener != null) {
            visibilityStateListener.onVisibilityStateChanged(this, view, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, view);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, NewsDetailRelativeStockView view) {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public NewsDetailRelativeStockViewModel setStocks(@Nullable List<RelatedStock> stocks) {
        onMutation();
        this.stocks = stocks;
        return this;
    }

    @Override
    public NewsDetailRelativeStockViewModel setLives(@Nullable List<LiveEntity> lives) {
        onMutation();
        this.lives = lives;
        return this;
    }

    @Override
    public NewsDetailRelativeStockViewModel setShowTitle(boolean showTitle) {
        onMutation();
        this.showTitle = showTitle;
        return this;
    }

    @Override
    public NewsDetailRelativeStockViewModel setNewsContentId(@Nullable String newsContentId) {
        onMutation();
        this.newsContentId = newsContentId;
        return this;
    }

    @Override
    public NewsDetailRelativeStockViewModel setBoundListener(OnModelBoundListener<NewsDetailRelativeStockViewModel, NewsDetailRelativeStockView> listener) {
        onMutation();
        this.boundListener = listener;
        return this;
    }

    @Override
    public NewsDetailRelativeStockViewModel setUnbindListener(OnModelUnboundListener<NewsDetailRelativeStockViewModel, NewsDetailRelativeStockView> listener) {
        onMutation();
        this.unbindListener = listener;
        return this;
    }

    @Override
    public NewsDetailRelativeStockViewModel setVisibilityStateListener(OnModelVisibilityStateChangedListener<NewsDetailRelativeStockViewModel, NewsDetailRelativeStockView> listener) {
        onMutation();
        this.visibilityStateListener = listener;
        return this;
    }

    @Override
    public NewsDetailRelativeStockViewModel setVisibilityListener(OnModelVisibilityChangedListener<NewsDetailRelativeStockViewModel, NewsDetailRelativeStockView> listener) {
        onMutation();
        this.visibilityListener = listener;
        return this;
    }

    @Override
    public NewsDetailRelativeStockViewModel idFromNumbers(@Nullable Number... value) {
        id(value);
        return this;
    }

    @Override
    public NewsDetailRelativeStockViewModel idFromCharSequence(@Nullable CharSequence idString) {
        id(idString);
        return this;
    }

    @Override
    public NewsDetailRelativeStockViewModel idFromCharSequences(@Nullable CharSequence charSequence, @Nullable CharSequence... others) {
        id(charSequence, others);
        return this;
    }

    @Override
    public NewsDetailRelativeStockViewModel idFromCharSequenceLong(@Nullable CharSequence charSequence, long key) {
        id(charSequence, key);
        return this;
    }

    @Override
    public NewsDetailRelativeStockViewModel idFromLong(long value) {
        id(value);
        return this;
    }

    @Override
    public NewsDetailRelativeStockViewModel idFromLongs(long keyHigh, long keyLow) {
        id(keyHigh, keyLow);
        return this;
    }

    @Override
    public NewsDetailRelativeStockViewModel setSpanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof NewsDetailRelativeStockViewModel) || !super.equals(o)) return false;
        NewsDetailRelativeStockViewModel that = (NewsDetailRelativeStockViewModel) o;
        return (boundListener == null) == (that.boundListener == null)
                && (unbindListener == null) == (that.unbindListener == null)
                && (visibilityStateListener == null) == (that.visibilityStateListener == null)
                && (visibilityListener == null) == (that.visibilityListener == null)
                && Objects.equals(stocks, that.stocks) && Objects.equals(lives, that.lives)
                && showTitle == that.showTitle && Objects.equals(newsContentId, that.newsContentId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), boundListener != null, unbindListener != null,
                visibilityStateListener != null, visibilityListener != null, stocks, lives, showTitle, newsContentId);
    }
}
