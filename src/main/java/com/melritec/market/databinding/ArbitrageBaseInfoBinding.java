package com.melritec.market.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.melritec.market.R;
import com.melritec.market.mvvm.viewmodel.arbitrageviewmodel.ArbitrageViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Data binding of arbitrage_base_info.xml (ArbitrageBaseInfoView): the A and the H share (price,
 * change rate), the premium with its tip and the price gap; the texts follow the view model's fields.
 */
public class ArbitrageBaseInfoBinding extends ViewDataBinding {
    @NonNull
    public final View layoutStockA;
    @NonNull
    public final View layoutStockH;
    @NonNull
    public final TextView tvAPrice;
    @NonNull
    public final TextView tvAChangeRate;
    @NonNull
    public final TextView tvHPrice;
    @NonNull
    public final TextView tvHChangeRate;
    @NonNull
    public final TextView tvPremium;
    @NonNull
    public final TextView tvPriceDiff;
    @NonNull
    public final ImageView ivPremiumTips;

    public ArbitrageBaseInfoBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.layoutStockA = root.findViewById(R.id.layout_stock_a);
        this.layoutStockH = root.findViewById(R.id.layout_stock_h);
        this.tvAPrice = root.findViewById(R.id.tv_a_price);
        this.tvAChangeRate = root.findViewById(R.id.tv_a_change_rate);
        this.tvHPrice = root.findViewById(R.id.tv_h_price);
        this.tvHChangeRate = root.findViewById(R.id.tv_h_change_rate);
        this.tvPremium = root.findViewById(R.id.tv_premium);
        this.tvPriceDiff = root.findViewById(R.id.tv_price_diff);
        this.ivPremiumTips = root.findViewById(R.id.iv_premium_tips);
    }

    @Nullable
    private ArbitrageViewModel viewModel;

    private final List<Runnable> unbinders = new ArrayList<>();

    @Nullable
    public ArbitrageViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable ArbitrageViewModel viewModel) {
        for (Runnable unbinder : unbinders) unbinder.run();
        unbinders.clear();
        this.viewModel = viewModel;
        if (viewModel == null) return;
        bind(viewModel.aPrice(), tvAPrice);
        bind(viewModel.aChangeRate(), tvAChangeRate);
        bind(viewModel.hPrice(), tvHPrice);
        bind(viewModel.hChangeRate(), tvHChangeRate);
        bind(viewModel.premiumText(), tvPremium);
        bind(viewModel.priceDiffText(), tvPriceDiff);
    }

    private void bind(ObservableField<String> field, TextView view) {
        view.setText(field.get());
        final Observable.OnPropertyChangedCallback callback = newCallback(field, view);
        field.addOnPropertyChangedCallback(callback);
        unbinders.add(() -> field.removeOnPropertyChangedCallback(callback));
    }

    private static Observable.OnPropertyChangedCallback newCallback(ObservableField<String> field, TextView view) {
        final WeakReference<TextView> viewRef = new WeakReference<>(view);
        return new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                TextView target = viewRef.get();
                if (target == null) {
                    field.removeOnPropertyChangedCallback(this);
                    return;
                }
                target.setText(field.get());
            }
        };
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
