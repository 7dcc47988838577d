/*
 * Binds bond holdings (WUTHold) into wealth_item_bond rows showing name with currency, market
 * value, units, profit, close price and an optional price date. The account service and the tenant
 * date flag are read once in the constructor. The close price switch, column widths and
 * scroll-sync group come through setters and only reach rows on their next bind. Each bind fills
 * the texts, then updateColumnWidth applies widths and visibility, then the row's scroll view
 * joins the shared scroll group.
 */
package com.melritec.wealth.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melritec.common.dataCenter.utils.AmountFormatUtils;
import com.melritec.common.global.entity.WUTHold;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.utils.AmountFormatter;
import com.melritec.common.utils.VendorFeatureConfig;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.NumberFormatter;
import com.melritec.core.uitls.StringUtils;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.ui.holder.BondHolder;
import com.melritec.wealth.util.BlurTextHelper;
import com.melritec.wealth.util.ColumnWidthHelper;
import com.melritec.wealth.util.ScrollSyncHelper;

import java.util.List;

public class BondHoldAdapter extends BaseQuickAdapter<WUTHold , BondHolder> {
    private final com.melritec.common.router.service.AccountService service;
    private boolean isCardStyle;
    private boolean showDate;
    private ScrollSyncHelper syncScrollHelper;
    private String scrollGroupName;
    private int nameColumnWidth;
    private int expandColumnWidth;
    private boolean closePriceEnabled;

    public BondHoldAdapter(@Nullable List<WUTHold> data) {
        this(data, false);
    }

    public BondHoldAdapter(@Nullable List<WUTHold> data, boolean isCardStyle) {
        super(R.layout.wealth_item_bond, data);
        // Resolved once per adapter and only used for the accent color of the blurred income text.
        this.service = AppRoutes.INSTANCE.openAccountService().navigate().getResult();
        this.isCardStyle  = isCardStyle;
       // Read once here, so a later change to the tenant flag only shows in a newly built adapter.
       showDate =  TenantConfigManager.getInstance().isFeatureEnabled("assets_bond_price_date");
    }

    @Override
    protected void convert(@NonNull BondHolder holder, WUTHold item) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        if(item != null){
            TextViewUtils.applyDefaultStyle(holder.mTvName);
            // For example, name ABC and currency USD give ABC(USD) before normalizing.
            String name = StringUtils.normalize(String.format("%s(%s)", item.name, item.currency));
            holder.mTvName.setText(name);
            AmountFormatter.BalanceTextFormatter formatter = AmountFormatter.INSTANCE;
            String amount = formatter.formatAmount(item.amount);
            String profit = formatter.formatProfit(item.holding_profit);
            boolean isIncomeEnable = VendorFeatureConfig.INSTANCE.isAssetBondTotalReturn();
            holder.mTvValue.setText(amount);
            // This plain profit text is overwritten just below, either by the blurred amount or by
            // "--" when total return is off.
            holder.mTvIncome.setText(profit);
            holder.mTvHolding.setText(NumberFormatter.formatUnits(item.holding_units));
            holder.mTvClosePrice.setText(AmountFormatUtils.formatPrice(item.close_price));
            holder.mTvIncome.setBlurTextColor(service.getAccentColor());
            if (isIncomeEnable) {
                BlurTextHelper.INSTANCE
                        .setBlurText(holder.mTvIncome, NumberUtils2.parseAmount(item.holding_profit));
            } else {
                holder.mTvIncome.setText("--");
            }
            // The date needs the tenant flag, a non-null price_time longer than five characters
            // and closePriceEnabled. substring(5) drops the first five characters, so a
            // ten-character value shows its last five inside parentheses.
            if (showDate && item.price_time != null && item.price_time.length() > 5 && closePriceEnabled) {
                holder.mTvDate.setText("(" + item.price_time.substring(5) + ")");
                holder.mTvDate.setVisibility(View.VISIBLE);
            } else {
                holder.mTvDate.setVisibility(View.GONE);
            }
            // Runs on every bind because widths and visibility must be reset on recycled holders.
            updateColumnWidth(holder);
            if (syncScrollHelper != null && !TextUtils.isEmpty(scrollGroupName)) {
                syncScrollHelper.bindScrollView(scrollGroupName, holder.mScrollView);
            }
        }
    }

    private void updateColumnWidth(@NonNull BondHolder holder) {
        // Widths default to 0, so until setColumnWidth gives a positive expand width the layout's
        // own widths stay. The name width is only applied together with it.
        if (expandColumnWidth > 0) {
            ColumnWidthHelper.INSTANCE.setWidth(nameColumnWidth, holder.mTvName);
            ColumnWidthHelper.INSTANCE.setWidth(expandColumnWidth, holder.mTvValue);
            ColumnWidthHelper.INSTANCE.setWidth(expandColumnWidth, holder.mTvHolding);
            ColumnWidthHelper.INSTANCE.setWidth(expandColumnWidth, holder.mTvIncome);
            ColumnWidthHelper.INSTANCE.setWidth(expandColumnWidth, holder.mTvClosePrice);
            ColumnWidthHelper.INSTANCE.setWidth(expandColumnWidth, holder.mTvDate);
        }
        // Income is hidden when bond total return is off, matching convert writing "--" in that
        // case.
        holder.mTvIncome.setVisibility(VendorFeatureConfig.INSTANCE.isAssetBondTotalReturn() ?
                View.VISIBLE : View.GONE);
        holder.mTvClosePrice.setVisibility(closePriceEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Only read while binding, so the list must be refreshed for the change to reach rows already
     * shown.
     */
    public void setClosePriceEnabled(boolean enabled) {
        this.closePriceEnabled = enabled;
    }

    public void setColumnWidth(int nameWidth, int expandWidth) {
        this.nameColumnWidth = nameWidth;
        this.expandColumnWidth = expandWidth;
    }

    /**
     * Both values are needed, because binding is skipped when the helper is null or the group name
     * is empty.
     */
    public void setSyncScrollHelper(ScrollSyncHelper helper, String groupName) {
        this.syncScrollHelper = helper;
        this.scrollGroupName = groupName;
    }
}
