package com.melritec.libnews.uiLib;

import android.view.View;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.melritec.android.mdnews.export.entity.LiveEntity;
import listener.ICommonVisibleListener;
import org.jetbrains.annotations.Nullable;

/** The chained setters of {@link LiveIndexItemViewModel}: each returns the builder. */
@com.airbnb.epoxy.EpoxyBuildScope
public interface LiveIndexItemModelBuilder {
    LiveIndexItemModelBuilder setLiveEntity(@Nullable LiveEntity liveEntity);

    LiveIndexItemModelBuilder setBoundListener(OnModelBoundListener<LiveIndexItemViewModel, LiveIndexItemView> boundListener);

    LiveIndexItemModelBuilder setUnbindListener(OnModelUnboundListener<LiveIndexItemViewModel, LiveIndexItemView> unbindListener);

    LiveIndexItemModelBuilder setVisibilityListener(OnModelVisibilityChangedListener<LiveIndexItemViewModel, LiveIndexItemView> listener);

    LiveIndexItemModelBuilder setVisibilityStateListener(OnModelVisibilityStateChangedListener<LiveIndexItemViewModel, LiveIndexItemView> listener);

    LiveIndexItemModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    LiveIndexItemModelBuilder setVisibleListener(@Nullable ICommonVisibleListener<LiveEntity> visibleListener);

    LiveIndexItemModelBuilder idFromNumbers(@Nullable Number[] numbers);

    LiveIndexItemModelBuilder idFromCharSequence(@Nullable CharSequence value);

    LiveIndexItemModelBuilder idFromCharSequences(@Nullable CharSequence charSequence, @Nullable CharSequence[] others);

    LiveIndexItemModelBuilder idFromCharSequenceLong(@Nullable CharSequence charSequence, long key);

    LiveIndexItemModelBuilder idFromLong(long key);

    LiveIndexItemModelBuilder idFromLongs(long keyHigh, long keyLow);

    LiveIndexItemModelBuilder setSpanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    LiveIndexItemModelBuilder id(long id);

    LiveIndexItemModelBuilder id(long keyHigh, long keyLow);

    LiveIndexItemModelBuilder id(@Nullable CharSequence id);

    LiveIndexItemModelBuilder id(@Nullable CharSequence charSequence, long key);

    LiveIndexItemModelBuilder id(@Nullable CharSequence charSequence, @Nullable CharSequence... others);

    LiveIndexItemModelBuilder id(@Nullable Number... value);

    LiveIndexItemModelBuilder setItemClickListener(@Nullable View.OnClickListener itemClickListener);

    LiveIndexItemModelBuilder setOnModelClickListener(@Nullable OnModelClickListener<LiveIndexItemViewModel, LiveIndexItemView> listener);
}
