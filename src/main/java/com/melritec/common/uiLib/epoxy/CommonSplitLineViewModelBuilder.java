package com.melritec.common.uiLib.epoxy;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Dimension;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.a1_2;
import com.airbnb.epoxy.b1_2;
import com.airbnb.epoxy.s_2;
import com.airbnb.epoxy.u0_2;
import com.airbnb.epoxy.z0_2;

/**
 * Fluent builder: every setter returns the builder so calls chain. Margins and width take dp
 * values.
 */
@EpoxyBuildScope
public interface CommonSplitLineViewModelBuilder {

    CommonSplitLineViewModelBuilder setLayoutMarginBottom(@Dimension(unit = Dimension.DP) int layoutMarginBottom);

    CommonSplitLineViewModelBuilder setIds(@Nullable Number... value);

    CommonSplitLineViewModelBuilder setClickListener(u0_2<CommonSplitLineViewModel, CommonSplitLineView> clickListener);

    CommonSplitLineViewModelBuilder setKey(@Nullable CharSequence key);

    CommonSplitLineViewModelBuilder setIdWithKeys(@Nullable CharSequence key, @Nullable CharSequence... values);

    CommonSplitLineViewModelBuilder setIdWithKeyAndId(@Nullable CharSequence key, long additionalId);

    CommonSplitLineViewModelBuilder setLayoutMarginEnd(@Dimension(unit = Dimension.DP) int layoutMarginEnd);

    CommonSplitLineViewModelBuilder setLayoutMarginStart(@Dimension(unit = Dimension.DP) int layoutMarginStart);

    CommonSplitLineViewModelBuilder setLayoutMarginTop(@Dimension(unit = Dimension.DP) int layoutMarginTop);

    CommonSplitLineViewModelBuilder setVisibilityStateListener(b1_2<CommonSplitLineViewModel, CommonSplitLineView> visibilityStateListener);

    CommonSplitLineViewModelBuilder setVisibilityChangedListener(a1_2<CommonSplitLineViewModel, CommonSplitLineView> visibilityChangedListener);

    CommonSplitLineViewModelBuilder setUnboundListener(z0_2<CommonSplitLineViewModel, CommonSplitLineView> unboundListener);

    CommonSplitLineViewModelBuilder setId(long id);

    CommonSplitLineViewModelBuilder setIdPair(long id1, long id2);

    /**
     * Nullable, unlike the other size setters. The model starts with null and returns to null when
     * reset.
     */
    CommonSplitLineViewModelBuilder setLayoutHeight(@org.jetbrains.annotations.Nullable Integer layoutHeight);

    CommonSplitLineViewModelBuilder setSpanSizeOverride(@Nullable s_2.c spanSizeOverride);

    CommonSplitLineViewModelBuilder setLayoutRes(@LayoutRes int layoutRes);

    /**
     * This setter and setSplitColor replace each other. Whichever is called last decides how the
     * color is bound, and the model zeroes the other value.
     */
    CommonSplitLineViewModelBuilder setSplitColorRes(@ColorRes int splitColorRes);

    CommonSplitLineViewModelBuilder setSplitColor(@ColorInt int splitColor);

    CommonSplitLineViewModelBuilder setShowLine(boolean showLine);

    /**
     * The model starts this at -1 and returns to -1 when reset, not 0.
     */
    CommonSplitLineViewModelBuilder setLayoutWidth(@Dimension(unit = Dimension.DP) int layoutWidth);
}
