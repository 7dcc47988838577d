/*
 * Declares the chainable setters used to configure a TopicItemLiveViewNewModel, which implements
 * them and returns itself from each call. It covers liveData, the Epoxy id forms, span size
 * override and the four listener hooks that the model calls on bind, unbind and visibility
 * changes.
 */
package com.melritec.libcomment.ui.view.topic;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.common.global.entity.LiveModel;

@EpoxyBuildScope
public interface TopicItemLiveViewNewModelBuilder {
    /**
     * Null is accepted and reaches the view unchanged on the next full bind.
     */
    TopicItemLiveViewNewModelBuilder liveData(@org.jetbrains.annotations.Nullable LiveModel liveModel);

    TopicItemLiveViewNewModelBuilder id(@Nullable CharSequence key);

    TopicItemLiveViewNewModelBuilder id(@Nullable CharSequence key, long id);

    TopicItemLiveViewNewModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    TopicItemLiveViewNewModelBuilder id(@Nullable Number... ids);

    TopicItemLiveViewNewModelBuilder id(long id);

    TopicItemLiveViewNewModelBuilder id(long id1, long id2);

    /**
     * This listener is called after each bind with the model, the view and the adapter position.
     */
    TopicItemLiveViewNewModelBuilder clickListener(OnModelBoundListener<TopicItemLiveViewNewModel, TopicItemLiveViewNew> listener);

    TopicItemLiveViewNewModelBuilder visibilityStateChangedListener(OnModelVisibilityChangedListener<TopicItemLiveViewNewModel, TopicItemLiveViewNew> listener);

    TopicItemLiveViewNewModelBuilder visibilityChangedListener(OnModelUnboundListener<TopicItemLiveViewNewModel, TopicItemLiveViewNew> listener);

    TopicItemLiveViewNewModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    TopicItemLiveViewNewModelBuilder boundListener(OnModelVisibilityStateChangedListener<TopicItemLiveViewNewModel, TopicItemLiveViewNew> listener);
}
