/*
 * Binds a LiveModel to a TopicItemLiveView inside an Epoxy list, using the view_topic_item_live
 * layout and always filling the full row. Padding, skin background and the view click listener
 * live in EpoxyModelWithView and are reached through its getters and setters, while liveData and
 * four listeners are held here. Every setter calls onMutation before changing state and returns
 * this, so calls can be chained while the model is built. The listeners are called from
 * handlePostBind, unbind and the two visibility callbacks. equals and hashCode compare data by
 * value but listeners only by whether they are set, and that decides whether Epoxy rebinds a
 * changed model.
 */
package com.melritec.libcomment.ui.view.topic;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.melritec.common.global.entity.LiveModel;
import com.melritec.common.uiLib.epoxy.base.EpoxyModelWithView;
import com.melritec.libcomment.R;

import java.util.BitSet;

import org.jetbrains.annotations.NotNull;

public class TopicItemLiveViewModel extends EpoxyModelWithView<TopicItemLiveView>
        implements GeneratedModel<TopicItemLiveView>, TopicItemLiveViewModelBuilder {
    /**
     * Called from handlePostBind after every bind, with this model, the view and the adapter
     * position.
     */
    private OnModelBoundListener<TopicItemLiveViewModel, TopicItemLiveView> clickListener;
    /**
     * Called from unbind once the superclass unbind has run.
     */
    private OnModelUnboundListener<TopicItemLiveViewModel, TopicItemLiveView> visibilityChangedListener;
    /**
     * Receives the integer state passed to onVisibilityStateChanged, before the superclass sees
     * it.
     */
    private OnModelVisibilityStateChangedListener<TopicItemLiveViewModel, TopicItemLiveView> boundListener;
    /**
     * Receives the visible percentages and sizes passed to onVisibilityChanged, before the
     * superclass sees it.
     */
    private OnModelVisibilityChangedListener<TopicItemLiveViewModel, TopicItemLiveView> visibilityStateChangedListener;
    @NotNull
    private LiveModel liveData;
    /**
     * Bit 0 is set by liveData(...) and every bit is cleared by reset; no other bit is touched in
     * this class.
     */
    private final BitSet assignedAttributes = new BitSet(7);

    @Override
    public void bind(TopicItemLiveView view) {
        super.bind(view);
        view.setLiveData(liveData);
    }

    /**
     * Partial rebind: only a TopicItemLiveViewModel can be diffed, so any other previous model
     * falls back to a full bind. The superclass bind still runs every time, but setLiveData is
     * called only when the two liveData values differ by equals.
     */
    @Override
    public void bind(TopicItemLiveView view, EpoxyModel previousModel) {
        if (!(previousModel instanceof TopicItemLiveViewModel)) {
            bind(view);
            return;
        }
        TopicItemLiveViewModel that = (TopicItemLiveViewModel) previousModel;
        super.bind(view);
        LiveModel liveData = this.liveData;
        LiveModel previousLiveData = that.liveData;
        // Null-safe comparison: both null means no call, previous null and current set means a
        // call, and two equal LiveModel objects mean no call.
        if (liveData != null ? !liveData.equals(previousLiveData) : previousLiveData != null) {
            view.setLiveData(this.liveData);
        }
    }

    /**
     * Runs after bind, so the listener sees the view with liveData already applied.
     */
    @Override
    public void handlePostBind(TopicItemLiveView view, int position) {
        OnModelBoundListener<TopicItemLiveViewModel, TopicItemLiveView> clickListener = this.clickListener;
        if (clickListener != null) {
            clickListener.onModelBound(this, view, position);
        }
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, TopicItemLiveView view, int position) {}

    @Override
    public TopicItemLiveViewModel hide() {
        super.hide();
        return this;
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // Used unless layout(...) sets another resource.
        return R.layout.view_topic_item_live;
    }

    @Override
    public TopicItemLiveViewModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TopicItemLiveViewModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public TopicItemLiveViewModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Returns the whole span count, so in a three-span grid the item takes all 3 spans.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    public TopicItemLiveViewModel id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public TopicItemLiveViewModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public TopicItemLiveViewModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public TopicItemLiveViewModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @NotNull
    public LiveModel getLiveData() {
        return liveData;
    }

    /**
     * onMutation runs before the assignment, so Epoxy can reject a change to a model it has
     * already accepted. Bit 0 records that liveData was set.
     */
    @Override
    public TopicItemLiveViewModel liveData(@NotNull LiveModel liveData) {
        assignedAttributes.set(0);
        onMutation();
        this.liveData = liveData;
        return this;
    }

    @Override
    public TopicItemLiveViewModel clickListener(OnModelBoundListener<TopicItemLiveViewModel, TopicItemLiveView> clickListener) {
        onMutation();
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public TopicItemLiveViewModel visibilityChangedListener(OnModelUnboundListener<TopicItemLiveViewModel, TopicItemLiveView> visibilityChangedListener) {
        onMutation();
        this.visibilityChangedListener = visibilityChangedListener;
        return this;
    }

    @Override
    public TopicItemLiveViewModel visibilityStateChangedListener(OnModelVisibilityChangedListener<TopicItemLiveViewModel, TopicItemLiveView> visibilityStateChangedListener) {
        onMutation();
        this.visibilityStateChangedListener = visibilityStateChangedListener;
        return this;
    }

    /**
     * The listener runs before the superclass handler, with the same four values in the same
     * order.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, TopicItemLiveView view) {
        OnModelVisibilityChangedListener<TopicItemLiveViewModel, TopicItemLiveView> visibilityStateChangedListener = this.visibilityStateChangedListener;
        if (visibilityStateChangedListener != null) {
            visibilityStateChangedListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public TopicItemLiveViewModel boundListener(OnModelVisibilityStateChangedListener<TopicItemLiveViewModel, TopicItemLiveView> boundListener) {
        onMutation();
        this.boundListener = boundListener;
        return this;
    }

    /**
     * The listener runs before the superclass handler.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, TopicItemLiveView view) {
        OnModelVisibilityStateChangedListener<TopicItemLiveViewModel, TopicItemLiveView> boundListener = this.boundListener;
        if (boundListener != null) {
            boundListener.onVisibilityStateChanged(this, view, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, view);
    }

    /**
     * A null clears the padding value held by the superclass; the four padding setters and
     * skinBackground work the same way.
     */
    @Override
    public TopicItemLiveViewModel paddingBottom(@org.jetbrains.annotations.Nullable Integer paddingBottom) {
        onMutation();
        super.setPaddingBottom(paddingBottom);
        return this;
    }

    @org.jetbrains.annotations.Nullable
    public Integer paddingBottom() {
        return super.getPaddingBottom();
    }

    @Override
    public TopicItemLiveViewModel paddingEnd(@org.jetbrains.annotations.Nullable Integer paddingEnd) {
        onMutation();
        super.setPaddingEnd(paddingEnd);
        return this;
    }

    @org.jetbrains.annotations.Nullable
    public Integer paddingEnd() {
        return super.getPaddingEnd();
    }

    @Override
    public TopicItemLiveViewModel paddingStart(@org.jetbrains.annotations.Nullable Integer paddingStart) {
        onMutation();
        super.setPaddingStart(paddingStart);
        return this;
    }

    @org.jetbrains.annotations.Nullable
    public Integer paddingStart() {
        return super.getPaddingStart();
    }

    @Override
    public TopicItemLiveViewModel paddingTop(@org.jetbrains.annotations.Nullable Integer paddingTop) {
        onMutation();
        super.setPaddingTop(paddingTop);
        return this;
    }

    @org.jetbrains.annotations.Nullable
    public Integer paddingTop() {
        return super.getPaddingTop();
    }

    /**
     * Clears every listener, the bit set, liveData and each superclass-held value before the
     * superclass reset, so a reused model keeps nothing from its last use.
     */
    @Override
    public TopicItemLiveViewModel reset() {
        clickListener = null;
        visibilityChangedListener = null;
        boundListener = null;
        visibilityStateChangedListener = null;
        assignedAttributes.clear();
        liveData = null;
        super.setSkinBackground(null);
        super.setPaddingStart(null);
        super.setPaddingTop(null);
        super.setPaddingEnd(null);
        super.setPaddingBottom(null);
        super.setViewClickListener(null);
        super.reset();
        return this;
    }

    @Override
    public TopicItemLiveViewModel show() {
        super.show();
        return this;
    }

    @Override
    public TopicItemLiveViewModel show(boolean show) {
        super.show(show);
        return this;
    }

    /**
     * Compares the superclass state first, then listeners only by presence, then liveData, skin
     * background and the four paddings with null-safe equals. Two models with different non-null
     * clickListeners and equal liveData are therefore equal, and Epoxy will not rebind for a
     * listener change alone.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TopicItemLiveViewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        TopicItemLiveViewModel that = (TopicItemLiveViewModel) o;
        if ((clickListener == null ? 1 : 0) != (that.clickListener == null ? 1 : 0)) {
            return false;
        }
        if ((visibilityChangedListener == null ? 1 : 0) != (that.visibilityChangedListener == null ? 1 : 0)) {
            return false;
        }
        if ((boundListener == null ? 1 : 0) != (that.boundListener == null ? 1 : 0)) {
            return false;
        }
        if ((visibilityStateChangedListener == null ? 1 : 0) != (that.visibilityStateChangedListener == null ? 1 : 0)) {
            return false;
        }
        LiveModel liveData = this.liveData;
        if (liveData != null ? !liveData.equals(that.liveData) : that.liveData != null) {
            return false;
        }
        if (getSkinBackground() != null ? !getSkinBackground().equals(that.getSkinBackground()) : that.getSkinBackground() != null) {
            return false;
        }
        if (getPaddingStart() != null ? !getPaddingStart().equals(that.getPaddingStart()) : that.getPaddingStart() != null) {
            return false;
        }
        if (getPaddingTop() != null ? !getPaddingTop().equals(that.getPaddingTop()) : that.getPaddingTop() != null) {
            return false;
        }
        if (getPaddingEnd() != null ? !getPaddingEnd().equals(that.getPaddingEnd()) : that.getPaddingEnd() != null) {
            return false;
        }
        if (getPaddingBottom() != null ? !getPaddingBottom().equals(that.getPaddingBottom()) : that.getPaddingBottom() != null) {
            return false;
        }
        // The view click listener is also compared only by whether it is set.
        return (getViewClickListener() == null ? 1 : 0) == (that.getViewClickListener() == null ? 1 : 0);
    }

    @Override
    public TopicItemLiveViewModel skinBackground(@org.jetbrains.annotations.Nullable Integer skinBackground) {
        onMutation();
        super.setSkinBackground(skinBackground);
        return this;
    }

    @org.jetbrains.annotations.Nullable
    public Integer skinBackground() {
        return super.getSkinBackground();
    }

    /**
     * Mixes the same fields in the same order as equals, using 1 or 0 for each listener's
     * presence, so equal models always give equal hashes.
     */
    @Override
    public int hashCode() {
        int result = ((((super.hashCode() * 31 + (clickListener != null ? 1 : 0)) * 31 + (visibilityChangedListener != null ? 1 : 0)) * 31 + (boundListener != null ? 1 : 0))
                * 31 + (visibilityStateChangedListener != null ? 1 : 0)) * 31;
        LiveModel liveData = this.liveData;
        return ((((((result + (liveData != null ? liveData.hashCode() : 0)) * 31 + (getSkinBackground() != null ? getSkinBackground().hashCode() : 0)) * 31
                + (getPaddingStart() != null ? getPaddingStart().hashCode() : 0)) * 31 + (getPaddingTop() != null ? getPaddingTop().hashCode() : 0)) * 31
                + (getPaddingEnd() != null ? getPaddingEnd().hashCode() : 0)) * 31 + (getPaddingBottom() != null ? getPaddingBottom().hashCode() : 0)) * 31
                + (getViewClickListener() == null ? 0 : 1);
    }

    @Override
    public TopicItemLiveViewModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }

    /**
     * The superclass unbind runs before the listener, so the listener is called last.
     */
    @Override
    public void unbind(TopicItemLiveView view) {
        super.unbind(view);
        OnModelUnboundListener<TopicItemLiveViewModel, TopicItemLiveView> visibilityChangedListener = this.visibilityChangedListener;
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onModelUnbound(this, view);
        }
    }

    @org.jetbrains.annotations.Nullable
    public View.OnClickListener viewClickListener() {
        return super.getViewClickListener();
    }

    @Override
    public TopicItemLiveViewModel viewClickListener(@org.jetbrains.annotations.Nullable View.OnClickListener listener) {
        onMutation();
        super.setViewClickListener(listener);
        return this;
    }

    /**
     * A null clears the view click listener. Otherwise the model-aware listener is wrapped in a
     * plain View.OnClickListener and stored in the superclass.
     */
    @Override
    public TopicItemLiveViewModel clickListenerModel(@org.jetbrains.annotations.Nullable OnModelClickListener<TopicItemLiveViewModel, TopicItemLiveView> listener) {
        onMutation();
        if (listener == null) {
            super.setViewClickListener(null);
            return this;
        }
        super.setViewClickListener(new WrappedEpoxyModelClickListener<>(listener));
        return this;
    }

    /**
     * Lists liveData and the superclass values but leaves out the four listeners.
     */
    @Override
    public String toString() {
        return "TopicItemLiveViewModel_{liveData_LiveModel=" + liveData + ", skinBackground=" + getSkinBackground() + ", paddingStart=" + getPaddingStart()
                + ", paddingTop=" + getPaddingTop() + ", paddingEnd=" + getPaddingEnd() + ", paddingBottom=" + getPaddingBottom() + ", viewClickListener="
                + getViewClickListener() + "}" + super.toString();
    }
}
