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

/** View binding of trade_activity_order_query_setting.xml. */
public final class TradeActivityOrderQuerySettingBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final TextView strategicTitle;
    @NonNull
    public final LinearLayout strategicContainer;
    @NonNull
    public final CommonListItemView todayFixedFirstItem;
    @NonNull
    public final CommonListItemView todayFixedSecondItem;
    @NonNull
    public final CommonListItemView todayCanceledItem;
    @NonNull
    public final CommonListItemView todayRejectedItem;
    @NonNull
    public final CommonListItemView todayExpiredItem;
    @NonNull
    public final CommonListItemView historyFixedItem;
    @NonNull
    public final CommonListItemView historyCanceledItem;
    @NonNull
    public final CommonListItemView historyRejectedItem;
    @NonNull
    public final CommonListItemView historyExpiredItem;
    @NonNull
    public final CommonListItemView strategicFixedItem;
    @NonNull
    public final CommonListItemView strategicSuspendedItem;
    @NonNull
    public final CommonListItemView strategicExpiredItem;
    @NonNull
    public final CommonListItemView strategicCanceledItem;

    private TradeActivityOrderQuerySettingBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        this.strategicTitle = rootView.findViewById(R.id.strategic_title);
        this.strategicContainer = rootView.findViewById(R.id.strategic_container);
        this.todayFixedFirstItem = rootView.findViewById(R.id.today_fixed_first_item);
        this.todayFixedSecondItem = rootView.findViewById(R.id.today_fixed_second_item);
        this.todayCanceledItem = rootView.findViewById(R.id.today_canceled_item);
        this.todayRejectedItem = rootView.findViewById(R.id.today_rejected_item);
        this.todayExpiredItem = rootView.findViewById(R.id.today_expired_item);
        this.historyFixedItem = rootView.findViewById(R.id.history_fixed_item);
        this.historyCanceledItem = rootView.findViewById(R.id.history_canceled_item);
        this.historyRejectedItem = rootView.findViewById(R.id.history_rejected_item);
        this.historyExpiredItem = rootView.findViewById(R.id.history_expired_item);
        this.strategicFixedItem = rootView.findViewById(R.id.strategic_fixed_item);
        this.strategicSuspendedItem = rootView.findViewById(R.id.strategic_suspended_item);
        this.strategicExpiredItem = rootView.findViewById(R.id.strategic_expired_item);
        this.strategicCanceledItem = rootView.findViewById(R.id.strategic_canceled_item);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static TradeActivityOrderQuerySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TradeActivityOrderQuerySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.trade_activity_order_query_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TradeActivityOrderQuerySettingBinding bind(@NonNull View rootView) {
        return new TradeActivityOrderQuerySettingBinding((ScrollView) rootView);
    }
}
