package com.melritec.common.uiLib.epoxy;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import java.util.BitSet;
import java.util.List;

/** The setters of CarouselVerticalItemViewModel (the builder interface Epoxy gives a generated model). */
public interface CarouselVerticalModelBuilder {
    CarouselVerticalModelBuilder id(Number... ids);

    CarouselVerticalModelBuilder initialPrefetchItemCount(int initialPrefetchItemCount);

    CarouselVerticalModelBuilder layout(int layoutRes);

    CarouselVerticalModelBuilder marginBottom(int marginBottom);

    CarouselVerticalModelBuilder marginTop(int marginTop);

    CarouselVerticalModelBuilder models(List<? extends EpoxyModel<?>> models);

    CarouselVerticalModelBuilder numViewsToShowOnScreen(float numViewsToShowOnScreen);

    CarouselVerticalModelBuilder onBind(OnModelBoundListener<CarouselVerticalItemViewModel, CarouselVerticalItemView> listener);

    CarouselVerticalModelBuilder onUnbind(OnModelUnboundListener<CarouselVerticalItemViewModel, CarouselVerticalItemView> listener);

    CarouselVerticalModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<CarouselVerticalItemViewModel, CarouselVerticalItemView> listener);

    CarouselVerticalModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CarouselVerticalItemViewModel, CarouselVerticalItemView> listener);

    CarouselVerticalModelBuilder padding(Carousel.Padding padding);

    CarouselVerticalModelBuilder paddingDp(int paddingDp);

    CarouselVerticalModelBuilder paddingRes(int paddingRes);

    CarouselVerticalModelBuilder reset();

    CarouselVerticalModelBuilder show();

    CarouselVerticalModelBuilder show(boolean show);

    CarouselVerticalModelBuilder spacingBetweenItemsDp(int spaceDp);

    CarouselVerticalModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback additionalOrderInAdapter);

    CarouselVerticalModelBuilder customBackground(Drawable customBackground);

    CarouselVerticalModelBuilder hasFixedSize(boolean hasFixedSize);

    CarouselVerticalModelBuilder hide();

    CarouselVerticalModelBuilder id(long id);

    CarouselVerticalModelBuilder id(long id1, long id2);

    CarouselVerticalModelBuilder id(CharSequence key);

    CarouselVerticalModelBuilder id(CharSequence key, long secondaryId);

    CarouselVerticalModelBuilder id(CharSequence key, CharSequence... otherKeys);
}
