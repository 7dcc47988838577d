package com.melritec.libnews.uiLib;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.a1_2;
import com.airbnb.epoxy.b0_2;
import com.airbnb.epoxy.b1_2;
import com.airbnb.epoxy.m1_2;
import com.airbnb.epoxy.s_2;
import com.airbnb.epoxy.u0_2;
import com.airbnb.epoxy.x0_2;
import com.airbnb.epoxy.z0_2;
import com.melritec.android.mdnews.export.entity.LiveEntity;

import listener.ICommonVisibleListener;

import org.jetbrains.annotations.Nullable;

/**
 * @see LiveIndexItemView
 */
public class LiveIndexItemViewModel extends s_2<LiveIndexItemView>
    implements b0_2<LiveIndexItemView>, LiveIndexItemModelBuilder {
  /**
   * These four listeners count in equals and hashCode only by whether they are set, never by
   * identity. Replacing one non-null listener with another leaves the model equal.
   */
  private u0_2<LiveIndexItemViewModel, LiveIndexItemView> boundListener;
  private z0_2<LiveIndexItemViewModel, LiveIndexItemView> unbindListener;
  private b1_2<LiveIndexItemViewModel, LiveIndexItemView> visibilityStateListener;
  private a1_2<LiveIndexItemViewModel, LiveIndexItemView> visibilityListener;
  /**
   * LiveEntity is compared with equals in equals, hashCode and the diff in Ca. It needs a matching
   * equals and hashCode, or unchanged items rebind on every pass.
   */
  @Nullable
  private LiveEntity liveEntity_LiveEntity;
  @Nullable
  private View.OnClickListener itemClickListener_OnClickListener;
  @Nullable
  private ICommonVisibleListener<LiveEntity> visibleListener_ICommonVisibleListener;

  /**
   * This view is always built in code by Ea, so asking for a layout resource always throws.
   */
  @Override
  public LiveIndexItemViewModel Va(@LayoutRes int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Nullable
  public LiveEntity getLiveEntity() {
    return liveEntity_LiveEntity;
  }

  @Override
  public LiveIndexItemViewModel setLiveEntity(@Nullable LiveEntity liveEntity) {
    // Every setter calls Xa() before writing its field. New setters should keep that call first.
    Xa();
    this.liveEntity_LiveEntity = liveEntity;
    return this;
  }

  @Override
  public LiveIndexItemViewModel setBoundListener(
      u0_2<LiveIndexItemViewModel, LiveIndexItemView> boundListener) {
    Xa();
    this.boundListener = boundListener;
    return this;
  }

  @Override
  public LiveIndexItemViewModel setUnbindListener(
      z0_2<LiveIndexItemViewModel, LiveIndexItemView> unbindListener) {
    Xa();
    this.unbindListener = unbindListener;
    return this;
  }

  @Override
  @LayoutRes
  protected int Fa() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public LiveIndexItemViewModel setVisibilityListener(
      a1_2<LiveIndexItemViewModel, LiveIndexItemView> listener) {
    Xa();
    this.visibilityListener = listener;
    return this;
  }

  /**
   * The model's own visibility listener runs before the superclass handling.
   */
  @Override
  public void ab(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, LiveIndexItemView view) {
    if (visibilityListener != null) {
      visibilityListener.a(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.ab(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public LiveIndexItemViewModel setVisibilityStateListener(
      b1_2<LiveIndexItemViewModel, LiveIndexItemView> listener) {
    Xa();
    this.visibilityStateListener = listener;
    return this;
  }

  /**
   * The item always takes the whole row. With 3 spans in total this returns 3, whatever the
   * position or item count.
   */
  @Override
  public int Ia(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  /**
   * The order is the model's listener, then the view itself, then the superclass.
   */
  @Override
  public void bb(int visibilityState, LiveIndexItemView view) {
    if (visibilityStateListener != null) {
      visibilityStateListener.a(this, view, visibilityState);
    }
    view.onVisibilityStateChanged(visibilityState);
    super.bb(visibilityState, view);
  }

  @Override
  protected int Ja() {
    return 0;
  }

  /**
   * Every field goes back to null before the superclass resets its own state. A reused model then
   * carries no old entity or listeners.
   */
  @Override
  public LiveIndexItemViewModel db() {
    boundListener = null;
    unbindListener = null;
    visibilityStateListener = null;
    visibilityListener = null;
    liveEntity_LiveEntity = null;
    itemClickListener_OnClickListener = null;
    visibleListener_ICommonVisibleListener = null;
    super.db();
    return this;
  }

  @Override
  public LiveIndexItemViewModel fb() {
    super.fb();
    return this;
  }

  @Override
  public LiveIndexItemViewModel gb(boolean show) {
    super.gb(show);
    return this;
  }

  @Override
  public LiveIndexItemViewModel ib(@Nullable
      s_2.c spanSizeOverride) {
    super.ib(spanSizeOverride);
    return this;
  }

  /**
   * The unbind listener runs after the superclass and while the view still holds its listeners.
   * Clearing them afterwards keeps a recycled view from calling back into this model's listeners.
   */
  @Override
  public void jb(LiveIndexItemView object) {
    super.jb(object);
    if (unbindListener != null) {
      unbindListener.a(this, object);
    }
    // clear all listener
    object.setItemClickListener(null);
    object.setVisibleListener(null);
  }

  @Override
  public LiveIndexItemViewModel setVisibleListener(@Nullable
      ICommonVisibleListener<LiveEntity> visibleListener) {
    Xa();
    this.visibleListener_ICommonVisibleListener = visibleListener;
    return this;
  }

  @Nullable
  public ICommonVisibleListener<LiveEntity> getVisibleListener() {
    return visibleListener_ICommonVisibleListener;
  }

  /**
   * The idFrom methods hand the keys to the matching superclass methods and return this model, so
   * calls chain.
   */
  @Override
  public LiveIndexItemModelBuilder idFromNumbers(@Nullable Number[] numbers) {
    return Sa(numbers);
  }

  @Override
  public LiveIndexItemModelBuilder idFromCharSequence(@Nullable CharSequence value) {
    return Pa(value);
  }

  @Override
  public LiveIndexItemModelBuilder idFromCharSequences(@Nullable CharSequence charSequence,
      @Nullable CharSequence[] others) {
    return Ra(charSequence,others);
  }

  @Override
  public LiveIndexItemModelBuilder idFromCharSequenceLong(@Nullable CharSequence charSequence,
      long key) {
    return Qa(charSequence,key);
  }

  /**
   * The entity is compared by value, and listeners only by presence, matching hashCode below.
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
   * Each listener adds 1 if set and 0 if not. Two models that differ only in listener instances
   * therefore hash alike, as equals requires.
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
    return Na(key);
  }

  @Override
  public LiveIndexItemModelBuilder idFromLongs(long keyHigh, long keyLow) {
    return Oa(keyHigh,keyLow);
  }

  @Override
  public LiveIndexItemModelBuilder setSpanSizeOverride(@Nullable
      s_2.c spanSizeOverride) {
    return ib(spanSizeOverride);
  }

  /**
   * Full bind: the entity and both listeners are pushed to the view, nulls included.
   */
  @Override
  public void Ba(LiveIndexItemView object) {
    super.Ba(object);
    object.setLiveEntity(liveEntity_LiveEntity);
    object.setItemClickListener(itemClickListener_OnClickListener);
    object.setVisibleListener(visibleListener_ICommonVisibleListener);
  }

  /**
   * Partial bind against the previous model. A model of another type gets the full bind. Otherwise
   * super.Ba is called instead of Ba, so only the fields that differ are pushed.
   */
  @Override
  public void Ca(LiveIndexItemView object, s_2 previousModel) {
    if (!(previousModel instanceof LiveIndexItemViewModel)) {
      Ba(object);
      return;
    }
    LiveIndexItemViewModel that = (LiveIndexItemViewModel) previousModel;
    super.Ba(object);
    if (liveEntity_LiveEntity != null ? !liveEntity_LiveEntity.equals(that.liveEntity_LiveEntity) : that.liveEntity_LiveEntity != null) {
      object.setLiveEntity(liveEntity_LiveEntity);
    }
    // Listeners are pushed again only when they change between null and non-null, the same test
    // equals uses.
    if ((itemClickListener_OnClickListener == null) != (that.itemClickListener_OnClickListener == null)) {
      object.setItemClickListener(itemClickListener_OnClickListener);
    }
    if ((visibleListener_ICommonVisibleListener == null) != (that.visibleListener_ICommonVisibleListener == null)) {
      object.setVisibleListener(visibleListener_ICommonVisibleListener);
    }
  }

  /**
   * -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the view fills the parent's width and its
   * height wraps the content.
   */
  @Override
  public LiveIndexItemView Ea(ViewGroup parent) {
    LiveIndexItemView v = new LiveIndexItemView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
    return v;
  }

  /**
   * The bound listener runs before afterPropsSet on the view.
   */
  @Override
  public void m3(LiveIndexItemView object, int position) {
    if (boundListener != null) {
      boundListener.a(this, object, position);
    }
    object.afterPropsSet();
  }

  // Nothing to prepare before binding.
  @Override
  public void r6(EpoxyViewHolder holder, LiveIndexItemView object, int position) {
  }

  @Override
  public LiveIndexItemViewModel La() {
    super.La();
    return this;
  }

  @Override
  public LiveIndexItemViewModel Na(long id) {
    super.Na(id);
    return this;
  }

  @Override
  public LiveIndexItemViewModel Oa(long keyHigh, long keyLow) {
    super.Oa(keyHigh,keyLow);
    return this;
  }

  @Override
  public LiveIndexItemViewModel Pa(@Nullable CharSequence id) {
    super.Pa(id);
    return this;
  }

  @Override
  public String toString() {
    return "LiveIndexItemViewModel_{"
        + "liveEntity_LiveEntity=" + liveEntity_LiveEntity
        + ", itemClickListener_OnClickListener=" + itemClickListener_OnClickListener
        + ", visibleListener_ICommonVisibleListener=" + visibleListener_ICommonVisibleListener
        + "}" + super.toString();
  }

  @Override
  public LiveIndexItemViewModel Qa(@Nullable CharSequence charSequence,
      long key) {
    super.Qa(charSequence,key);
    return this;
  }

  @Override
  public LiveIndexItemViewModel Ra(@Nullable CharSequence charSequence,
      @Nullable CharSequence... others) {
    super.Ra(charSequence,others);
    return this;
  }

  @Override
  public LiveIndexItemViewModel Sa(@Nullable Number... value) {
    super.Sa(value);
    return this;
  }

  @Nullable
  public View.OnClickListener getItemClickListener() {
    return itemClickListener_OnClickListener;
  }

  @Override
  public LiveIndexItemViewModel setItemClickListener(@Nullable View.OnClickListener itemClickListener) {
    Xa();
    this.itemClickListener_OnClickListener = itemClickListener;
    return this;
  }

  /**
   * This shares its field with setItemClickListener, so whichever of the two is called last wins.
   * Null clears the click listener.
   */
  @Override
  public LiveIndexItemViewModel setOnModelClickListener(
      @Nullable x0_2<LiveIndexItemViewModel, LiveIndexItemView> listener) {
    Xa();
    if (listener == null) {
      itemClickListener_OnClickListener = null;
    } else {
      itemClickListener_OnClickListener = new m1_2<>(listener);
    }
    return this;
  }
}
