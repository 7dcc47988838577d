package com.melritec.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.market.R;

/**
 * Data binding of market_financial_period_choose_item_view.xml (FinancialPeriodItemView): a period
 * row with its label and description.
 */
public class MarketFinancialPeriodChooseItemViewBinding extends ViewDataBinding {
    @NonNull
    public final View layoutItem;
    @NonNull
    public final TextView tvPeriod;
    @NonNull
    public final TextView tvPeriodDec;

    public MarketFinancialPeriodChooseItemViewBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.layoutItem = root.findViewById(R.id.layout_item);
        this.tvPeriod = root.findViewById(R.id.tv_period);
        this.tvPeriodDec = root.findViewById(R.id.tv_period_dec);
    }

    @NonNull
    public static MarketFinancialPeriodChooseItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.market_financial_period_choose_item_view, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new MarketFinancialPeriodChooseItemViewBinding(null, root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
