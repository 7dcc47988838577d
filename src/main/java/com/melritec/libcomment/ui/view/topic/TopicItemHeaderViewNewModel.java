/*
 * An Epoxy model for TopicItemHeaderViewNew, a view that buildView creates in code instead of
 * inflating from a layout. The model carries a nullable Article, a nullable list of
 * TopicActivityFeaturedRecommendStock and a nullable position, all starting as null. Setters call
 * onMutation, store the value and return this. bind sets the three values on the view, comparing
 * against a previous model of the same class when Epoxy provides one. handlePostBind then runs the
 * bound listener and the view's onPropsBound. Both layout methods throw, and equals and hashCode
 * use the three values but only the presence of listeners.
 */
package com.melritec.libcomment.ui.view.topic;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.melritec.android.mdcomment.export.entity.Article;
import com.melritec.libcomment.entity.TopicActivityFeaturedRecommendStock;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 话题顶部信息item
 */
public class TopicItemHeaderViewNewModel
        extends EpoxyModel<TopicItemHeaderViewNew>
        implements GeneratedModel<TopicItemHeaderViewNew>, TopicItemHeaderViewNewModelBuilder {

    /**
     * Despite its name this holds an OnModelBoundListener, called from handlePostBind. It is set
     * through setClickListener.
     */
    private OnModelBoundListener<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> clickListener;
    /**
     * Holds the OnModelUnboundListener that unbind calls after super.unbind. It is set through
     * setVisibilityListener.
     */
    private OnModelUnboundListener<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> visibilityListener;
    /**
     * Holds the OnModelVisibilityStateChangedListener called from onVisibilityStateChanged. It is
     * set through setBoundListener.
     */
    private OnModelVisibilityStateChangedListener<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> boundListener;
    /**
     * Holds the OnModelVisibilityChangedListener called from onVisibilityChanged. It is set
     * through setVisibilityStateListener.
     */
    private OnModelVisibilityChangedListener<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> visibilityStateListener;
    /**
     * The list reference is stored as given, and equality uses List.equals, which compares
     * elements in order.
     */
    @Nullable
    private List<TopicActivityFeaturedRecommendStock> recommendStocks = null;
    @Nullable
    private Article article = null;
    /**
     * A nullable Integer, so null is a separate state from 0 and is passed to the view as is.
     */
    @Nullable
    private Integer position = null;

    @Override
    public TopicItemHeaderViewNewModel setClickListener(OnModelBoundListener<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> onModelClickListener) {
        onMutation();
        clickListener = onModelClickListener;
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel setVisibilityListener(OnModelUnboundListener<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> onModelVisibilityChangedListener) {
        onMutation();
        visibilityListener = onModelVisibilityChangedListener;
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel setVisibilityStateListener(OnModelVisibilityChangedListener<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> onModelVisibilityStateChangedListener) {
        onMutation();
        visibilityStateListener = onModelVisibilityStateChangedListener;
        return this;
    }

    /**
     * visibilityStateListener gets the numbers before super.onVisibilityChanged runs.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                   int visibleHeight, int visibleWidth, TopicItemHeaderViewNew view) {
        if (visibilityStateListener != null) {
            visibilityStateListener
                    .onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public TopicItemHeaderViewNewModel setBoundListener(OnModelVisibilityStateChangedListener<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> onModelBoundListener) {
        onMutation();
        this.boundListener = onModelBoundListener;
        return this;
    }

    /**
     * The view is built in code by buildView, so there is no layout resource to return. layout likewise
     * rejects any layout.
     */
    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * boundListener runs before super.onVisibilityStateChanged.
     */
    @Override
    public void onVisibilityStateChanged(int position, TopicItemHeaderViewNew object) {
        if (boundListener != null) {
            boundListener.onVisibilityStateChanged(this, object, position);
        }
        super.onVisibilityStateChanged(position, object);
    }

    @Override
    public TopicItemHeaderViewNewModel setPosition(@Nullable Integer position) {
        // onMutation runs before the write, so a model that can no longer be changed is rejected
        // before position changes.
        onMutation();
        this.position = position;
        return this;
    }

    @Nullable
    public Integer getPosition() {
        return this.position;
    }

    /**
     * Returns the spanCount argument unchanged whatever the other two are. For example,
     * getSpanSize(3, 0, 3) gives 3.
     */
    @Override
    public int getSpanSize(int spanCount, int position, int totalSpanCount) {
        return spanCount;
    }

    @Override
    public TopicItemHeaderViewNewModel setRecommendStocks(@Nullable List<TopicActivityFeaturedRecommendStock> recommendStocks) {
        onMutation();
        this.recommendStocks = recommendStocks;
        return this;
    }

    /**
     * The view type is fixed at 0 rather than taken from a layout id, which getDefaultLayout
     * cannot supply.
     */
    @Override
    protected int getViewType() {
        return 0;
    }

    @Nullable
    public List<TopicActivityFeaturedRecommendStock> getRecommendStocks() {
        return this.recommendStocks;
    }

    /**
     * Clears the listeners and all three properties before super.reset, so a reused instance carries
     * nothing over.
     */
    @Override
    public TopicItemHeaderViewNewModel reset() {
        clickListener = null;
        visibilityListener = null;
        boundListener = null;
        visibilityStateListener = null;
        recommendStocks = null;
        article = null;
        position = null;
        super.reset();
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel show() {
        super.show();
        // show and hide delegate to the base and return this so builder chains keep this model's
        // type.
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel show(boolean hidden) {
        super.show(hidden);
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    /**
     * super.unbind runs first, then visibilityListener.
     */
    @Override
    public void unbind(TopicItemHeaderViewNew object) {
        super.unbind(object);
        if (visibilityListener != null) {
            visibilityListener.onModelUnbound(this, object);
        }
    }

    @Override
    public TopicItemHeaderViewNewModelBuilder idNumbers(@androidx.annotation.Nullable Number[] value) {
        // The id* and setSpanSizeOverride2 methods forward to the matching overload and return
        // this model typed as the builder interface.
        return id(value);
    }

    @Override
    public TopicItemHeaderViewNewModelBuilder idText2(@androidx.annotation.Nullable CharSequence text) {
        return id(text);
    }

    @Override
    public TopicItemHeaderViewNewModelBuilder idTextAndTexts(@androidx.annotation.Nullable CharSequence key,
            @androidx.annotation.Nullable CharSequence[] value) {
        return id(key, value);
    }

    @Override
    public TopicItemHeaderViewNewModelBuilder idTextAndLong2(@androidx.annotation.Nullable CharSequence key, long another) {
        return id(key, another);
    }

    /**
     * Epoxy's diffing uses this to decide whether the model changed and must be rebound.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TopicItemHeaderViewNewModel)) return false;
        if (!super.equals(o)) return false;
        TopicItemHeaderViewNewModel that = (TopicItemHeaderViewNewModel) o;
        // Listeners count only by whether they are null. Swapping one non-null listener for
        // another leaves the models equal.
        if ((clickListener == null) != (that.clickListener == null)) return false;
        if ((visibilityListener == null) != (that.visibilityListener == null)) return false;
        if ((boundListener == null) != (that.boundListener == null)) return false;
        if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) return false;
        // Element-wise list comparison: a new list holding equal stocks in the same order is
        // equal, while the same stocks in a different order are not.
        if ((recommendStocks != null ? !recommendStocks.equals(that.recommendStocks) : that.recommendStocks != null)) return false;
        if ((article != null ? !article.equals(that.article) : that.article != null)) return false;
        if ((position != null ? !position.equals((that.position)) : (that.position) != null)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int _result = super.hashCode();
        // Each listener adds 1 or 0 to match equals, which looks only at presence. Data fields add
        // their own hash, or 0 when null.
        _result = 31 * _result + (clickListener != null ? 1 : 0);
        _result = 31 * _result + (visibilityListener != null ? 1 : 0);
        _result = 31 * _result + (boundListener != null ? 1 : 0);
        _result = 31 * _result + (visibilityStateListener != null ? 1 : 0);
        _result = 31 * _result + (recommendStocks != null ? recommendStocks.hashCode() : 0);
        _result = 31 * _result + (article != null ? article.hashCode() : 0);
        _result = 31 * _result + (position != null ? position.hashCode() : 0);
        return _result;
    }

    @Override
    public TopicItemHeaderViewNewModelBuilder idLong2(long key) {
        return id(key);
    }

    @Override
    public TopicItemHeaderViewNewModelBuilder idLongPair2(long key1, long key2) {
        return id(key1, key2);
    }

    @Override
    public TopicItemHeaderViewNewModelBuilder setSpanSizeOverride2(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        return spanSizeOverride(spanSizeOverride);
    }

    @Nullable
    public Article getArticle() {
        return this.article;
    }

    @Override
    public TopicItemHeaderViewNewModel setArticle(@Nullable Article article) {
        onMutation();
        this.article = article;
        return this;
    }

    /**
     * After super.bind the view always receives article, recommendStocks and position in that order,
     * null values included.
     */
    @Override
    public void bind(TopicItemHeaderViewNew object) {
        // super.bind runs first, before any property is set on the view.
        super.bind(object);
        object.setArticle(article);
        object.setRecommendStocks(recommendStocks);
        object.setPosition(position);
    }

    @Override
    public void bind(TopicItemHeaderViewNew object, EpoxyModel previousModel) {
        // Without a previous model of this class there is nothing to diff against, so the full
        // bind sets all three values.
        if (!(previousModel instanceof TopicItemHeaderViewNewModel)) {
            bind(object);
            return;
        }
        TopicItemHeaderViewNewModel that = (TopicItemHeaderViewNewModel) previousModel;
        // super.bind here, so each property is pushed only when it differs from the previous
        // model's. Unchanged ones keep what the view already holds.
        super.bind(object);
        // The setters run in the same order as in the full bind: article, then stocks, then
        // position. Only the ones that differ are called.
        if ((article != null ? !article.equals(that.article) : that.article != null)) {
            object.setArticle(article);
        }
        // For example, if the previous model held a different list instance with equal elements in
        // the same order, equals is true and setRecommendStocks is skipped.
        if ((recommendStocks != null ? !recommendStocks.equals(that.recommendStocks) : that.recommendStocks != null)) {
            object.setRecommendStocks(recommendStocks);
        }
        // Integer equality is by value, so a position of 5 against a previous 5 is skipped, while
        // 5 against a previous null is set.
        if ((position != null ? !position.equals((that.position)) : (that.position) != null)) {
            object.setPosition(position);
        }
    }

    /**
     * Creates the view with the parent's context and gives it margin-capable layout params, full
     * width of the parent and height wrapped to content.
     */
    @Override
    public TopicItemHeaderViewNew buildView(ViewGroup parent) {
        TopicItemHeaderViewNew v = new TopicItemHeaderViewNew(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    /**
     * This runs after the bind step has set the properties. The listener receives visibilityState
     * as its int argument.
     */
    @Override
    public void handlePostBind(TopicItemHeaderViewNew object, int visibilityState) {
        if (clickListener != null) {
            clickListener.onModelBound(this, object, visibilityState);
        }
        // onPropsBound is called after the listener on every pass, whether or not a listener is
        // set, so the view can act once all properties are in place.
        object.onPropsBound();
    }

    /**
     * There is no pre-bind work, so holder and position are ignored.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, TopicItemHeaderViewNew object, int position) {
    }

    @Override
    public TopicItemHeaderViewNewModel hide() {
        super.hide();
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Shows the three data values and then appends the base model's toString output. Listeners are
     * not included.
     */
    @Override
    public String toString() {
        return "TopicItemHeaderViewNewModel_{"
                + "recommendStocks_List="
                + recommendStocks
                + ", article_Article="
                + article
                + ", position_Integer="
                + position
                + "}"
                + super.toString();
    }

    /**
     * The id overloads delegate to the base and return this with the concrete type for chaining.
     */
    @Override
    public TopicItemHeaderViewNewModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel id(@androidx.annotation.Nullable CharSequence key, long later) {
        super.id(key, later);
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel id(@androidx.annotation.Nullable CharSequence key,
            @androidx.annotation.Nullable CharSequence... additionalKeys) {
        super.id(key, additionalKeys);
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel id(@androidx.annotation.Nullable Number... keys) {
        super.id(keys);
        return this;
    }

    /**
     * Always throws, as getDefaultLayout does, because this model's view comes from buildView rather than a layout.
     */
    @Override
    public TopicItemHeaderViewNewModel layout(@LayoutRes int arg) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

}
