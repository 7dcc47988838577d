package com.melritec.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.trade.R;

/** View binding of trade_activity_trade_quick_deal_setting.xml. */
public final class TradeActivityTradeQuickDealSettingBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final CommonListItemView quickDealSwitchItem;
    @NonNull
    public final LinearLayout modeContainer;
    @NonNull
    public final CommonListItemView modeZeroItem;
    @NonNull
    public final CommonListItemView modeOneItem;

    private TradeActivityTradeQuickDealSettingBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        this.quickDealSwitchItem = rootView.findViewById(R.id.quick_deal_switch_item);
        this.modeContainer = rootView.findViewById(R.id.mode_container);
        this.modeZeroItem = rootView.findViewById(R.id.mode_zero_item);
        this.modeOneItem = rootView.findViewById(R.id.mode_one_item);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static TradeActivityTradeQuickDealSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TradeActivityTradeQuickDealSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.trade_activity_trade_quick_deal_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TradeActivityTradeQuickDealSettingBinding bind(@NonNull View rootView) {
        return new TradeActivityTradeQuickDealSettingBinding((ScrollView) rootView);
    }
}
