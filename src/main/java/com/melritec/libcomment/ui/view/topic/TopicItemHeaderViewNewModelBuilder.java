package com.melritec.libcomment.ui.view.topic;

import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.melritec.android.mdcomment.export.entity.Article;
import com.melritec.libcomment.entity.TopicActivityFeaturedRecommendStock;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/** The chained setters of {@link TopicItemHeaderViewNewModel}: each returns the builder. */
@com.airbnb.epoxy.EpoxyBuildScope
public interface TopicItemHeaderViewNewModelBuilder {
    TopicItemHeaderViewNewModelBuilder setClickListener(OnModelBoundListener<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> onModelClickListener);

    TopicItemHeaderViewNewModelBuilder setVisibilityListener(OnModelUnboundListener<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> onModelVisibilityChangedListener);

    TopicItemHeaderViewNewModelBuilder setVisibilityStateListener(OnModelVisibilityChangedListener<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> onModelVisibilityStateChangedListener);

    TopicItemHeaderViewNewModelBuilder setBoundListener(OnModelVisibilityStateChangedListener<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> onModelBoundListener);

    TopicItemHeaderViewNewModelBuilder setPosition(@Nullable Integer position);

    TopicItemHeaderViewNewModelBuilder setRecommendStocks(@Nullable List<TopicActivityFeaturedRecommendStock> recommendStocks);

    TopicItemHeaderViewNewModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    TopicItemHeaderViewNewModelBuilder idNumbers(@androidx.annotation.Nullable Number[] value);

    TopicItemHeaderViewNewModelBuilder idText2(@androidx.annotation.Nullable CharSequence text);

    TopicItemHeaderViewNewModelBuilder idTextAndTexts(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence[] value);

    TopicItemHeaderViewNewModelBuilder idTextAndLong2(@androidx.annotation.Nullable CharSequence key, long another);

    TopicItemHeaderViewNewModelBuilder idLong2(long key);

    TopicItemHeaderViewNewModelBuilder idLongPair2(long key1, long key2);

    TopicItemHeaderViewNewModelBuilder setSpanSizeOverride2(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    TopicItemHeaderViewNewModelBuilder setArticle(@Nullable Article article);

    TopicItemHeaderViewNewModelBuilder id(long id);

    TopicItemHeaderViewNewModelBuilder id(long id1, long id2);

    TopicItemHeaderViewNewModelBuilder id(@androidx.annotation.Nullable CharSequence key);

    TopicItemHeaderViewNewModelBuilder id(@androidx.annotation.Nullable CharSequence key, long later);

    TopicItemHeaderViewNewModelBuilder id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... additionalKeys);

    TopicItemHeaderViewNewModelBuilder id(@androidx.annotation.Nullable Number... keys);
}
