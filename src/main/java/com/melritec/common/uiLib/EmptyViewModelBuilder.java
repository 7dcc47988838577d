package com.melritec.common.uiLib;

import android.view.ViewGroup;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import java.util.BitSet;

/** The setters of DataEmptyView3Model (the builder interface Epoxy gives a generated model). */
public interface EmptyViewModelBuilder {
    EmptyViewModelBuilder setImageView(int imageView);

    EmptyViewModelBuilder setLinkContent(int linkContent);

    EmptyViewModelBuilder setLinkContent(String linkContent);

    EmptyViewModelBuilder setLinkContentClickListener(android.view.View.OnClickListener linkContentListener);

    EmptyViewModelBuilder setLinkContentClickListener(OnModelClickListener<DataEmptyView3Model, DataEmptyView3> linkContentListener);

    EmptyViewModelBuilder onBind(OnModelBoundListener<DataEmptyView3Model, DataEmptyView3> bindListener);

    EmptyViewModelBuilder onUnbind(OnModelUnboundListener<DataEmptyView3Model, DataEmptyView3> unbindListener);

    EmptyViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DataEmptyView3Model, DataEmptyView3> visibilityChangedListener);

    EmptyViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DataEmptyView3Model, DataEmptyView3> visibilityStateChangedListener);

    EmptyViewModelBuilder reset();

    EmptyViewModelBuilder show();

    EmptyViewModelBuilder show(boolean show);

    EmptyViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    EmptyViewModelBuilder setTitle(int title);

    EmptyViewModelBuilder setTitle(String title);

    EmptyViewModelBuilder setHeight(int height);

    EmptyViewModelBuilder setContent(int content);

    EmptyViewModelBuilder setContent(String content);

    EmptyViewModelBuilder layout(int layoutRes);

    EmptyViewModelBuilder withId(CharSequence key);

    EmptyViewModelBuilder withId(Number[] ids);

    EmptyViewModelBuilder withId(CharSequence key, CharSequence[] otherKeys);

    EmptyViewModelBuilder withId(CharSequence key, long secondaryId);

    EmptyViewModelBuilder withId(long id);

    EmptyViewModelBuilder withId(long id1, long id2);

    EmptyViewModelBuilder withSpanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    EmptyViewModelBuilder hide();

    EmptyViewModelBuilder id(long id);

    EmptyViewModelBuilder id(long id1, long id2);

    EmptyViewModelBuilder id(CharSequence key);

    EmptyViewModelBuilder id(CharSequence key, long secondaryId);

    EmptyViewModelBuilder id(CharSequence key, CharSequence... otherKeys);

    EmptyViewModelBuilder id(Number... ids);
}
