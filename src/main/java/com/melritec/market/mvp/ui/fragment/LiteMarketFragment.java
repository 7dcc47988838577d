/*
 * Shows a two-column grid of stocks for one market code taken from the fragment arguments.
 * initViews sets up the grid, the empty view and item clicks, then loads the list once through
 * MarketApi. A successful response replaces the adapter data and adds a market-specific footer
 * when the list is non-empty; for market "JP" it also posts a StockSubjectEvent. Tapping an item
 * opens stock detail with the tapped position and the ids of the whole list, and records two
 * tracker events.
 */
package com.melritec.market.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melritec.android.libui.widget.DataEmptyView;
import com.melritec.common.base.FBaseFragment;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.listener.RecyclerItemClickListener;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.api.MarketApi;
import com.melritec.market.mvp.model.entity.StockSubject;
import com.melritec.market.mvp.ui.adapter.LiteItemAdapter;

import eventbus.EventBusHelper;

import callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import events.StockSubjectEvent;

public class LiteMarketFragment extends FBaseFragment {

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    private LiteItemAdapter liteItemAdapter;

    /**
     * Defaults to the empty string. If the arguments bundle lacks the key, getString returns null
     * and replaces that default.
     */
    private String market = "";

    /**
     * Holds the last loaded list. The adapter always receives a copy of it.
     */
    private List<Stock> stocks = new ArrayList<>();

    /**
     * The market goes into the fragment arguments, which initParams reads back under the same
     * "market" key.
     */
    public static LiteMarketFragment newInstance(String market) {
        LiteMarketFragment fragment = new LiteMarketFragment();
        Bundle bundle = new Bundle();
        bundle.putString("market", market);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_fragment_lite_market;
    }

    @Override
    protected void initParams(@Nullable Bundle bundle) {
        if (null != bundle) {
            market = bundle.getString("market");
        }
    }

    @Override
    protected void initViews() {
        // Grid with two columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        liteItemAdapter = new LiteItemAdapter(new ArrayList<>(), R.layout.market_item_lite_list_item);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), mRecyclerView, new RecyclerItemClickListener.OnItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                List<Stock> stockList = liteItemAdapter.getData();
                // Positions outside the adapter's data list are ignored, and so are null entries.
                if (position >= 0 && position < stockList.size()) {
                    Stock stock = stockList.get(position);
                    if (stock != null) {
                        String counterId = stock.getCounter_id();
                        if (QuoteUtils.isValidCounterId(counterId)) {
                            // Every item's id is collected, even invalid ones, so the tapped
                            // position indexes this full list.
                            ArrayList<String> counterIds = new ArrayList<>();
                            for (Stock item : stockList) {
                                counterIds.add(item.getCounter_id());
                            }
                            AppRoutes.INSTANCE.openStockDetailFlagged(position, counterIds).navigate();
                            LbTrackerManager.trackEvent("20024", 1, counterId);
                            LbTrackerManager.trackEvent("70013", 2, counterId);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        mRecyclerView.setAdapter(liteItemAdapter);

        DataEmptyView emptyView = new DataEmptyView(getContext());
        emptyView.setEmptyContent(R.mipmap.common_list_empty, R.string.market_lite_market_empty);
        liteItemAdapter.setEmptyView(emptyView);

        loadStockSubjects();
    }


    /**
     * Shows progress before the request and dismisses it on both success and failure. The
     * level-zero flag is sent as "1" or "0", and the call is bound to this fragment's lifecycle.
     */
    private void loadStockSubjects() {
        showProgress();
        MarketApi.MarketApiRequests.getStockSubject(0, AppConfigManager.getInstance().isHkLevelZero() ? "1" : "0", 2, market).bindLifecycle(this).enqueue(new RequestCallback<StockSubject>() {

            @Override
            public void onReqSuccess(StockSubject stockSubject) {

                dismissProgress();

                if (stockSubject != null) {

                    // A null stock list from the response becomes an empty list, so the code below
                    // can use it without null checks.
                    stocks = stockSubject.getStocks() != null ? stockSubject.getStocks() : new ArrayList<Stock>();

                    if (liteItemAdapter != null) {
                        // 移除底部
                        liteItemAdapter.removeAllFooterView();
                        // 添加上底部
                        if (!CollectionUtils2.isEmpty(stocks)) {
                            // Markets other than UK, DE and AU still get the footer view, with the
                            // text from its layout.
                            TextView textView = (TextView) View.inflate(getContext(), R.layout.market_view_lite_footer, null);
                            if ("UK".equalsIgnoreCase(market)) {
                                textView.setText(R.string.market_lite_market_footer_tip_uk);
                            } else if ("DE".equalsIgnoreCase(market)) {
                                textView.setText(R.string.market_lite_market_footer_tip_de);
                            } else if ("AU".equalsIgnoreCase(market)) {
                                textView.setText(R.string.market_lite_market_footer_tip_au);
                            }
                            liteItemAdapter.addFooterView(textView);
                        }

                        // Passing a copy means later changes to the adapter's list leave stocks
                        // untouched.
                        liteItemAdapter.setNewData(new ArrayList<>(stocks));
                    }

                    if ("JP".equalsIgnoreCase(market)) {
                        EventBusHelper.post(new StockSubjectEvent(stockSubject));
                    }
                }
            }

            @Override
            public void onReqFailed(int code, String message) {
                dismissProgress();
            }

        });
    }
}
