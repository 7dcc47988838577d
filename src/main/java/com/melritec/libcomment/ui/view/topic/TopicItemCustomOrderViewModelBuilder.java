package com.melritec.libcomment.ui.view.topic;

import android.view.View;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.melritec.libcomment.entity.OrderPointPayLoad;
import org.jetbrains.annotations.NotNull;

/** The chained setters of {@link TopicItemCustomOrderViewModel}: each returns the builder. */
@com.airbnb.epoxy.EpoxyBuildScope
public interface TopicItemCustomOrderViewModelBuilder {
    TopicItemCustomOrderViewModelBuilder id(long id);

    TopicItemCustomOrderViewModelBuilder id(long id1, long id2);

    TopicItemCustomOrderViewModelBuilder id(@Nullable CharSequence key);

    TopicItemCustomOrderViewModelBuilder id(@Nullable CharSequence key, long later);

    TopicItemCustomOrderViewModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... additionalKeys);

    TopicItemCustomOrderViewModelBuilder id(@Nullable Number... keys);

    TopicItemCustomOrderViewModelBuilder setClickListener(OnModelBoundListener<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> onModelClickListener);

    TopicItemCustomOrderViewModelBuilder setVisibilityListener(OnModelUnboundListener<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> onModelVisibilityChangedListener);

    TopicItemCustomOrderViewModelBuilder setVisibilityStateListener(OnModelVisibilityChangedListener<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> onModelVisibilityStateChangedListener);

    TopicItemCustomOrderViewModelBuilder setBoundListener(OnModelVisibilityStateChangedListener<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> onModelBoundListener);

    TopicItemCustomOrderViewModelBuilder setOrderPointPayLoad(@NotNull OrderPointPayLoad orderPointPayLoad);

    TopicItemCustomOrderViewModelBuilder setPaddingBottom(@Nullable Integer paddingBottom);

    TopicItemCustomOrderViewModelBuilder setPaddingEnd(@Nullable Integer paddingEnd);

    TopicItemCustomOrderViewModelBuilder setPaddingStart(@Nullable Integer paddingStart);

    TopicItemCustomOrderViewModelBuilder idNumbers(@Nullable Number[] value);

    TopicItemCustomOrderViewModelBuilder setPaddingTop(@Nullable Integer paddingTop);

    TopicItemCustomOrderViewModelBuilder idText2(@Nullable CharSequence text);

    TopicItemCustomOrderViewModelBuilder idTextAndTexts(@Nullable CharSequence key, @Nullable CharSequence[] value);

    TopicItemCustomOrderViewModelBuilder idTextAndLong2(@Nullable CharSequence key, long another);

    TopicItemCustomOrderViewModelBuilder setSkinBackground(@Nullable Integer skinBackground);

    TopicItemCustomOrderViewModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    TopicItemCustomOrderViewModelBuilder idLong2(long key);

    TopicItemCustomOrderViewModelBuilder idLongPair2(long key1, long key2);

    TopicItemCustomOrderViewModelBuilder setSpanSizeOverride2(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    TopicItemCustomOrderViewModelBuilder setViewClickListener(@Nullable View.OnClickListener viewClickListener);

    TopicItemCustomOrderViewModelBuilder setLayout2(@LayoutRes int layoutRes);

    TopicItemCustomOrderViewModelBuilder setClickListenerModel(@Nullable OnModelClickListener<TopicItemCustomOrderViewModel, TopicItemCustomOrderView> viewClickListener);
}
