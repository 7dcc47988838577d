/*
 * Describes one list row whose view, a TopicItemOrderViewNew, is built in code rather than
 * inflated, and carries a single order point payload to that view. buildView makes the view with
 * full-width, wrap-content layout params. bind sets the payload, and the two-argument bind sets it
 * only when it differs from the previously bound model's payload. Layout resources are refused:
 * getDefaultLayout and layout both throw, and getViewType returns a fixed 0. The listener fields
 * are invoked from the matching Epoxy callbacks, and equals, hashCode and reset cover the payload
 * and whether each listener is set.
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
import com.melritec.libcomment.entity.OrderPointPayLoad;

import org.jetbrains.annotations.Nullable;

public class TopicItemOrderViewNewModel extends EpoxyModel<TopicItemOrderViewNew> implements GeneratedModel<TopicItemOrderViewNew>, TopicItemOrderViewNewModelBuilder {
  /**
   * These listeners are only invoked from their callbacks; equals and hashCode count each one by
   * whether it is set, not by instance.
   */
  private OnModelBoundListener<TopicItemOrderViewNewModel, TopicItemOrderViewNew> onModelBoundListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TopicItemOrderViewNewModel, TopicItemOrderViewNew> onModelVisibilityChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TopicItemOrderViewNewModel, TopicItemOrderViewNew> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TopicItemOrderViewNewModel, TopicItemOrderViewNew> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * The payload defaults to null, and reset puts it back to null.
   */
  @Nullable
  private OrderPointPayLoad orderPointPayLoad_OrderPointPayLoad = null;

  @Override
  public void bind(final TopicItemOrderViewNew object) {
    // The base bind runs before the payload is pushed to the view.
    super.bind(object);
    object.setOrderPointPayLoad(orderPointPayLoad_OrderPointPayLoad);
  }

  @Override
  public void bind(final TopicItemOrderViewNew object, EpoxyModel previousModel) {
    // A previous model of a different class cannot be diffed, so the view gets a full bind.
    if (!(previousModel instanceof TopicItemOrderViewNewModel)) {
      bind(object);
      return;
    }
    TopicItemOrderViewNewModel that = (TopicItemOrderViewNewModel) previousModel;
    super.bind(object);
    // This is a null-safe inequality test. Example: if the previous payload is P and this one
    // equals P, nothing is set; if this one is null while the previous was P,
    // setOrderPointPayLoad(null) is called; if both are null, nothing is set.
    if ((orderPointPayLoad_OrderPointPayLoad != null ? !orderPointPayLoad_OrderPointPayLoad.equals(that.orderPointPayLoad_OrderPointPayLoad) : that.orderPointPayLoad_OrderPointPayLoad != null)) {
      object.setOrderPointPayLoad(orderPointPayLoad_OrderPointPayLoad);
    }
  }

  @Override
  public void handlePostBind(final TopicItemOrderViewNew object, final int i) {
    // The bound listener gets the model, view and position first, and afterPropsSet runs on the
    // view after it.
    OnModelBoundListener<TopicItemOrderViewNewModel, TopicItemOrderViewNew> listener = onModelBoundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelBound(this, object, i);
    }
    object.afterPropsSet();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // The view comes from buildView, so there is no layout resource to return, and any call here
    // throws UnsupportedOperationException.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Nullable
  public OrderPointPayLoad getOrderPointPayLoad() {
    return orderPointPayLoad_OrderPointPayLoad;
  }

  @Override
  public TopicItemOrderViewNewModel setOrderPointPayLoad(
      @Nullable OrderPointPayLoad orderPointPayLoad) {
    // onMutation runs before the write so that Epoxy can reject a change to a model it already
    // holds.
    onMutation();
    this.orderPointPayLoad_OrderPointPayLoad = orderPointPayLoad;
    return this;
  }

  @Override
  public TopicItemOrderViewNewModel reset() {
    // The four listeners and the payload are cleared before the base reset runs.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    orderPointPayLoad_OrderPointPayLoad = null;
    super.reset();
    return this;
  }

  @Override
  public TopicItemOrderViewNewModel show() {
    super.show();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The row takes every span of a grid; with 2 spans it returns 2.
    return totalSpanCount;
  }

  @Override
  public TopicItemOrderViewNewModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  protected int getViewType() {
    // A constant 0 serves as the view type, which needs no layout resource, since this model has
    // none.
    return 0;
  }

  @Override
  public TopicItemOrderViewNewModel spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback arg0) {
    super.spanSizeOverride(arg0);
    return this;
  }

  @Override
  public TopicItemOrderViewNewModel onBind(
      OnModelBoundListener<TopicItemOrderViewNewModel, TopicItemOrderViewNew> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TopicItemOrderViewNewModel onUnbind(
      OnModelUnboundListener<TopicItemOrderViewNewModel, TopicItemOrderViewNew> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TopicItemOrderViewNew object) {
    super.unbind(object);
    // The base unbind runs first, and then the unbound listener is notified.
    OnModelUnboundListener<TopicItemOrderViewNewModel, TopicItemOrderViewNew> listener = onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelUnbound(this, object);
    }
  }

  @Override
  public TopicItemOrderViewNewModel onVisibilityChanged(
      OnModelVisibilityChangedListener<TopicItemOrderViewNewModel, TopicItemOrderViewNew> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TopicItemOrderViewNew object) {
    // The stored listener, if any, is told before the base handles the event.
    OnModelVisibilityChangedListener<TopicItemOrderViewNewModel, TopicItemOrderViewNew> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TopicItemOrderViewNewModel onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TopicItemOrderViewNewModel, TopicItemOrderViewNew> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TopicItemOrderViewNew view) {
    OnModelVisibilityStateChangedListener<TopicItemOrderViewNewModel, TopicItemOrderViewNew> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof TopicItemOrderViewNewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TopicItemOrderViewNewModel that = (TopicItemOrderViewNewModel) o;
    // Each listener is compared only by whether it is set, so replacing one listener instance with
    // another leaves two models equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((orderPointPayLoad_OrderPointPayLoad != null ? !orderPointPayLoad_OrderPointPayLoad.equals(that.orderPointPayLoad_OrderPointPayLoad) : that.orderPointPayLoad_OrderPointPayLoad != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The hash multiplies by 31 before adding each part, in the same spirit as equals: listeners
    // add 1 or 0 by presence, and the payload adds its own hash or 0 when it is null.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (orderPointPayLoad_OrderPointPayLoad != null ? orderPointPayLoad_OrderPointPayLoad.hashCode() : 0);
    return _result;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TopicItemOrderViewNew object,
      final int position) {
  }

  @Override
  public TopicItemOrderViewNewModel hide() {
    super.hide();
    return this;
  }

  @Override
  public TopicItemOrderViewNewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TopicItemOrderViewNewModel id(long arg0, long arg1) {
    super.id(arg0, arg1);
    return this;
  }

  @Override
  public TopicItemOrderViewNewModel id(@androidx.annotation.Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TopicItemOrderViewNewModel id(@androidx.annotation.Nullable CharSequence arg0, long arg1) {
    super.id(arg0, arg1);
    return this;
  }

  @Override
  public TopicItemOrderViewNewModel id(@androidx.annotation.Nullable CharSequence key,
      @androidx.annotation.Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TopicItemOrderViewNewModel id(@androidx.annotation.Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public String toString() {
    // Shows the payload, then appends the base string.
    return "TopicItemOrderViewNewModel_{"
        + "orderPointPayLoad_OrderPointPayLoad=" + orderPointPayLoad_OrderPointPayLoad
        + "}"
        + super.toString();
  }

  @Override
  public TopicItemOrderViewNewModel layout(@LayoutRes int layoutRes) {
    // This throws as well, so a caller cannot switch this model over to an inflated layout.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public TopicItemOrderViewNew buildView(ViewGroup parent) {
    // The view is created with the parent's context, and MarginLayoutParams with MATCH_PARENT
    // width and WRAP_CONTENT height make the row as wide as its parent and as tall as its content.
    TopicItemOrderViewNew view = new TopicItemOrderViewNew(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }
}
