package com.melritec.common.uiLib.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.common.R;
import java.util.List;

/** The setters of JellyCarouselLayoutViewModel (the builder interface Epoxy gives a generated model). */
public interface JellyCarouselLayoutViewModelBuilder {
    JellyCarouselLayoutViewModelBuilder setNavigationUrl(String navigationUrl_String);

    JellyCarouselLayoutViewModelBuilder setNumViewsToShowOnScreen(Float numViewsToShowOnScreen_Float);

    JellyCarouselLayoutViewModelBuilder setModels(List<? extends EpoxyModel<?>> models_List);

    JellyCarouselLayoutViewModelBuilder onBind(OnModelBoundListener<JellyCarouselLayoutViewModel, JellyCarouselLayoutView> listener);

    JellyCarouselLayoutViewModelBuilder onUnbind(OnModelUnboundListener<JellyCarouselLayoutViewModel, JellyCarouselLayoutView> listener);

    JellyCarouselLayoutViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<JellyCarouselLayoutViewModel, JellyCarouselLayoutView> listener);

    JellyCarouselLayoutViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<JellyCarouselLayoutViewModel, JellyCarouselLayoutView> listener);

    JellyCarouselLayoutViewModelBuilder layout(int layoutRes);

    JellyCarouselLayoutViewModelBuilder id(CharSequence key, long value);

    JellyCarouselLayoutViewModelBuilder id(long value);

    JellyCarouselLayoutViewModelBuilder id(long value, long value2);

    JellyCarouselLayoutViewModelBuilder id(CharSequence key);

    JellyCarouselLayoutViewModelBuilder id(CharSequence key, CharSequence... value);

    JellyCarouselLayoutViewModelBuilder id(Number... key);

    JellyCarouselLayoutViewModelBuilder show();

    JellyCarouselLayoutViewModelBuilder show(boolean show);

    JellyCarouselLayoutViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    JellyCarouselLayoutViewModelBuilder hide();

    JellyCarouselLayoutViewModelBuilder setSequenceArray(Number... numbers);

    JellyCarouselLayoutViewModelBuilder setSequence(CharSequence sequence);

    JellyCarouselLayoutViewModelBuilder setSequenceArray(CharSequence sequence, CharSequence... sequences);

    JellyCarouselLayoutViewModelBuilder setSequenceAndLong(CharSequence sequence, long value);

    JellyCarouselLayoutViewModelBuilder setId(long id);

    JellyCarouselLayoutViewModelBuilder setId(long id1, long id2);

    JellyCarouselLayoutViewModelBuilder setSpanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    JellyCarouselLayoutViewModelBuilder setLayoutRes(int layoutRes);

    JellyCarouselLayoutViewModelBuilder reset();
}
