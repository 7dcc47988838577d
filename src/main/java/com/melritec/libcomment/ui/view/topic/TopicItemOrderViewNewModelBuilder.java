package com.melritec.libcomment.ui.view.topic;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.libcomment.entity.OrderPointPayLoad;

/** Builder of TopicItemOrderViewNewModel (a post's order card); each setter returns the builder. */
@EpoxyBuildScope
public interface TopicItemOrderViewNewModelBuilder {
    TopicItemOrderViewNewModelBuilder setOrderPointPayLoad(@org.jetbrains.annotations.Nullable OrderPointPayLoad orderPointPayLoad);

    TopicItemOrderViewNewModelBuilder onBind(OnModelBoundListener<TopicItemOrderViewNewModel, TopicItemOrderViewNew> listener);

    TopicItemOrderViewNewModelBuilder onUnbind(OnModelUnboundListener<TopicItemOrderViewNewModel, TopicItemOrderViewNew> listener);

    TopicItemOrderViewNewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TopicItemOrderViewNewModel, TopicItemOrderViewNew> listener);

    TopicItemOrderViewNewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TopicItemOrderViewNewModel, TopicItemOrderViewNew> listener);

    TopicItemOrderViewNewModelBuilder id(long id);

    TopicItemOrderViewNewModelBuilder id(long id1, long id2);

    TopicItemOrderViewNewModelBuilder id(@Nullable CharSequence key);

    TopicItemOrderViewNewModelBuilder id(@Nullable CharSequence key, long id);

    TopicItemOrderViewNewModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    TopicItemOrderViewNewModelBuilder id(@Nullable Number... ids);

    TopicItemOrderViewNewModelBuilder layout(@LayoutRes int layoutRes);

    TopicItemOrderViewNewModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);
}
