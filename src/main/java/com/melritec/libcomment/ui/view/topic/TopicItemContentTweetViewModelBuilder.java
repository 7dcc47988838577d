package com.melritec.libcomment.ui.view.topic;

import android.view.View;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.android.mdcomment.export.entity.Article;
import org.jetbrains.annotations.Nullable;

/** The chained setters of {@link TopicItemContentTweetViewModel}: each returns the builder. */
@com.airbnb.epoxy.EpoxyBuildScope
public interface TopicItemContentTweetViewModelBuilder {
    TopicItemContentTweetViewModelBuilder setData(@Nullable Article data);

    TopicItemContentTweetViewModelBuilder id(long id);

    TopicItemContentTweetViewModelBuilder id(long id1, long id2);

    TopicItemContentTweetViewModelBuilder id(@Nullable CharSequence key);

    TopicItemContentTweetViewModelBuilder id(@Nullable CharSequence key, long id);

    TopicItemContentTweetViewModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys);

    TopicItemContentTweetViewModelBuilder id(@Nullable Number... ids);

    TopicItemContentTweetViewModelBuilder setInFeeds(boolean inFeeds);

    TopicItemContentTweetViewModelBuilder setOnBoundListener(OnModelBoundListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> onBoundListener);

    TopicItemContentTweetViewModelBuilder setOnUnboundListener(OnModelUnboundListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> onUnboundListener);

    TopicItemContentTweetViewModelBuilder setOnVisibilityChangedListener(OnModelVisibilityChangedListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> onVisibilityChangedListener);

    TopicItemContentTweetViewModelBuilder setOnVisibilityStateChangedListener(OnModelVisibilityStateChangedListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> onVisibilityStateChangedListener);

    TopicItemContentTweetViewModelBuilder setPaddingBottom(@Nullable Integer value);

    TopicItemContentTweetViewModelBuilder setPaddingEnd(@Nullable Integer value);

    TopicItemContentTweetViewModelBuilder setPaddingStart(@Nullable Integer value);

    TopicItemContentTweetViewModelBuilder setPaddingTop(@Nullable Integer value);

    TopicItemContentTweetViewModelBuilder setSkinBackground(@Nullable Integer value);

    TopicItemContentTweetViewModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    TopicItemContentTweetViewModelBuilder setModelCallback(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    TopicItemContentTweetViewModelBuilder setViewClickListener(@Nullable View.OnClickListener listener);

    TopicItemContentTweetViewModelBuilder setViewClickListener(@Nullable OnModelClickListener<TopicItemContentTweetViewModel, TopicItemContentTweetView> listener);
}
