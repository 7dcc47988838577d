package com.melritec.libcomment.ui.view.topic;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.a1_2;
import com.airbnb.epoxy.b0_2;
import com.airbnb.epoxy.b1_2;
import com.airbnb.epoxy.m1_2;
import com.airbnb.epoxy.s_2;
import com.airbnb.epoxy.u0_2;
import com.airbnb.epoxy.x0_2;
import com.airbnb.epoxy.z0_2;
import com.melritec.common.uiLib.epoxy.base.BaseEpoxyModel;
import com.melritec.libcomment.R;
import com.melritec.libcomment.entity.OrderPointPayLoad;

import java.util.BitSet;

import org.jetbrains.annotations.NotNull;

/**
 * Epoxy model for TopicItemCustomOrderView, inflated from view_topic_item_custom_order. It carries
 * one payload plus the inherited skin background, four paddings and view click listener. All of
 * them take part in equals, hashCode and the diff in Ca.
 */
public class TopicItemCustomOrderViewModel
        extends BaseEpoxyModel<TopicItemCustomOrderView>
        implements b0_2<TopicItemCustomOrderView>, TopicItemCustomOrderViewModelBuilder {

    private u0_2<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> clickListener;
    private z0_2<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> visibilityListener;
    private b1_2<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> boundListener;
    private a1_2<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> visibilityStateListener;
    /**
     * Only bit 0 is ever set, by setOrderPointPayLoad. db clears it along with the other fields.
     */
    private final BitSet setFields = new BitSet(7);
    @NotNull
    private OrderPointPayLoad orderPointPayLoad;

    /**
     * Pushes the payload to the view on every call, after super.Ba. Ca falls back to this whenever
     * it cannot diff.
     */
    @Override
    public void Ba(TopicItemCustomOrderView object) {
        super.Ba(object);
        object.setOrderPointPayLoad(orderPointPayLoad);
    }

    /**
     * A previous model of another type gives nothing to compare against, so the whole model is
     * bound through Ba.
     */
    @Override
    public void Ca(TopicItemCustomOrderView object, s_2 previousModel) {
        if (!(previousModel instanceof TopicItemCustomOrderViewModel)) {
            Ba(object);
            return;
        }
        TopicItemCustomOrderViewModel that = (TopicItemCustomOrderViewModel) previousModel;
        // This calls super.Ba rather than this class's Ba, so the payload is not pushed
        // unconditionally. It is set below only when it differs from the previous model's, and
        // null on both sides counts as equal.
        super.Ba(object);
        if ((orderPointPayLoad != null ? !orderPointPayLoad.equals(that.orderPointPayLoad) : that.orderPointPayLoad != null)) {
            object.setOrderPointPayLoad(orderPointPayLoad);
        }
    }

    /**
     * visibilityState is handed to clickListener unchanged. With no listener set this does
     * nothing.
     */
    @Override
    public void m3(TopicItemCustomOrderView object, int visibilityState) {
        if (clickListener != null) {
            clickListener.a(this, object, visibilityState);
        }
    }

    @Override
    public void r6(EpoxyViewHolder holder, TopicItemCustomOrderView object, int position) {
    }

    @Override
    public TopicItemCustomOrderViewModel La() {
        super.La();
        return this;
    }

    @Override
    @LayoutRes
    protected int Fa() {
        return R.layout.view_topic_item_custom_order;
    }

    @Override
    public TopicItemCustomOrderViewModel Na(long id) {
        super.Na(id);
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModel Oa(long id1, long id2) {
        super.Oa(id1, id2);
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModel Pa(@Nullable CharSequence key) {
        super.Pa(key);
        return this;
    }

    /**
     * Returns the first argument unchanged whatever position and totalSpanCount are; Ia(4, 7, 2)
     * gives 4.
     */
    @Override
    public int Ia(int spanCount, int position, int totalSpanCount) {
        return spanCount;
    }

    @Override
    public TopicItemCustomOrderViewModel Qa(@Nullable CharSequence key, long later) {
        super.Qa(key, later);
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModel Ra(@Nullable CharSequence key, @Nullable CharSequence... additionalKeys) {
        super.Ra(key, additionalKeys);
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModel Sa(@Nullable Number... keys) {
        super.Sa(keys);
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModel Va(@LayoutRes int arg) {
        super.Va(arg);
        return this;
    }

    /**
     * Listener setters only store the callback. equals and hashCode look at whether each listener
     * is set, not which one, so swapping one non-null listener for another leaves the model equal.
     */
    @Override
    public TopicItemCustomOrderViewModel setClickListener(u0_2<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> onModelClickListener) {
        Xa();
        clickListener = onModelClickListener;
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModel setVisibilityListener(z0_2<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> onModelVisibilityChangedListener) {
        Xa();
        visibilityListener = onModelVisibilityChangedListener;
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModel setVisibilityStateListener(a1_2<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> onModelVisibilityStateChangedListener) {
        Xa();
        visibilityStateListener = onModelVisibilityStateChangedListener;
        return this;
    }

    /**
     * visibilityStateListener receives the raw percentages and sizes before super.ab runs.
     */
    @Override
    public void ab(float percentVisibleHeight, float percentVisibleWidth,
                   int visibleHeight, int visibleWidth, TopicItemCustomOrderView view) {
        if (visibilityStateListener != null) {
            visibilityStateListener
                    .a(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.ab(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public TopicItemCustomOrderViewModel setBoundListener(b1_2<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> onModelBoundListener) {
        Xa();
        this.boundListener = onModelBoundListener;
        return this;
    }

    /**
     * boundListener runs before super.bb, with the same position.
     */
    @Override
    public void bb(int position, TopicItemCustomOrderView object) {
        if (boundListener != null) {
            boundListener.a(this, object, position);
        }
        super.bb(position, object);
    }

    @NotNull
    public OrderPointPayLoad getOrderPointPayLoad() {
        return this.orderPointPayLoad;
    }

    /**
     * The payload is compared with equals in Ca, equals and hashCode. Its equals therefore decides
     * whether a rebind can skip setOrderPointPayLoad on the view.
     */
    @Override
    public TopicItemCustomOrderViewModel setOrderPointPayLoad(@NotNull OrderPointPayLoad orderPointPayLoad) {
        this.setFields.set(0);
        Xa();
        this.orderPointPayLoad = orderPointPayLoad;
        return this;
    }

    /**
     * Padding and skin setters write the fields kept in BaseEpoxyModel, and the matching getters
     * read the same fields back. null is accepted and is also what db restores.
     */
    @Override
    public TopicItemCustomOrderViewModel setPaddingBottom(@Nullable Integer paddingBottom) {
        Xa();
        super.setBasePaddingBottom(paddingBottom);
        return this;
    }

    @Nullable
    public Integer getPaddingBottom() {
        return super.getBasePaddingBottom();
    }

    @Override
    public TopicItemCustomOrderViewModel setPaddingEnd(@Nullable Integer paddingEnd) {
        Xa();
        super.setBasePaddingEnd(paddingEnd);
        return this;
    }

    @Nullable
    public Integer getPaddingEnd() {
        return super.getBasePaddingEnd();
    }

    @Override
    public TopicItemCustomOrderViewModel setPaddingStart(@Nullable Integer paddingStart) {
        Xa();
        super.setBasePaddingStart(paddingStart);
        return this;
    }

    @Nullable
    public Integer getPaddingStart() {
        return super.getBasePaddingStart();
    }

    @Override
    public TopicItemCustomOrderViewModelBuilder idNumbers(@Nullable Number[] value) {
        return Sa(value);
    }

    @Override
    public TopicItemCustomOrderViewModel setPaddingTop(@Nullable Integer paddingTop) {
        Xa();
        super.setBasePaddingTop(paddingTop);
        return this;
    }

    @Nullable
    public Integer getPaddingTop() {
        return super.getBasePaddingTop();
    }

    @Override
    public TopicItemCustomOrderViewModelBuilder idText2(@Nullable CharSequence text) {
        return Pa(text);
    }

    /**
     * Resets every field this model touches, including the inherited skin, padding and click
     * listener fields, before super.db. A reused instance thus starts from nulls and an empty
     * setFields.
     */
    @Override
    public TopicItemCustomOrderViewModel db() {
        clickListener = null;
        visibilityListener = null;
        boundListener = null;
        visibilityStateListener = null;
        setFields.clear();
        orderPointPayLoad = null;
        super.setBaseSkinBackground(null);
        super.setBasePaddingStart(null);
        super.setBasePaddingTop(null);
        super.setBasePaddingEnd(null);
        super.setBasePaddingBottom(null);
        super.setBaseViewClickListener(null);
        super.db();
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModelBuilder idTextAndTexts(@Nullable CharSequence key, @Nullable CharSequence[] value) {
        return Ra(key, value);
    }

    @Override
    public TopicItemCustomOrderViewModel fb() {
        super.fb();
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModelBuilder idTextAndLong2(@Nullable CharSequence key, long another) {
        return Qa(key, another);
    }

    @Override
    public TopicItemCustomOrderViewModel gb(boolean hidden) {
        super.gb(hidden);
        return this;
    }

    /**
     * Payload, skin background and paddings compare by value, with null equal only to null.
     * Listeners, including the base view click listener, compare only by presence.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TopicItemCustomOrderViewModel)) return false;
        if (!super.equals(o)) return false;
        TopicItemCustomOrderViewModel that = (TopicItemCustomOrderViewModel) o;
        if ((clickListener == null) != (that.clickListener == null)) return false;
        if ((visibilityListener == null) != (that.visibilityListener == null)) return false;
        if ((boundListener == null) != (that.boundListener == null)) return false;
        if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) return false;
        if ((orderPointPayLoad != null ? !orderPointPayLoad.equals(that.orderPointPayLoad) : that.orderPointPayLoad != null))
            return false;
        if ((getBaseSkinBackground() != null ? !getBaseSkinBackground().equals((that.getBaseSkinBackground())) : (that.getBaseSkinBackground()) != null)) return false;
        if ((getBasePaddingStart() != null ? !getBasePaddingStart().equals((that.getBasePaddingStart())) : (that.getBasePaddingStart()) != null)) return false;
        if ((getBasePaddingTop() != null ? !getBasePaddingTop().equals((that.getBasePaddingTop())) : (that.getBasePaddingTop()) != null)) return false;
        if ((getBasePaddingEnd() != null ? !getBasePaddingEnd().equals((that.getBasePaddingEnd())) : (that.getBasePaddingEnd()) != null)) return false;
        if ((getBasePaddingBottom() != null ? !getBasePaddingBottom().equals((that.getBasePaddingBottom())) : (that.getBasePaddingBottom()) != null)) return false;
        if ((getBaseViewClickListener() == null) != (that.getBaseViewClickListener() == null)) return false;
        return true;
    }

    @Override
    public TopicItemCustomOrderViewModel setSkinBackground(@Nullable Integer skinBackground) {
        Xa();
        super.setBaseSkinBackground(skinBackground);
        return this;
    }

    @Nullable
    public Integer getSkinBackground() {
        return super.getBaseSkinBackground();
    }

    /**
     * Mirrors equals field by field: a listener adds 1 or 0, a value field adds its hashCode or 0.
     * Each step is 31 * previous + part. With super.hashCode() 0 and only clickListener set, the
     * four listener steps give 1, 31, 961, 29791.
     */
    @Override
    public int hashCode() {
        int _result = super.hashCode();
        _result = 31 * _result + (clickListener != null ? 1 : 0);
        _result = 31 * _result + (visibilityListener != null ? 1 : 0);
        _result = 31 * _result + (boundListener != null ? 1 : 0);
        _result = 31 * _result + (visibilityStateListener != null ? 1 : 0);
        _result = 31 * _result + (orderPointPayLoad != null ? orderPointPayLoad.hashCode() : 0);
        _result = 31 * _result + (getBaseSkinBackground() != null ? getBaseSkinBackground().hashCode() : 0);
        _result = 31 * _result + (getBasePaddingStart() != null ? getBasePaddingStart().hashCode() : 0);
        _result = 31 * _result + (getBasePaddingTop() != null ? getBasePaddingTop().hashCode() : 0);
        _result = 31 * _result + (getBasePaddingEnd() != null ? getBasePaddingEnd().hashCode() : 0);
        _result = 31 * _result + (getBasePaddingBottom() != null ? getBasePaddingBottom().hashCode() : 0);
        _result = 31 * _result + (getBaseViewClickListener() != null ? 1 : 0);
        return _result;
    }

    @Override
    public TopicItemCustomOrderViewModel ib(@Nullable s_2.c spanSizeOverride) {
        super.ib(spanSizeOverride);
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModelBuilder idLong2(long key) {
        return Na(key);
    }

    /**
     * Order is the reverse of ab and bb: super.jb runs first, then visibilityListener.
     */
    @Override
    public void jb(TopicItemCustomOrderView object) {
        super.jb(object);
        if (visibilityListener != null) {
            visibilityListener.a(this, object);
        }
    }

    @Override
    public TopicItemCustomOrderViewModelBuilder idLongPair2(long key1, long key2) {
        return Oa(key1, key2);
    }

    @Nullable
    public View.OnClickListener getViewClickListener() {
        return super.getBaseViewClickListener();
    }

    @Override
    public TopicItemCustomOrderViewModelBuilder setSpanSizeOverride2(@Nullable s_2.c spanSizeOverride) {
        return ib(spanSizeOverride);
    }

    @Override
    public TopicItemCustomOrderViewModel setViewClickListener(@Nullable View.OnClickListener viewClickListener) {
        Xa();
        super.setBaseViewClickListener(viewClickListener);
        return this;
    }

    @Override
    public TopicItemCustomOrderViewModelBuilder setLayout2(@LayoutRes int layoutRes) {
        return Va(layoutRes);
    }

    /**
     * A null argument clears the base view click listener. Otherwise the listener is stored
     * wrapped in m1_2, and equals only sees that one is set.
     */
    @Override
    public TopicItemCustomOrderViewModel setClickListenerModel(@Nullable x0_2<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> viewClickListener) {
        Xa();
        if (viewClickListener == null) {
            super.setBaseViewClickListener(null);

        } else {
            super.setBaseViewClickListener(new m1_2<>(viewClickListener));
        }
        return this;
    }

    /**
     * Own fields first, then super.toString() appended after the closing brace.
     */
    @Override
    public String toString() {
        return "TopicItemCustomOrderViewModel_{"
                + "orderPointPayLoad_OrderPointPayLoad="
                + orderPointPayLoad
                + ", skinBackground="
                + getBaseSkinBackground()
                + ", paddingStart="
                + getBasePaddingStart()
                + ", paddingTop="
                + getBasePaddingTop()
                + ", paddingEnd="
                + getBasePaddingEnd()
                + ", paddingBottom="
                + getBasePaddingBottom()
                + ", viewClickListener="
                + getBaseViewClickListener()
                + "}"
                + super.toString();
    }

}
