/*
 * An Epoxy model that holds one OrderPointPayLoad, plus skin background, padding and a view click
 * listener kept in BaseEpoxyModel, and sets the payload on a TopicItemCustomOrderView when bound.
 * Setters call onMutation, store the value and return this so calls chain. The id*, setLayout2 and
 * setSpanSizeOverride2 builder methods forward to the matching id, layout and spanSizeOverride
 * overloads. Epoxy lifecycle callbacks (handlePostBind, visibility events, unbind) pass to
 * whichever optional listener field of the matching type is set. equals and hashCode compare data
 * by value but listeners only by presence, and that is what Epoxy's diffing sees.
 */
package com.melritec.libcomment.ui.view.topic;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.melritec.common.uiLib.epoxy.base.BaseEpoxyModel;
import com.melritec.libcomment.R;
import com.melritec.libcomment.entity.OrderPointPayLoad;

import java.util.BitSet;

import org.jetbrains.annotations.NotNull;

public class TopicItemCustomOrderViewModel
        extends BaseEpoxyModel<TopicItemCustomOrderView>
        implements GeneratedModel<TopicItemCustomOrderView>, TopicItemCustomOrderViewModelBuilder {

    /**
     * Despite its name this holds an OnModelBoundListener; handlePostBind calls it after each
     * bind. It is set through setClickListener.
     */
    private OnModelBoundListener<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> clickListener;
    /**
     * Holds the OnModelUnboundListener that unbind calls after super.unbind. It is set through
     * setVisibilityListener.
     */
    private OnModelUnboundListener<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> visibilityListener;
    /**
     * Holds the OnModelVisibilityStateChangedListener that onVisibilityStateChanged calls. It is
     * set through setBoundListener.
     */
    private OnModelVisibilityStateChangedListener<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> boundListener;
    /**
     * Holds the OnModelVisibilityChangedListener that onVisibilityChanged calls. It is set through
     * setVisibilityStateListener.
     */
    private OnModelVisibilityChangedListener<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> visibilityStateListener;
    /**
     * setOrderPointPayLoad sets bit 0, and reset clears the whole set.
     */
    private final BitSet setFields = new BitSet(7);
    /**
     * A new model holds null here until setOrderPointPayLoad runs, and reset sets it back to null.
     * For that reason bind, equals and hashCode compare it in a way that allows null.
     */
    @NotNull
    private OrderPointPayLoad orderPointPayLoad;

    /**
     * Pushes the payload to the view on every call, after super.bind. Ca falls back to this whenever
     * it cannot diff.
     */
    @Override
    public void bind(TopicItemCustomOrderView object) {
        super.bind(object);
        object.setOrderPointPayLoad(orderPointPayLoad);
    }

    /**
     * Epoxy calls this overload when a previously bound model is available, so the view can be
     * updated only where values changed.
     */
    @Override
    public void bind(TopicItemCustomOrderView object, EpoxyModel previousModel) {
        // A previous model of another class has no payload to compare against, so the full bind
        // runs and sets the payload unconditionally.
        if (!(previousModel instanceof TopicItemCustomOrderViewModel)) {
            bind(object);
            return;
        }
        TopicItemCustomOrderViewModel that = (TopicItemCustomOrderViewModel) previousModel;
        // This calls super.bind rather than this class's Ba, so the payload is not pushed
        // unconditionally. It is set below only when it differs from the previous model's, and
        // null on both sides counts as equal.
        super.bind(object);
        // Example: if the previous payload equals this one, the setter is skipped. If the previous
        // one was null and this one is P, setOrderPointPayLoad(P) runs.
        if ((orderPointPayLoad != null ? !orderPointPayLoad.equals(that.orderPointPayLoad) : that.orderPointPayLoad != null)) {
            object.setOrderPointPayLoad(orderPointPayLoad);
        }
    }

    /**
     * The visibilityState argument is passed straight through as the int given to onModelBound.
     * Nothing runs when no listener is set.
     */
    @Override
    public void handlePostBind(TopicItemCustomOrderView object, int visibilityState) {
        if (clickListener != null) {
            clickListener.onModelBound(this, object, visibilityState);
        }
    }

    /**
     * This model has no pre-bind work, so the holder and position are ignored.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, TopicItemCustomOrderView object, int position) {
    }

    @Override
    public TopicItemCustomOrderViewModel hide() {
        super.hide();
        return this;
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // Epoxy inflates this layout unless layout(...) has set a different resource.
        return R.layout.view_topic_item_custom_order;
    }

    /**
     * Each id overload delegates to the base class and returns this with the concrete type, so
     * builder chains keep access to this model's setters.
     */
    @Override
    public TopicItemCustomOrderViewModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Returns the first argument unchanged whatever position and totalSpanCount are; getSpanSize(4, 7, 2)
     * gives 4.
     */
    @Override
    public int getSpanSize(int spanCount, int position, int totalSpanCount) {
        return spanCount;
    }

    @Override
    public TopicItemCustomOrderViewModel id(@Nullable CharSequence key, long later) {
        super.id(key, later);
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModel id(@Nullable CharSequence key, @Nullable CharSequence... additionalKeys) {
        super.id(key, additionalKeys);
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModel id(@Nullable Number... keys) {
        super.id(keys);
        return this;
    }

    /**
     * The resource given here replaces getDefaultLayout's layout for this model.
     */
    @Override
    public TopicItemCustomOrderViewModel layout(@LayoutRes int arg) {
        super.layout(arg);
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModel setClickListener(OnModelBoundListener<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> onModelClickListener) {
        // onMutation runs before the field is written, so a model that Epoxy no longer allows to
        // change is rejected before any state changes.
        onMutation();
        clickListener = onModelClickListener;
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModel setVisibilityListener(OnModelUnboundListener<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> onModelVisibilityChangedListener) {
        onMutation();
        visibilityListener = onModelVisibilityChangedListener;
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModel setVisibilityStateListener(OnModelVisibilityChangedListener<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> onModelVisibilityStateChangedListener) {
        onMutation();
        visibilityStateListener = onModelVisibilityStateChangedListener;
        return this;
    }

    /**
     * visibilityStateListener receives the raw percentages and sizes before super.onVisibilityChanged runs.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                   int visibleHeight, int visibleWidth, TopicItemCustomOrderView view) {
        if (visibilityStateListener != null) {
            visibilityStateListener
                    .onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public TopicItemCustomOrderViewModel setBoundListener(OnModelVisibilityStateChangedListener<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> onModelBoundListener) {
        onMutation();
        this.boundListener = onModelBoundListener;
        return this;
    }

    /**
     * boundListener runs before super.onVisibilityStateChanged, with the same position.
     */
    @Override
    public void onVisibilityStateChanged(int position, TopicItemCustomOrderView object) {
        if (boundListener != null) {
            boundListener.onVisibilityStateChanged(this, object, position);
        }
        super.onVisibilityStateChanged(position, object);
    }

    @NotNull
    public OrderPointPayLoad getOrderPointPayLoad() {
        return this.orderPointPayLoad;
    }

    @Override
    public TopicItemCustomOrderViewModel setOrderPointPayLoad(@NotNull OrderPointPayLoad orderPointPayLoad) {
        // The bit is set before onMutation. If onMutation throws, the bit stays set but the
        // payload field keeps its old value.
        this.setFields.set(0);
        onMutation();
        this.orderPointPayLoad = orderPointPayLoad;
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModel setPaddingBottom(@Nullable Integer paddingBottom) {
        onMutation();
        // Padding is stored in BaseEpoxyModel; the matching getter reads it back through
        // super.paddingBottom().
        super.paddingBottom(paddingBottom);
        return this;
    }

    @Nullable
    public Integer getPaddingBottom() {
        return super.paddingBottom();
    }

    @Override
    public TopicItemCustomOrderViewModel setPaddingEnd(@Nullable Integer paddingEnd) {
        onMutation();
        super.paddingEnd(paddingEnd);
        return this;
    }

    @Nullable
    public Integer getPaddingEnd() {
        return super.paddingEnd();
    }

    @Override
    public TopicItemCustomOrderViewModel setPaddingStart(@Nullable Integer paddingStart) {
        onMutation();
        super.paddingStart(paddingStart);
        return this;
    }

    @Nullable
    public Integer getPaddingStart() {
        return super.paddingStart();
    }

    /**
     * This and the other id*, setLayout2 and setSpanSizeOverride2 methods return the builder
     * interface type while still returning this same model.
     */
    @Override
    public TopicItemCustomOrderViewModelBuilder idNumbers(@Nullable Number[] value) {
        return id(value);
    }

    @Override
    public TopicItemCustomOrderViewModel setPaddingTop(@Nullable Integer paddingTop) {
        onMutation();
        super.paddingTop(paddingTop);
        return this;
    }

    @Nullable
    public Integer getPaddingTop() {
        return super.paddingTop();
    }

    @Override
    public TopicItemCustomOrderViewModelBuilder idText2(@Nullable CharSequence text) {
        return id(text);
    }

    /**
     * Resets every field this model touches, including the inherited skin, padding and click
     * listener fields, before super.reset. A reused instance thus starts from nulls and an empty
     * setFields.
     */
    @Override
    public TopicItemCustomOrderViewModel reset() {
        clickListener = null;
        visibilityListener = null;
        boundListener = null;
        visibilityStateListener = null;
        // Clearing setFields here pairs with setOrderPointPayLoad setting bit 0.
        setFields.clear();
        orderPointPayLoad = null;
        super.skinBackground(null);
        super.paddingStart(null);
        super.paddingTop(null);
        super.paddingEnd(null);
        super.paddingBottom(null);
        // The base view click listener is cleared too, so a click handler from earlier use does
        // not carry over.
        super.viewClickListener(null);
        super.reset();
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModelBuilder idTextAndTexts(@Nullable CharSequence key, @Nullable CharSequence[] value) {
        return id(key, value);
    }

    @Override
    public TopicItemCustomOrderViewModel show() {
        super.show();
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModelBuilder idTextAndLong2(@Nullable CharSequence key, long another) {
        return id(key, another);
    }

    @Override
    public TopicItemCustomOrderViewModel show(boolean hidden) {
        super.show(hidden);
        return this;
    }

    /**
     * Epoxy's diffing uses this to decide whether a model changed and needs rebinding.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TopicItemCustomOrderViewModel)) return false;
        if (!super.equals(o)) return false;
        TopicItemCustomOrderViewModel that = (TopicItemCustomOrderViewModel) o;
        // Listeners are compared only by whether they are null. Two models holding different
        // non-null listeners of the same kind still compare equal here, so replacing one listener
        // with another does not by itself count as a change.
        if ((clickListener == null) != (that.clickListener == null)) return false;
        if ((visibilityListener == null) != (that.visibilityListener == null)) return false;
        if ((boundListener == null) != (that.boundListener == null)) return false;
        if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) return false;
        // The payload is compared with its own equals, and null is equal only to null.
        if ((orderPointPayLoad != null ? !orderPointPayLoad.equals(that.orderPointPayLoad) : that.orderPointPayLoad != null))
            return false;
        // Skin background and the four paddings are Integers read through the base getters and
        // compared by value. For example, paddingTop 8 on both sides passes, while 8 against null
        // fails.
        if ((skinBackground() != null ? !skinBackground().equals((that.skinBackground())) : (that.skinBackground()) != null)) return false;
        if ((paddingStart() != null ? !paddingStart().equals((that.paddingStart())) : (that.paddingStart()) != null)) return false;
        if ((paddingTop() != null ? !paddingTop().equals((that.paddingTop())) : (that.paddingTop()) != null)) return false;
        if ((paddingEnd() != null ? !paddingEnd().equals((that.paddingEnd())) : (that.paddingEnd()) != null)) return false;
        if ((paddingBottom() != null ? !paddingBottom().equals((that.paddingBottom())) : (that.paddingBottom()) != null)) return false;
        // Like the other listeners, the view click listener counts only by presence, whether or
        // not it is wrapped.
        if ((viewClickListener() == null) != (that.viewClickListener() == null)) return false;
        return true;
    }

    @Override
    public TopicItemCustomOrderViewModel setSkinBackground(@Nullable Integer skinBackground) {
        onMutation();
        super.skinBackground(skinBackground);
        return this;
    }

    @Nullable
    public Integer getSkinBackground() {
        return super.skinBackground();
    }

    /**
     * This mirrors equals field by field, so equal models hash equally. Each listener adds 1 when
     * set and 0 when null instead of its own hash, which matches equals looking only at presence.
     */
    @Override
    public int hashCode() {
        int _result = super.hashCode();
        // Each step folds in one more field as 31 * previous + value. For example, starting from a
        // super hash of 2 with clickListener set, the value becomes 31 * 2 + 1 = 63.
        _result = 31 * _result + (clickListener != null ? 1 : 0);
        _result = 31 * _result + (visibilityListener != null ? 1 : 0);
        _result = 31 * _result + (boundListener != null ? 1 : 0);
        _result = 31 * _result + (visibilityStateListener != null ? 1 : 0);
        _result = 31 * _result + (orderPointPayLoad != null ? orderPointPayLoad.hashCode() : 0);
        _result = 31 * _result + (skinBackground() != null ? skinBackground().hashCode() : 0);
        _result = 31 * _result + (paddingStart() != null ? paddingStart().hashCode() : 0);
        _result = 31 * _result + (paddingTop() != null ? paddingTop().hashCode() : 0);
        _result = 31 * _result + (paddingEnd() != null ? paddingEnd().hashCode() : 0);
        _result = 31 * _result + (paddingBottom() != null ? paddingBottom().hashCode() : 0);
        _result = 31 * _result + (viewClickListener() != null ? 1 : 0);
        return _result;
    }

    /**
     * The callback is stored by the base EpoxyModel. getSpanSize above ignores position and total
     * span count.
     */
    @Override
    public TopicItemCustomOrderViewModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModelBuilder idLong2(long key) {
        return id(key);
    }

    /**
     * Order is the reverse of ab and bb: super.unbind runs first, then visibilityListener.
     */
    @Override
    public void unbind(TopicItemCustomOrderView object) {
        super.unbind(object);
        if (visibilityListener != null) {
            visibilityListener.onModelUnbound(this, object);
        }
    }

    @Override
    public TopicItemCustomOrderViewModelBuilder idLongPair2(long key1, long key2) {
        return id(key1, key2);
    }

    @Nullable
    public View.OnClickListener getViewClickListener() {
        return super.viewClickListener();
    }

    @Override
    public TopicItemCustomOrderViewModelBuilder setSpanSizeOverride2(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        return spanSizeOverride(spanSizeOverride);
    }

    @Override
    public TopicItemCustomOrderViewModel setViewClickListener(@Nullable View.OnClickListener viewClickListener) {
        onMutation();
        super.viewClickListener(viewClickListener);
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModelBuilder setLayout2(@LayoutRes int layoutRes) {
        return layout(layoutRes);
    }

    /**
     * A null argument clears the base view click listener. Otherwise the listener is stored
     * wrapped in WrappedEpoxyModelClickListener, and equals only sees that one is set.
     */
    @Override
    public TopicItemCustomOrderViewModel setClickListenerModel(@Nullable OnModelClickListener<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> viewClickListener) {
        onMutation();
        if (viewClickListener == null) {
            super.viewClickListener(null);

        } else {
            // The wrapper is what the base stores, so getViewClickListener returns the wrapper and
            // not the listener that was passed in.
            super.viewClickListener(new WrappedEpoxyModelClickListener<>(viewClickListener));
        }
        return this;
    }

    /**
     * Lists the payload, skin, paddings and view click listener, then appends the base model's own
     * toString output.
     */
    @Override
    public String toString() {
        return "TopicItemCustomOrderViewModel_{"
                + "orderPointPayLoad_OrderPointPayLoad="
                + orderPointPayLoad
                + ", skinBackground="
                + skinBackground()
                + ", paddingStart="
                + paddingStart()
                + ", paddingTop="
                + paddingTop()
                + ", paddingEnd="
                + paddingEnd()
                + ", paddingBottom="
                + paddingBottom()
                + ", viewClickListener="
                + viewClickListener()
                + "}"
                + super.toString();
    }

}
