package com.melritec.common.uiLib.epoxy;

import android.view.View;
import android.view.ViewGroup;
import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelUnboundListener;
import java.util.BitSet;
import java.util.List;

/** The setters of InnerCarouselModel (the builder interface Epoxy gives a generated model). */
public interface InnerCarouselBuilder {
    InnerCarouselBuilder layout(int layoutRes);

    InnerCarouselBuilder models(List<? extends EpoxyModel<?>> models);

    InnerCarouselBuilder numViewsToShowOnScreen(float numViewsToShowOnScreen);

    InnerCarouselBuilder modelBoundListener(com.airbnb.epoxy.OnModelBoundListener<InnerCarouselModel, InnerCarousel> modelBoundListener);

    InnerCarouselBuilder onLayoutChangeListener(View.OnLayoutChangeListener onLayoutChangeListener);

    InnerCarouselBuilder unbindListener(OnModelUnboundListener<InnerCarouselModel, InnerCarousel> unbindListener);

    InnerCarouselBuilder visibilityChangedListener(OnModelVisibilityChangedListener<InnerCarouselModel, InnerCarousel> visibilityChangedListener);

    InnerCarouselBuilder visibilityStateChangedListener(OnModelVisibilityStateChangedListener<InnerCarouselModel, InnerCarousel> visibilityStateChangedListener);

    InnerCarouselBuilder padding(Carousel.Padding padding);

    InnerCarouselBuilder paddingDp(int paddingDp);

    InnerCarouselBuilder paddingRes(int paddingRes);

    InnerCarouselBuilder reset();

    InnerCarouselBuilder show();

    InnerCarouselBuilder show(boolean show);

    InnerCarouselBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    InnerCarouselBuilder hasFixedSize(boolean hasFixedSize);

    InnerCarouselBuilder hide();

    InnerCarouselBuilder id(long id);

    InnerCarouselBuilder id(long id1, long id2);

    InnerCarouselBuilder id(CharSequence key);

    InnerCarouselBuilder id(CharSequence key, long id);

    InnerCarouselBuilder id(CharSequence key, CharSequence... otherKeys);

    InnerCarouselBuilder id(Number... ids);

    InnerCarouselBuilder initialPrefetchItemCount(int initialPrefetchItemCount);
}
