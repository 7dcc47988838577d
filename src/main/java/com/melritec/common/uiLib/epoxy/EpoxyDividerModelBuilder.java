package com.melritec.common.uiLib.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.common.R;
import java.util.BitSet;

/** The setters of EpoxyDividerModel (the builder interface Epoxy gives a generated model). */
public interface EpoxyDividerModelBuilder {
    EpoxyDividerModelBuilder marginEnd(int marginEnd);

    EpoxyDividerModelBuilder id(Number... ids);

    EpoxyDividerModelBuilder layout(int layoutRes);

    EpoxyDividerModelBuilder marginStart(int marginStart);

    EpoxyDividerModelBuilder onBind(OnModelBoundListener<EpoxyDividerModel, EpoxyDivider> listener);

    EpoxyDividerModelBuilder onUnbind(OnModelUnboundListener<EpoxyDividerModel, EpoxyDivider> listener);

    EpoxyDividerModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EpoxyDividerModel, EpoxyDivider> listener);

    EpoxyDividerModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EpoxyDividerModel, EpoxyDivider> listener);

    EpoxyDividerModelBuilder hide();

    EpoxyDividerModelBuilder id(long id);

    EpoxyDividerModelBuilder id(long id1, long id2);

    EpoxyDividerModelBuilder reset();

    EpoxyDividerModelBuilder show();

    EpoxyDividerModelBuilder show(boolean show);

    EpoxyDividerModelBuilder size(EpoxyLayoutParams size);

    EpoxyDividerModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback additionalOrderInAdapter);

    EpoxyDividerModelBuilder id(CharSequence key);

    EpoxyDividerModelBuilder id(CharSequence key, CharSequence... otherKeys);

    EpoxyDividerModelBuilder dividerColor(int dividerColor);

    EpoxyDividerModelBuilder id(CharSequence key, long secondaryId);
}
