/*
 * Shows hot concept boards as a horizontal carousel that moves one page per swipe, and keeps their
 * quotes live. loadHotConcepts fetches the boards on a background thread through a cached request.
 * ConceptLoadCallback then fills the shared conceptBoards list, rebuilds counterIdSet from every
 * concept and top stock, asks QuoteDataCenter for snapshots and restores the saved page. The
 * registered QuoteDataWatcher re-requests quotes for that same set and rebinds the cards whenever
 * quotes change. Each card binds its price, change rate, minute chart, news line and up to two
 * stock tags from QuoteDataCenter's cached data, and clicks open detail screens and notify the
 * optional ConceptItemClickListener.
 */
package com.melritec.market.mvp.ui.widget.market;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.android.libui.span.DrawableImageSpan;
import com.melritec.android.mdnews.export.entity.News;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.global.entity.StockMinutes;
import com.melritec.common.global.entity.StockQuoteParam;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteDataWatcher;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.uiLib.chart.MinutesChartView;
import com.melritec.core.cache.CacheRequestHelper;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.ColorUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.api.MarketApi;
import com.melritec.market.mvp.model.entity.Concept;
import com.melritec.market.mvp.model.entity.ConceptBoard;
import com.melritec.market.mvp.model.entity.re.ReConceptBoard;
import com.melritec.market.mvp.ui.adapter.MarketHotPlateTagAdapter;
import com.melritec.market.mvp.ui.fragment.market.MarketAllNewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import skin.support.content.res.SkinCompatResources;
import skin.support.recycle.SkinCompatRecyclerView;

public class MarketHotConceptView extends SkinCompatRecyclerView {

    /**
     * Board list shared with the adapter, which receives this same object at construction;
     * ConceptLoadCallback refills it in place and never reassigns it.
     */
    private List<ConceptBoard> conceptBoards = new ArrayList<>();
    /**
     * Counter ids of every concept and every top stock of the loaded boards; the set drops
     * duplicates, and getSubQuoteList hands out this live object.
     */
    private Set<String> counterIdSet = new HashSet<>();
    /**
     * Market key, used both to build the request name in loadHotConcepts and as the key into
     * lastSelectPositions.
     */
    private String market = "";
    private HotPlateAdapter adapter;
    /**
     * Last snapped page per market, written by the snap helper and read by
     * scrollToLastSelectPosition, both only when restoreLastSelectPos is on.
     */
    private Map<String, Integer> lastSelectPositions = new HashMap<>();
    private boolean restoreLastSelectPos = false;
    private LoadDataResultListener loadResultListener;
    private ConceptItemClickListener conceptClickListener;
    /**
     * Set before a load starts and cleared by ConceptLoadCallback on success or failure; while it
     * is true, loadHotConcepts ignores further calls.
     */
    private boolean loading;
    private QuoteDataWatcher quoteListener;

    public MarketHotConceptView(Context context) {
        this(context, null);
    }

    public MarketHotConceptView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MarketHotConceptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    /**
     * Rebuilds counterIdSet from scratch so that ids of boards no longer listed are dropped. For
     * each board it adds the concept's own id and the ids of all its top stocks, not only the two
     * shown as tags. Ids are added as they are, so null or empty ones are filtered later in
     * getQuote.
     */
    private void getAllCounterIdSet() {
        counterIdSet.clear();
        if (!CollectionUtils2.isEmpty(conceptBoards)) {
            for (ConceptBoard conceptBoard : conceptBoards) {
                List<Concept> topStocks = conceptBoard.top_stocks;
                Concept concept = conceptBoard.concept;
                if (concept != null) {
                    counterIdSet.add(concept.counter_id);
                }
                if (!CollectionUtils2.isEmpty(topStocks)) {
                    for (Concept topStock : topStocks) {
                        counterIdSet.add(topStock.counter_id);
                    }
                }
            }
        }
    }

