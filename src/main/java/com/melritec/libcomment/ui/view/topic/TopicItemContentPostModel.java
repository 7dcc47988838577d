/*
 * Holds the properties of one feed row that shows an article post, and pushes them onto a
 * TopicItemContentPostView when Epoxy binds that view. Each setter calls onMutation before it
 * stores a value and then returns this, so calls chain; the padding, skin and click values live in
 * the EpoxyModelWithView base and are reached through its getters and setters. The one-argument
 * bind writes the feed flag and the article. The two-argument bind compares against the previously
 * bound model, so only values that changed reach the view, and handlePostBind then runs the bound
 * listener followed by afterPropsSet. equals and hashCode cover the same values and count
 * listeners by presence only, and reset restores every default.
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
import com.melritec.common.uiLib.epoxy.base.EpoxyModelWithView;
import com.melritec.libcomment.R;

import org.jetbrains.annotations.Nullable;

public class TopicItemContentPostModel extends EpoxyModelWithView<TopicItemContentPostView> implements GeneratedModel<TopicItemContentPostView>, TopicItemContentPostModelBuilder {
  /**
   * These listener fields are only invoked from the matching callbacks below; equals and hashCode
   * look at whether each one is set, not at which instance it is.
   */
  private OnModelBoundListener<TopicItemContentPostModel, TopicItemContentPostView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TopicItemContentPostModel, TopicItemContentPostView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TopicItemContentPostModel, TopicItemContentPostView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TopicItemContentPostModel, TopicItemContentPostView> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * These defaults, a false feed flag and no article, are also what reset restores.
   */
  private boolean inFeeds_Boolean = false;
  @Nullable
  private Article data_Article = null;

  @Override
  public void bind(TopicItemContentPostView object) {
    // The base bind runs first, then the feed flag is pushed before the article.
    super.bind(object);
    object.setInFeeds(inFeeds_Boolean);
    object.setData(data_Article);
  }

  @Override
  public void bind(TopicItemContentPostView object, EpoxyModel previousModel) {
    // A previous model of a different class has no values to compare against, so the view gets a
    // full bind.
    if (!(previousModel instanceof TopicItemContentPostModel)) {
      bind(object);
      return;
    }
    TopicItemContentPostModel that = (TopicItemContentPostModel) previousModel;
    // The base bind is repeated in full even on this path; only this class's own two values are
    // diffed against the previous model.
    super.bind(object);
    // Example: the previous model had inFeeds false and an article equal to this one; now inFeeds
    // is true, so setInFeeds(true) is called and setData is skipped.
    if (inFeeds_Boolean != that.inFeeds_Boolean) {
      object.setInFeeds(inFeeds_Boolean);
    }
    // This is a null-safe inequality test: with this article set it uses equals, and with it null
    // the values differ only if the previous article was set, so two nulls cause no call.
    if ((data_Article != null ? !data_Article.equals(that.data_Article) : that.data_Article != null)) {
      object.setData(data_Article);
    }
  }

  @Nullable
  public Article getData() {
    return data_Article;
  }

  @Override
  public TopicItemContentPostModel setData(@Nullable Article data) {
    // onMutation comes before the write so that Epoxy can reject a change to a model it already
    // holds; every property setter here keeps the same order.
    onMutation();
    this.data_Article = data;
    return this;
  }

  @Override
  public void handlePostBind(TopicItemContentPostView object, int i) {
    // The listener is read into a local once and is called with the model, the view and the
    // position. Because this happens before afterPropsSet runs on the view, the listener sees the
    // view before that final step.
    OnModelBoundListener<TopicItemContentPostModel, TopicItemContentPostView> listener = onModelBoundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelBound(this, object, i);
    }
    object.afterPropsSet();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // This is the layout that gets inflated when no other resource has been set through layout.
    return R.layout.view_topic_item_content_post;
  }

  /**
   * Nothing has to happen before binding for this row.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final TopicItemContentPostView object, final int position) {
  }

  @Override
  public TopicItemContentPostModel hide() {
    super.hide();
    return this;
  }

  @Override
  public TopicItemContentPostModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning the total span count makes the row fill a whole grid row; with 3 spans it takes
    // all 3.
    return totalSpanCount;
  }

  @Override
  public TopicItemContentPostModel id(long arg0, long arg1) {
    super.id(arg0, arg1);
    return this;
  }

  @Override
  public TopicItemContentPostModel id(@androidx.annotation.Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TopicItemContentPostModel id(@androidx.annotation.Nullable CharSequence arg0,
      long arg1) {
    super.id(arg0, arg1);
    return this;
  }

  @Override
  public TopicItemContentPostModel id(@androidx.annotation.Nullable CharSequence key,
      @androidx.annotation.Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TopicItemContentPostModel id(@androidx.annotation.Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TopicItemContentPostModel setInFeeds(boolean inFeeds) {
    onMutation();
    this.inFeeds_Boolean = inFeeds;
    return this;
  }

  public boolean getInFeeds() {
    return inFeeds_Boolean;
  }

  @Override
  public TopicItemContentPostModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TopicItemContentPostModel onBind(
      OnModelBoundListener<TopicItemContentPostModel, TopicItemContentPostView> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TopicItemContentPostModel onVisibilityChanged(
      OnModelVisibilityChangedListener<TopicItemContentPostModel, TopicItemContentPostView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TopicItemContentPostView view) {
    // The stored listener, if any, is told first, and then the base handles the event.
    OnModelVisibilityChangedListener<TopicItemContentPostModel, TopicItemContentPostView> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public TopicItemContentPostModel onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TopicItemContentPostModel, TopicItemContentPostView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TopicItemContentPostView view) {
    OnModelVisibilityStateChangedListener<TopicItemContentPostModel, TopicItemContentPostView> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public TopicItemContentPostModel onUnbind(
      OnModelUnboundListener<TopicItemContentPostModel, TopicItemContentPostView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TopicItemContentPostView object) {
    // The base unbind runs before the unbound listener, which is the reverse of the visibility
    // callbacks, where the listener goes first.
    super.unbind(object);
    OnModelUnboundListener<TopicItemContentPostModel, TopicItemContentPostView> listener = onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelUnbound(this, object);
    }
  }

  @Override
  public TopicItemContentPostModel paddingBottom(@Nullable Integer paddingBottom) {
    onMutation();
    // The padding value is held by the base; this method only adds onMutation and the fluent
    // return, and null is the value reset restores.
    super.setPaddingBottom(paddingBottom);
    return this;
  }

  @Nullable
  public Integer paddingBottom() {
    return super.getPaddingBottom();
  }

  @Override
  public TopicItemContentPostModel paddingEnd(@Nullable Integer paddingEnd) {
    onMutation();
    super.setPaddingEnd(paddingEnd);
    return this;
  }

  @Nullable
  public Integer paddingEnd() {
    return super.getPaddingEnd();
  }

  @Override
  public TopicItemContentPostModel paddingStart(@Nullable Integer paddingStart) {
    onMutation();
    super.setPaddingStart(paddingStart);
    return this;
  }

  @Nullable
  public Integer paddingStart() {
    return super.getPaddingStart();
  }

  @Override
  public TopicItemContentPostModel paddingTop(@Nullable Integer paddingTop) {
    onMutation();
    super.setPaddingTop(paddingTop);
    return this;
  }

  @Nullable
  public Integer paddingTop() {
    return super.getPaddingTop();
  }

  @Override
  public TopicItemContentPostModel reset() {
    // Every value goes back to its default, including the skin, paddings and click listener held
    // by the base, before the base reset runs.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    inFeeds_Boolean = false;
    data_Article = null;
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
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof TopicItemContentPostModel)) {
      return false;
    }
    // super.equals covers whatever the base compares; the checks that follow cover this class's
    // listeners and values and the base-held skin, padding and click values.
    if (!super.equals(o)) {
      return false;
    }
    TopicItemContentPostModel that = (TopicItemContentPostModel) o;
    // Listeners are compared only by whether each is set, so swapping one listener instance for
    // another does not make the models differ and does not by itself trigger a rebind after
    // diffing.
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
    if (inFeeds_Boolean != that.inFeeds_Boolean) {
      return false;
    }
    if ((data_Article != null ? !data_Article.equals(that.data_Article) : that.data_Article != null)) {
      return false;
    }
    // The skin background and the four paddings are read through the base getters and compared
    // null-safely, in the same way as the article.
    if ((getSkinBackground() != null ? !getSkinBackground().equals(that.getSkinBackground()) : that.getSkinBackground() != null)) {
      return false;
    }
    if ((getPaddingStart() != null ? !getPaddingStart().equals(that.getPaddingStart()) : that.getPaddingStart() != null)) {
      return false;
    }
    if ((getPaddingTop() != null ? !getPaddingTop().equals(that.getPaddingTop()) : that.getPaddingTop() != null)) {
      return false;
    }
    if ((getPaddingEnd() != null ? !getPaddingEnd().equals(that.getPaddingEnd()) : that.getPaddingEnd() != null)) {
      return false;
    }
    if ((getPaddingBottom() != null ? !getPaddingBottom().equals(that.getPaddingBottom()) : that.getPaddingBottom() != null)) {
      return false;
    }
    // Like the model listeners, the click listener counts only by whether it is set.
    if ((getViewClickListener() == null) != (that.getViewClickListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public TopicItemContentPostModel show() {
    super.show();
    return this;
  }

  @Override
  public TopicItemContentPostModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public int hashCode() {
    // The hash mixes the same values that equals compares: each step multiplies by 31 and adds the
    // next part, with int overflow simply wrapping. Listeners add 1 when set and 0 when not, so
    // two models that differ only in which bound listener instance they hold get equal hashes, as
    // equals requires.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (inFeeds_Boolean ? 1 : 0);
    _result = 31 * _result + (data_Article != null ? data_Article.hashCode() : 0);
    _result = 31 * _result + (getSkinBackground() != null ? getSkinBackground().hashCode() : 0);
    _result = 31 * _result + (getPaddingStart() != null ? getPaddingStart().hashCode() : 0);
    _result = 31 * _result + (getPaddingTop() != null ? getPaddingTop().hashCode() : 0);
    _result = 31 * _result + (getPaddingEnd() != null ? getPaddingEnd().hashCode() : 0);
    _result = 31 * _result + (getPaddingBottom() != null ? getPaddingBottom().hashCode() : 0);
    _result = 31 * _result + (getViewClickListener() != null ? 1 : 0);
    return _result;
  }

  @Override
  public TopicItemContentPostModel skinBackground(@Nullable Integer skinBackground) {
    onMutation();
    super.setSkinBackground(skinBackground);
    return this;
  }

  @Override
  public TopicItemContentPostModel spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Nullable
  public Integer skinBackground() {
    return super.getSkinBackground();
  }

  @Override
  public TopicItemContentPostModel viewClickListener(
      @Nullable View.OnClickListener viewClickListener) {
    onMutation();
    super.setViewClickListener(viewClickListener);
    return this;
  }

  @Override
  public TopicItemContentPostModel onClick(
      @Nullable OnModelClickListener<TopicItemContentPostModel, TopicItemContentPostView> listener) {
    // A model-aware listener is wrapped in WrappedEpoxyModelClickListener and stored in the same
    // slot that viewClickListener uses. Whichever of onClick or viewClickListener is called last
    // wins, and null empties the slot.
    onMutation();
    if (listener == null) {
      super.setViewClickListener(null);
    } else {
      super.setViewClickListener(new WrappedEpoxyModelClickListener<>(listener));
    }
    return this;
  }

  @Nullable
  public View.OnClickListener viewClickListener() {
    return super.getViewClickListener();
  }

  @Override
  public String toString() {
    // Lists this class's values and the base-held skin, padding and click values, then appends the
    // base string.
    return "TopicItemContentPostViewModel_{"
        + "inFeeds_Boolean=" + inFeeds_Boolean
        + ", data_Article=" + data_Article
        + ", skinBackground=" + getSkinBackground()
        + ", paddingStart=" + getPaddingStart()
        + ", paddingTop=" + getPaddingTop()
        + ", paddingEnd=" + getPaddingEnd()
        + ", paddingBottom=" + getPaddingBottom()
        + ", viewClickListener=" + getViewClickListener()
        + "}"
        + super.toString();
  }
}
