/*
 * Binds each stock to a StockListItemView row. Each row shows the name and code, its rank position
 * among all counter ids, a minute chart, the last price, the change rate and a holdings icon.
 * Quote data and minute points are read from QuoteDataCenter on every bind. When the quote or the
 * minute points are missing, placeholders and an empty chart are shown instead. Clicks from the
 * row's callback go to the listener set through setItemClickListener, together with the holder's
 * layout position at the moment of the click.
 */
package com.melritec.market.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.common.global.entity.BaseStock;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.global.entity.StockMinutes;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.WealthService;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.StockItemIconView;
import com.melritec.market.widget.StockListItemInfo;
import com.melritec.market.widget.StockListItemView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class DealSelectStockAdapter extends BaseQuickAdapter<BaseStock, BaseViewHolder> {


    private OnItemClickListener itemClickListener;
    private final AccountService accountService;
    private final WealthService wealthService;

    public DealSelectStockAdapter(@Nullable List<BaseStock> data) {
        super(R.layout.market_item_markets_new, data);
        accountService = AppRoutes.INSTANCE.openAccountService().build().navigation();
        wealthService = AppRoutes.INSTANCE.openWealthService().build().navigation();
    }

    /**
     * Builds a new list on every bind, with one counter id per data item in order, so each bind
     * costs time linear in the list size.
     */
    private ArrayList<String> collectCounterIds() {
        ArrayList<String> counterIds = new ArrayList<>();
        List<BaseStock> stockDataList = getData();
        for (int i = 0; i < stockDataList.size(); i++) {
            counterIds.add(stockDataList.get(i).getCounter_id());
        }
        return counterIds;
    }

    /**
     * Returns null for the Unit return type that the row's click callback uses. Nothing happens
     * when no listener has been set.
     */
    private Unit dispatchItemClick(final BaseViewHolder helper, View view, String counterId) {
        if (itemClickListener != null) {
            this.itemClickListener.onItemClick(DealSelectStockAdapter.this, view, helper.getLayoutPosition());
        }
        return null;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BaseStock item) {
        // This market is used only by the empty-chart fallback; the filled-chart branch passes
        // item.getMarket() instead.
        String market = QuoteUtils.getMarketFromCounterId(item.getCounter_id());
        StockListItemView stockListItemView = helper.getView(R.id.market_deal_select_stock_item);
        // Padding and style are reset before binding, so a recycled row starts from the same base
        // whatever it showed before.
        stockListItemView.setRankPaddingEnd(0);
        stockListItemView.resetStyle();
        stockListItemView.setStockInfo(item.getName(), item.getCode(), item.getCounter_id(), false);
        stockListItemView.setRankPosition(helper.getLayoutPosition(), collectCounterIds());
        // The lambda captures the holder, so the layout position is read when the click happens,
        // not when the row was bound.
        stockListItemView.setClickCallback((view, s) -> dispatchItemClick(helper, view, s));
        List<StockMinutes> lineData = QuoteDataCenter.getInstance().getMinutes(item.getCounter_id());
        Stock detail = QuoteDataCenter.getInstance().getStock(item.getCounter_id());
        // The chart is filled only when there is both a quote and at least one minute point.
        if (detail != null && !CollectionUtils2.isEmpty(lineData)) {
            int minuteCount;
            // The minute count from the item is preferred when the item is a full Stock; otherwise
            // it comes from the quote.
            if (item instanceof Stock) {
                minuteCount = ((Stock) item).getMinutes_count();
            } else {
                minuteCount = detail.getMinutes_count();
            }
            // When minuteCount is at most 0, the market's total minutes are used, based on whether
            // trading is closed. Otherwise the larger of the point count and minuteCount is used.
            // For example, 120 points and a count of 390 give 390, while 400 points give 400.
            int maxCount = Math.max(lineData.size(), minuteCount);
            boolean isTradeClosed = QuoteUtils.isTradeClosed(detail.getTrade_status());
            stockListItemView.setMinuteChart(lineData, NumberUtils2.toFloat(detail.getPrev_close()), NumberUtils2.toFloat(detail.getLast_done()), lineData.get(lineData.size() - 1).getTimestamp(), true, minuteCount <= 0 ? QuoteUtils.getTotalMinutes(item.getMarket(), isTradeClosed) : maxCount);
        } else {
            // The fallback draws an empty chart with zero prices and a timestamp of 0, sized to
            // the market's total minutes as if trading were open.
            stockListItemView.setMinuteChart(new ArrayList<>(), 0, 0, 0, false, QuoteUtils.getTotalMinutes(market, false));
        }

        List<StockListItemInfo> values = new ArrayList<>();
        StockListItemInfo last = new StockListItemInfo();
        if (detail != null) {
            last.setValue(detail.getLast_done());
        } else {
            last.setValue(getContext().getText(R.string.common_text_placeholder).toString());
        }
        StockListItemInfo close = new StockListItemInfo();
        if (detail != null) {
            // The change rate is worked out from the previous close and the last price, then
            // formatted. The cell is marked colourful in both branches.
            final float closeValue = (float) QuoteUtils.getChangeRate(detail.getPrev_close(), detail.getLast_done());
            final String closeText = QuoteUtils.formatChangeRate(closeValue);
            close.setValue(closeText);
        } else {
            close.setValue(getContext().getText(R.string.common_text_placeholder).toString());
        }
        close.setColorful(true);
        // The cells are added in a fixed order: last price first, then change rate.
        values.add(last);
        values.add(close);
        stockListItemView.setStockListItemInfos(values);
        List<StockItemIconView.IconType> iconTypes = new ArrayList<>();
        // The holdings icon is added only while isPositionMarkerEnabled() is true and the stock is
        // held.
        if (accountService.isPositionMarkerEnabled()) {
            if (wealthService.isHeld(item.getCounter_id())) {
                iconTypes.add(StockItemIconView.IconType.ICON_HODLINGS);
            }
        }
        // The icons are set on every bind, even when the list is empty, so a recycled row drops
        // any holdings icon it showed before.
        stockListItemView.setIcons(iconTypes);
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}
