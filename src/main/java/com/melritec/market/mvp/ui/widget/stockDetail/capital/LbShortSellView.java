/*
 * Shows a stock's short-selling history as a chart card. It fetches paged deal or holding records
 * through a cached request, turns each record into a daily chart quote and hands the quotes to a
 * kline adapter. setData stores the security code, the record type and the selection listener,
 * builds the chart modules and starts the first load. When the chart asks for more, the
 * interaction handler requests older pages, and those pages are prepended. US codes have their own
 * endpoints, list and mapping, which adds days-to-cover and split amounts. Releasing a touch
 * schedules a selection reset one second later, and touching down again cancels it.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.capital;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import callback.RequestCallback;

import com.ll.chart.Chart;
import com.ll.chart.adapter.KlineAdapter;
import com.ll.chart.drawing.entity.KlineMilestone;
import com.ll.chart.enumeration.KlinePeriod;
import com.ll.chart.enumeration.MarketType;
import com.ll.chart.enumeration.ModuleType;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.core.cache.CacheRequestHelper;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.libplayer.util.ScreenUtils;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.api.MarketApi;
import com.melritec.market.mvp.model.entity.ShortSellData;
import com.melritec.market.mvp.model.entity.UsShortSellData;
import com.melritec.market.mvp.ui.chart.LbShortSellChartLayout;

import handler.InteractiveHandler;
import provider.TimelineDataProvider;
import quote.Quote2;
import quote.QuoteData;
import quote.ShortSellQuoteData;

import java.util.ArrayList;
import java.util.List;

public class LbShortSellView extends FrameLayout {

    /**
     * Page sizes are sent to the API as strings; this size is used for every request except US
     * holdings.
     */
    private static final String PAGE_SIZE = "100";
    /**
     * US holdings pages ask for 50 records instead of 100.
     */
    private static final String US_HOLD_PAGE_SIZE = "50";
    public static final int RESET_DELAY_MILLIS = 1000;
    @BindView(R2.id.candle_chart)
    Chart mCandleChart;

    @BindView(R2.id.loading_progress)
    ProgressBar loadingProgress;

    @BindView(R2.id.chart_layout)
    LbShortSellChartLayout chartLayout;

    /**
     * Non-US deal and holding records both land here, in the same order as the adapter's quotes: a
     * fresh load replaces the contents and each older page goes in front.
     */
    private List<ShortSellData> shortSellList = new ArrayList<>();
    /**
     * US records of either type are kept here, following the same replace-or-prepend rule.
     */
    private List<UsShortSellData> usShortSellList = new ArrayList<>();

    private final List<QuoteData> klineList = new ArrayList<>();

    private ShortSellType shortSellType;
    private String counterId;

    private ChartSelectListener selectListener;
    private SourcesUpdateListener sourcesUpdateListener;

    private KlineAdapter adapter;
    /**
     * showLoading displays the spinner only while this is true, but hideLoading hides it
     * regardless of the flag.
     */
    private boolean loading = true;

    /**
     * The bound views come from the inflated layout, so ButterKnife.bind must run after the
     * inflate.
     */
    public LbShortSellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.market_fragment_short_sell_lb, this, true);
        ButterKnife.bind(this, this);
    }

    public void setSourcesUpdateListener(SourcesUpdateListener listener) {
        this.sourcesUpdateListener = listener;
    }

    /**
     * This must run before loadData, because it sets the counterId and shortSellType that loadData
     * reads. An empty code returns at once and keeps the earlier code, type and chart. setupChart
     * runs before loadData so the adapter exists by the time any result arrives and the apply
     * methods call it.
     */
    public void setData(String counterId,
                        ShortSellType shortSellType,
                        ChartSelectListener listener) {
        if (StringUtils.isEmpty(counterId)) {
            return;
        }
        this.counterId = counterId;
        mCandleChart.setCounterId(counterId);
        this.shortSellType = shortSellType;
        this.selectListener = listener;
        setupChart();
        loadData();
    }

    /**
     * The chart calls this handler for selection, paging and touch events; it forwards them to
     * selectListener, the loaders and refreshRunnable.
     */
    private final InteractiveHandler interactiveHandler = new InteractiveHandler() {
        @Override
        public void onScrollChanged(int align, int offset) {

        }

        // isLeft is true when the touch x lies in the left half of the screen: on a
        // 1080-pixel-wide screen, x = 400 gives true and x = 600 gives false. The align value is
        // passed in the listener's int slot.
        @Override
        public void onSelected(Quote2 current,
                               @Nullable Quote2 previous,
                               @Nullable ArrayList<KlineMilestone> marks,
                               int align,
                               float x,
                               float price) {
            if (selectListener != null) {
                selectListener.onChartSelected(current, previous, align, x < ScreenUtils.getScreenWidth(getContext()) / 2);
            }
        }

        @Override
        public void onLoadMore(Quote2 minQuote) {
            // With no earliest quote there is nothing to page from, so no request is made and no
            // spinner is shown.
            if (minQuote == null) {
                return;
            }
            // Older pages are requested with the earliest loaded time in seconds
            String time = String.valueOf(minQuote.getTime() / 1000);
            // The spinner is shown before the request, and every callback of the loaders hides it
            // again, on success or failure.
            showLoading();
            // The market decides the loader and setData's type decides the endpoint; isLoadMore is
            // true, so the result is prepended and does not replace the data.
            if (QuoteUtils.isUs(counterId)) {
                loadUsShortSellData(time, shortSellType, true);
            } else {
                loadShortSellData(time, shortSellType, true);
            }
        }

        @Override
        public void onReachLatest(Quote2 firstQuote) {

        }

        @Override
        public void onChartTouch(MotionEvent event, float x, float y) {

        }

        @Override
        public void onTouchUp() {
            // Lifting the finger schedules refreshRunnable 1000 ms later. onTouchDown removes it,
            // so a new touch within that second keeps the current selection.
            ThreadUtils.postDelayed(refreshRunnable, 1000);
        }

        @Override
        public void onTouchDown() {
            ThreadUtils.removeCallbacks(refreshRunnable);
        }

        @Override
        public void onPositionChanged(int position, int klineAlign) {

        }

        @Override
        public void onCancelSelect() {
            // A cancel from the chart side is reported with the same onChartReset callback that
            // refreshRunnable sends.
            if (selectListener != null) {
                selectListener.onChartReset();
            }
        }
    };

    /**
     * Asks the chart to reload itself; no new request is made here.
     */
    public void reloadChart() {
        mCandleChart.reload();
    }

    /**
     * Drops a pending selection reset, so nothing redraws the chart after its card stops.
     */
    public void stopRefresh() {
        ThreadUtils.removeCallbacks(refreshRunnable);
    }

    /**
     * The card is released: no reset or selection callback reaches it any more.
     */
    public void release() {
        // The pending reset is cancelled before the listeners are cleared.
        stopRefresh();
        selectListener = null;
        sourcesUpdateListener = null;
    }

    // Clears the selection shortly after the touch is released
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The listener can be null before setData or after release; the highlight is still
            // cleared and the chart redrawn.
            if (selectListener != null) {
                selectListener.onChartReset();
            }
            mCandleChart.getRender().clearHighlight();
            mCandleChart.refresh();
        }
    };

    /**
     * A null result leaves the list and the chart untouched. Each record becomes one QuoteData:
     * the decimal count and the next four price arguments all come from the close string, then
     * come amount and balance, the timestamp in seconds times 1000, the rate times 100 and
     * total_amount last. For example, rate "0.0835" gives 8.35 and timestamp "86400" gives
     * 86400000.
     */
    private void applyDealData(FPageResult<ShortSellData> result, boolean isLoadMore) {
        if (result == null) {
            return;
        }
        List<ShortSellData> resultList = result.list;
        List<QuoteData> quoteList = new ArrayList<>();
        for (ShortSellData data : resultList) {
            quoteList.add(new QuoteData(
                    QuoteUtils.getDecimalCount(data.getClose()),
                    NumberUtils2.parseDouble(data.getClose()),
                    NumberUtils2.parseDouble(data.getClose()),
                    NumberUtils2.parseDouble(data.getClose()),
                    NumberUtils2.parseDouble(data.getClose()),
                    NumberUtils2.parseDouble(data.getAmount()),
                    NumberUtils2.parseDouble(data.getBalance()),
                    "1.0",
                    "0.0",
                    NumberUtils2.parseLong(data.getTimestamp()) * 1000L,
                    0,
                    NumberUtils2.parseDouble(data.getAmount()),
                    100.0 * NumberUtils2.parseDouble(data.getRate()),
                    0.0d,
                    NumberUtils2.parseDouble(data.getTotal_amount())
                    ));
        }
        // A first load replaces the stored records and resets the adapter with a one-day period
        // and the market resolved from the code.
        if (!isLoadMore) {
            shortSellList.clear();
            shortSellList.addAll(resultList);
            adapter.resetData(KlinePeriod.oneDay, resolveMarket(counterId), quoteList);
        } else {
            // Older records go in front of the loaded ones
            resultList.addAll(shortSellList);
            // resultList now holds the new page followed by the records loaded before. For
            // example, loaded [C, D] and page [A, B] give [A, B, C, D]. The field then points at
            // the page's own list, and prependData passes only the new quotes, since the adapter
            // already holds the rest.
            shortSellList = resultList;
            adapter.prependData(quoteList);
        }
    }

    /**
     * Holdings follow the deal mapping, but the cost string fills the decimal count, the four
     * price arguments and the second-to-last slot, and the last slot is 0 rather than
     * total_amount. These records also share shortSellList with deals.
     */
    private void applyHoldData(FPageResult<ShortSellData> result, boolean isLoadMore) {
        if (result == null) {
            return;
        }
        List<ShortSellData> resultList = result.list;
        List<QuoteData> quoteList = new ArrayList<>();
        for (ShortSellData data : resultList) {
            quoteList.add(new QuoteData(
                    QuoteUtils.getDecimalCount(data.getCost()),
                    NumberUtils2.parseDouble(data.getCost()),
                    NumberUtils2.parseDouble(data.getCost()),
                    NumberUtils2.parseDouble(data.getCost()),
                    NumberUtils2.parseDouble(data.getCost()),
                    NumberUtils2.parseDouble(data.getAmount()),
                    NumberUtils2.parseDouble(data.getBalance()),
                    "1.0",
                    "0.0",
                    NumberUtils2.parseLong(data.getTimestamp()) * 1000L,
                    0,
                    NumberUtils2.parseDouble(data.getAmount()),
                    100.0 * NumberUtils2.parseDouble(data.getRate()),
                    NumberUtils2.parseDouble(data.getCost()),
                    0.0d
            ));
        }
        if (!isLoadMore) {
            shortSellList.clear();
            shortSellList.addAll(resultList);
            // As for deals, a fresh page replaces the list and the adapter data, and an older page
            // is prepended.
            adapter.resetData(KlinePeriod.oneDay, resolveMarket(counterId), quoteList);
        } else {
            resultList.addAll(shortSellList);
            shortSellList = resultList;
            adapter.prependData(quoteList);
        }
    }

    private void applyUsHoldData(FPageResult<UsShortSellData> result, boolean isLoadMore) {
        if (result == null) {
            return;
        }

        // Sources are reported before the list is mapped, so the listener hears of them even when
        // the page holds no records.
        if (sourcesUpdateListener != null)
            sourcesUpdateListener.onSourceAdded(result.sources);

        List<UsShortSellData> resultList = result.list;
        List<QuoteData> quoteList = new ArrayList<>();
        for (UsShortSellData data : resultList) {
            // US holdings build ShortSellQuoteData: close fills the price arguments and the
            // third-to-last slot, current_shares_short fills three slots, average daily share
            // volume fills one, and days_to_cover is passed last.
            quoteList.add(new ShortSellQuoteData(
                    QuoteUtils.getDecimalCount(data.getClose()),
                    NumberUtils2.parseDouble(data.getClose()),
                    NumberUtils2.parseDouble(data.getClose()),
                    NumberUtils2.parseDouble(data.getClose()),
                    NumberUtils2.parseDouble(data.getClose()),
                    NumberUtils2.parseDouble(data.getCurrent_shares_short()),
                    NumberUtils2.parseDouble(data.getCurrent_shares_short()),
                    NumberUtils2.parseDouble(data.getAvg_daily_share_volume()),
                    "1.0",
                    "0.0",
                    NumberUtils2.parseLong(data.getTimestamp()) * 1000L,
                    0,
                    NumberUtils2.parseDouble(data.getCurrent_shares_short()),
                    100.0 * NumberUtils2.parseDouble(data.getRate()),
                    NumberUtils2.parseDouble(data.getClose()),
                    0.0d,
                    NumberUtils2.parseDouble(data.getDays_to_cover())
            ));
        }
        // The same replace-or-prepend rule applies, using usShortSellList.
        if (!isLoadMore) {
            usShortSellList.clear();
            usShortSellList.addAll(resultList);
            adapter.resetData(KlinePeriod.oneDay, resolveMarket(counterId), quoteList);
        } else {
            resultList.addAll(usShortSellList);
            usShortSellList = resultList;
            adapter.prependData(quoteList);
        }
    }

    /**
     * The checks run in order US, HK, SG, CN, and the first match wins; a code that matches none
     * falls back to HK.
     */
    private MarketType resolveMarket(String counterId) {
        MarketType result = MarketType.HK;
        if (QuoteUtils.isUs(counterId)) {
            result = MarketType.US;
        } else if (QuoteUtils.isHk(counterId)) {
            result = MarketType.HK;
        } else if (QuoteUtils.isSg(counterId)) {
            result = MarketType.SG;
        } else if (QuoteUtils.isCn(counterId)) {
            result = MarketType.CN;
        }
        return result;
    }

    private void setupChart() {
        // The adapter is created once with scale 3 and reused on later setData calls, while the
        // modules below are added on every call.
        if (adapter == null) {
            adapter = new KlineAdapter();
            adapter.setScale(3);
        }
        chartLayout.addModule(ModuleType.CANDLE);
        chartLayout.addModule(ModuleType.VOLUME);
        chartLayout.addModule(ModuleType.SHORT_SELL);

        // Only US codes get the day module; they are also the only ones whose quotes carry
        // days_to_cover.
        if (QuoteUtils.isUs(counterId)) {
            chartLayout.addModule(ModuleType.SHORT_SELL_DAY);
        }
        mCandleChart.setAdapter(adapter);
        mCandleChart.setInteractiveHandler(interactiveHandler);
        // The timeline provider returns an empty string for every input.
        mCandleChart.setTimelineDataProvider(new TimelineDataProvider() {
            @Override
            public String getTimeline(String s) {
                return "";
            }
        });
    }

    private void showLoading() {
        if (loading) {
            loadingProgress.setVisibility(VISIBLE);
        }
    }

    private void hideLoading() {
        loadingProgress.setVisibility(GONE);
    }

    /**
     * The type picks the deals or holdings endpoint, both with 100 records per page. The timestamp
     * is empty for the first page, or the earliest loaded time in seconds for an older page. Any
     * other type value sends no request.
     */
    private void loadShortSellData(String timestamp,
                                   ShortSellType type,
                                   boolean isLoadMore) {
        if (ShortSellType.SHORT_DEAL == type) {
            CacheRequestHelper
                    .requestWithCache(MarketApi.MarketApiRequests
                                    .getShortSellDeals(counterId, timestamp, PAGE_SIZE),
                            new RequestCallback<FPageResult<ShortSellData>>() {
                                // The isLocalData flag is not checked, so every result reaching
                                // this overload is applied in the same way.
                                @Override
                                public void onReqSuccess(boolean isLocalData, FPageResult<ShortSellData> result) {
                                    applyDealData(result, isLoadMore);
                                    hideLoading();
                                }

                                @Override
                                public void onReqSuccess(FPageResult<ShortSellData> result) {
                                    applyDealData(result, isLoadMore);
                                    hideLoading();
                                }

                                // On failure the message is logged and the spinner hidden; the
                                // chart keeps whatever it already showed.
                                @Override
                                public void onReqFailed(int code, String message) {
                                    LogUtils.i(message);
                                    hideLoading();
                                }
                            });
        } else if (ShortSellType.SHORT_HOLD == type) {
            CacheRequestHelper
                    .requestWithCache(MarketApi.MarketApiRequests
                                    .getShortSellHoldings(counterId, timestamp, PAGE_SIZE),
                            new RequestCallback<FPageResult<ShortSellData>>() {
                                @Override
                                public void onReqSuccess(boolean isLocalData, FPageResult<ShortSellData> result) {
                                    // Only this two-argument overload applies holdings data and
                                    // hides the spinner.
                                    applyHoldData(result, isLoadMore);
                                    hideLoading();
                                }

                                @Override
                                public void onReqSuccess(FPageResult<ShortSellData> result) {

                                }

                                @Override
                                public void onReqFailed(int code, String message) {
                                    LogUtils.i(message);
                                    hideLoading();
                                }
                            });
        }
    }

    /**
     * US deals use pages of 100 records and US holdings pages of 50; the timestamp has the same
     * meaning as for other markets.
     */
    private void loadUsShortSellData(String timestamp,
                                     ShortSellType type,
                                     boolean isLoadMore) {
        if (ShortSellType.SHORT_DEAL == type) {
            CacheRequestHelper
                    .requestWithCache(MarketApi.MarketApiRequests
                                    .getUsShortSellDeals(counterId, timestamp, PAGE_SIZE),
                            new RequestCallback<FPageResult<UsShortSellData>>() {
                                @Override
                                public void onReqSuccess(boolean isLocalData, FPageResult<UsShortSellData> result) {
                                    // This path checks for null here because applyUsDealData takes
                                    // the record list, not the whole result.
                                    if (result != null) {
                                        applyUsDealData(result.list, isLoadMore);
                                    }
                                    hideLoading();
                                }

                                @Override
                                public void onReqSuccess(FPageResult<UsShortSellData> result) {

                                }

                                @Override
                                public void onReqFailed(int code, String message) {
                                    LogUtils.i(message);
                                    hideLoading();
                                }
                            });
        } else if (ShortSellType.SHORT_HOLD == type) {
            CacheRequestHelper
                    .requestWithCache(MarketApi.MarketApiRequests
                                    .getUsShortSellHoldings(counterId, timestamp, US_HOLD_PAGE_SIZE),
                            new RequestCallback<FPageResult<UsShortSellData>>() {
                                @Override
                                public void onReqSuccess(boolean isLocalData, FPageResult<UsShortSellData> result) {
                                    applyUsHoldData(result, isLoadMore);
                                    hideLoading();
                                }

                                @Override
                                public void onReqSuccess(FPageResult<UsShortSellData> result) {

                                }

                                @Override
                                public void onReqFailed(int code, String message) {
                                    LogUtils.i(message);
                                    hideLoading();
                                }
                            });
        }
    }

    /**
     * Public, and it takes the record list directly; a null list changes nothing. The volume is
     * nus_amount plus ny_amount, so "1200" and "800" give 2000, and that sum fills two slots while
     * ny_amount alone fills another. Close fills the price arguments and one more slot;
     * total_amount and days_to_cover come last.
     */
    public void applyUsDealData(List<UsShortSellData> resultList, boolean isLoadMore) {
        if (resultList != null) {
            List<QuoteData> quoteList = new ArrayList<>();
            for (UsShortSellData data : resultList) {
                ShortSellQuoteData quote = new ShortSellQuoteData(
                        QuoteUtils.getDecimalCount(data.getClose()),
                        NumberUtils2.parseDouble(data.getClose()),
                        NumberUtils2.parseDouble(data.getClose()),
                        NumberUtils2.parseDouble(data.getClose()),
                        NumberUtils2.parseDouble(data.getClose()),
                        NumberUtils2.parseDouble(data.getNus_amount()) + NumberUtils2.parseDouble(data.getNy_amount()),
                        NumberUtils2.parseDouble(data.getNy_amount()),
                        NumberUtils2.parseDouble(data.getClose()),
                        "1.0",
                        "0.0",
                        NumberUtils2.parseLong(data.getTimestamp()) * 1000L,
                        0,
                        NumberUtils2.parseDouble(data.getNus_amount()) + NumberUtils2.parseDouble(data.getNy_amount()),
                        100.0 * NumberUtils2.parseDouble(data.getRate()),
                        0.0d,
                        NumberUtils2.parseDouble(data.getTotal_amount()),
                        NumberUtils2.parseDouble(data.getDays_to_cover())
                );
                // The two raw amount strings are also stored on the quote as they arrived, next to
                // their parsed sum.
                quote.setNusAmount(data.getNus_amount());
                quote.setNyAmount(data.getNy_amount());
                quoteList.add(quote);
            }
            // A fresh list replaces usShortSellList and the adapter data; a later page is put in
            // front, as in the other apply methods.
            if (!isLoadMore) {
                usShortSellList.clear();
                usShortSellList.addAll(resultList);
                adapter.resetData(KlinePeriod.oneDay, resolveMarket(counterId), quoteList);
            } else {
                resultList.addAll(usShortSellList);
                usShortSellList = resultList;
                adapter.prependData(quoteList);
            }
        }
    }

    /**
     * Loads the first page with an empty timestamp and isLoadMore false, so the result replaces
     * whatever the chart held.
     */
    public void loadData() {
        if (QuoteUtils.isUs(counterId)) {
            loadUsShortSellData("", shortSellType, false);
        } else {
            loadShortSellData("", shortSellType, false);
        }
    }

    /**
     * Selects which records the loaders request; nativeInt holds 0 for deals and 1 for holdings.
     */
    public enum ShortSellType {
        SHORT_DEAL(0), SHORT_HOLD(1);

        final int nativeInt;

        ShortSellType(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }

    /**
     * Receives chart selections from the interaction handler.
     */
    public interface ChartSelectListener {
        /**
         * The int argument carries the align value from onSelected, and isLeft tells whether the
         * touch lay in the left half of the screen.
         */
        void onChartSelected(Quote2 current, @Nullable Quote2 previous, int x, boolean isLeft);

        void onChartReset();
    }

    /**
     * onSourceAdded receives the sources value of each US holdings response.
     */
    public interface SourcesUpdateListener {
        void onSourceAdded(int source);

        void onSourceRemoved(int source);
    }
}
