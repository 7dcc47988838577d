package com.melritec.libcomment.ui.view.topic;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.common.global.entity.Stock;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * The model of a stock's trend row (TopicItemStockTrendView, built in code). The texts, stock and
 * timestamp count in equals and hashCode; listeners only by whether they are set.
 */
public class TopicItemStockTrendModel extends EpoxyModel<TopicItemStockTrendView>
        implements GeneratedModel<TopicItemStockTrendView>, TopicItemStockTrendModelBuilder {
    private OnModelBoundListener<TopicItemStockTrendModel, TopicItemStockTrendView> onBind;
    private OnModelUnboundListener<TopicItemStockTrendModel, TopicItemStockTrendView> onUnbind;
    private OnModelVisibilityStateChangedListener<TopicItemStockTrendModel, TopicItemStockTrendView> onVisibilityStateChanged;
    private OnModelVisibilityChangedListener<TopicItemStockTrendModel, TopicItemStockTrendView> onVisibilityChanged;
    @Nullable
    private String name;
    @Nullable
    private String subtitle;
    @Nullable
    private Stock stock;
    @Nullable
    private String market;
    @Nullable
    private String currency;
    @Nullable
    private Long timestamp;

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public TopicItemStockTrendView buildView(ViewGroup parent) {
        TopicItemStockTrendView v = new TopicItemStockTrendView(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void bind(TopicItemStockTrendView view) {
        super.bind(view);
        view.setName(name);
        view.setSubtitle(subtitle);
        view.setStock(stock);
        view.setMarket(market);
        view.setCurrency(currency);
        view.setTimestamp(timestamp);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, TopicItemStockTrendView view, int position) {
    }

    @Override
    public void handlePostBind(TopicItemStockTrendView view, int position) {
        if (onBind != null) {
            onBind.onModelBound(this, view, position);
        }
        view.afterPropsSet();
    }

    @Override
    public void unbind(TopicItemStockTrendView view) {
        super.unbind(view);
        if (onUnbind != null) {
            onUnbind.onModelUnbound(this, view);
        }
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, TopicItemStockTrendView view) {
        if (onVisibilityStateChanged != null) {
            onVisibilityStateChanged.onVisibilityStateChanged(this, view, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, view);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
                                    int visibleWidth, TopicItemStockTrendView view) {
        if (onVisibilityChanged != null) {
            onVisibilityChanged.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public TopicItemStockTrendModel name(@Nullable String name) {
        onMutation();
        this.name = name;
        return this;
    }

    @Override
    public TopicItemStockTrendModel subtitle(@Nullable String subtitle) {
        onMutation();
        this.subtitle = subtitle;
        return this;
    }

    @Override
    public TopicItemStockTrendModel stock(@Nullable Stock stock) {
        onMutation();
        this.stock = stock;
        return this;
    }

    @Override
    public TopicItemStockTrendModel market(@Nullable String market) {
        onMutation();
        this.market = market;
        return this;
    }

    @Override
    public TopicItemStockTrendModel currency(@Nullable String currency) {
        onMutation();
        this.currency = currency;
        return this;
    }

    @Override
    public TopicItemStockTrendModel timestamp(@Nullable Long timestamp) {
        onMutation();
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public TopicItemStockTrendModel onBind(OnModelBoundListener<TopicItemStockTrendModel, TopicItemStockTrendView> listener) {
        onMutation();
        this.onBind = listener;
        return this;
    }

    @Override
    public TopicItemStockTrendModel onUnbind(OnModelUnboundListener<TopicItemStockTrendModel, TopicItemStockTrendView> listener) {
        onMutation();
        this.onUnbind = listener;
        return this;
    }

    @Override
    public TopicItemStockTrendModel onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TopicItemStockTrendModel, TopicItemStockTrendView> listener) {
        onMutation();
        this.onVisibilityStateChanged = listener;
        return this;
    }

    @Override
    public TopicItemStockTrendModel onVisibilityChanged(OnModelVisibilityChangedListener<TopicItemStockTrendModel, TopicItemStockTrendView> listener) {
        onMutation();
        this.onVisibilityChanged = listener;
        return this;
    }

    @Override
    public TopicItemStockTrendModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TopicItemStockTrendModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public TopicItemStockTrendModel id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public TopicItemStockTrendModel id(@androidx.annotation.Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public TopicItemStockTrendModel id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public TopicItemStockTrendModel id(@androidx.annotation.Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public TopicItemStockTrendModel spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TopicItemStockTrendModel) || !super.equals(o)) return false;
        TopicItemStockTrendModel that = (TopicItemStockTrendModel) o;
        return (onBind == null) == (that.onBind == null) && (onUnbind == null) == (that.onUnbind == null)
                && (onVisibilityStateChanged == null) == (that.onVisibilityStateChanged == null)
                && (onVisibilityChanged == null) == (that.onVisibilityChanged == null)
                && Objects.equals(name, that.name) && Objects.equals(subtitle, that.subtitle)
                && Objects.equals(stock, that.stock) && Objects.equals(market, that.market)
                && Objects.equals(currency, that.currency) && Objects.equals(timestamp, that.timestamp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), onBind != null, onUnbind != null, onVisibilityStateChanged != null,
                onVisibilityChanged != null, name, subtitle, stock, market, currency, timestamp);
    }
}
