package com.melritec.libcomment.ui.view.topic;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.android.mdcomment.export.entity.Article;

/** Builder of TopicItemOutLinkNewModel (a post's shared link); each setter returns the builder. */
@EpoxyBuildScope
public interface TopicItemOutLinkNewModelBuilder {
    TopicItemOutLinkNewModelBuilder setData(@org.jetbrains.annotations.Nullable Article data);

    TopicItemOutLinkNewModelBuilder setOnBoundListener(OnModelBoundListener<TopicItemOutLinkNewModel, TopicItemOutLinkNew> listener);

    TopicItemOutLinkNewModelBuilder setOnUnboundListener(OnModelUnboundListener<TopicItemOutLinkNewModel, TopicItemOutLinkNew> listener);

    TopicItemOutLinkNewModelBuilder setOnVisibilityChangedListener(OnModelVisibilityChangedListener<TopicItemOutLinkNewModel, TopicItemOutLinkNew> listener);

    TopicItemOutLinkNewModelBuilder setOnVisibilityStateChangedListener(OnModelVisibilityStateChangedListener<TopicItemOutLinkNewModel, TopicItemOutLinkNew> listener);

    TopicItemOutLinkNewModelBuilder setModelCallback(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    TopicItemOutLinkNewModelBuilder id(long id);

    TopicItemOutLinkNewModelBuilder id(long id1, long id2);

    TopicItemOutLinkNewModelBuilder id(@Nullable CharSequence key);

    TopicItemOutLinkNewModelBuilder id(@Nullable CharSequence key, long id);

    TopicItemOutLinkNewModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    TopicItemOutLinkNewModelBuilder id(@Nullable Number... ids);

    TopicItemOutLinkNewModelBuilder layout(int layoutRes);

    TopicItemOutLinkNewModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);
}
