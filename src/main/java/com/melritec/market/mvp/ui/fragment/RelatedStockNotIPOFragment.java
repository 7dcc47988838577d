/*
 * Shows, in a drawer fragment, the securities related to a tag for one counterId, with a
 * horizontal tag strip above a vertical paged list inside a SmartRefreshLayout. Tags and the
 * selected tab come from a NoQuoteViewModel scoped to the host activity and keyed by counterId.
 * Choosing a tag sets tagId and restarts paging from page 1. Pages of pageSize items come from
 * MarketApi2.getTagSecurities, and each accepted page updates the shared stocks list, footer and
 * load-more state. QuoteDataCenter is then asked for quotes, and the returned Stock objects are
 * copied into the listed items. currentPage records the page in flight so responses for any other
 * page are ignored.
 */
package com.melritec.market.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melritec.android.libui.drawer.BaseDrawerFragment;
import com.melritec.android.libui.widget.DataEmptyView;
import com.melritec.android.mdnews.export.adapter.SubPageTabAdapter;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.global.entity.StockQuoteParam;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.StringUtils;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.api.MarketApi2;
import com.melritec.market.mvp.ui.adapter.UnlistedStockRelatedListAdapter;
import com.melritec.market.mvp.ui.utils.StockDetailTabUtil;
import com.melritec.market.mvvm.entity.NoQuoteStock;
import com.melritec.market.mvvm.entity.QuoteTag;
import com.melritec.market.mvvm.viewmodel.NoQuoteViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import callback.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import skin.support.content.res.SkinCompatResources;

@SuppressLint("NonConstantResourceId")
public class RelatedStockNotIPOFragment extends BaseDrawerFragment {

    /**
     * These views are bound from the layout returned by getLayoutId before initViews runs.
     */
    @BindView(R2.id.rl_data)
    RecyclerView rlData;
    @BindView(R2.id.vi_in)
    View inView;
    @BindView(R2.id.rl_libs)
    RecyclerView rlLibs;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    private UnlistedStockRelatedListAdapter stockAdapter;
    private SubPageTabAdapter tabAdapter;

    private final int modeRefresh = 0;
    private final int modeLoadMore = 1;

    private String counterId;
    private List<QuoteTag> tags;
    private String tagId;
    /**
     * -1 means nothing has loaded yet. loadPage sets it to the requested page before sending, and
     * a failed load-more rolls it back.
     */
    private int currentPage = -1;
    /**
     * Used both as the request size and as the full-page test in updateFooter.
     */
    private final int pageSize = 20;
    /**
     * The adapter gets this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private final List<NoQuoteStock> stocks = new ArrayList<>();

    /**
     * Holds the last page request; starting a new one cancels it, so at most one is outstanding.
     */
    private NetworkRequest<FPageResult<NoQuoteStock>> pageRequest;
    private NoQuoteViewModel viewModel;


