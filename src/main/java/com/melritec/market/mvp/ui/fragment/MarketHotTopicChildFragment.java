/*
 * Shows a hot-topic stock ranking as a sparse list: the backing list is sized to the server's
 * total, and rows not loaded hold null. Only a window of PAGE_SIZE rows near the scroll position
 * is filled. loadPage requests a window from MarketApi; updateStockPage writes the returned stocks
 * into their slots, adds their counter ids to subQuotes and requests quotes from QuoteDataCenter.
 * The fragment is registered as a QuoteDataWatcher whose subscription set is subQuotes, and each
 * quote update just redraws the adapter. requestedOffset is shared by loadPage and
 * updateStockPage, so a response is applied only while it matches the latest requested window.
 */
package com.melritec.market.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melritec.common.base.FBaseFragment;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.global.entity.StockQuoteParam;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.quoteCenter.QuoteDataWatcher;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.listener.RecyclerItemClickListener;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.api.MarketApi;
import com.melritec.market.mvp.model.entity.ChannelAsset;
import com.melritec.market.mvp.model.entity.re.ReHotTopics;
import com.melritec.market.mvp.ui.adapter.MarketHotTopicStockAdapter;

import callback.RequestCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MarketHotTopicChildFragment extends FBaseFragment implements QuoteDataWatcher {

    private static final String ARG_MARKET = "param_market";
    private static final String ARG_CHANNEL_ID = "param_channel_id";

    /**
     * The whole ChannelAsset is stored as Serializable, but initParams reads only its id.
     */
    public static MarketHotTopicChildFragment newInstance(ChannelAsset marketConfig, String channelId) {
        MarketHotTopicChildFragment fragment = new MarketHotTopicChildFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MARKET, marketConfig);
        args.putString(ARG_CHANNEL_ID, channelId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rows per request; the scroll handler starts a window 10 rows above the first visible row, so
     * first visible row 30 loads rows 20–69.
     */
    public static final int PAGE_SIZE = 50;

    @BindView(R2.id.rv_rank_container)
    RecyclerView rankRv;

    /**
     * Null entries are rows that have not been loaded or were cleared when the window moved.
     */
    private final List<Stock> stocks = new ArrayList<>();
    private MarketHotTopicStockAdapter adapter;
    private String marketId;
    private String channelId;
    private View footerView;
    /**
     * Set once any loaded HK counter that is not an index appears, and never cleared afterwards.
     */
    private boolean showFooterTip;

    @Override
    protected int getLayoutId() {
        return R.layout.market_fragment_stock_hot_pic_child;
    }

    @Override
    protected void initParams(@Nullable Bundle arguments) {
        // Missing arguments or a missing asset leave channelId or marketId null, and they are
        // passed to the API as they are.
        if (arguments != null) {
            ChannelAsset asset = (ChannelAsset) arguments.getSerializable(ARG_MARKET);
            channelId = arguments.getString(ARG_CHANNEL_ID);
            if (asset != null) {
                marketId = asset.getId();
            }
        }
    }

    private final Set<String> subQuotes = new HashSet<>();

    @Override
    protected void initViews() {
        footerView = View.inflate(getActivity(), R.layout.common_view_bmp_tips_footer, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rankRv.setLayoutManager(layoutManager);
        adapter = new MarketHotTopicStockAdapter(stocks, getActivity());
        rankRv.addOnItemTouchListener(new RecyclerItemClickListener(this.getActivity(), this.rankRv, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                List<Stock> data = adapter.getData();
                if (i >= 0 && i < data.size()) {
                    Stock stock = data.get(i);
                    if (stock != null) {
                        String counterId = stock.getCounter_id();
                        if (QuoteUtils.isValidCounterId(counterId)) {
                            // Counter ids of all non-null rows are collected, and index is the
                            // tapped stock's position among them. Example: rows [A, null, B, C]
                            // with C tapped give [A, B, C] and index 2; if the id appears twice,
                            // the last match wins.
                            ArrayList<String> counterIds = new ArrayList<>();
                            Iterator<Stock> iterator = data.iterator();
                            int count = 0;
                            int index = 0;

                            while (iterator.hasNext()) {
                                Stock listItem = iterator.next();
                                if (listItem != null) {
                                    counterIds.add(listItem.getCounter_id());
                                    if (counterId.equals(listItem.getCounter_id())) {
                                        index = count++;
                                    } else {
                                        ++count;
                                    }
                                }
                            }

                            AppRoutes.INSTANCE.stockDetail(index, counterIds).navigation();
                            LbTrackerManager.trackClick("20020", 3, counterId);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        rankRv.setAdapter(adapter);
        rankRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItem > 10) {
                        firstVisibleItem -= 10;
                    } else {
                        firstVisibleItem = 0;
                    }
                    // When the window moves, the old subscriptions are dropped so only the new
                    // window's ids end up in subQuotes.
                    if (firstVisibleItem != requestedOffset) {
                        subQuotes.clear();
                    }
                    loadPage(firstVisibleItem, false);
                }
            }
        });
        // Removed again in onDestroy.
        QuoteDataCenter.getInstance().addWatcher(this);
        // Reset so the first loadPage(0) is not skipped as a repeat when initViews runs again for
        // a recreated view.
        this.requestedOffset = -1;
        this.loadPage(0, false);
    }

    @Override
    public Set<String> getSubQuoteList() {
        return subQuotes;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QuoteDataCenter.getInstance().removeWatcher(this);
    }

    @Override
    public void onStockChanged(String counterId) {

    }

    /**
     * -1 means nothing has been requested yet. It is set when a request starts, so a late response
     * for an older offset is dropped in updateStockPage.
     */
    private int requestedOffset = -1;

    /**
     * force bypasses the same-offset check; refreshData and reload use it to re-fetch the current
     * window. The last argument is "1" or "0" from AppConfigManager's HK level-zero setting.
     */
    private void loadPage(final int offset, boolean force) {
        if (offset == requestedOffset && !force) return;
        requestedOffset = offset;
        MarketApi.INSTANCE.getHotTopicStocks(offset, PAGE_SIZE, channelId,
                marketId,
                AppConfigManager.getInstance().isHkLevelZero() ? "1" : "0")
                .bindLifecycle(this)
                .enqueue(new RequestCallback<ReHotTopics>() {
                    @Override
                    public void onReqSuccess(ReHotTopics re) {
                        // Dismissed on both success and failure, so the progress shown by
                        // refreshData always ends.
                        dismissProgress();
                        if (re == null) {
                            return;
                        }
                        int total = re.getTotal();
                        List<Stock> items = re.getItems();

                        updateStockPage(items, offset, total);
                    }

                    @Override
                    public void onReqFailed(int errorCode, String errorMsg) {
                        dismissProgress();
                    }
                });
    }

    private void updateStockPage(List<Stock> items, int offset, int total) {
        // An empty page leaves the list as it is, and a response for an offset no longer requested
        // is ignored.
        if (CollectionUtils2.isEmpty(items)) return;
        if (requestedOffset != offset) return;
        int itemSize = items.size();
        // Offset 0 rebuilds the list as total nulls. Any other offset nulls the rows outside
        // offset..offset+itemSize. Rows are only nulled within the current list size.
        if (offset == 0) {
            stocks.clear();
            for (int i = 0; i < total; i++) {
                stocks.add(null);
            }
        } else {
            // A nonzero offset relies on the size set by an earlier offset-0 load; before one, the
            // list is empty and every item is skipped below.
            for (int i = 0; i < stocks.size(); i++) {
                if (i < offset || i >= (offset + itemSize)) {
                    stocks.set(i, null);
                }
            }
        }

        // Items are written from offset, so offset 25 fills rows 25 onward.
        // Items past the list end are skipped. An item with an empty counter id leaves its slot
        // unchanged but still advances the position.
        int startPosition = offset;
        int stocksSize = stocks.size();
        List<StockQuoteParam> paramList = new ArrayList<>();
        for (Stock item : items) {
            if (startPosition >= stocksSize) {
                continue;
            }
            // Stock fields are filled before the counter id is read from the item.
            QuoteUtils.fillStockFields(item);
            String counterId = item.getCounter_id();
            if (!TextUtils.isEmpty(counterId)) {
                StockQuoteParam param = new StockQuoteParam();
                param.setCounter_id(counterId);
                param.setLast_line_no(0);
                param.setIndex(0);
                paramList.add(param);
                if (QuoteUtils.isHk(counterId) && !QuoteUtils.isIndex(counterId)) {
                    showFooterTip = true;
                }
                // Only ids that are written into the list are subscribed.
                subQuotes.add(item.getCounter_id());
                stocks.set(startPosition, item);
            }
            startPosition++;
        }
        updateFooter();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        // Quotes are requested for every stock written in this page, and the callback redraws the
        // list when they arrive.
        QuoteDataCenter.getInstance().requestQuotes(paramList, this::onQuoteChanged);
    }

    /**
     * The footer is removed before it is added, so repeated calls don't add it a second time; it
     * is shown only while level zero is on and an HK stock has been seen.
     */
    private void updateFooter() {
        if (adapter == null)
            return;
        if (footerView != null
                && AppConfigManager.getInstance().isHkLevelZero() && showFooterTip) {
            adapter.removeFooterView(footerView);
            adapter.addFooterView(footerView);
        } else {
            adapter.removeFooterView(footerView);
        }
    }

    @Override
    public void onQuoteChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Re-fetches the window last requested with a progress indicator, which loadPage's callbacks
     * dismiss.
     */
    public void refreshData() {
        this.showProgress("");
        this.loadPage(requestedOffset, true);
        LbTrackerManager.trackAction("20020", 1);
    }

    /**
     * Same forced re-fetch as refreshData, without the progress indicator or tracking.
     */
    public void reload() {
        this.loadPage(requestedOffset, true);
    }
}
