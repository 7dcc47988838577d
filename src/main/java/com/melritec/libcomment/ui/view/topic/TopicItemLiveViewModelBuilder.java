package com.melritec.libcomment.ui.view.topic;

import android.view.View;
import androidx.annotation.Nullable;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.common.global.entity.LiveModel;
import org.jetbrains.annotations.NotNull;

/** The chained setters of {@link TopicItemLiveViewModel}: each returns the builder. */
@com.airbnb.epoxy.EpoxyBuildScope
public interface TopicItemLiveViewModelBuilder {
    TopicItemLiveViewModelBuilder liveData(@NotNull LiveModel liveData);

    TopicItemLiveViewModelBuilder clickListener(OnModelBoundListener<TopicItemLiveViewModel, TopicItemLiveView> clickListener);

    TopicItemLiveViewModelBuilder visibilityChangedListener(OnModelUnboundListener<TopicItemLiveViewModel, TopicItemLiveView> visibilityChangedListener);

    TopicItemLiveViewModelBuilder visibilityStateChangedListener(OnModelVisibilityChangedListener<TopicItemLiveViewModel, TopicItemLiveView> visibilityStateChangedListener);

    TopicItemLiveViewModelBuilder boundListener(OnModelVisibilityStateChangedListener<TopicItemLiveViewModel, TopicItemLiveView> boundListener);

    TopicItemLiveViewModelBuilder paddingBottom(@org.jetbrains.annotations.Nullable Integer paddingBottom);

    TopicItemLiveViewModelBuilder paddingEnd(@org.jetbrains.annotations.Nullable Integer paddingEnd);

    TopicItemLiveViewModelBuilder paddingStart(@org.jetbrains.annotations.Nullable Integer paddingStart);

    TopicItemLiveViewModelBuilder id(@Nullable Number... ids);

    TopicItemLiveViewModelBuilder paddingTop(@org.jetbrains.annotations.Nullable Integer paddingTop);

    TopicItemLiveViewModelBuilder id(@Nullable CharSequence key);

    TopicItemLiveViewModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    TopicItemLiveViewModelBuilder id(@Nullable CharSequence key, long id);

    TopicItemLiveViewModelBuilder skinBackground(@org.jetbrains.annotations.Nullable Integer skinBackground);

    TopicItemLiveViewModelBuilder id(long id);

    TopicItemLiveViewModelBuilder id(long id1, long id2);

    TopicItemLiveViewModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    TopicItemLiveViewModelBuilder viewClickListener(@org.jetbrains.annotations.Nullable View.OnClickListener listener);

    TopicItemLiveViewModelBuilder clickListenerModel(@org.jetbrains.annotations.Nullable OnModelClickListener<TopicItemLiveViewModel, TopicItemLiveView> listener);
}
