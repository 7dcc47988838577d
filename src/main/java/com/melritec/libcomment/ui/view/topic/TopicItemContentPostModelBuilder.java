package com.melritec.libcomment.ui.view.topic;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.android.mdcomment.export.entity.Article;

/** The fluent props of TopicItemContentPostModel (a post's title and text in a feed). */
public interface TopicItemContentPostModelBuilder {
    TopicItemContentPostModelBuilder setInFeeds(boolean inFeeds);

    TopicItemContentPostModelBuilder setData(@Nullable Article data);

    TopicItemContentPostModelBuilder id(long id);

    TopicItemContentPostModelBuilder id(long id1, long id2);

    TopicItemContentPostModelBuilder id(@Nullable CharSequence key);

    TopicItemContentPostModelBuilder id(@Nullable CharSequence key, long id);

    TopicItemContentPostModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    TopicItemContentPostModelBuilder id(@Nullable Number... ids);

    TopicItemContentPostModelBuilder layout(@LayoutRes int layoutRes);

    TopicItemContentPostModelBuilder onBind(OnModelBoundListener<TopicItemContentPostModel, TopicItemContentPostView> listener);

    TopicItemContentPostModelBuilder onUnbind(OnModelUnboundListener<TopicItemContentPostModel, TopicItemContentPostView> listener);

    TopicItemContentPostModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TopicItemContentPostModel, TopicItemContentPostView> listener);

    TopicItemContentPostModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TopicItemContentPostModel, TopicItemContentPostView> listener);

    TopicItemContentPostModelBuilder paddingStart(@Nullable Integer paddingStart);

    TopicItemContentPostModelBuilder paddingTop(@Nullable Integer paddingTop);

    TopicItemContentPostModelBuilder paddingEnd(@Nullable Integer paddingEnd);

    TopicItemContentPostModelBuilder paddingBottom(@Nullable Integer paddingBottom);

    TopicItemContentPostModelBuilder skinBackground(@Nullable Integer skinBackground);

    TopicItemContentPostModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    TopicItemContentPostModelBuilder viewClickListener(@Nullable View.OnClickListener viewClickListener);

    TopicItemContentPostModelBuilder onClick(@Nullable OnModelClickListener<TopicItemContentPostModel, TopicItemContentPostView> listener);
}
