package com.melritec.market.mvp.ui.widget.market;

import android.view.View;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.melritec.market.mvvm.entity.FinancialPeriodItem;

import org.jetbrains.annotations.Nullable;

/**
 * Chainable setup for FinancialPeriodItemViewModel (a period row of the period sheet).
 */
@EpoxyBuildScope
public interface FinancialPeriodItemViewModelBuilder {
    FinancialPeriodItemViewModelBuilder setItem(@Nullable FinancialPeriodItem item);

    FinancialPeriodItemViewModelBuilder setSelected(@Nullable Boolean selected);

    FinancialPeriodItemViewModelBuilder setItemClickListener(@Nullable View.OnClickListener itemClickListener);

    FinancialPeriodItemViewModelBuilder setItemClickListenerCallback(
            @Nullable OnModelClickListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> itemClickListenerCallback);

    FinancialPeriodItemViewModelBuilder onBind(OnModelBoundListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> listener);

    FinancialPeriodItemViewModelBuilder onUnbind(OnModelUnboundListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> listener);

    FinancialPeriodItemViewModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> listener);

    FinancialPeriodItemViewModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<FinancialPeriodItemViewModel, FinancialPeriodItemView> listener);

    FinancialPeriodItemViewModelBuilder idNumbers(@androidx.annotation.Nullable Number[] value);

    FinancialPeriodItemViewModelBuilder idCharSequence(@androidx.annotation.Nullable CharSequence value);

    FinancialPeriodItemViewModelBuilder idCharSequenceArray(@androidx.annotation.Nullable CharSequence key,
            @androidx.annotation.Nullable CharSequence[] others);

    FinancialPeriodItemViewModelBuilder idCharSequenceLong(@androidx.annotation.Nullable CharSequence key, long seed);

    FinancialPeriodItemViewModelBuilder idLong(long id);

    FinancialPeriodItemViewModelBuilder idLongLong(long id1, long id2);

    FinancialPeriodItemViewModelBuilder onMutation(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback mutationCallback);

    FinancialPeriodItemViewModelBuilder layout(int layoutRes);
}
