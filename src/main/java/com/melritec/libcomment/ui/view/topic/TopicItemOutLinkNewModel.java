/*
 * Defines a list-item model for a TopicItemOutLinkNew view that is built in code rather than
 * inflated from a layout resource. Its only view property is an optional Article; the four
 * listener fields add bind, unbind and visibility callbacks. buildView creates the view with
 * full-width, wrap-height layout params; bind pushes the Article, and handlePostBind then notifies
 * the bound listener before calling afterPropsSet. Both layout() and getDefaultLayout throw, so
 * buildView and the fixed view type from getViewType are the only way this model supplies its
 * view. equals and hashCode decide whether a change in the list needs a rebind.
 */
package com.melritec.libcomment.ui.view.topic;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.android.mdcomment.export.entity.Article;

import org.jetbrains.annotations.Nullable;

public class TopicItemOutLinkNewModel extends EpoxyModel<TopicItemOutLinkNew>
        implements GeneratedModel<TopicItemOutLinkNew>, TopicItemOutLinkNewModelBuilder {

    /**
     * Optional callbacks; equals and hashCode check only whether each one is set.
     */
    private OnModelBoundListener<TopicItemOutLinkNewModel, TopicItemOutLinkNew> onBoundListener;

    private OnModelUnboundListener<TopicItemOutLinkNewModel, TopicItemOutLinkNew> onUnboundListener;

    private OnModelVisibilityStateChangedListener<TopicItemOutLinkNewModel, TopicItemOutLinkNew> onVisibilityStateChangedListener;

    private OnModelVisibilityChangedListener<TopicItemOutLinkNewModel, TopicItemOutLinkNew> onVisibilityChangedListener;
    /**
     * May be null; bind forwards null to view.setData as-is.
     */
    @Nullable
    private Article data = null;

    /**
     * Setting a listener is a mutation because it changes equals.
     */
    @Override
    public TopicItemOutLinkNewModel setOnBoundListener(OnModelBoundListener<TopicItemOutLinkNewModel, TopicItemOutLinkNew> onBoundListener) {
        onMutation();
        this.onBoundListener = onBoundListener;
        return this;
    }

    @Override
    public TopicItemOutLinkNewModel setOnUnboundListener(OnModelUnboundListener<TopicItemOutLinkNewModel, TopicItemOutLinkNew> onUnboundListener) {
        onMutation();
        this.onUnboundListener = onUnboundListener;
        return this;
    }

    @Override
    public TopicItemOutLinkNewModel setOnVisibilityChangedListener(OnModelVisibilityChangedListener<TopicItemOutLinkNewModel, TopicItemOutLinkNew> onVisibilityChangedListener) {
        onMutation();
        this.onVisibilityChangedListener = onVisibilityChangedListener;
        return this;
    }

    /**
     * The model's own listener is called before the base class handles the change.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, TopicItemOutLinkNew view) {
        OnModelVisibilityChangedListener<TopicItemOutLinkNewModel, TopicItemOutLinkNew> listener = this.onVisibilityChangedListener;
        if (listener != null) {
            listener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public TopicItemOutLinkNewModel setOnVisibilityStateChangedListener(OnModelVisibilityStateChangedListener<TopicItemOutLinkNewModel, TopicItemOutLinkNew> onVisibilityStateChangedListener) {
        onMutation();
        this.onVisibilityStateChangedListener = onVisibilityStateChangedListener;
        return this;
    }

    /**
     * There is no layout for this view; it must come from buildView.
     */
    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, TopicItemOutLinkNew view) {
        OnModelVisibilityStateChangedListener<TopicItemOutLinkNewModel, TopicItemOutLinkNew> listener = this.onVisibilityStateChangedListener;
        if (listener != null) {
            listener.onVisibilityStateChanged(this, view, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, view);
    }

    /**
     * Clears the Article and every listener before the base reset, so a reused instance starts
     * empty.
     */
    @Override
    public TopicItemOutLinkNewModel reset() {
        onBoundListener = null;
        onUnboundListener = null;
        onVisibilityStateChangedListener = null;
        onVisibilityChangedListener = null;
        data = null;
        super.reset();
        return this;
    }

    /**
     * Always spans the full row; in a 2-span grid this returns 2.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    public TopicItemOutLinkNewModel show() {
        super.show();
        return this;
    }

    /**
     * A fixed view type, so the view type never has to come from a layout id, which this model
     * does not have; every instance of this class reports 0.
     */
    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public TopicItemOutLinkNewModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public TopicItemOutLinkNewModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }

    /**
     * The base class unbinds first; the listener is notified afterwards.
     */
    @Override
    public void unbind(TopicItemOutLinkNew view) {

        super.unbind(view);
        OnModelUnboundListener<TopicItemOutLinkNewModel, TopicItemOutLinkNew> listener = this.onUnboundListener;
        if (listener != null) {
            listener.onModelUnbound(this, view);
        }
    }


    /**
     * Type and base state are checked first; listeners count only by presence, and the Article is
     * compared by value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TopicItemOutLinkNewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        TopicItemOutLinkNewModel that = (TopicItemOutLinkNewModel) o;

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
        if (data != null ? !data.equals(that.data) : that.data != null) {
            return false;
        }

        return true;
    }

    /**
     * Mirrors equals: each listener adds 1 or 0, and the Article adds its hash or 0 when null.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onBoundListener != null ? 1 : 0);
        result = 31 * result + (onUnboundListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    /**
     * Forwards to spanSizeOverride, so both calls set the same callback.
     */
    @Override
    public TopicItemOutLinkNewModelBuilder setModelCallback(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
        return spanSizeOverride(callback);
    }

    /**
     * Full bind: setData is called even when data is null.
     */
    @Override
    public void bind(TopicItemOutLinkNew view) {
        super.bind(view);
        view.setData(data);
    }

    /**
     * Given a previous model of the same class, setData is called only when the Articles differ.
     * Example: previous A, this A skips the call; previous A, this null calls setData(null).
     */
    @Override
    public void bind(TopicItemOutLinkNew view, EpoxyModel<?> previousModel) {
        if (!(previousModel instanceof TopicItemOutLinkNewModel)) {
            bind(view);
            return;
        }

        TopicItemOutLinkNewModel that = (TopicItemOutLinkNewModel) previousModel;
        super.bind(view);
        if (data != null ? !data.equals(that.data) : that.data != null) {
            view.setData(data);
        }
    }


    /**
     * The parent supplies only the Context; the view fills the parent's width and sizes its height
     * to its content.
     */
    @Override
    public TopicItemOutLinkNew buildView(ViewGroup parent) {
        TopicItemOutLinkNew v = new TopicItemOutLinkNew(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }


    @Nullable
    public Article getData() {
        return data;
    }

    /**
     * onMutation runs before the field changes so the library can check the change.
     */
    @Override
    public TopicItemOutLinkNewModel setData(@Nullable Article data) {
        onMutation();
        this.data = data;
        return this;
    }


    /**
     * Runs after bind: the listener sees the bound view first, then afterPropsSet lets the view
     * act on its data once.
     */
    @Override
    public void handlePostBind(TopicItemOutLinkNew view, int position) {
        OnModelBoundListener<TopicItemOutLinkNewModel, TopicItemOutLinkNew> listener = this.onBoundListener;
        if (listener != null) {
            listener.onModelBound(this, view, position);
        }
        view.afterPropsSet();
    }

    /**
     * Intentionally empty; nothing has to happen before binding.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, TopicItemOutLinkNew jsonObjectView, int position) {

    }

    /**
     * The id, show and hide overrides only narrow the return type so chained builder calls keep
     * this class.
     */
    @Override
    public TopicItemOutLinkNewModel hide() {
        super.hide();
        return this;
    }

    @Override
    public TopicItemOutLinkNewModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Includes only the Article; listeners are left out.
     */
    @Override
    public String toString() {
        return "TopicItemOutLinkNewModel_{" +
                "data_Article=" + data +
                "}" + super.toString();
    }

    @Override
    public TopicItemOutLinkNewModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public TopicItemOutLinkNewModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public TopicItemOutLinkNewModel id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public TopicItemOutLinkNewModel id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public TopicItemOutLinkNewModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    /**
     * A layout id cannot be used because the view is created in buildView.
     */
    @Override
    public TopicItemOutLinkNewModel layout(@LayoutRes int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }
}
