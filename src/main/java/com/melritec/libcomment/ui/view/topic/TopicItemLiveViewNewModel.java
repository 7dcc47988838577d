/*
 * Builds a TopicItemLiveViewNew in code rather than from a layout resource, then binds a nullable
 * LiveModel to it. buildView creates the view with full parent width and wrapped height;
 * getDefaultLayout and layout(...) throw, and getViewType returns a fixed value so that no layout
 * id is needed. After each bind the bound listener runs, then the view's onBound. Setters call
 * onMutation and return this for chaining. equals and hashCode compare liveData by value and the
 * four listeners only by whether they are set.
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
import com.melritec.common.global.entity.LiveModel;

import org.jetbrains.annotations.Nullable;

public class TopicItemLiveViewNewModel extends EpoxyModel<TopicItemLiveViewNew>
        implements GeneratedModel<TopicItemLiveViewNew>, TopicItemLiveViewNewModelBuilder {

    /**
     * Stays null until liveData(...) is called, and bind passes null straight to the view.
     */
    @Nullable
    private LiveModel liveData = null;

    /**
     * use this method to create the view
     */
    @Override
    public TopicItemLiveViewNew buildView(ViewGroup parent) {
        TopicItemLiveViewNew view = new TopicItemLiveViewNew(parent.getContext());
        // Margin layout params let the parent apply margins; the view fills the parent's width and
        // sizes its height to its content.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // buildView supplies the view, so a layout id is never needed here, and asking for one
        // throws.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * use this method to bind the view
     */
    @Override
    public void bind(TopicItemLiveViewNew view) {
        super.bind(view);
        // liveData is pushed on every full bind, even when null.
        view.setLiveData(liveData);
    }

    /**
     * use this method to bind the view
     */
    @Override
    public void bind(TopicItemLiveViewNew view, EpoxyModel previousModel) {
        // Only a TopicItemLiveViewNewModel can be diffed; any other previous model gets a full
        // bind.
        if (!(previousModel instanceof TopicItemLiveViewNewModel)) {
            bind(view);
            return;
        }

        TopicItemLiveViewNewModel that = (TopicItemLiveViewNewModel) previousModel;
        super.bind(view);

        // Null-safe: both null means no call, and equal LiveModel objects mean no call.
        if ((liveData != null) ? !liveData.equals(that.liveData) : that.liveData != null) {
            view.setLiveData(liveData);
        }
    }

    /**
     * called after the view is bound
     */
    @Override
    public void handlePostBind(TopicItemLiveViewNew view, int position) {
        // The listener runs before view.onBound, so it sees the view before onBound does.
        if (clickListener != null) {
            clickListener.onModelBound(this, view, position);
        }
        view.onBound();
    }
    /**
     * A fixed view type of 0 replaces a layout id, which this model cannot supply.
     */
    @Override
    protected int getViewType() {
        return 0;
    }
    @Override
    public void handlePreBind(EpoxyViewHolder holder, TopicItemLiveViewNew object, int position) {
    }


    public @Nullable
    LiveModel getLiveData() {
        return liveData;
    }

    /**
     * use this to set data with model
     */
    @Override
    public TopicItemLiveViewNewModel liveData(@Nullable LiveModel liveData) {
        // Unlike the other model there is no attribute bit set here, and null is accepted.
        onMutation();
        this.liveData = liveData;
        return this;
    }

    @Override
    public String toString() {
        // Shows only liveData and the superclass text, not the listeners.
        return "TopicItemLiveViewNewModel_{" +
                "liveData_LiveModel=" + liveData +
                "}" +
                super.toString();
    }

    /**
     * listener notified after the model is bound
     */
    private OnModelBoundListener<TopicItemLiveViewNewModel, TopicItemLiveViewNew> clickListener;


    @Override
    public TopicItemLiveViewNewModel clickListener(OnModelBoundListener<TopicItemLiveViewNewModel, TopicItemLiveViewNew> clickListener) {
        this.onMutation();
        this.clickListener = clickListener;
        return this;
    }

    /**
     * listener notified when the view is unbound
     */
    private OnModelUnboundListener<TopicItemLiveViewNewModel, TopicItemLiveViewNew> visibilityChangedListener;

    @Override
    public TopicItemLiveViewNewModel visibilityChangedListener(OnModelUnboundListener<TopicItemLiveViewNewModel, TopicItemLiveViewNew> visibilityChangedListener) {
        this.onMutation();
        this.visibilityChangedListener = visibilityChangedListener;
        return this;
    }

    /**
     * listener notified when the visible part of the view changes
     */
    private OnModelVisibilityChangedListener<TopicItemLiveViewNewModel, TopicItemLiveViewNew> visibilityStateChangedListener;

    @Override
    public TopicItemLiveViewNewModel visibilityStateChangedListener(OnModelVisibilityChangedListener<TopicItemLiveViewNewModel, TopicItemLiveViewNew> visibilityStateChangedListener) {
        this.onMutation();
        this.visibilityStateChangedListener = visibilityStateChangedListener;
        return this;
    }

    /**
     * The listener runs first and receives all four numbers in the order they arrived, then the
     * superclass handler gets the same values.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int extraTopOffset, int extraBottomOffset, TopicItemLiveViewNew viewNew) {
        if (visibilityStateChangedListener != null) {
            visibilityStateChangedListener.onVisibilityChanged(this, viewNew, percentVisibleHeight, percentVisibleWidth, extraTopOffset, extraBottomOffset);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, extraTopOffset, extraBottomOffset, viewNew);
    }

    private OnModelVisibilityStateChangedListener<TopicItemLiveViewNewModel, TopicItemLiveViewNew> boundListener;

    @Override
    public TopicItemLiveViewNewModel boundListener(OnModelVisibilityStateChangedListener<TopicItemLiveViewNewModel, TopicItemLiveViewNew> boundListener) {
        this.onMutation();
        this.boundListener = boundListener;
        return this;
    }

    /**
     * The listener runs before the superclass handler, and both receive the integer unchanged.
     */
    @Override
    public void onVisibilityStateChanged(int position, TopicItemLiveViewNew object) {
        if (boundListener != null) {
            boundListener.onVisibilityStateChanged(this, object, position);
        }
        super.onVisibilityStateChanged(position, object);
    }
    @Override
    public TopicItemLiveViewNewModel reset() {
        this.clickListener = null;
        this.visibilityChangedListener = null;
        this.boundListener = null;
        this.visibilityStateChangedListener = null;
        this.liveData = null;
        super.reset();
        return this;
    }

    @Override
    public TopicItemLiveViewNewModel show() {
        super.show();
        return this;
    }

    @Override
    public TopicItemLiveViewNewModel show(boolean show) {
        super.show(show);
        return this;
    }

    /**
     * Returns the first argument unchanged, which Epoxy passes as the total span count; for
     * example, a call with 4, 2, 10 returns 4, so the item fills the row.
     */
    @Override
    public int getSpanSize(int widthSpec, int totalSpanCount, int position) {
        return widthSpec;
    }

    @Override
    public TopicItemLiveViewNewModel hide() {
        super.hide();
        return this;
    }

    @Override
    public TopicItemLiveViewNewModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TopicItemLiveViewNewModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public TopicItemLiveViewNewModel id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public TopicItemLiveViewNewModel id(@androidx.annotation.Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public TopicItemLiveViewNewModel id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public TopicItemLiveViewNewModel id(@androidx.annotation.Nullable Number... ids) {
        super.id(ids);
        return this;
    }


    @Override
    public TopicItemLiveViewNewModel layout(@LayoutRes int layoutRes) {
        // Views are always made by buildView, so a layout resource is refused.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public TopicItemLiveViewNewModel spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }

    @Override
    public void unbind(TopicItemLiveViewNew view) {
        // The superclass unbind runs first, then the listener.
        super.unbind(view);
        if (this.visibilityChangedListener != null) {
            this.visibilityChangedListener.onModelUnbound(this, view);
        }

    }
    /**
     * Listeners count only by presence, so swapping one non-null listener for another leaves two
     * models equal and triggers no rebind.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TopicItemLiveViewNewModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            TopicItemLiveViewNewModel that = (TopicItemLiveViewNewModel)o;
            if (this.clickListener == null != (that.clickListener == null)) {
                return false;
            } else if (this.visibilityChangedListener == null != (that.visibilityChangedListener == null)) {
                return false;
            } else if (this.boundListener == null != (that.boundListener == null)) {
                return false;
            } else if (this.visibilityStateChangedListener == null != (that.visibilityStateChangedListener == null)) {
                return false;
            } else {
                if (this.liveData != null) {
                    if (!this.liveData.equals(that.liveData)) {
                        return false;
                    }
                } else if (that.liveData != null) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * With every listener and liveData null, each step only multiplies by 31, so the result is the
     * superclass hash times 31 to the fifth power.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.clickListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (this.boundListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (this.liveData != null ? this.liveData.hashCode() : 0);
        return result;
    }

}