    /**
     * Stores the tag id under "tag_id" and the counter under "counterId", the keys that initParams
     * reads.
     */
    public static RelatedStockNotIPOFragment newInstance(String tagId, String counterId) {
        RelatedStockNotIPOFragment fragment = new RelatedStockNotIPOFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag_id", tagId);
        bundle.putString("counterId", counterId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_fragment_unlisted_stock_relate_list;
    }

    @Override
    protected void initParams(@Nullable Bundle savedInstanceState) {
        // Each argument is read only if its key is present; a missing key leaves the field null.
        if (getArguments() != null) {
            if (getArguments().containsKey("tag_id")) {
                tagId = getArguments().getString("tag_id");
            }
            if (getArguments().containsKey("counterId")) {
                counterId = getArguments().getString("counterId");
            }
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initViews() {
        // The ViewModel is scoped to the host activity, so fragments sharing that activity share
        // tag and tab data. The cast requires the host to be a FragmentActivity.
        viewModel = new ViewModelProvider((FragmentActivity) getContext()).get(NoQuoteViewModel.class);
        // A fresh LiveData is put for this counterId each time the views are built, replacing any
        // earlier one. The observer registered just below is attached to this instance.
        viewModel.getTabPositionMap().put(counterId, new MutableLiveData<>());
        inView.setVisibility(View.GONE);
        createLayoutManager(rlLibs, RecyclerView.HORIZONTAL);
        LinearLayoutManager linearLayoutManager = createLayoutManager(rlData, RecyclerView.VERTICAL);
        setupAdapter();
        setupRefreshLayout(linearLayoutManager);
        // Triggers onRefreshListener, which calls refreshData for the first page load.
        smartRefreshLayout.autoRefresh();

        //分类标签
        viewModel.getTabPositionMap().get(counterId).observe(this, this::onTabSelected);
        // The tags map or this counter's entry may be absent. In that case no tags are observed
        // and the tag strip is never set up.
        HashMap<String, MutableLiveData<List<QuoteTag>>> hashMap = viewModel.getTagsMap();
        if (hashMap != null) {
            MutableLiveData<List<QuoteTag>> mutableLiveData = hashMap.get(counterId);
            if (mutableLiveData != null) {
                mutableLiveData.observe(this, this::onTagsLoaded);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every visible row when the fragment comes back into view.
        stockAdapter.notifyDataSetChanged();
    }

    @Override
    public String getSensorPageName() {
        return StockDetailTabUtil.getTabLayoutId("unlisted_relate_stock");
    }

    private LinearLayoutManager createLayoutManager(RecyclerView recyclerView, int orientation) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Orientation values other than horizontal or vertical leave the manager's default
        // orientation.
        if (orientation == RecyclerView.HORIZONTAL) {
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        } else if (orientation == RecyclerView.VERTICAL) {
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        return linearLayoutManager;
    }

    private void setupAdapter() {
        stockAdapter = new UnlistedStockRelatedListAdapter(stocks);
        rlData.setAdapter(stockAdapter);
    }

    private void setupTabs(List<QuoteTag> tags) {
        if (tags == null || tags.isEmpty()) {
            rlLibs.setVisibility(View.GONE);
            return;
        }
        rlLibs.setVisibility(View.VISIBLE);
        // A new adapter is built on every tags update, so the selection always starts at position
        // 0.
        tabAdapter = new SubPageTabAdapter<>(tags);
        tabAdapter.setTextSize(DensityUtils.dp2px(14f));
        rlLibs.setAdapter(tabAdapter);
        tabAdapter.setSelectedPosition(0);
        tabAdapter.setOnItemClickListener((adapter, view, position) -> {
            onTabClicked(adapter, view, position);
        });
    }

    private void setupRefreshLayout(LinearLayoutManager linearLayoutManager) {
        // Automatic load-more is off, so the next page loads only when the user pulls up.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this::onRefreshListener);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setOnLoadMoreListener(this::onLoadMoreListener);
    }

    /**
     * Null updates are ignored. If tagId came from the arguments, the strip is drawn but no reload
     * happens here. Otherwise the first tag becomes tagId and the list refreshes, for example tags
     * [A, B] load A's securities.
     */
    private void onTagsLoaded(List<QuoteTag> quoteTags) {
        if (quoteTags == null) {
            return;
        }
        this.tags = quoteTags;
        setupTabs(quoteTags);
        if (!StringUtils.isEmpty(tagId) || CollectionUtils2.isEmpty(this.tags)) {
            return;
        }
        tagId = this.tags.get(0).getTag_id();
        refreshData();
    }

    /**
     * Called from the ViewModel's tab position. It expects setupTabs to have created tabAdapter.
     */
    private void onTabSelected(Integer position) {
        selectTag(position);
        tabAdapter.setSelectedPosition(position);
    }

    private void onTabClicked(BaseQuickAdapter adapter, View view, int position) {
        selectTag(position);
    }

    /**
     * Re-selecting the current position does nothing, which avoids a duplicate reload. The
     * position must be inside tags, and a null tag moves the highlight without reloading.
     */
    private void selectTag(int position) {
        if (position == tabAdapter.getSelectedPosition()) {
            return;
        }
        tabAdapter.setSelectedPosition(position);
        final QuoteTag tag = tags.get(position);
        if (tag == null) {
            return;
        }
        tagId = tag.getTag_id();
        refreshData();
    }

    private void onRefreshListener(RefreshLayout refreshLayout) {
        refreshData();
    }

    /**
     * Resets paging, removes the end-of-list footer and re-enables load-more. It then loads page 1
     * with both flags false, which makes appendStocks clear and replace the list.
     */
    private void refreshData() {
        currentPage = -1;
        stockAdapter.removeAllFooterView();
        smartRefreshLayout.setEnableLoadMore(true);
        loadPage(1, false, false);
    }

    private void onLoadMoreListener(RefreshLayout refreshLayout) {
        // Pre-increment: with currentPage at 1 this requests page 2, and loadPage records 2 again.
        loadPage(++currentPage, false, true);
    }

    private void loadPage(int pageNum, final boolean isRefresh, final boolean isLoadMore) {
        // Recorded before sending so appendStocks can reject a response whose page no longer
        // matches.
        this.currentPage = pageNum;
        if (pageRequest != null)
            pageRequest.cancel();
        // bindLifecycle ties the request to this fragment's lifecycle.
        pageRequest = MarketApi2.INSTANCE.getTagSecurities(tagId, pageNum, pageSize).bindLifecycle(this).execute(new RequestCallback<FPageResult<NoQuoteStock>>() {
            @Override
            public void onReqSuccess(FPageResult<NoQuoteStock> result) {
                // Drops the response when the host activity can no longer be updated.
                if (!isActivityEnable()) {
                    return;
                }
                dismissProgress();
                smartRefreshLayout.finishLoadMore();
                finishRefresh(isLoadMore);
                // The empty view is created once, on the first successful response.
                if (stockAdapter.getEmptyView() == null) {
                    stockAdapter.setEmptyView(buildEmptyView());
                }
                updateFooter(result);
                // A null result still updates the footer, marking the end of the list, but leaves
                // the list untouched.
                if (result != null) {
                    inView.setVisibility(View.VISIBLE);
                    appendStocks(result.list, pageNum, isRefresh, isLoadMore);
                    requestQuotes();
                }
            }

            @Override
            public void onReqFailed(int errorCode, String errorMsg) {
                // Only a load-more that is still current rolls back. For example, if page 3 fails,
                // currentPage returns to 2, so the next pull asks for page 3 again.
                if (isLoadMore && currentPage == pageNum) {
                    currentPage = pageNum - 1;
                }
                finishRefresh(isLoadMore);
            }
        });
    }

    private void requestQuotes() {
        List<StockQuoteParam> params = new ArrayList<>();
        // The index counts only index candidates that are not excluded, starting at 1; every other
        // counter gets 0. For candidates A and C around a non-candidate B, the indices are 1, 0
        // and 2.
        int index = 1;
        for (NoQuoteStock stock : stocks) {
            if (stock == null) {
                continue;
            }

            String counterId = stock.getCounter_id();
            // Counters that are empty or unquoted are left out of the quote request.
            if (TextUtils.isEmpty(counterId) || QuoteUtils.isUnQuote(counterId)) {
                continue;
            }

            StockQuoteParam stockQuoteParam = new StockQuoteParam();
            stockQuoteParam.setCounter_id(counterId);
            stockQuoteParam.setLast_line_no(0);
            params.add(stockQuoteParam);

            if (QuoteUtils.isIndexCandidate(counterId) && !QuoteUtils.isIndexExcluded(counterId)) {
                stockQuoteParam.setIndex(index);
                index++;
            } else {
                stockQuoteParam.setIndex(0);
            }
        }

        // Skips the request when nothing in the list can be quoted.
        if (CollectionUtils2.isEmpty(params)) {
            return;
        }
        QuoteDataCenter.getInstance().fetchQuotes(params, () -> applyQuotes());
    }

    /**
     * Walks the current list, which may have changed since the request was sent. Items with no
     * Stock in the data center keep whatever Stock they already had.
     */
    private void applyQuotes() {
        QuoteDataCenter quoteDataCenter = QuoteDataCenter.getInstance();
        for (NoQuoteStock stock : stocks) {
            Stock mStockBean = quoteDataCenter.getStock(stock.getCounter_id());
            if (mStockBean != null) {
                stock.setStock(mStockBean);
            }
        }

        if (stockAdapter != null) {
            stockAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty page adds nothing. With both flags false the list is cleared and
     * replaced. A load-more call appends. isRefresh alone adds nothing.
     */
    private void appendStocks(List<NoQuoteStock> result, int pageNum, boolean isRefresh, boolean isLoadMore) {
        if (currentPage != pageNum) {
            return;
        }
        if (!isRefresh && !isLoadMore) {
            stocks.clear();
        }
        // refreshData reaches this with both flags false, so the list is cleared and then filled.
        // onLoadMoreListener passes isLoadMore true, so the page is appended.
        if ((!isRefresh || isLoadMore) && !CollectionUtils2.isEmpty(result)) {
            stocks.addAll(result);
        }
        if (stockAdapter != null) {
            stockAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops the indicator that matches the request type: load-more or pull-to-refresh.
     */
    private void finishRefresh(boolean isLoadMore) {
        if (smartRefreshLayout == null) {
            return;
        }
        if (isLoadMore) {
            smartRefreshLayout.finishLoadMore();
        } else {
            smartRefreshLayout.finishRefresh();
        }
    }

    private void updateFooter(FPageResult<NoQuoteStock> result) {
        if (smartRefreshLayout == null || stockAdapter == null) {
            return;
        }
        // A null, empty or short page ends paging: load-more is disabled and a single tail footer
        // replaces any existing one. Only a page of exactly pageSize keeps load-more on; for
        // example 20 then 7 items show the tail after the second page.
        if (result == null || CollectionUtils2.isEmpty(result.list)
                || (result.list.size() != pageSize)) {
            smartRefreshLayout.setEnableLoadMore(false);
            stockAdapter.removeAllFooterView();
            stockAdapter.addFooterView(createFooterView());
        } else {
            smartRefreshLayout.setEnableLoadMore(true);
        }
    }

    private View createFooterView() {
        View tailView = LayoutInflater.from(getContext()).inflate(R.layout.common_list_tail, null);
        // The tail gets a transparent background taken through the skin resources.
        tailView.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.transparent));
        return tailView;
    }

    private DataEmptyView buildEmptyView() {
        DataEmptyView emptyView = new DataEmptyView(getContext());
        // The empty state shows the common empty image with the no-data text.
        emptyView.setEmptyContent(R.mipmap.common_list_empty, R.string.common_no_data);
        return emptyView;
    }


}
