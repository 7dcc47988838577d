/*
 * Defines a list-item model that carries a feeds flag and an optional Article, together with skin
 * background, four paddings and a click listener held by BaseEpoxyModel, and applies them to a
 * TopicItemContentTweetView. Every setter calls onMutation before storing its value, then returns
 * this so calls can be chained. When bound, the model either pushes every value or, given a
 * previous model of the same class, only the values that differ. handlePostBind then notifies the
 * bound listener and calls afterPropsSet on the view. equals and hashCode cover the same
 * properties, so the list's diffing treats two models as interchangeable only when a rebind would
 * change nothing visible.
 */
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
import com.melritec.common.uiLib.epoxy.base.BaseEpoxyModel;
import com.melritec.libcomment.R;

import org.jetbrains.annotations.Nullable;

public class TopicItemContentTweetViewModel extends BaseEpoxyModel<TopicItemContentTweetView>
        implements GeneratedModel<TopicItemContentTweetView>, TopicItemContentTweetViewModelBuilder {

    /**
     * Optional callbacks fired from handlePostBind, unbind and the two visibility hooks; equals
     * and hashCode look only at whether each is set, not at which instance it is.
     */
    private OnModelBoundListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> onBoundListener;

    private OnModelUnboundListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> onUnboundListener;

    private OnModelVisibilityStateChangedListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> onVisibilityStateChangedListener;

    private OnModelVisibilityChangedListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> onVisibilityChangedListener;


    /**
     * Defaults to false and is restored to false by reset.
     */
    private boolean inFeeds = false;

    /**
     * May be null; bind passes null straight through to view.setData rather than skipping the
     * call.
     */
    @Nullable
    private Article data = null;

    /**
     * Full bind: the base class binds first, then both values are pushed with no comparison, so
     * the view ends up fully in step with this model.
     */
    @Override
    public void bind(TopicItemContentTweetView view) {
        super.bind(view);
        view.setInFeeds(inFeeds);
        view.setData(data);
    }

    /**
     * Partial bind used when a view is reused and the previous model is known. Example: previous
     * inFeeds=false, data=A; this inFeeds=true, data=A gives only setInFeeds(true), and setData is
     * not called.
     */
    @Override
    public void bind(TopicItemContentTweetView view, EpoxyModel previousModel) {
        // A previous model of another class has no fields to compare against, so everything is
        // pushed through the full bind.
        if (!(previousModel instanceof TopicItemContentTweetViewModel)) {
            bind(view);
            return;
        }

        TopicItemContentTweetViewModel that = (TopicItemContentTweetViewModel) previousModel;
        // The one-argument base bind is used here, so base-held properties are reapplied every
        // time, whatever the previous model held.
        super.bind(view);
        if (inFeeds != that.inFeeds) {
            view.setInFeeds(inFeeds);
        }
        // Null-safe comparison: both null skips the call; exactly one null, or two non-null values
        // that are not equal, triggers setData.
        if (data != null ? !data.equals(that.data) : that.data != null) {
            view.setData(data);
        }
    }

    @Nullable
    public Article getData() {
        return data;
    }

    /**
     * onMutation runs before the assignment, so the library can check the change before the field
     * moves.
     */
    @Override
    public TopicItemContentTweetViewModel setData(@Nullable Article data) {
        onMutation();
        this.data = data;
        return this;
    }

    /**
     * Runs after bind: the bound listener sees the view first, then afterPropsSet lets the view
     * act once on the full set of values.
     */
    @Override
    public void handlePostBind(TopicItemContentTweetView view, int position) {
        OnModelBoundListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> listener = this.onBoundListener;
        if (listener != null) {
            listener.onModelBound(this, view, position);
        }
        view.afterPropsSet();
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // Used when no layout id has been set through layout().
        return R.layout.view_topic_item_content_tweet;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /**
     * Intentionally empty; nothing has to happen before binding.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, TopicItemContentTweetView jsonObjectView, int position) {

    }

    /**
     * The id, show, hide and layout overrides only narrow the return type to this class so chained
     * builder calls keep it.
     */
    @Override
    public TopicItemContentTweetViewModel hide() {
        super.hide();
        return this;
    }

    @Override
    public TopicItemContentTweetViewModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TopicItemContentTweetViewModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public TopicItemContentTweetViewModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public TopicItemContentTweetViewModel id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public TopicItemContentTweetViewModel id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public TopicItemContentTweetViewModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    /**
     * Same pattern as setData: onMutation first, then store, then return this for chaining.
     */
    @Override
    public TopicItemContentTweetViewModel setInFeeds(boolean inFeeds) {
        onMutation();
        this.inFeeds = inFeeds;
        return this;
    }

    public boolean getInFeeds() {
        return inFeeds;
    }

    @Override
    public TopicItemContentTweetViewModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    /**
     * Listener setters count as mutations because equals depends on whether each listener is set.
     */
    @Override
    public TopicItemContentTweetViewModel setOnBoundListener(OnModelBoundListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> onBoundListener) {
        onMutation();
        this.onBoundListener = onBoundListener;
        return this;
    }

    @Override
    public TopicItemContentTweetViewModel setOnUnboundListener(OnModelUnboundListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> onUnboundListener) {
        onMutation();
        this.onUnboundListener = onUnboundListener;
        return this;
    }

    @Override
    public TopicItemContentTweetViewModel setOnVisibilityChangedListener(OnModelVisibilityChangedListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> onVisibilityChangedListener) {
        onMutation();
        this.onVisibilityChangedListener = onVisibilityChangedListener;
        return this;
    }

    /**
     * The model's own listener is told first, then the base class handles the change.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, TopicItemContentTweetView view) {
        OnModelVisibilityChangedListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> listener = this.onVisibilityChangedListener;
        if (listener != null) {
            listener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public TopicItemContentTweetViewModel setOnVisibilityStateChangedListener(
            OnModelVisibilityStateChangedListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> onVisibilityStateChangedListener) {
        onMutation();
        this.onVisibilityStateChangedListener = onVisibilityStateChangedListener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, TopicItemContentTweetView view) {
        OnModelVisibilityStateChangedListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> listener = this.onVisibilityStateChangedListener;
        if (listener != null) {
            listener.onVisibilityStateChanged(this, view, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, view);
    }

    /**
     * The value lives in the base class; null is accepted and is also what reset stores.
     */
    @Override
    public TopicItemContentTweetViewModel setPaddingBottom(@Nullable Integer value) {
        onMutation();
        super.paddingBottom(value);
        return this;
    }

    @Nullable
    public Integer getPaddingBottom() {
        return super.paddingBottom();
    }

    @Override
    public TopicItemContentTweetViewModel setPaddingEnd(@Nullable Integer value) {
        onMutation();
        super.paddingEnd(value);
        return this;
    }

    @Nullable
    public Integer getPaddingEnd() {
        return super.paddingEnd();
    }


    @Override
    public TopicItemContentTweetViewModel setPaddingStart(@Nullable Integer value) {
        onMutation();
        super.paddingStart(value);
        return this;
    }

    @Nullable
    public Integer getPaddingStart() {
        return super.paddingStart();
    }


    @Override
    public TopicItemContentTweetViewModel setPaddingTop(@Nullable Integer value) {
        onMutation();
        super.paddingTop(value);
        return this;
    }

    @Nullable
    public Integer getPaddingTop() {
        return super.paddingTop();
    }

    /**
     * Clears every field this model or the base class holds for the view back to its default
     * before super.reset, so a reused instance carries no stale data, paddings or click handler.
     */
    @Override
    public TopicItemContentTweetViewModel reset() {
        onBoundListener = null;
        onUnboundListener = null;
        onVisibilityStateChangedListener = null;
        onVisibilityChangedListener = null;
        inFeeds = false;
        data = null;
        super.skinBackground(null);
        super.paddingStart(null);
        super.paddingTop(null);
        super.paddingEnd(null);
        super.paddingBottom(null);
        super.viewClickListener(null);
        super.reset();
        return this;
    }


    /**
     * Compares type and base state first, then each property in the same order that hashCode mixes
     * them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TopicItemContentTweetViewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        TopicItemContentTweetViewModel that = (TopicItemContentTweetViewModel) o;

        // Listeners count only by presence: two models with different non-null listeners still
        // compare equal.
        if ((onBoundListener == null) != (that.onBoundListener == null)) {
            return false;
        }
        if ((onUnboundListener == null) != (that.onUnboundListener == null)) {
            return false;
        }
        if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
            return false;
        }
        if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
            return false;
        }
        if (inFeeds != that.inFeeds) {
            return false;
        }
        if (data != null ? !data.equals(that.data) : that.data != null) {
            return false;
        }

        // Background and paddings come from the base class getters and are compared by value with
        // null handled on either side.
        if (skinBackground() != null ? !skinBackground().equals(that.skinBackground()) : that.skinBackground() != null) {
            return false;
        }

        if (paddingStart() != null ? !paddingStart().equals(that.paddingStart()) : that.paddingStart() != null) {

            return false;
        }

        if (paddingTop() != null ? !paddingTop().equals(that.paddingTop()) : that.paddingTop() != null) {

            return false;
        }
        if (paddingEnd() != null ? !paddingEnd().equals(that.paddingEnd()) : that.paddingEnd() != null) {

            return false;
        }
        if (paddingBottom() != null ? !paddingBottom().equals(that.paddingBottom()) : that.paddingBottom() != null) {

            return false;
        }
        // Like the model listeners, the click listener counts only by whether it is set.
        if ((viewClickListener() == null) != (that.viewClickListener() == null)) {
            return false;
        }

        return true;
    }


    @Override
    public TopicItemContentTweetViewModel show() {
        super.show();
        return this;
    }

    @Override
    public TopicItemContentTweetViewModel show(boolean show) {
        super.show(show);
        return this;
    }

    /**
     * Mirrors equals so equal models hash alike; each listener adds 1 or 0, and nullable values
     * add their own hash or 0.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onBoundListener != null ? 1 : 0);
        result = 31 * result + (onUnboundListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (inFeeds ? 1 : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + (skinBackground() != null ? skinBackground().hashCode() : 0);
        result = 31 * result + (paddingStart() != null ? paddingStart().hashCode() : 0);
        result = 31 * result + (paddingTop() != null ? paddingTop().hashCode() : 0);
        result = 31 * result + (paddingEnd() != null ? paddingEnd().hashCode() : 0);
        result = 31 * result + (paddingBottom() != null ? paddingBottom().hashCode() : 0);
        result = 31 * result + (viewClickListener() != null ? 1 : 0);
        return result;
    }


    /**
     * Stored in the base class and compared by value in equals.
     */
    @Override
    public TopicItemContentTweetViewModel setSkinBackground(@Nullable Integer value) {
        onMutation();
        super.skinBackground(value);
        return this;
    }

    @Nullable
    public Integer getSkinBackground() {
        return super.skinBackground();
    }


    @Override
    public TopicItemContentTweetViewModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }

    /**
     * Forwards to spanSizeOverride, so both calls set the same callback.
     */
    @Override
    public TopicItemContentTweetViewModelBuilder setModelCallback(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
        return spanSizeOverride(callback);
    }

    /**
     * The base class unbinds first; the listener is notified afterwards.
     */
    @Override
    public void unbind(TopicItemContentTweetView view) {

        super.unbind(view);
        OnModelUnboundListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> listener = this.onUnboundListener;
        if (listener != null) {
            listener.onModelUnbound(this, view);
        }
    }


    @Nullable
    public View.OnClickListener getViewClickListener() {
        return super.viewClickListener();
    }


    @Override
    public TopicItemContentTweetViewModel setViewClickListener(@Nullable View.OnClickListener listener) {
        onMutation();
        super.viewClickListener(listener);
        return this;
    }

    /**
     * A model-aware listener is wrapped so it fits the plain View.OnClickListener slot in the base
     * class; null clears the slot.
     */
    @Override
    public TopicItemContentTweetViewModel setViewClickListener(@Nullable OnModelClickListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> listener) {
        onMutation();
        if (null == listener) {
            super.viewClickListener(null);
        } else {
            super.viewClickListener(new WrappedEpoxyModelClickListener<>(listener));
        }
        return this;
    }

    /**
     * Lists the view properties only; listeners other than the click listener are left out.
     */
    @Override
    public String toString() {
        return "TopicItemContentTweetViewModel_{" +
                "inFeeds_Boolean=" + inFeeds +
                ", data_Article=" + data +
                ", skinBackground=" + skinBackground() +
                ", paddingStart=" + paddingStart() +
                ", paddingTop=" + paddingTop() +
                ", paddingEnd=" + paddingEnd() +
                ", paddingBottom=" + paddingBottom() +
                ", viewClickListener=" + viewClickListener() +
                "}" + super.toString();
    }
}