    /**
     * 请求快照
     */
    private void getQuote() {
        // Nothing to request before the first successful load, or when no board carries an id.
        if (CollectionUtils2.isEmpty(counterIdSet)) {
            return;
        }
        //发起快照请求
        List<StockQuoteParam> list = new ArrayList<>();
        // Each non-empty id becomes one snapshot parameter with last line number and index both 0.
        // refreshAdapter runs as the completion callback so the cards redraw with the new quotes.
        for (String conuterId : counterIdSet) {
            if (!TextUtils.isEmpty(conuterId)) {
                StockQuoteParam stockQuoteParam = new StockQuoteParam();
                stockQuoteParam.setCounter_id(conuterId);
                stockQuoteParam.setLast_line_no(0);
                stockQuoteParam.setIndex(0);
                list.add(stockQuoteParam);
            }
        }
        QuoteDataCenter.getInstance().requestQuotes(list, this::refreshAdapter);
    }

    private void setupViews() {
        // 每次滑动一页
        final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // The page the snap helper chose is recorded under the current market so a later
                // reload can return to it; the position itself is passed through unchanged.
                int targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                if (restoreLastSelectPos) {
                    lastSelectPositions.put(market, targetPos);
                }
                return targetPos;
            }
        };
        pagerSnapHelper.attachToRecyclerView(this);
        // A horizontal linear layout combined with PagerSnapHelper makes each swipe settle on
        // exactly one card.
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new HotPlateAdapter(conceptBoards);
        // At construction conceptClickListener is still unset, so this passes its current value;
        // setOnConceptItemClickListener forwards any later one.
        adapter.setItemClickListener(conceptClickListener);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // The lambda reads conceptClickListener at click time, so a listener set after
            // construction is still used for main card clicks. Navigation happens only for a valid
            // counter id, but the listener is told the concept name either way.
            Concept concept = conceptBoards.get(i).concept;
            if (concept == null) {
                return;
            }
            //点击主卡片, 进入详情
            if (QuoteUtils.isValidCounterId(concept.counter_id)) {
                AppRoutes.instance.openConceptBoard(concept.counter_id).navigate();
            }
            if (null != conceptClickListener) {
                conceptClickListener.onConceptClick(concept.name);
            }
        });
        setHasFixedSize(true);
        setAdapter(adapter);
        // Registered here, from the constructor. onDetachedFromWindow unregisters it, and
        // onAttachedToWindow registers it again.
        registerQuoteListener();
    }

    /**
     * 请求热门概念
     */
    private void subscribeConcepts(NetworkRequest reqRef) {
        // Runs on the background executor from loadHotConcepts; the callback may be called with
        // fromCache set and handles both cases the same way.
        CacheRequestHelper.requestWithCache(reqRef, new ConceptLoadCallback(this));
    }

    /**
     * Rebinds every card, which rereads quotes and minute data from QuoteDataCenter; skipped while
     * no boards are loaded.
     */
    private void refreshAdapter() {
        if (CollectionUtils2.isEmpty(conceptBoards)) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    private void registerQuoteListener() {
        // onRequestQuote re-issues the snapshot request for counterIdSet, onQuoteChanged rebinds
        // the cards, and changes to a single stock are ignored.
        quoteListener = new QuoteDataWatcher() {
            @Override
            public void onRequestQuote() {
                getQuote();
            }

            @Override
            public void onStockChanged(String counterID) {

            }

            @Override
            public void onQuoteChanged() {
                refreshAdapter();
            }

            @Override
            public Set<String> getSubQuoteList() {
                // Returns the field itself, so the watcher sees the set as it is rebuilt after
                // each load.
                return counterIdSet;
            }
        };
        QuoteDataCenter.getInstance().registerQuoteWatcher(quoteListener);
    }

    /**
     * Example with restoring on: if market "us" last snapped to page 3, a reload with five boards
     * scrolls to 3. A reload with only two boards leaves the position alone, since 3 is not below
     * 2. With no saved entry for the market, a non-empty list scrolls back to page 0.
     */
    private void scrollToLastSelectPosition() {
        if (restoreLastSelectPos) {
            if (lastSelectPositions.containsKey(market)) {
                Integer lastSelectPosition = lastSelectPositions.get(market);
                if (lastSelectPosition != null && lastSelectPosition < conceptBoards.size()) {
                    scrollToPosition(lastSelectPosition);
                }
            } else if (!CollectionUtils2.isEmpty(conceptBoards)) {
                scrollToPosition(0);
            }
        }
    }

    // 供 ConceptLoadCallback 使用
    void setLoading(boolean loading) {
        this.loading = loading;
    }

    LoadDataResultListener getLoadResultListener() {
        return loadResultListener;
    }

    List<ConceptBoard> getConceptBoards() {
        return conceptBoards;
    }

    HotPlateAdapter getHotPlateAdapter() {
        return adapter;
    }

    void collectAllCounterIds() {
        getAllCounterIdSet();
    }

    void requestQuote() {
        getQuote();
    }

    void restoreScrollPosition() {
        scrollToLastSelectPosition();
    }

    /**
     * Takes effect on the next loadHotConcepts call and the next save or restore of the scroll
     * page; it does not reload by itself.
     */
    public void setMarket(String market) {
        this.market = market;
    }

    /**
     * Stored for main card clicks and passed to the adapter, which hands it to each holder in
     * convert, so cards already bound pick it up on their next bind.
     */
    public void setOnConceptItemClickListener(ConceptItemClickListener conceptClickListener) {
        this.conceptClickListener = conceptClickListener;
        if (adapter == null) return;
        adapter.setItemClickListener(conceptClickListener);
    }

    public interface ConceptItemClickListener {

        /**
         * 热门板块标签点击
         *
         * @param counterID 股票代码
         */
        void onTagClick(String counterID);

        /**
         * 热门板块新闻点击
         *
         * @param newsID 新闻id
         */
        void onNewsClick(String newsID);

        /**
         * 热门板块元素点击
         *
         * @param conceptName 概念名称
         */
        void onConceptClick(String conceptName);
    }

    public void setOnLoadDataResultListener(LoadDataResultListener loadResultListener) {
        this.loadResultListener = loadResultListener;
    }

    /**
     * When false, snapped pages are neither saved nor restored.
     */
    public void setRestoreLastSelectPos(boolean restoreLastSelectPos) {
        this.restoreLastSelectPos = restoreLastSelectPos;
    }

    @Override
    public void applySkin() {
        super.applySkin();
        refreshAdapter();
    }

    /**
     * 加载热门概念
     */
    public void loadHotConcepts() {
        // A second call while a request is pending is dropped, not queued.
        if (loading) {
            return;
        }
        // An empty market gives "market"; for example, market "US" gives "market_us".
        String formateMarket = TextUtils.isEmpty(market) ? "market" : String.format("market_%s", market.toLowerCase());
        loading = true;
        NetworkRequest reqRef = MarketApi.requests.getHotConcepts(formateMarket, 0, 10);
        // The request is built here and handed to a background thread. Its lifecycle is bound to
        // the hosting activity when the context is an AppCompatActivity.
        ThreadUtils.BACKGROUND_EXECUTOR.execute(() -> subscribeConcepts(reqRef));
        if (getContext() instanceof AppCompatActivity) {
            reqRef.bindLifecycle(((AppCompatActivity) getContext()));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the same watcher again after a detach, so quotes resume when the view returns
        // to a window.
        QuoteDataCenter.getInstance().registerQuoteWatcher(quoteListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops quote callbacks while the view is detached from its window.
        QuoteDataCenter.getInstance().unregisterQuoteWatcher(quoteListener);
    }

    public interface LoadDataResultListener {
        void onDataLoaded(ReConceptBoard data);
    }

    /**
     * Binds ConceptBoard cards; the account service is looked up once per adapter and supplies the
     * rise and fall colours.
     */
    public static class HotPlateAdapter extends BaseQuickAdapter<ConceptBoard, HotPlateAdapter.MarketAllHotPlateViewHolder> {

        private ConceptItemClickListener itemClickListener;
        AccountService accountService = AppRoutes.instance.openAccountService().navigate().getResult();

        HotPlateAdapter(@Nullable List<ConceptBoard> data) {
            super(R.layout.market_item_banner_hot_plate, data);
        }

        @Override
        protected void convert(MarketAllHotPlateViewHolder helper, ConceptBoard item) {
            // The listener is set on every bind because holders are recycled and the listener may
            // have changed since the holder was made.
            helper.setItemClickListener(itemClickListener);
            int position = helper.getLayoutPosition();
            // The layout adjustment depends on the adapter position, so it is applied again on
            // each bind.
            MarketAllNewFragment.adjustItemLayout(position, helper.itemView);
            helper.bindData(item, accountService);
        }

        public void setItemClickListener(ConceptItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        static class MarketAllHotPlateViewHolder extends BaseViewHolder {
            @BindView(R2.id.tv_name)
            TextView tvName;
            @BindView(R2.id.tv_description)
            TextView tvDescription;
            @BindView(R2.id.tv_stock_rate)
            TextView tvRate;
            @BindView(R2.id.chart_item)
            MinutesChartView minutesChartView;
            @BindView(R2.id.recycler_view_tag)
            RecyclerView recyclerViewTag;
            @BindView(R2.id.tv_news)
            TextView tvNews;
            /**
             * Neutral colour, resolved once per holder and used for unchanged, missing or empty
             * quotes.
             */
            private final int defaultColor;
            private ConceptItemClickListener itemClickListener;

            public MarketAllHotPlateViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                minutesChartView.setLinePaintStrokeWidth(1);
                defaultColor = ContextCompat.getColor(view.getContext(), R.color.color_C8D0D6);
            }

            /**
             * Every view is reset on each call, because holders are reused across boards. The tag
             * list is hidden first and shown again only by bindTags when top stocks exist. Quotes
             * come from QuoteDataCenter's cache, not from the board, so a card shows placeholders
             * until a snapshot arrives.
             */
            public void bindData(ConceptBoard conceptBoard, AccountService accountService) {
                if (conceptBoard == null) {
                    return;
                }
                tvName.getPaint().setFakeBoldText(true);
                recyclerViewTag.setVisibility(View.GONE);
                Concept concept = conceptBoard.concept;
                if (concept != null) {
                    String counterId = concept.counter_id;
                    String chartMarket = QuoteUtils.getMarket(counterId);
                    tvName.setText(conceptBoard.concept.name);
                    tvDescription.setText(conceptBoard.concept.intro);
                    Stock stock = QuoteDataCenter.getInstance().getStock(counterId);
                    minutesChartView.setStroke(false);
                    if (stock != null) {
                        final String price = stock.getLast_done();
                        String preClosePrice = stock.getPrev_close();
                        int tradeStatus = stock.getTrade_status();
                        boolean tradeStatusOpen = QuoteUtils.isTradeOpen(tradeStatus);
                        double change = QuoteUtils.getChangeRate(preClosePrice, price);
                        // Zero change gives the neutral colour, a positive change the account's
                        // rise colour and a negative change the fall colour.
                        int color;
                        if (change == 0) {
                            color = defaultColor;
                        } else if (change > 0) {
                            color = accountService.getRiseColor();
                        } else {
                            color = accountService.getFallColor();
                        }
                        tvRate.setText(QuoteUtils.formatChangeRate(change));
                        List<StockMinutes> list = QuoteDataCenter.getInstance().getStockMinutes(counterId);
                        if (!CollectionUtils2.isEmpty(list)) {
                            final long timeStamp = stock.getTimestamp();
                            final boolean isPreOrPost = QuoteUtils.isPreOrPostMarket(tradeStatus);
                            // The stroke was reset above and is turned on only for a non-neutral
                            // colour, at 35% opacity.
                            if (color != defaultColor) {
                                minutesChartView.setStroke(true);
                                minutesChartView.setStrokeColor(ColorUtils.withAlpha(color, 0.35f));
                            }
                            minutesChartView.setMinutesData(list,
                                    NumberUtils2.toFloat(preClosePrice),
                                    NumberUtils2.toFloat(price), timeStamp, isPreOrPost, color, QuoteUtils.getChartType(chartMarket, tradeStatusOpen));

                        } else {
                            // Without minute data the chart is cleared, but it keeps the chart
                            // type for the market and trade status.
                            minutesChartView.setMinutesData(null, 0, 0, 0, false, defaultColor, QuoteUtils.getChartType(chartMarket, tradeStatusOpen));
                        }
                        tvRate.setTextColor(color);
                    } else {
                        tvRate.setText(R.string.market_text_placeholder);
                        tvRate.setTextColor(defaultColor);
                        minutesChartView.setMinutesData(null, 0, 0, 0, false, defaultColor, QuoteUtils.getChartType(chartMarket, false));
                    }
                } else {
                    // With no concept, the chart is cleared with an empty market and all text is
                    // blanked.
                    minutesChartView.setMinutesData(null, 0, 0, 0, false, defaultColor, QuoteUtils.getChartType("", false));
                    tvDescription.setText("");
                    tvName.setText("");
                    tvRate.setText("");
                    tvRate.setTextColor(defaultColor);
                }
                News news = conceptBoard.news;
                if (news != null) {
                    String newsTitle = news.getTitle();
                    // Falls back to the description when the title is empty.
                    if (TextUtils.isEmpty(newsTitle)) {
                        newsTitle = conceptBoard.news.getDescription();
                    }
                    SpannableString string = new SpannableString("  " + newsTitle);
                    Drawable drawable = SkinCompatResources.getDrawable(itemView.getContext(), R.mipmap.market_mv_follow_dynamic_left_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    DrawableImageSpan drawableSpan = new DrawableImageSpan(drawable);
                    // The text starts with two spaces and the span covers index 0 to 1 ("
                    // ".length() / 2), so the icon replaces the first space and the second
                    // separates it from the title.
                    string.setSpan(drawableSpan, 0, "  ".length() / 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvNews.setText(string);
                    tvNews.setOnClickListener(v -> onNewsClick(conceptBoard, v));
                } else {
                    // Clearing both the text and the click listener stops a recycled holder from
                    // keeping a previous board's news.
                    tvNews.setText("");
                    tvNews.setOnClickListener(null);
                }
                bindTags(conceptBoard.top_stocks, recyclerViewTag);
            }

            /**
             * Opens the news detail with the news id, content_via and source_url, then notifies
             * the listener with the id.
             */
            private void onNewsClick(ConceptBoard board, View view) {
                String newsId = board.news.getId();
                int contextVia = board.news.getContent_via();
                String sourceId = board.news.getSource_url();
                AppRoutes.instance.openNewsDetail(newsId, contextVia, sourceId).navigate();
                if (itemClickListener != null)
                    itemClickListener.onNewsClick(newsId);
            }

            /**
             * 板块关联股票点击事件
             */
            private void onTagItemClick(List<Concept> topStocks, BaseQuickAdapter adapter1, View view1, int i) {
                // i indexes topStocks directly, which matches because the tag adapter shows the
                // first elements of that same list. An invalid id does nothing; otherwise the
                // listener is told first, then the stock detail opens with a one-element list.
                String conuterId = topStocks.get(i).counter_id;
                if (QuoteUtils.isValidCounterId(conuterId)) {
                    if (null != itemClickListener) {
                        itemClickListener.onTagClick(conuterId);
                    }
                    ArrayList<String> list = new ArrayList<>();
                    list.add(conuterId);
                    AppRoutes.instance.openStockDetailFlagged(0, list).navigate();
                }
            }

            private void bindTags(List<Concept> topStocks, RecyclerView recyclerViewTag) {
                // With no top stocks the list stays hidden, as set in bindData.
                if (CollectionUtils2.isEmpty(topStocks)) {
                    return;
                }
                recyclerViewTag.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are made on each bind. At most the first two
                // top stocks are shown; for example, five stocks give a two-item sublist.
                recyclerViewTag.setLayoutManager(new LinearLayoutManager(recyclerViewTag.getContext(), LinearLayoutManager.VERTICAL, false));
                MarketHotPlateTagAdapter adapter = new MarketHotPlateTagAdapter(topStocks.size() > 2 ? topStocks.subList(0, 2) : topStocks);
                recyclerViewTag.setAdapter(adapter);
                adapter.setOnItemClickListener((adapter1, view1, i) -> onTagItemClick(topStocks, adapter1, view1, i));
            }

            public void setItemClickListener(ConceptItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }
        }
    }
}
