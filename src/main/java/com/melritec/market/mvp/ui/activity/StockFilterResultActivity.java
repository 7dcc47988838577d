/*
 * Shows the stocks that match a screener, one page of 20 rows at a time, and lets the user refine,
 * sort and save that screener. The launch extras give the market, industry, board and either a
 * list of StockFilter values or a UserScreener. Once the indicator groups arrive, these are
 * matched to FilterIndicator objects in pickedIndicators, which then drive the chip header, every
 * results query and every save request. Results queries run through loadData, kept one at a time
 * by the loading flag and loadSeq, with pageNo advancing after each accepted page. Header taps,
 * industry or board changes and edited indicators all restart from page 0 through resetAndReload.
 */
package com.melritec.market.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melritec.android.libui.linearlayout.DividerLinearLayout;
import com.melritec.android.libui.scroll.SyncHorizontalScrollView;
import com.melritec.android.libui.scroll.ScrollStateHolder;
import com.melritec.android.libui.widget.DataEmptyView;
import com.melritec.common.base.FBaseTrackActivity;
import com.melritec.common.dataCenter.StockFollowCountDataCenter;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.kotlin.expansion.ViewExpansion;
import com.melritec.common.kotlin.expansion.TextViewExpansion;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.utils.DrawableUtils;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.utils.ThemeColorUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.api.MarketApi;
import com.melritec.market.mvp.model.FilterIndicatorsBody;
import com.melritec.market.mvp.model.entity.FilterIndicator;
import com.melritec.market.mvp.model.entity.FilterIndicatorGroup;
import com.melritec.market.mvp.model.entity.Industries;
import com.melritec.market.mvp.model.entity.ScreenerResult;
import com.melritec.market.mvp.model.entity.ScreenerResultItem;
import com.melritec.market.mvp.model.entity.ScreenerResultItemIndicator;
import com.melritec.market.mvp.model.entity.StockFilter;
import com.melritec.market.mvp.model.entity.SubIndicator;
import com.melritec.market.mvp.model.entity.TechIndicator;
import com.melritec.market.mvp.model.entity.TechItem;
import com.melritec.market.mvp.model.entity.TechItemModel;
import com.melritec.market.mvp.model.entity.UserScreener;
import com.melritec.market.mvp.model.entity.UserScreenerGroup;
import com.melritec.market.mvp.model.entity.UserScreenerIndicator;
import com.melritec.market.mvp.ui.adapter.StockFilterArgAdapter;
import com.melritec.market.mvp.ui.adapter.StockFilterResultAdapter;
import com.melritec.market.mvp.ui.dialog.ChooseIndustryDialog;
import com.melritec.market.mvp.ui.dialog.CreateStockFilterDialog;
import com.melritec.market.mvp.ui.dialog.SaveFilterDialog;
import com.melritec.market.mvp.ui.dialog.StockFilterArgNewDialog;
import com.melritec.market.mvp.ui.dialog.StockFilterBoardNewDialog;
import com.melritec.market.mvp.ui.utils.FilterUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import global.longbridge.libpierui.button.RoundButton;

import appcontext.AppContextHolder;

import eventbus.EventBusHelper;

import callback.RequestCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import skin.support.content.res.SkinCompatResources;

import event.ActivityClearEvent;

/**
 * 股票筛选
 */
