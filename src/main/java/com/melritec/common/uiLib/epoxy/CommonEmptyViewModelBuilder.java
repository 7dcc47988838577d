package com.melritec.common.uiLib.epoxy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

/** The setters of CommonEmptyViewModel (the builder interface Epoxy gives a generated model). */
public interface CommonEmptyViewModelBuilder {
    CommonEmptyViewModelBuilder setImage(int image_Int);

    CommonEmptyViewModelBuilder setShowSpace(boolean showSpace_Boolean);

    CommonEmptyViewModelBuilder setMatchParent(boolean matchParent_Boolean);

    CommonEmptyViewModelBuilder setTitle(CharSequence title);

    CommonEmptyViewModelBuilder setTitleRes(int stringRes);

    CommonEmptyViewModelBuilder setTitleResWithArgs(int stringRes, Object... args);

    CommonEmptyViewModelBuilder setTitlePlurals(int pluralRes, int quantity, Object... args);

    CommonEmptyViewModelBuilder setDesc(CharSequence desc);

    CommonEmptyViewModelBuilder setDescRes(int stringRes);

    CommonEmptyViewModelBuilder setDescResWithArgs(int stringRes, Object... args);

    CommonEmptyViewModelBuilder setDescPlurals(int pluralRes, int quantity, Object... args);

    CommonEmptyViewModelBuilder setEmptyClick(View.OnClickListener emptyClick_OnClickListener);

    CommonEmptyViewModelBuilder setEmptyClickListener(OnModelClickListener<CommonEmptyViewModel, CommonEmptyView> emptyClick);

    CommonEmptyViewModelBuilder setShowButtonClick(View.OnClickListener showButtonClick_OnClickListener);

    CommonEmptyViewModelBuilder setShowButtonClickListener(OnModelClickListener<CommonEmptyViewModel, CommonEmptyView> showButtonClick);

    CommonEmptyViewModelBuilder onBind(OnModelBoundListener<CommonEmptyViewModel, CommonEmptyView> listener);

    CommonEmptyViewModelBuilder onUnbind(OnModelUnboundListener<CommonEmptyViewModel, CommonEmptyView> listener);

    CommonEmptyViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CommonEmptyViewModel, CommonEmptyView> listener);

    CommonEmptyViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<CommonEmptyViewModel, CommonEmptyView> listener);

    CommonEmptyViewModelBuilder layout(int layoutRes);

    CommonEmptyViewModelBuilder id(CharSequence key, long value);

    CommonEmptyViewModelBuilder id(long value);

    CommonEmptyViewModelBuilder id(long value, long value2);

    CommonEmptyViewModelBuilder id(CharSequence key);

    CommonEmptyViewModelBuilder id(CharSequence key, CharSequence... value);

    CommonEmptyViewModelBuilder id(Number... key);

    CommonEmptyViewModelBuilder show();

    CommonEmptyViewModelBuilder show(boolean show);

    CommonEmptyViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    CommonEmptyViewModelBuilder hide();

    CommonEmptyViewModelBuilder setSequenceArray(Number... numbers);

    CommonEmptyViewModelBuilder setSequence(CharSequence sequence);

    CommonEmptyViewModelBuilder setSequenceArray(CharSequence sequence, CharSequence... sequences);

    CommonEmptyViewModelBuilder setSequenceAndLong(CharSequence sequence, long value);

    CommonEmptyViewModelBuilder setId(long id);

    CommonEmptyViewModelBuilder setId(long id1, long id2);

    CommonEmptyViewModelBuilder setSpanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    CommonEmptyViewModelBuilder reset();
}
