/*
 * Describes one full-width LiveIndexItemView row for an Epoxy RecyclerView, with the view built in
 * code. Setters store a nullable LiveEntity, a click listener, a visibility callback and four
 * Epoxy lifecycle listeners on the model. bind copies the three view-facing values onto the view,
 * and the two-argument bind pushes only the values that changed since the previous model of this
 * class. equals and hashCode compare the entity by value but each listener only by whether it is
 * set, and Epoxy's diffing uses them to decide when to rebind. unbind detaches the view's
 * callbacks, and reset clears every field of the model.
 */
package com.melritec.libnews.uiLib;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.melritec.android.mdnews.export.entity.LiveEntity;

import listener.ICommonVisibleListener;

import org.jetbrains.annotations.Nullable;

/**
 * @see LiveIndexItemView
 */
public class LiveIndexItemViewModel extends EpoxyModel<LiveIndexItemView>
    implements GeneratedModel<LiveIndexItemView>, LiveIndexItemModelBuilder {
  /**
   * Called from handlePostBind with this model, the view and the adapter position after each bind.
   * equals only checks whether it is set.
   */
  private OnModelBoundListener<LiveIndexItemViewModel, LiveIndexItemView> boundListener;
  /**
   * Called from unbind after Epoxy's own unbind has run and before the view's callbacks are set to
   * null.
   */
  private OnModelUnboundListener<LiveIndexItemViewModel, LiveIndexItemView> unbindListener;
  /**
   * Receives each integer visibility state before the view and the base class handle it.
   */
  private OnModelVisibilityStateChangedListener<LiveIndexItemViewModel, LiveIndexItemView> visibilityStateListener;
  /**
   * Receives the visible fractions and pixel sizes on each change, before the base class handles
   * them.
   */
  private OnModelVisibilityChangedListener<LiveIndexItemViewModel, LiveIndexItemView> visibilityListener;
  /**
   * The only field of this model that equals, hashCode and the partial bind compare by value. Null
   * is allowed and is passed to the view unchanged.
   */
  @Nullable
  private LiveEntity liveEntity_LiveEntity;
  /**
   * Written both by setItemClickListener and by setOnModelClickListener, which wraps its argument.
   * Both write this one field, so whichever call comes last wins.
   */
  @Nullable
  private View.OnClickListener itemClickListener_OnClickListener;
  /**
   * Passed to the view on bind and set back to null on the view in unbind.
   */
  @Nullable
  private ICommonVisibleListener<LiveEntity> visibleListener_ICommonVisibleListener;

  /**
   * Always throws, because buildView creates the view in code and there is no layout resource to
   * apply.
   */
  @Override
  public LiveIndexItemViewModel layout(@LayoutRes int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  /**
   * Returns the entity last set, or null if none was set or after reset.
   */
  @Nullable
  public LiveEntity getLiveEntity() {
    return liveEntity_LiveEntity;
  }

  @Override
  public LiveIndexItemViewModel setLiveEntity(@Nullable LiveEntity liveEntity) {
    // Every setter calls onMutation() before writing its field. New setters should keep that call first.
    onMutation();
    this.liveEntity_LiveEntity = liveEntity;
    return this;
  }

  /**
   * Replacing one non-null listener with another leaves equals and hashCode unchanged, because
   * only whether it is set is compared.
   */
  @Override
  public LiveIndexItemViewModel setBoundListener(
      OnModelBoundListener<LiveIndexItemViewModel, LiveIndexItemView> boundListener) {
    onMutation();
    this.boundListener = boundListener;
    return this;
  }

  @Override
  public LiveIndexItemViewModel setUnbindListener(
      OnModelUnboundListener<LiveIndexItemViewModel, LiveIndexItemView> unbindListener) {
    onMutation();
    this.unbindListener = unbindListener;
    return this;
  }

  /**
   * Throws because this model has no layout resource; getViewType returns 0 in place of a layout
   * id.
   */
  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public LiveIndexItemViewModel setVisibilityListener(
      OnModelVisibilityChangedListener<LiveIndexItemViewModel, LiveIndexItemView> listener) {
    onMutation();
    this.visibilityListener = listener;
    return this;
  }

  /**
   * Forwards the visible fractions and pixel sizes to the registered listener, if there is one,
   * and then lets Epoxy's base handling run.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, LiveIndexItemView view) {
    if (visibilityListener != null) {
      visibilityListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public LiveIndexItemViewModel setVisibilityStateListener(
      OnModelVisibilityStateChangedListener<LiveIndexItemViewModel, LiveIndexItemView> listener) {
    onMutation();
    this.visibilityStateListener = listener;
    return this;
  }

  /**
   * The item always spans the whole row: with totalSpanCount 3 it takes all 3 spans, whatever
   * position or itemCount is passed.
   */
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  /**
   * The order is listener, then the view's own handler, then super, so the model's listener sees
   * each state before the view reacts to it.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, LiveIndexItemView view) {
    if (visibilityStateListener != null) {
      visibilityStateListener.onVisibilityStateChanged(this, view, visibilityState);
    }
    view.onVisibilityStateChanged(visibilityState);
    super.onVisibilityStateChanged(visibilityState, view);
  }

  /**
   * Returns 0 rather than a layout id, since this model has no layout resource.
   */
  @Override
  protected int getViewType() {
    return 0;
  }

  /**
   * Nulls all seven fields, including every listener, before super.reset. This leaves them as a
   * newly constructed model has them.
   */
  @Override
  public LiveIndexItemViewModel reset() {
    boundListener = null;
    unbindListener = null;
    visibilityStateListener = null;
    visibilityListener = null;
    liveEntity_LiveEntity = null;
    itemClickListener_OnClickListener = null;
    visibleListener_ICommonVisibleListener = null;
    super.reset();
    return this;
  }

  /**
   * show, hide and spanSizeOverride only call super and return this, typed as this class, so calls
   * can be chained.
   */
  @Override
  public LiveIndexItemViewModel show() {
    super.show();
    return this;
  }

  @Override
  public LiveIndexItemViewModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public LiveIndexItemViewModel spanSizeOverride(@Nullable
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * Runs super.unbind and the unbind listener first. It then sets the view's click and visibility
   * callbacks to null, so a recycled view cannot fire them for this model. The entity stays on the
   * view until the next bind replaces it.
   */
  @Override
  public void unbind(LiveIndexItemView object) {
    super.unbind(object);
    if (unbindListener != null) {
      unbindListener.onModelUnbound(this, object);
    }
    // clear all listener
    object.setItemClickListener(null);
    object.setVisibleListener(null);
  }

  @Override
  public LiveIndexItemViewModel setVisibleListener(@Nullable
      ICommonVisibleListener<LiveEntity> visibleListener) {
    onMutation();
    this.visibleListener_ICommonVisibleListener = visibleListener;
    return this;
  }

  @Nullable
  public ICommonVisibleListener<LiveEntity> getVisibleListener() {
    return visibleListener_ICommonVisibleListener;
  }

  /**
   * The idFrom methods satisfy the builder interface by delegating to the matching id overload,
   * and each returns this model.
   */
  @Override
  public LiveIndexItemModelBuilder idFromNumbers(@Nullable Number[] numbers) {
    return id(numbers);
  }

  @Override
  public LiveIndexItemModelBuilder idFromCharSequence(@Nullable CharSequence value) {
    return id(value);
  }

  @Override
  public LiveIndexItemModelBuilder idFromCharSequences(@Nullable CharSequence charSequence,
      @Nullable CharSequence[] others) {
    return id(charSequence,others);
  }

  @Override
  public LiveIndexItemModelBuilder idFromCharSequenceLong(@Nullable CharSequence charSequence,
      long key) {
    return id(charSequence,key);
  }

  /**
   * Two models are equal only when o is this class, super.equals agrees, the entities are equal or
   * both null, and each listener is set on both models or on neither.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof LiveIndexItemViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    LiveIndexItemViewModel that = (LiveIndexItemViewModel) o;
    // Listeners are compared by presence alone, so a new listener instance on every build does not
    // make otherwise equal models differ.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unbindListener == null) != (that.unbindListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((visibilityListener == null) != (that.visibilityListener == null)) {
      return false;
    }
    if (liveEntity_LiveEntity != null ? !liveEntity_LiveEntity.equals(that.liveEntity_LiveEntity) : that.liveEntity_LiveEntity != null) {
      return false;
    }
    if ((itemClickListener_OnClickListener == null) != (that.itemClickListener_OnClickListener == null)) {
      return false;
    }
    if ((visibleListener_ICommonVisibleListener == null) != (that.visibleListener_ICommonVisibleListener == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals: each listener adds 1 when set and 0 when not, and the entity adds its own
   * hash. With super hash h, no listeners and a null entity, the result is h times 31 to the
   * seventh power, wrapping on int overflow.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unbindListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityListener != null ? 1 : 0);
    result = 31 * result + (liveEntity_LiveEntity != null ? liveEntity_LiveEntity.hashCode() : 0);
    result = 31 * result + (itemClickListener_OnClickListener != null ? 1 : 0);
    result = 31 * result + (visibleListener_ICommonVisibleListener != null ? 1 : 0);
    return result;
  }

  @Override
  public LiveIndexItemModelBuilder idFromLong(long key) {
    return id(key);
  }

  @Override
  public LiveIndexItemModelBuilder idFromLongs(long keyHigh, long keyLow) {
    return id(keyHigh,keyLow);
  }

  @Override
  public LiveIndexItemModelBuilder setSpanSizeOverride(@Nullable
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    return spanSizeOverride(spanSizeOverride);
  }

  /**
   * The full bind pushes the entity, the click listener and the visibility callback to the view in
   * that order, passing nulls as well.
   */
  @Override
  public void bind(LiveIndexItemView object) {
    super.bind(object);
    object.setLiveEntity(liveEntity_LiveEntity);
    object.setItemClickListener(itemClickListener_OnClickListener);
    object.setVisibleListener(visibleListener_ICommonVisibleListener);
  }

  /**
   * Partial bind against the previous model. A model of another type gets the full bind. Otherwise
   * super.bind is called instead of Ba, so only the fields that differ are pushed.
   */
  @Override
  public void bind(LiveIndexItemView object, EpoxyModel previousModel) {
    // A null previous model or one of another class fails instanceof, so the full bind runs,
    // because its fields cannot be compared.
    if (!(previousModel instanceof LiveIndexItemViewModel)) {
      bind(object);
      return;
    }
    LiveIndexItemViewModel that = (LiveIndexItemViewModel) previousModel;
    super.bind(object);
    // The entity is pushed only when it differs by equals. A listener is pushed only when it
    // changed between set and unset, so a different non-null listener in place of an old one
    // leaves the view's listener as it was.
    if (liveEntity_LiveEntity != null ? !liveEntity_LiveEntity.equals(that.liveEntity_LiveEntity) : that.liveEntity_LiveEntity != null) {
      object.setLiveEntity(liveEntity_LiveEntity);
    }
    if ((itemClickListener_OnClickListener == null) != (that.itemClickListener_OnClickListener == null)) {
      object.setItemClickListener(itemClickListener_OnClickListener);
    }
    if ((visibleListener_ICommonVisibleListener == null) != (that.visibleListener_ICommonVisibleListener == null)) {
      object.setVisibleListener(visibleListener_ICommonVisibleListener);
    }
  }

  /**
   * Creates the view from the parent's context and gives it match-parent width and wrap-content
   * height, so it fills the row and sizes to its content.
   */
  @Override
  public LiveIndexItemView buildView(ViewGroup parent) {
    LiveIndexItemView v = new LiveIndexItemView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  /**
   * Runs after every bind: the bound listener first, then afterPropsSet, so the view applies its
   * new properties after the listener has seen it.
   */
  @Override
  public void handlePostBind(LiveIndexItemView object, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    object.afterPropsSet();
  }

  // Nothing to prepare before binding.
  @Override
  public void handlePreBind(EpoxyViewHolder holder, LiveIndexItemView object, int position) {
  }

  @Override
  public LiveIndexItemViewModel hide() {
    super.hide();
    return this;
  }

  /**
   * Each id overload calls super and narrows the return type to this class so calls can be
   * chained.
   */
  @Override
  public LiveIndexItemViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LiveIndexItemViewModel id(long keyHigh, long keyLow) {
    super.id(keyHigh,keyLow);
    return this;
  }

  @Override
  public LiveIndexItemViewModel id(@Nullable CharSequence id) {
    super.id(id);
    return this;
  }

  /**
   * Prints the entity and both view-facing listeners followed by super's text. The four Epoxy
   * lifecycle listeners are left out.
   */
  @Override
  public String toString() {
    return "LiveIndexItemViewModel_{"
        + "liveEntity_LiveEntity=" + liveEntity_LiveEntity
        + ", itemClickListener_OnClickListener=" + itemClickListener_OnClickListener
        + ", visibleListener_ICommonVisibleListener=" + visibleListener_ICommonVisibleListener
        + "}" + super.toString();
  }

  @Override
  public LiveIndexItemViewModel id(@Nullable CharSequence charSequence,
      long key) {
    super.id(charSequence,key);
    return this;
  }

  @Override
  public LiveIndexItemViewModel id(@Nullable CharSequence charSequence,
      @Nullable CharSequence... others) {
    super.id(charSequence,others);
    return this;
  }

  @Override
  public LiveIndexItemViewModel id(@Nullable Number... value) {
    super.id(value);
    return this;
  }

  @Nullable
  public View.OnClickListener getItemClickListener() {
    return itemClickListener_OnClickListener;
  }

  @Override
  public LiveIndexItemViewModel setItemClickListener(@Nullable View.OnClickListener itemClickListener) {
    onMutation();
    this.itemClickListener_OnClickListener = itemClickListener;
    return this;
  }

  /**
   * Wraps a non-null model click listener in WrappedEpoxyModelClickListener and stores it as the
   * item click listener. Null clears the field. This replaces any listener set through
   * setItemClickListener.
   */
  @Override
  public LiveIndexItemViewModel setOnModelClickListener(
      @Nullable OnModelClickListener<LiveIndexItemViewModel, LiveIndexItemView> listener) {
    onMutation();
    if (listener == null) {
      itemClickListener_OnClickListener = null;
    } else {
      itemClickListener_OnClickListener = new WrappedEpoxyModelClickListener<>(listener);
    }
    return this;
  }
}