@Route(path = "/market/stock/filter_result")
public class StockFilterResultActivity extends FBaseTrackActivity {
    /**
     * Launch sources read from the "from" extra. FROM_SAVE sends the save button to
     * SaveFilterDialog, FROM_EDIT pre-fills the name in the create dialog, and FROM_EDIT and
     * FROM_DEFAULT are the two that updateSaveButtonState checks against the saved-filter limit.
     */
    public static final int FROM_DEFAULT = 0;
    public static final int FROM_EDIT = 1;
    public static final int FROM_SAVE = 2;
    @BindView(R2.id.title_bar)
    CustomTitleBar titleBar;
    @BindView(R2.id.rb_save_strategy)
    RoundButton rbSaveStrategy;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.group_indicator)
    DividerLinearLayout groupIndicator;
    @BindView(R2.id.hor_scrollview)
    SyncHorizontalScrollView horScrollview;
    @BindView(R2.id.recycler_arg)
    RecyclerView recyclerViewArg;
    /**
     * Index of the next page to request. It starts at 0, is reset by resetAndReload and is
     * incremented after every accepted response, including an empty one.
     */
    private int pageNo = 0;
    private final int pageSize = 20;
    /**
     * Indicators the user has picked, filled once the indicator groups load. The chip header, the
     * query body, createFilter and updateFilter all read this one list.
     */
    private final List<FilterIndicator> pickedIndicators = new ArrayList<>();
    /**
     * Result rows, handed to the result adapter in the constructor. They are cleared when page 0
     * succeeds and appended to for later pages.
     */
    private final List<ScreenerResultItem> results = new ArrayList<>();
    private final StockFilterResultAdapter resultAdapter;
    @BindView(R2.id.recycler)
    RecyclerView recyclerView;
    private String title;
    private int myFilterId;
    private String market;
    /**
     * Industry and board ids, where 0 means none. A 0 keeps the matching header chip hidden and
     * without a click handler.
     */
    private int industry;
    private String industryName;
    private String boardName;
    private int board;
    private UserScreener userScreener;
    private final StockFilterArgAdapter argAdapter;
    private int from;
    /**
     * sortColumn is the position of a header in the row built by setGroupIndicators, starting at
     * the first. sortOrder is 1 or 0: 1 gives the selected header's sort icon level 2, and 0 gives
     * level 3.
     */
    private int sortColumn;
    private int sortOrder = 1;
    /**
     * Guards against overlapping result queries. While it is true, loadData returns at once. The
     * callbacks of the current request clear it, and resetAndReload clears it to start a new query.
     */
    private boolean loading;
    /**
     * Incremented by resetAndReload. Responses for an older value are ignored.
     */
    private int loadSeq;
    /**
     * Set once the indicator groups have been parsed. Until then, pull-to-refresh requests the
     * groups instead of results.
     */
    private boolean groupsLoaded;
    /**
     * Assigned by initArgHeader from the inflated header; null before that runs.
     */
    @Nullable
    private TextView industryView;
    /**
     * Id of an indicator whose editor should open as soon as the groups load; -1 means none. It is
     * cleared after use so it acts only once.
     */
    private int editDataId = -1;
    /**
     * Set when the industry or an indicator is edited. While it is set, back press asks for
     * confirmation before leaving.
     */
    private boolean filterChanged = false;
    /**
     * Filters passed by startWithFilters. When non-empty, they take precedence over userScreener
     * when picking indicators.
     */
    private List<StockFilter> stockFilters;
    /**
     * The same holder is passed to the result adapter here and bound to the header's horizontal
     * scroll view in initViews.
     */
    private ScrollStateHolder scrollSyncHelper = new ScrollStateHolder();

    /**
     * Both adapters are built before any view exists, so the result adapter holds the results list
     * and the scroll holder from the start.
     */
    public StockFilterResultActivity() {
        resultAdapter = new StockFilterResultAdapter(this, results, scrollSyncHelper);
        argAdapter = new StockFilterArgAdapter(null);
    }

    /**
     * Opens the page for an existing screener and names an indicator, by id, whose editor opens
     * once the groups load.
     */
    public static void start(Context context, int from, int editDataId, UserScreener userScreener) {
        Intent intent = new Intent(context, StockFilterResultActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("editDataId", editDataId);
        putScreenerExtras(intent, userScreener);
        context.startActivity(intent);
    }

    /**
     * Same as start but without editDataId, so that extra reads back as -1 and no editor opens.
     */
    public static void startWithScreener(Context context, int from, UserScreener screener) {
        Intent intent = new Intent(context, StockFilterResultActivity.class);
        intent.putExtra("from", from);
        putScreenerExtras(intent, screener);
        context.startActivity(intent);
    }

    /**
     * Copies the screener's fields into the same extra keys that startWithFilters uses, plus the
     * whole parcelable screener, which initParams reads back as userScreener.
     */
    private static void putScreenerExtras(Intent intent, UserScreener screener) {
        intent.putExtra("title", screener.getName());
        intent.putExtra("market", screener.getMarket());
        intent.putExtra("myFilterId", screener.getId());
        intent.putExtra("industry", screener.getIndustryId());
        intent.putExtra("industryName", screener.getIndustryName());
        intent.putExtra("board", screener.getPlateId());
        intent.putExtra("boardName", screener.getPlateName());
        intent.putExtra("userScreener", screener);
    }

    /**
     * Launches with explicit filters instead of a screener. No userScreener extra is set, so
     * onIndicatorGroupsLoaded picks from stockFilters.
     */
    public static void startWithFilters(Context context,
                                        int from,
                                        String title,
                                        int myFilterId,
                                        String market,
                                        int industry,
                                        String industryName,
                                        int board,
                                        String boardName,
                                        List<StockFilter> stockFilters) {
        Intent intent = new Intent(context, StockFilterResultActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("title", title);
        intent.putExtra("myFilterId", myFilterId);
        intent.putExtra("market", market);
        intent.putExtra("industry", industry);
        intent.putExtra("industryName", industryName);
        intent.putExtra("board", board);
        intent.putExtra("boardName", boardName);
        // The list is copied into an ArrayList because putParcelableArrayListExtra accepts only
        // that type.
        ArrayList<StockFilter> arrayList = new ArrayList<>(stockFilters);
        intent.putParcelableArrayListExtra("stockFilters", arrayList);
        context.startActivity(intent);
    }

    @Override
    public String getControlValue() {
        return null;
    }

    /**
     * The same page id is passed to LbTrackerManager.trackEvent in handleSaveFilter.
     */
    @Override
    public String getPageId() {
        return "80014";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_activity_stock_filter_result;
    }

    @Override
    protected void initParams() {
        // Missing int extras fall back to FROM_DEFAULT, 0 for ids and -1 for editDataId. Missing
        // string and parcelable extras come back null.
        Intent intent = getIntent();
        from = intent.getIntExtra("from", FROM_DEFAULT);
        myFilterId = intent.getIntExtra("myFilterId", 0);
        title = intent.getStringExtra("title");
        market = intent.getStringExtra("market");
        industry = intent.getIntExtra("industry", 0);
        industryName = intent.getStringExtra("industryName");
        board = intent.getIntExtra("board", 0);
        boardName = intent.getStringExtra("boardName");
        stockFilters = intent.getParcelableArrayListExtra("stockFilters");
        editDataId = intent.getIntExtra("editDataId", -1);
        userScreener = intent.getParcelableExtra("userScreener");
    }

    @Override
    protected void initViews() {
        // Binds the header's scroll view to the holder the result adapter also received, so both
        // share one scroll state.
        scrollSyncHelper.bindScrollView(horScrollview);
        ViewExpansion.setCornerBackground(groupIndicator, DensityUtils.dp(12), R.color.transparent, 0, 0);
        titleBar.getTitleBarTitle().setText(title);
        titleBar.getTitleBarLeftBtn().setOnClickListener(view -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        titleBar.getTitleBarRightBtn().setText(R.string.market_save_filter);
        titleBar.getTitleBarRightBtn().setTextColor(SkinCompatResources.getColor(this, R.color.common_color_new_brand));
        // Runs after the right button gets its brand colour, so the disabled colour set there
        // replaces it.
        updateSaveButtonState();
        titleBar.getTitleBarRightBtn().setOnClickListener(view -> {
            handleSaveFilter(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Saving goes through the title bar's right button, and the separate save button stays
        // hidden.
        rbSaveStrategy.setVisibility(View.GONE);
        initRefresh();
        initArgHeader();
        initRecycler();
        // No results query starts here. loadData is first called from onIndicatorGroupsLoaded once
        // the groups arrive.
        loadIndicatorGroups();
    }

    /**
     * Builds the horizontal chip row of picked indicators, with a header showing the market and,
     * when set, the industry and board. Each chip tap opens the editor for its indicator.
     */
    private void initArgHeader() {
        argAdapter.setSelectedPosition(0);
        recyclerViewArg.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL,
                false));
        recyclerViewArg.setAdapter(argAdapter);
        argAdapter.setOnItemClickListener((adapter, view, position) -> onArgItemClick(adapter, view, position));
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.market_layout_stock_filter_arg_head, null);
        TextView tvMarketName = headerView.findViewById(R.id.market_rb_market_name);
        industryView = headerView.findViewById(R.id.market_rb_industry);
        TextView rbBoard;
        rbBoard = headerView.findViewById(R.id.market_rb_plate);
        // The header is attached before any chip data exists; the chips arrive later from
        // onIndicatorGroupsLoaded.
        argAdapter.setHeaderView(headerView, 0, 0);
        tvMarketName.setText(String.format("%s：%s",
                AppContextHolder.get()
                        .getString(R.string.common_market),
                QuoteUtils.getMarketName(market)));
        // With an industry of 0, the chip gets no text, visibility change or click handler, so no
        // industry can be chosen from this header.
        if (industry != 0) {
            industryView.setText(String.format("%s：%s",
                    AppContextHolder.get()
                            .getString(R.string.market_industry),
                    industryName));
            industryView.setVisibility(View.VISIBLE);
            industryView.setOnClickListener(view -> onIndustryClick(view));
        }
        if (board != 0) {
            rbBoard.setText(String.format("%s：%s",
                    AppContextHolder.get()
                            .getString(R.string.market_board),
                    boardName));
            rbBoard.setVisibility(View.VISIBLE);
            rbBoard.setOnClickListener(view -> onBoardClick(rbBoard, view));
        }
    }

    /**
     * Opens the board chooser for the current market with the current board id passed in; the pick
     * comes back through onBoardChosen.
     */
    @SensorsDataInstrumented
    private void onBoardClick(TextView rbBoard, View view) {
        new StockFilterBoardNewDialog()
                .setMarket(market)
                .setBoardId(board)
                .setBoardType(1)
                .setOnBoardChosen(industries -> onBoardChosen(rbBoard, industries))
                .show(getSupportFragmentManager(), "ChooseBoardDialog");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * A null pick is ignored. Any other pick updates the board id and label and restarts the query
     * from page 0, even when the same board is chosen again.
     */
    private void onBoardChosen(TextView rbBoard, Industries industries) {
        if (industries == null) {
            return;
        }
        board = industries.getId();
        rbBoard.setText(String.format("%s：%s",
                AppContextHolder.get()
                        .getString(R.string.market_board),
                industries.getName()));
        resetAndReload();
    }

    /**
     * Items with no indicator open nothing; the rest open the editor through openArgDialog.
     */
    private void onArgItemClick(BaseQuickAdapter adapter, View view, int position) {
        StockFilterArgAdapter.ArgItem item = argAdapter.getItem(position);
        if (item != null && item.indicator != null) {
            openArgDialog(item.indicator.getId());
        }
    }

    private void initRecycler() {
        // The list's own size does not depend on its rows, so RecyclerView can skip re-measuring
        // itself when rows change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(resultAdapter);
    }

    /**
     * Starts a fresh query from page 0. Bumping loadSeq makes any response still in flight be
     * ignored, and clearing loading lets the new request go out at once. Example: page 2 is
     * loading with loadSeq 3; a header tap makes loadSeq 4 and sends page 0 with seq 4, so when
     * the page 2 reply arrives, its seq 3 no longer matches and it neither clears loading nor adds
     * old rows. Auto load-more is turned back on because a last page turns it off.
     */
    private void resetAndReload() {
        refreshLayout.setEnableAutoLoadMore(true);
        pageNo = 0;
        loadSeq++;
        loading = false;
        loadData();
    }

    private void initRefresh() {
        // Pull-to-refresh restarts from page 0, or requests the indicator groups again if they
        // have not loaded. Load-more requests whatever pageNo currently holds.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (groupsLoaded) {
                    resetAndReload();
                } else {
                    loadIndicatorGroups();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    @SensorsDataInstrumented
    private void onIndustryClick(View view) {
        // The chooser is given industry type 101, and the pick comes back through
        // onIndustryChosen.
        new ChooseIndustryDialog().setIndustryType(101)
                .setMarket(market)
                .setOnIndustryChosen(this::onIndustryChosen).show(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only a type 3 pick with a new id is applied; other types and the same industry again are
     * ignored. A change marks the filter changed and restarts from page 0.
     */
    private void onIndustryChosen(int type, Industries industry) {
        if (type != 3 || this.industry == industry.getId()) {
            return;
        }
        this.industry = industry.getId();
        industryView.setText(String.format("%s：%s",
                AppContextHolder.get()
                        .getString(R.string.market_industry),
                industry.getName()));
        filterChanged = true;
        resetAndReload();
    }

    /**
     * Disables the save button when the launch came from FROM_EDIT or FROM_DEFAULT and the saved
     * count has reached FilterUtils.MAX_SAVED_FILTERS. For FROM_SAVE it stays enabled, and that
     * path can update the existing filter. It is called only from initViews, so nothing here
     * enables the button again.
     */
    private void updateSaveButtonState() {
        boolean nonEditFrom = (from == FROM_EDIT || from == FROM_DEFAULT);
        boolean reachedLimit = FilterUtils.getSavedFilterCount() >= FilterUtils.MAX_SAVED_FILTERS;
        if (nonEditFrom && reachedLimit) {
            titleBar.getTitleBarRightBtn().setEnabled(false);
            titleBar.getTitleBarRightBtn()
                    .setTextColor(SkinCompatResources
                            .getColor(StockFilterResultActivity.this, R.color.color_neutral_colour_80));
        }
    }

    /**
     * Rebuilds the sortable column headers from one result row's indicators, with one view 80dp
     * wide per indicator. A tap on the sorted column flips sortOrder between 1 and 0, and a tap on
     * another column selects it with sortOrder 1. Example: column 2 with order 1; tapping 2 gives
     * order 0, then tapping 4 gives column 4 with order 1. Either tap restarts from page 0.
     */
    private void setGroupIndicators(List<ScreenerResultItemIndicator> indicators) {
        groupIndicator.removeAllViews();
        for (int i = 0; i < indicators.size(); i++) {
            TextView headerView = new TextView(this);
            headerView.setText(indicators.get(i).name);
            headerView.setTextSize(12);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(headerView,
                    10,
                    12,
                    1,
                    TypedValue.COMPLEX_UNIT_SP);
            final Drawable sortIcon = DrawableUtils.helper.getSortIcon(R.mipmap.market_follow_sort_normal,
                    R.mipmap.market_follow_sort_fall,
                    R.mipmap.market_follow_sort_rise);
            final boolean isSelected = i == sortColumn;
            // sort icon level: 1 unsorted, 2 descending, 3 ascending
            int order = 0;
            if (isSelected) {
                if (sortOrder == 0) {
                    order = 3;
                } else {
                    order = 2;
                }
            } else {
                order = 1;
            }
            headerView.setTextColor(ThemeColorUtils.getThemeColor(
                    R.color.text_color_2,
                    R.color.common_color_new_brand,
                    ThemeColorUtils.ColorStyle.SELECT,
                    true
            ));
            headerView.setSelected(isSelected);
            sortIcon.setLevel(order);
            TextViewExpansion.setDrawable(headerView,
                    sortIcon,
                    DensityUtils.dp(6),
                    DensityUtils.dp(10),
                    0,
                    3);
            // The plain tag holds the icon level, for example 2 for the column currently sorted
            // with sortOrder 1. The keyed tag holds the indicator key.
            headerView.setTag(order);
            headerView.setTag(R.id.rank_header_data, indicators.get(i).key);
            headerView.setCompoundDrawablePadding(DensityUtils.dp(4));
            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(DensityUtils.dp(80), ViewGroup.LayoutParams.MATCH_PARENT);
            headerView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            headerView.setLayoutParams(params);
            final int index = i;
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The selection is read from sortColumn at click time, so it stays accurate
                    // even when a load does not rebuild the headers.
                    if (sortColumn == index) {
                        sortOrder = sortOrder == 1 ? 0 : 1;
                    } else {
                        sortOrder = 1;
                    }
                    sortColumn = index;
                    resetAndReload();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            groupIndicator.addView(headerView);
        }
        groupIndicator.addView(new View(this), new ViewGroup.LayoutParams(DensityUtils.dp(42), 4));
    }

    /**
     * Requests page pageNo with the current sort, market, industry, board and picked indicators.
     * It returns at once while a request is in flight, so a load-more during a refresh is dropped
     * rather than doubled. The sequence number captured here lets both callbacks ignore replies
     * that resetAndReload has superseded.
     */
    private void loadData() {
        if (loading) {
            return;
        }
        loading = true;
        final int seq = loadSeq;
        // The body is rebuilt from pickedIndicators on every call, so edits take effect from the
        // next request.
        List<FilterIndicatorsBody> indicators = FilterUtils.toIndicatorBodies(pickedIndicators);
        // The flag tells the query whether any body carries tech items.
        final boolean isTech = FilterUtils.hasTechItems(indicators);
        MarketApi.MarketApiRequests.queryResults(pageNo,
                pageSize,
                sortColumn,
                sortOrder,
                market,
                industry,
                board,
                indicators,
                isTech).bindLifecycle(this)
                .enqueue(new RequestCallback<ScreenerResult>() {
                    @Override
                    public void onReqSuccess(ScreenerResult data) {
                        if (seq != loadSeq) {
                            return;
                        }
                        loading = false;
                        ensureEmptyView();
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        // Rows are cleared only when page 0 succeeds, so the old list stays on
                        // screen until the new first page arrives.
                        if (pageNo == 0) {
                            results.clear();
                        }
                        // A null or empty page ends paging: no more data is flagged and auto
                        // load-more is turned off.
                        if (data == null || CollectionUtils2.isEmpty(data.getItems())) {
                            refreshLayout.setNoMoreData(true);
                            refreshLayout.setEnableAutoLoadMore(false);
                        } else {
                            // Follow counts are requested for the counter ids of the new page's
                            // rows.
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < data.getItems().size(); i++) {
                                list.add(data.getItems().get(i).counter_id);
                            }
                            StockFollowCountDataCenter.getInstance().requestCounts(list);
                            results.addAll(data.getItems());
                            // The column headers are rebuilt on every non-empty page from its
                            // first row, so that row's indicator order sets the header order.
                            setGroupIndicators(data.getItems().get(0).indicators);

                            // More pages stay available only when this page was full and the
                            // adapter still counts fewer items than data.getTotal(). Example: with
                            // pageSize 20, a page of 20 rows and a total of 45 keeps load-more on,
                            // while a page of 12 rows turns it off and adds the footer.
                            if (!CollectionUtils2.isEmpty(data.getItems())
                                    && data.getItems().size() >= pageSize
                                    && resultAdapter.getItemCount() < data.getTotal()) {
                                refreshLayout.setNoMoreData(false);
                                resultAdapter.removeAllFooterView();
                            } else {
                                refreshLayout.setNoMoreData(true);
                                refreshLayout.setEnableAutoLoadMore(false);
                                addFooterView();
                            }
                        }
                        // pageNo advances after every accepted reply, empty or not, and the list
                        // is redrawn once for the whole page.
                        pageNo += 1;
                        resultAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onReqFailed(int i, String s) {
                        // The guard is cleared, the spinners stopped and the server message shown.
                        // pageNo and the rows are left as they were.
                        if (seq != loadSeq) {
                            return;
                        }
                        loading = false;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (!TextUtils.isEmpty(s)) {
                            ToastUtils.showToast(s);
                        }
                    }
                });
    }

    /**
     * The inflated view has no layout params until setFooterView attaches it, so the cast must
     * come after that call. The footer is full width, 74dp tall and shows the no-more text.
     */
    private void addFooterView() {
        TextView footerView = (TextView) View.inflate(this, R.layout.market_stock_picker_project_list_footer2, null);
        resultAdapter.setFooterView(footerView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dp(74);
        footerView.setText(R.string.common_no_more);
        footerView.setLayoutParams(params);
    }

    /**
     * Creates the empty view once, on the first accepted reply; until then the adapter has no
     * empty view.
     */
    private void ensureEmptyView() {
        if (resultAdapter.getEmptyView() == null) {
            int resId = R.mipmap.common_list_empty;
            DataEmptyView emptyView = new DataEmptyView(this);
            emptyView.setEmptyInfo(resId, R.string.market_filter_result_empty);
            resultAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * Turns the full indicator catalogue into pickedIndicators, then builds the chips, opens any
     * pending editor and starts the first results query. A null reply or list returns early and
     * leaves groupsLoaded false, so pull-to-refresh asks for the groups again.
     */
    private void onIndicatorGroupsLoaded(FPageResult<FilterIndicatorGroup> data) {
        if (data == null || data.getList() == null) {
            return;
        }
        groupsLoaded = true;
        pickedIndicators.clear();
        // Explicit stockFilters come first. Each filter is matched by id across all groups that
        // are not excluded, and the ids set stops an indicator from being picked twice when it
        // appears in more than one group. Min, max, tech and sub picks are copied from the filter
        // onto the catalogue object.
        if (stockFilters != null && stockFilters.size() > 0) {
            Set<Integer> ids = new HashSet<>();
            for (StockFilter filter : stockFilters) {
                for (FilterIndicatorGroup group : data.getList()) {
                    if (FilterUtils.isExcludedGroup(group.getGroup_type())) {
                        continue;
                    }
                    for (FilterIndicator indicator : group.getIndicators()) {
                        if (filter.getId() == indicator.getId() && !ids.contains(indicator.getId())) {
                            ids.add(indicator.getId());
                            indicator.setPicked(true);
                            indicator.setPickedMin(filter.getMin());
                            indicator.setPickedMax(filter.getMax());
                            indicator.setPickedTechIndicator(filter.getPickTechIndicators());
                            indicator.setPickedSubIndicator(filter.getPickedSubIndicator());
                            pickedIndicators.add(indicator);
                        }
                    }
                }
            }
        } else {
            // Otherwise, the saved screener's groups are matched to the catalogue by group type.
            if (userScreener != null) {
                List<UserScreenerGroup> groups = userScreener.getGroups();
                matchPickedIndicators(groups, data.getList());
            }
        }
        List<StockFilterArgAdapter.ArgItem> argItems = argAdapter.buildItems(pickedIndicators);
        argAdapter.replaceData(argItems);
        // A pending edit on the industry id opens the industry chip's own chooser when an industry
        // is set; any other id goes to openArgDialog. It is then set to -1 so it fires only once.
        if (editDataId != -1) {
            if (industry != 0 && FilterUtils.isIndustryId(editDataId) && industryView != null) {
                industryView.performClick();
            } else {
                openArgDialog(editDataId);
            }
            editDataId = -1;
        }
        // Refresh and auto load-more are turned on here, and loadData then fetches whatever page
        // pageNo holds, 0 on first load.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        loadData();
    }

    /**
     * Marks catalogue indicators as picked from a saved screener. For each saved indicator, it
     * scans catalogue groups with the same group_type, skipping market, industry and board ids. It
     * then takes one of three paths: a tech match by key, a category 3 match on a sub-indicator
     * id, or a plain match on indicator id.
     */
    private void matchPickedIndicators(List<UserScreenerGroup> pickedGroups, List<FilterIndicatorGroup> allGroups) {
        if (userScreener == null || CollectionUtils2.isEmpty(pickedGroups)) {
            return;
        }
        for (UserScreenerGroup selected : pickedGroups) {
            for (UserScreenerIndicator selectedInd : selected.getIndicators()) {
                for (FilterIndicatorGroup pageGroup : allGroups) {
                    //判断是不是同一个group
                    String property = selected.getGroup_type();
                    String property2 = pageGroup.getGroup_type();
                    boolean isSameGroup = TextUtils.equals(property, property2);
                    if (isSameGroup) {
                        if (!CollectionUtils2.isEmpty(pageGroup.getIndicators())) {
                            for (FilterIndicator pageInd : pageGroup.getIndicators()) {
                                if (FilterUtils.isIndustryId(pageInd.getId()) || FilterUtils.isBoardId(pageInd.getId()) || FilterUtils.isMarketId(pageInd.getId())) {
                                    continue;
                                }
                                //判断是不是tech指标
                                List<TechItemModel> tech = selectedInd.getTech_data();
                                // The tech path runs only when the saved indicator has tech data
                                // and the catalogue indicator is category 2; every other
                                // combination falls to the else branch.
                                boolean isTechIndicator = tech != null && !tech.isEmpty();
                                boolean isTech = pageInd.getCategory() == 2;
                                if (isTechIndicator && isTech) {
                                    //判断是不是tech指标中的同一种指标
                                    String property3 = selectedInd.getKey();
                                    String property4 = pageInd.getKey();
                                    boolean isSameInd = TextUtils.equals(property3, property4);
                                    if (isSameInd) {
                                        List<TechIndicator> pageTechIndicators = pageInd.getTech_indicators();
                                        int size = pageTechIndicators == null ? 0 : pageTechIndicators.size();
                                        int innerSize = tech == null ? 0 : tech.size();
                                        // The indicator is marked picked as soon as the catalogue
                                        // lists tech indicators for it, even if no tech_key below
                                        // matches.
                                        if (size > 0) {
                                            pageInd.setPicked(true);
                                        }
                                        for (int i = 0; i < innerSize; i++) {
                                            TechItemModel model = tech.get(i);
                                            // Each saved tech entry is matched to catalogue tech
                                            // indicators by tech_key. Each match adds a clone of
                                            // the catalogue entry, and the clone carries the saved
                                            // value.
                                            String techKey = model.getTech_key();
                                            for (int j = 0; j < size; j++) {
                                                TechIndicator pagePickedTech = pageTechIndicators.get(j);
                                                if (TextUtils.equals(pagePickedTech.getTech_key(), techKey)) {
                                                    String itemValue = model.getTech_item_value();
                                                    TechIndicator newPickedTech = pagePickedTech.clone();
                                                    // The saved value first becomes the custom value. If
                                                    // it equals one of the preset item values, that
                                                    // preset's value and name are taken and the custom
                                                    // value is cleared. Example: a saved value "5" with
                                                    // a preset whose item_value is "5" selects that
                                                    // preset, while with no such preset "5" stays as the
                                                    // custom value.
                                                    if (itemValue == null) {
                                                        itemValue = "";
                                                    }
                                                    newPickedTech.setCustomValue(itemValue);
                                                    List<TechItem> techItems = pagePickedTech.getTech_items();
                                                    int techItemSize = techItems == null ? 0 : techItems.size();
                                                    for (int k = 0; k < techItemSize; k++) {
                                                        TechItem techItem = techItems.get(k);
                                                        if (TextUtils.equals(techItem.getItem_value(), itemValue)) {
                                                            newPickedTech.setItemValue(techItem.getItem_value());
                                                            newPickedTech.setItemName(techItem.getItem_name());
                                                            newPickedTech.setCustomValue("");
                                                            break;
                                                        }
                                                    }
                                                    pageInd.addPickedTechIndicator(newPickedTech);
                                                }
                                            }
                                        }
                                        // The indicator is added at most once, even when several
                                        // saved indicators match it.
                                        if (!CollectionUtils2.isEmpty(pageInd.getPickedTechIndicator()) && !pickedIndicators.contains(pageInd)) {
                                            pickedIndicators.add(pageInd);
                                        }
                                    }
                                } else {
                                    // Category 3 indicators are matched on their sub-indicators:
                                    // the first sub whose id equals the saved indicator id is
                                    // cloned with the saved min and max. The continue skips the
                                    // plain id match below.
                                    if (pageInd.getCategory() == 3) {
                                        List<SubIndicator> subInd = pageInd.getSub_indicators();
                                        int size = subInd == null ? 0 : subInd.size();
                                        for (int i = 0; i < size; i++) {
                                            SubIndicator sub = subInd.get(i);
                                            long id = sub.getId();
                                            long property5 = selectedInd.getId();
                                            boolean isSame = id == property5;
                                            if (isSame) {
                                                pageInd.setPicked(true);
                                                SubIndicator newSub = sub.clone();
                                                newSub.setPickedMax(selectedInd.getMax());
                                                newSub.setPickedMin(selectedInd.getMin());
                                                pageInd.addPickedSubIndicator(newSub);
                                                break;
                                            }
                                        }
                                        if (!CollectionUtils2.isEmpty(pageInd.getPickedSubIndicator()) && !pickedIndicators.contains(pageInd)) {
                                            pickedIndicators.add(pageInd);
                                        }
                                        continue;
                                    }
                                    long id = pageInd.getId();
                                    long property5 = selectedInd.getId();
                                    boolean isSame = id == property5;
                                    // Plain indicators take date, min and max from the saved
                                    // entry.
                                    if (isSame) {
                                        pageInd.setPicked(true);
                                        pageInd.setPickedDate(selectedInd.getDate());
                                        pageInd.setPickedMin(selectedInd.getMin());
                                        pageInd.setPickedMax(selectedInd.getMax());
                                        pickedIndicators.add(pageInd);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the chooser opened from openArgDialog. Any type 3 pick updates the industry, its
     * label when the header view exists and the changed flag, then restarts from page 0.
     */
    private void onIndustrySelected(int type, Industries industries) {
        if (type == 3) {
            industry = industries.getId();
            if (industryView != null) {
                industryView.setText(String.format("%s：%s",
                        AppContextHolder.get()
                                .getString(R.string.market_industry),
                        industries.getName()));
            }
            filterChanged = true;
            resetAndReload();
        }
    }

    /**
     * Fetches the full indicator catalogue. On success it is handed to onIndicatorGroupsLoaded,
     * which starts the results query.
     */
    private void loadIndicatorGroups() {
        RequestCallback<FPageResult<FilterIndicatorGroup>> callback
                = new RequestCallback<FPageResult<FilterIndicatorGroup>>() {
            @Override
            public void onReqSuccess(FPageResult<FilterIndicatorGroup> data) {
                onIndicatorGroupsLoaded(data);
            }

            // On failure nothing is picked and no results query starts. Pull-to-refresh is
            // enabled so the groups can be requested again.
            @Override
            public void onReqFailed(int i, String s) {
                if (!TextUtils.isEmpty(s)) {
                    ToastUtils.showToast(s);
                }
                refreshLayout.finishRefresh();
                refreshLayout.setEnableRefresh(true);
            }
        };
        MarketApi.MarketApiRequests.getIndicatorGroups()
                .bindLifecycle(this)
                .enqueue(callback);
    }

    /**
     * Offers to save before leaving: give up finishes the page, and save opens the name dialog.
     */
    private void showSaveRecommendDialog(Boolean finish) {
        CommonDialog dialog = CommonDialog.newInstance(AppContextHolder.get()
                .getString(R.string.market_save_recommend_filter), "");
        dialog.setLeftBtn(R.string.common_give_up, view -> {
            onGiveUpClicked(dialog, view);
        });
        dialog.setRightBtn(R.string.common_save, view -> {
            onSaveDialogConfirm(dialog, view);
        });
        dialog.show(getSupportFragmentManager());
    }

    @SensorsDataInstrumented
    private void onGiveUpClicked(CommonDialog dialog, View view) {
        dialog.dismiss();
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSaveDialogConfirm(CommonDialog dialog, View view) {
        dialog.dismiss();
        showCreateFilterDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * FROM_SAVE goes to the update-or-save-as choice. Otherwise finishPage chooses between the
     * leave-or-save prompt and the name dialog; the title bar passes false. The tracker event uses
     * the page id from getPageId.
     */
    private void handleSaveFilter(Boolean finishPage) {
        if (from == FROM_SAVE) {
            showSaveFilterDialog(finishPage);
        } else if (finishPage) {
            showSaveRecommendDialog(true);
        } else {
            showCreateFilterDialog();
        }
        LbTrackerManager.trackEvent("80014", 1);
    }

    private void showSaveFilterDialog(Boolean finishPage) {
        SaveFilterDialog dialog = SaveFilterDialog.newInstance();
        dialog.setOnChoiceListener(choice -> onSaveFilterChoice(finishPage, choice));
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Option 0 overwrites the current filter, 2 asks for a name and creates a new one, and 1
     * finishes the page only when finishPage is true. Any other value does nothing.
     */
    private void onSaveFilterChoice(Boolean finishPage, int option) {
        if (option == 0) {
            updateFilter();
        } else if (option == 2) {
            CreateStockFilterDialog dialog = CreateStockFilterDialog.newInstance(null);
            dialog.setOnCreateListener(new CreateStockFilterDialog.OnCreateListener() {
                @Override
                public void onSuccess(String title) {
                    saveFilter(title);
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show(getSupportFragmentManager());
        } else if (option == 1 && finishPage) {
            finish();
        }
    }

    /**
     * Cancel only closes the dialog; confirm finishes the page without saving.
     */
    private void showExitConfirmDialog() {
        CommonDialog dialog = CommonDialog.newInstance(R.string.comm_notice, R.string.market_stock_filter_save_tip);
        dialog.setLeftBtn(R.string.comm_cancel, v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.setRightBtn(R.string.comm_confirm, v -> onConfirmExit(v));
        dialog.show(this);
    }

    @SensorsDataInstrumented
    private void onConfirmExit(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Leaving asks for confirmation only when filterChanged is set.
     */
    @Override
    public void onBackPressed() {
        if (filterChanged) {
            showExitConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * When the launch came from FROM_EDIT the current title is pre-filled; otherwise the name
     * starts empty. A confirmed name goes to saveFilter.
     */
    private void showCreateFilterDialog() {
        CreateStockFilterDialog dialog = CreateStockFilterDialog.newInstance(from == FROM_EDIT ? title : null);
        dialog.setOnCreateListener(new CreateStockFilterDialog.OnCreateListener() {
            @Override
            public void onSuccess(String title) {
                saveFilter(title);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Called after the indicator editor reports a change. It rebuilds the chips from
     * pickedIndicators, marks the filter changed and restarts from page 0.
     */
    private void refreshArgAdapter() {
        List<StockFilterArgAdapter.ArgItem> args = argAdapter.buildItems(pickedIndicators);
        argAdapter.replaceData(args);
        argAdapter.notifyDataSetChanged();
        filterChanged = true;
        resetAndReload();
    }

    /**
     * The industry id opens the industry chooser, handled by onIndustrySelected. Any other id
     * opens the editor, in mode 1, for the first chip whose indicator has that id; with no such
     * chip, nothing opens.
     */
    private void openArgDialog(int indicatorId) {
        if (FilterUtils.isIndustryId(indicatorId)) {
            new ChooseIndustryDialog().setIndustryType(101)
                    .setMarket(market)
                    .setOnIndustryChosen(this::onIndustrySelected).show(this);
        } else {
            for (StockFilterArgAdapter.ArgItem item : argAdapter.getData()) {
                if (item.indicator.getId() == indicatorId) {
                    StockFilterArgNewDialog dialog = StockFilterArgNewDialog.newInstance(item.indicator);
                    dialog.setMode(1);
                    dialog.show(getSupportFragmentManager());
                    dialog.setOnChanged(() -> {
                        refreshArgAdapter();
                    });
                    break;
                }
            }
        }
    }

    /**
     * Creates a new filter from the current market, industry, board, name and picked indicators;
     * an empty name sends nothing. On success the saved count, which updateSaveButtonState checks,
     * goes up by one. The picker page is then told to close through ActivityClearEvent, and this
     * page finishes.
     */
    private void saveFilter(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        MarketApi.MarketApiRequests.createFilter(market,
                industry,
                board,
                title,
                FilterUtils.toIndicatorBodies(pickedIndicators))
                .bindLifecycle(this)
                .enqueue(new RequestCallback<Object>() {
                    @Override
                    public void onReqFailed(int i, String s) {
                        ToastUtils.showToast(s);
                    }

                    @Override
                    public void onReqSuccess(Object data) {
                        ToastUtils.showSuccessToast(R.string.market_save_filter_success,
                                R.mipmap.common_check_white);
                        FilterUtils.setSavedFilterCount(FilterUtils.getSavedFilterCount() + 1);
                        EventBusHelper.post(new ActivityClearEvent(new Class[]{StockFilterPickerActivity.class}));
                        finish();
                    }
                });
    }

    /**
     * Overwrites the filter myFilterId with the current picks, passing null in the slot where
     * saveFilter passes a title. The saved count is unchanged, and success closes the picker page
     * and this one.
     */
    private void updateFilter() {
        MarketApi.MarketApiRequests.updateFilter(market,
                industry,
                board,
                myFilterId,
                null,
                FilterUtils.toIndicatorBodies(pickedIndicators))
                .bindLifecycle(this)
                .enqueue(new RequestCallback<Object>() {
                    @Override
                    public void onReqFailed(int i, String s) {
                        ToastUtils.showToast(s);
                    }

                    @Override
                    public void onReqSuccess(Object data) {
                        ToastUtils.showSuccessToast(R.string.market_save_filter_success,
                                R.mipmap.common_check_white);
                        EventBusHelper.post(new ActivityClearEvent(new Class[]{StockFilterPickerActivity.class}));
                        finish();
                    }
                });
    }
}
