package com.melritec.libcomment.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.libcomment.R;

/**
 * Data binding of comment_profile_medal_setting.xml: the title bar and one switch row per badge
 * setting.
 */
public class CommentProfileMedalSettingBinding extends ViewDataBinding {
    @NonNull
    public final CustomTitleBar titleTitlebar;
    @NonNull
    public final CommonListItemView isShowMedals;
    @NonNull
    public final CommonListItemView groupAndOrder;
    @NonNull
    public final CommonListItemView sameStock;
    @NonNull
    public final CommonListItemView stockEarnings;
    @NonNull
    public final CommonListItemView totalProfit;
    @NonNull
    public final CommonListItemView portfolio;
    @NonNull
    public final CommonListItemView dailyMatch;
    @NonNull
    public final CommonListItemView dailyMatchIncome;
    @NonNull
    public final CommonListItemView stockAmounts;

    public CommentProfileMedalSettingBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.titleTitlebar = root.findViewById(R.id.title_titlebar);
        this.isShowMedals = root.findViewById(R.id.is_show_medals);
        this.groupAndOrder = root.findViewById(R.id.group_and_order);
        this.sameStock = root.findViewById(R.id.same_stock);
        this.stockEarnings = root.findViewById(R.id.stock_earnings);
        this.totalProfit = root.findViewById(R.id.total_profit);
        this.portfolio = root.findViewById(R.id.portfolio);
        this.dailyMatch = root.findViewById(R.id.daily_match);
        this.dailyMatchIncome = root.findViewById(R.id.daily_match_income);
        this.stockAmounts = root.findViewById(R.id.stock_amounts);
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
