/*
 * Shows a stock's short-sell deal and hold data as two charts with a top-five list under each, and
 * takes its data from a view model tied to the hosting Activity. loadData stores the code, sets
 * market-specific legends, binds both charts with listeners that place a marker overlay on
 * selection, and asks the view model for the first five rows of each list. Results reach the view
 * through LiveData observers that are registered when the view is attached and removed when it is
 * detached, with the observing flag keeping the two steps paired. Titles and tips open a web page
 * for the stock's market, and entries and "more" links open the list activity.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.capital;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;

import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.mvvm.ModelManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.utils.DrawableUtils;
import com.melritec.common.webview.LBJsApi;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.market.R;
import com.melritec.market.databinding.MarketStockDetailShortSellDataBinding;
import com.melritec.market.mvp.model.entity.ShortSellData;
import com.melritec.market.mvp.ui.activity.ShortDataListActivity;
import com.melritec.market.mvp.ui.widget.stockDetail.BaseStockDetailView;
import com.melritec.market.util.LifecycleUtils;

import java.util.ArrayList;
import java.util.List;

import quote.Quote2;
import quote.QuoteData;

public class StockDetailFlowChildShortSellDataView extends BaseStockDetailView implements View.OnClickListener {
    private String stockCode;
    /**
     * Set once observers are registered and cleared once they are removed, so repeated attach or
     * detach calls never double-register or double-remove.
     */
    private boolean observing = false;
    private final MarketStockDetailShortSellDataBinding binding;
    /**
     * Obtained from the provider ModelManager gives for the hosting Activity, so the view's
     * context must be an Activity or this cast fails during construction.
     */
    private ShortSellViewModel viewModel = ModelManager.getInstance().getViewModelProvider((Activity) this.getContext()).get(ShortSellViewModel.class);

    public StockDetailFlowChildShortSellDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated layout to this view, so the binding's children live
        // inside it.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.market_stock_detail_short_sell_data, this, true);
        binding.dealListEntry.setOnClickListener(v -> onDealListClick(v));
        binding.holdListEntry.setOnClickListener(v -> onHoldListClick(v));
        binding.dealMore.setOnClickListener(v -> onDealMoreClick(v));
        binding.holdMore.setOnClickListener(v -> onHoldMoreClick(v));
        // The two titles and two tips share this class's onClick, which opens the market's
        // short-sell web page.
        binding.holdTitle.setOnClickListener(this);
        binding.dealTip.setOnClickListener(this);
        binding.holdTip.setOnClickListener(this);
        binding.dealTitle.setOnClickListener(this);
        // Runs here and again in onConfigurationChanged, so the legend dots are rebuilt from color
        // resources whenever the configuration changes.
        applyDrawableStyles();
        binding.dealList.setShowTitle(false, null);
        binding.holdList.setShowTitle(false, null);
    }

    /**
     * Only the deal chart is told to stop refreshing; the hold chart is left as it is.
     */
    public void stopRefresh() {
        binding.dealChart.stopRefresh();
    }

    /**
     * The capital module switched to this page: the charts laid out while it was hidden draw
     * again.
     */
    public void onTabSelected() {
        binding.dealChart.reloadChart();
        binding.holdChart.reloadChart();
    }

    /**
     * The capital module's entrance opens the full short-sell lists.
     */
    public void onEntranceClick() {
        // Passes this view only to fill the parameter, which onDealListClick ignores.
        onDealListClick(this);
    }

    public void refreshContent() {
        shareCounter();
    }

    /**
     * Left empty because data arrives through the view model observers set up in
     * onAttachedToWindow.
     */
    @Override
    public void refreshData() {

    }

    @Override
    public List<View> getShareHideViews() {
        // Returns the entry links and tip icons, the clickable parts of this view, for the base
        // class's share handling.
        List<View> views = new ArrayList<>();
        views.add(binding.dealListEntry);
        views.add(binding.holdListEntry);
        views.add(binding.dealTip);
        views.add(binding.holdTip);
        return views;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        binding.holdChart.release();
        binding.dealChart.release();
    }

    /**
     * A null or empty code returns early and keeps the previous stockCode; otherwise the code must
     * be stored before updateViewState, which reads it.
     */
    public void loadData(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        this.stockCode = code;
        updateViewState();
        // On selection the marker overlay is positioned and filled; on reset it is hidden, and the
        // hold chart below follows the same pattern.
        binding.dealChart.setData(stockCode, LbShortSellView.ShortSellType.SHORT_DEAL, new LbShortSellView.ChartSelectListener() {
            @Override
            public void onChartSelected(Quote2 cs, @Nullable Quote2 lastQuote, int raiseColor, boolean isJustSelected) {
                showDealChart(cs, lastQuote, raiseColor, isJustSelected);
            }

            @Override
            public void onChartReset() {
                binding.dealMarker.setVisibility(GONE);
            }
        });
        binding.holdChart.setData(stockCode, LbShortSellView.ShortSellType.SHORT_HOLD, new LbShortSellView.ChartSelectListener() {
            @Override
            public void onChartSelected(Quote2 cs, @Nullable Quote2 lastQuote, int raiseColor, boolean isJustSelected) {
                showHoldChart(cs, lastQuote, isJustSelected);
            }

            @Override
            public void onChartReset() {
                binding.holdMarker.setVisibility(GONE);
            }
        });

        // Both requests ask for offset "0" and size "5", matching the five-row cap in
        // setShortDealList and setShortHoldList. The context must also be a LifecycleOwner, and
        // results come back through the LiveData observed in onAttachedToWindow.
        viewModel.loadShortDeal(stockCode, "0", "5", false, (LifecycleOwner) getContext());
        viewModel.loadShortHold(stockCode, "0", "5", false, (LifecycleOwner) getContext());
    }

    /**
     * An HK code hides the US-only legend and a US code shows it; codes of any other market leave
     * its visibility unchanged.
     */
    private void updateUsOnlyLegend() {
        if (QuoteUtils.isHkMarket(stockCode)) {
            binding.usOnlyLegend.setVisibility(GONE);
            return;
        }
        if (QuoteUtils.isUsMarket(stockCode)) {
            binding.usOnlyLegend.setVisibility(VISIBLE);
        }
    }

    /**
     * Both lists are configured with the US flag, and the legend branches below mirror
     * updateUsOnlyLegend.
     */
    private void updateViewState() {
        binding.dealList.configure(LbShortSellView.ShortSellType.SHORT_DEAL, QuoteUtils.isUsMarket(stockCode));
        binding.holdList.configure(LbShortSellView.ShortSellType.SHORT_HOLD, QuoteUtils.isUsMarket(stockCode));
        if (QuoteUtils.isHkMarket(stockCode)) {
            binding.usOnlyLegend.setVisibility(GONE);
        } else if (QuoteUtils.isUsMarket(stockCode)) {
            binding.usOnlyLegend.setVisibility(VISIBLE);
        }

        // 仅美股支持NASDAP标签
        if (QuoteUtils.isUsMarket(stockCode)) {
            // For US codes the two legends get US-specific labels, and NYSE legend visibility is
            // left to updateNasdaqTag.
            binding.nasdaqVolumeLegend.setText(R.string.market_stock_nasdap_short_data_num);
            binding.lastDoneLegend.setText(R.string.market_stock_short_data_lastdone);
        } else {
            // Outside the US market the NYSE legend is hidden, and updateNasdaqTag returns early
            // there, so nothing shows it again.
            binding.nyseVolumeLegend.setVisibility(GONE);
        }
    }

    /**
     * Left empty, so a new code takes effect only through loadData.
     */
    @Override
    public void onCodeChanged(String code) {

    }

    @Override
    public void onShare() {
        super.onShare();
        // Adds 12 on each horizontal side for the share capture and removes it 4000 ms later.
        setPadding(DensityUtils.toPx(getContext(), 12.0F), 0, DensityUtils.toPx(getContext(), 12.0F), 0);
        this.postDelayed(() -> {
            resetPadding();
        }, 4000L);
    }

    /**
     * Sets zero on all four sides rather than restoring whatever padding was there before onShare.
     */
    private void resetPadding() {
        setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyDrawableStyles();
    }

    /**
     * Deal handlers pass 0 and hold handlers pass 1 to startList, and each pair reports the same
     * tracker values.
     */
    private void onDealListClick(View view) {
        ShortDataListActivity.startList(getContext(), stockCode, 0);
        LbTrackerManager.trackClick("80000", 81);
    }

    private void onHoldListClick(View view) {
        ShortDataListActivity.startList(getContext(), stockCode, 1);
        LbTrackerManager.trackClick("80000", 82);
    }

    private void onDealMoreClick(View view) {
        ShortDataListActivity.startList(getContext(), stockCode, 0);
        LbTrackerManager.trackClick("80000", 81);
    }

    private void onHoldMoreClick(View view) {
        ShortDataListActivity.startList(getContext(), stockCode, 1);
        LbTrackerManager.trackClick("80000", 82);
    }

    /**
     * A just-selected point pins the marker container to the parent's right edge, and any other
     * selection pins it to the left; 0 is ConstraintLayout's parent id. Setting the params again
     * makes the container lay out with the new constraint.
     */
    private void showDealChart(Quote2 cs, Quote2 lastQuote, int raiseColor, boolean isJustSelected) {
        // The day's change is against the previous day's close, read only when a previous quote
        // exists, and that quote must be a QuoteData; otherwise 0 is shown.
        float prevClose = (lastQuote != null) ? ((QuoteData) lastQuote).getClose().value : 0F;
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.dealMarkerContainer.getLayoutParams();

        if (isJustSelected) {
            lp.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            lp.rightToRight = 0;
        } else {
            lp.leftToLeft = 0;
            lp.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        }

        binding.dealMarkerContainer.setLayoutParams(lp);
        binding.dealMarker.setVisibility(VISIBLE);
        // The previous close and the chart's rise color both go into the marker.
        binding.dealMarker.updateView(stockCode, prevClose, cs, raiseColor);
    }

    /**
     * Positions the marker like showDealChart, but passes 0F as the previous close and
     * isJustSelected in place of a color.
     */
    private void showHoldChart(Quote2 cs, Quote2 lastQuote, boolean isJustSelected) {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.holdMarkerContainer.getLayoutParams();

        if (isJustSelected) {
            lp.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            lp.rightToRight = 0;
        } else {
            lp.leftToLeft = 0;
            lp.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        }

        binding.holdMarkerContainer.setLayoutParams(lp);
        binding.holdMarker.setVisibility(VISIBLE);
        binding.holdMarker.updateView(stockCode, 0F, cs, isJustSelected);
    }

    /**
     * The URL is read from the tenant configuration cache under a per-market key, and codes that
     * are neither HK nor US open nothing.
     */
    private void openShortSellPage() {
        if (QuoteUtils.isHkMarket(stockCode)) {
            String url = TenantConfigManager.getInstance().getCachedValue("hkshortsell");
            AppRoutes.instance.openWebViewWithApi(url, LBJsApi.class).execute();
        } else if (QuoteUtils.isUsMarket(stockCode)) {
            String url = TenantConfigManager.getInstance().getCachedValue("us-short-sell");
            AppRoutes.instance.openWebViewWithApi(url, LBJsApi.class).execute();
        }
    }

    /**
     * A null list is ignored and the previous rows stay. Longer lists are cut to their first five,
     * and "more" shows only when five rows remain: seven items show five with "more", exactly five
     * also show "more", and three hide it.
     */
    private void setShortDealList(List<ShortSellData> shortSellData) {
        if (shortSellData != null) {
            if (shortSellData.size() > 5) {
                shortSellData = shortSellData.subList(0, 5);
            }
            binding.dealList.setData(shortSellData);
            binding.dealMore.setVisibility(shortSellData.size() < 5 ? GONE : VISIBLE);
        }
    }

    /**
     * Same rules as setShortDealList, applied to the hold list and its "more" link.
     */
    private void setShortHoldList(List<ShortSellData> shortSellData) {
        if (shortSellData != null) {
            if (shortSellData.size() > 5) {
                shortSellData = shortSellData.subList(0, 5);
            }
            binding.holdList.setData(shortSellData);
            binding.holdMore.setVisibility(shortSellData.size() < 5 ? GONE : VISIBLE);
        }
    }

    /**
     * Runs only for US codes. Value 0 hides the deal tag and shows the NYSE legend with no filter,
     * 1 shows the Nasdaq-only tag, hides the NYSE legend and filters to Nasdaq, and 2 shows the
     * NYSE-only tag and legend and filters to NYSE.
     */
    private void updateNasdaqTag(Integer value) {

        if (!QuoteUtils.isUsMarket(stockCode)) {
            return;
        }

        boolean onlyNasdaq = false;
        boolean onlyNyse = false;

        if (value == 0) {
            // 都显示
            binding.dealExchangeTag.setVisibility(GONE);
            binding.nyseVolumeLegend.setVisibility(VISIBLE);
        } else if (value == 1) {
            // 不显示nyse的东西
            onlyNasdaq = true;

            binding.dealExchangeTag.setVisibility(VISIBLE);
            binding.dealExchangeTag.setText(R.string.market_short_sell_only_nasdaq);
            binding.nyseVolumeLegend.setVisibility(GONE);
        } else if (value == 2) {
            // 不显示nasdaq的东西
            onlyNyse = true;

            binding.dealExchangeTag.setVisibility(VISIBLE);
            binding.dealExchangeTag.setText(R.string.market_short_sell_only_nyse);
            binding.nyseVolumeLegend.setVisibility(VISIBLE);
        } else {
            // Any other value sets only the Nasdaq filter and leaves the tag and legend as they
            // were.
            onlyNasdaq = true;
        }
        // Applied after every branch, so the deal marker always receives the current pair of
        // flags.
        binding.dealMarker.setExchangeFilter(onlyNasdaq, onlyNyse);
    }

    /**
     * Maps the same values onto the hold tag only, sets no marker filter, and leaves the tag
     * unchanged for values outside 0 to 2.
     */
    private void updateNyseTag(Integer value) {
        if (!QuoteUtils.isUsMarket(stockCode)) {
            return;
        }

        if (value == 0) {
            // 都显示
            binding.holdExchangeTag.setVisibility(GONE);
        } else if (value == 1) {
            // 不显示nyse的东西
            binding.holdExchangeTag.setVisibility(VISIBLE);
            binding.holdExchangeTag.setText(R.string.market_short_sell_only_nasdaq);
        } else if (value == 2) {
            // 不显示nasdaq的东西
            binding.holdExchangeTag.setVisibility(VISIBLE);
            binding.holdExchangeTag.setText(R.string.market_short_sell_only_nyse);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If no owner is found, nothing is observed and observing stays false, so the next attach
        // tries again.
        LifecycleOwner owner = LifecycleUtils.getLifecycleOwner(this);
        if (owner != null && !observing) {
            // LiveData delivers its latest value to a new observer, so data loaded before
            // attachment still reaches the lists.
            viewModel.getShortDealList().observe(owner, list -> setShortDealList(list));
            viewModel.getShortHoldList().observe(owner, list -> setShortHoldList(list));
            viewModel.getShortDealExchange().observe(owner, value -> updateNasdaqTag(value));
            viewModel.getShortHoldExchange().observe(owner, value -> updateNyseTag(value));
            observing = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LifecycleOwner owner = LifecycleUtils.getLifecycleOwner(this);
        // removeObservers(owner) drops every observer bound to that owner on these LiveData, not
        // only the ones this view added.
        if (owner != null && observing) {
            viewModel.getShortDealList().removeObservers(owner);
            viewModel.getShortHoldList().removeObservers(owner);
            viewModel.getShortDealExchange().removeObservers(owner);
            viewModel.getShortHoldExchange().removeObservers(owner);
            observing = false;
        }
    }

    private void applyDrawableStyles() {
        // Each drawable gets all eight corner radii (an x and y for four corners) and a square
        // bounds twice the radius, so it draws as a round dot; with a 9 px radius the bounds are
        // 18 by 18.
        float radius = DensityUtils.toPx(3.0F);

        Drawable colorSellingPoint = DrawableUtils.INSTANCE.createRoundedDrawable(R.color.common_color_new_brand2,
                new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        Drawable colorPriceLine = DrawableUtils.INSTANCE.createRoundedDrawable(R.color.color_orange_20,
                new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        Drawable colorVolume = DrawableUtils.INSTANCE.createRoundedDrawable(R.color.common_color_new_brand,
                new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        Drawable colorVolume2 = DrawableUtils.INSTANCE.createRoundedDrawable(R.color.color_blue_black_40,
                new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        Drawable colorNasdaq = DrawableUtils.INSTANCE.createRoundedDrawable(R.color.color_sky_blue_90,
                new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        // setCompoundDrawables uses the drawable's own bounds, so they must be set before the
        // drawables are assigned below.
        colorSellingPoint.setBounds(0, 0, (int) (radius * 2), (int) (radius * 2));
        colorPriceLine.setBounds(0, 0, (int) (radius * 2), (int) (radius * 2));
        colorVolume.setBounds(0, 0, (int) (radius * 2), (int) (radius * 2));
        colorVolume2.setBounds(0, 0, (int) (radius * 2), (int) (radius * 2));
        colorNasdaq.setBounds(0, 0, (int) (radius * 2), (int) (radius * 2));
        // The same Drawable instance is shared by several legends, so any change to one dot would
        // show on every legend using it.
        binding.shortVolumeLegend.setCompoundDrawables(colorSellingPoint, null, null, null);
        binding.shortPositionLegend.setCompoundDrawables(colorSellingPoint, null, null, null);
        binding.positionPriceLegend.setCompoundDrawables(colorPriceLine, null, null, null);
        binding.lastDoneLegend.setCompoundDrawables(colorPriceLine, null, null, null);
        binding.nasdaqVolumeLegend.setCompoundDrawables(colorVolume, null, null, null);
        binding.nyseVolumeLegend.setCompoundDrawables(colorNasdaq, null, null, null);
        binding.positionVolumeLegend.setCompoundDrawables(colorVolume, null, null, null);
        binding.usOnlyLegend.setCompoundDrawables(colorVolume2, null, null, null);
    }

    @Override
    public void onClick(View v) {
        // Ignores which view was clicked; each view registered with this listener opens the same
        // page.
        openShortSellPage();
    }
}
