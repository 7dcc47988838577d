package com.melritec.market.mvp.ui.widget.stockDetail.orderbook;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.melritec.android.mdmarket.export.viewmodel.StockActionViewModel;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.PopupListItemBean;
import com.melritec.common.global.entity.StockBidAskDepths;
import com.melritec.common.global.entity.StockBrokerInfo;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.mvvm.ModelManager;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.quoteCenter.subcribe.DepthSubscriber;
import com.melritec.common.quoteCenter.subcribe.QuoteSubscriber;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.listener.RecyclerItemClickListener;
import com.melritec.common.utils.DrawableUtils;
import com.melritec.common.utils.NumericViewIds;
import com.melritec.common.utils.ViewVisibilityUtil;
import com.melritec.common.viewmodel.ShareViewModel;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.CollectionUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.DimenUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.market.R;
import com.melritec.market.config.FeatureConfigManager;
import com.melritec.market.config.MarketConfig;
import com.melritec.market.mvp.ui.adapter.PopupListAdapter;
import com.melritec.market.mvp.ui.adapter.PopupListNewAdapter;
import com.melritec.market.mvp.ui.widget.BuySellPercentView;
import com.melritec.market.mvp.ui.widget.StockBrokerOrderView;

import eventbus.EventBusHelper;

import global.longbridge.libpierui.popup.RelativePopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function3;

import lb.quote.gateway.BrokerListOuterClass;
import lb.quote.gateway.DepthOuterClass;
import lb.quote.gateway.QuoteDepthOuterClass;

import orderbook.IOrderBookView;

import event.DefaultPageEvent;

import prefs.SharedPrefs;

import observe.SkinChangeObserver;
import observe.SkinChangeObservable;

/**
 * Implements IOrderBookView; the is_deal styleable attribute read in the constructor switches
 * between the full quote-page layout and the compact deal layout, and that flag is fixed for the
 * view's lifetime.
 */
public class DealOrderBookView extends ConstraintLayout implements IOrderBookView {
    public static final String TAG = "DealOrderBookView";
    /**
     * Grade value reported to depthClickListener when the tapped grade item cannot be found in
     * depthTypeItems.
     */
    private static final int DEFAULT_DEPTH_TYPE = 1;
    /**
     * Horizontal inset, converted once from 16dp to pixels, used for title padding and list
     * margins in deal mode.
     */
    private static final int TITLE_PADDING = DensityUtils.dp2px(16.0F);
    public static final int SELL_SIDE = 1;
    public static final int BUY_SIDE = 2;
    TradeService tradeService;
    @BindView(8691)
    OrderBookView buyOrderBook;
    @BindView(11679)
    OrderBookView saleOrderBook;
    private String currencyCode;
    private Typeface normalTypeface;
    private boolean isDealMode;
    private Typeface boldTypeface;
    private Drawable buyBackground;
    private Drawable sellBackground;
    private String market;
    /**
     * Position of the selected item in depthTypeItems; getDepthLevelCount turns it into the number
     * of levels shown, and syncDepthTypeSelection resets it to 0 when it falls outside the list.
     */
    private int depthIndex = 0;
    /**
     * Depth grade index used in deal mode instead of SharedPrefs; set by the grade popup and by
     * setDepthTypeIndexDeal, and read back by getDepthTypeIndex.
     */
    private int brokerDepthIndex = 0;
    /**
     * Refilled in place by loadDepthGrades, so the grade popup adapter, which is built over this
     * same list object, sees each reload without being rebuilt.
     */
    private final List<PopupListItemBean> depthTypeItems = new ArrayList<>();
    private final List<PopupListItemBean> brokerTypeItems = new ArrayList<>();
    /**
     * Both popups are created on first tap and then reused; the second one holds the broker-grade
     * choices.
     */
    private RelativePopupWindow gradePopupWindow;
    private RelativePopupWindow agentGradePopupWindow;
    /**
     * Cached depth rows, top of book first; they are final and only cleared and refilled, because
     * DepthLevelFiller and StockActionViewModel keep references to these exact list objects and
     * read later updates through them.
     */
    private final List<StockBidAskDepths> bidDepths = new ArrayList<>();
    private final List<StockBidAskDepths> askDepths = new ArrayList<>();
    /**
     * Called with the top bid and ask prices; it is optional and every call site checks it for
     * null.
     */
    private PriceChangeCallback priceChangeCallback;
    private PriceClickCallback priceClickCallback;
    private final Context context;
    private ShareViewModel shareViewModel;
    /**
     * Last depth push handed to setQuoteDepth; it is only stored here.
     */
    private QuoteDepthOuterClass.QuoteDepth quoteDepth;
    private boolean isOslMarket;
    //门槛档位的key
    private String gradeKey;
    private LifecycleOwner lifecycleOwner;
    private final DecimalFormat priceFormat = NumberFormatUtils.getDecimalFormat(3);
    /**
     * HashSet, so adding the same listener twice registers it once; every listener receives each
     * top-price change.
     */
    private final Set<IOrderBookView.OnTopPriceListener> listeners = new HashSet<>();
    //经纪席位类型
    private int brokerType;
    private int tradeType;
    //经纪席位数据
    private BrokerListOuterClass.BrokerList brokerList;
    /**
     * Obtained from the hosting FragmentActivity's ViewModelProvider in the constructor, so it is
     * shared with other views in that activity.
     */
    private final StockActionViewModel stockActionViewModel;
    private final AccountService accountService;
    private int decimals;
    private String price;
    /**
     * Used only in deal mode, where a grade tap is reported here instead of being posted on the
     * EventBus.
     */
    public IOrderBookView.OnDepthClickListener depthClickListener;
    private String counterId;

    @BindView(9535)
    Group groupOrderBook;
    @BindView(13660)
    TextView titleAgentBuyOrderBookTv;
    @BindView(13661)
    TextView titleAgentSellOrderBookTv;
    @BindView(13663)
    TextView titleBuyOrderBookTv;
    @BindView(13685)
    TextView titleSellOrderBookTv;
    @BindView(12706)
    TextView gradeTv;
    @BindView(13452)
    TextView stockAgentGradeTv;
    @BindView(12419)
    TextView tvBuyPercent;
    @BindView(13381)
    TextView tvSellPercent;
    @BindView(10464)
    LinearLayout stockBrokerViewTitle;
    @BindView(8522)
    StockBrokerOrderView bidBrokerOrder;
    @BindView(8600)
    StockBrokerOrderView askBrokerOrder;
    @BindView(14046)
    BuySellPercentView viewBuySellPercent;
    @BindView(9845)
    ImageView img_depth_source;

    /**
     * Skin changes drop the cached broker drawables so that updateBrokerBackground builds them
     * again from the current skin colors; registered in onAttachedToWindow and removed in
     * onDetachedFromWindow.
     */
    private final SkinChangeObserver skinObserver = new SkinChangeObserver() {
        @Override
        public void updateSkin(SkinChangeObservable subject, Object args) {
            buyBackground = null;
            sellBackground = null;
            updateBrokerBackground();
        }
    };

    /**
     * Receives broker queue pushes for the counter subscribed in setData; subscribe and
     * unsubscribe callbacks need no work here.
     */
    private final QuoteSubscriber<BrokerListOuterClass.BrokerList> brokerListSubscriber = new QuoteSubscriber<BrokerListOuterClass.BrokerList>() {

        @Override
        public void onSubscribe() {
        }

        @Override
        public void onUnSubscribe() {
        }

        @Override
        public void onReceiveData(BrokerListOuterClass.BrokerList data) {
            // Drops null data and data for any other counter, which can still arrive just after
            // the view moves to a new counterId.
            if (data == null
                    || TextUtils.isEmpty(counterId)
                    || !counterId.equals(data.getCounterId()))
                return;
            // Unlike the depth subscriber, this stores and applies the data on the thread that
            // delivers it, without posting to the UI thread.
            brokerList = data;
            updateBrokerList(brokerList);
        }

        @Override
        public boolean accept(int dataType) {
            // Only the one data-type code is taken; anything else sent through the same channel is
            // ignored.
            return dataType == 105;
        }

        @Nullable
        @Override
        public Context getSubscriberContext() {
            return getContext();
        }
    };

    /**
     * Receives depth pushes, filters them, and hands accepted ones to setQuoteDepth on the UI
     * thread because merging ends in view updates.
     */
    private final DepthSubscriber<QuoteDepthOuterClass.QuoteDepth> quoteDepthSubscriber = new DepthSubscriber<QuoteDepthOuterClass.QuoteDepth>() {
        @Override
        public void onReceiveData(QuoteDepthOuterClass.QuoteDepth data) {
            // Same counter check as the broker subscriber, so a late push for a previous counter
            // never overwrites the current book.
            if (data == null || TextUtils.isEmpty(counterId) || !counterId.equals(data.getCounterId()))
                return;

            // For counters where QuoteUtils asks for it, a push with both sides empty is skipped,
            // so the last known book stays on screen instead of being blanked.
            if (QuoteUtils.shouldIgnoreEmptyDepth(counterId) && CollectionUtils2.isEmpty(data.getAskDepthsList())
                    && CollectionUtils2.isEmpty(data.getBidDepthsList())) {
                //空盘不刷新深度
                return;
            }
            // A push whose source does not match the current trade type is dropped; see
            // isQuoteSourceMatched.
            if (!isQuoteSourceMatched(data.getQuoteSrc(), tradeType)) {
                return;
            }
            // Merging touches the OrderBookViews and the shared lists, so the work is posted to
            // the main thread.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setQuoteDepth(data);
                }
            });
        }

        @Override
        public boolean accept(int dataType) {
            return dataType == 104;
        }

        @Override
        public Context getSubscriberContext() {
            return getContext();
        }
    };

    //经纪档位监听
    private final Observer<Integer> gradeObserver = grade -> {
        // A null value from the LiveData is ignored; otherwise exactly one item ends up checked.
        if (grade != null) {
            for (PopupListItemBean popupListItemBean : brokerTypeItems) {
                popupListItemBean.setChecked(false);
            }
            // The emitted value is used as a list index; when it is out of range the first item is
            // used, e.g. value 4 with three items selects item 0, and with no items nothing
            // changes.
            PopupListItemBean brokerTypeItem = CollectionUtils.getOrNull(brokerTypeItems, grade);
            if (brokerTypeItem == null) {
                brokerTypeItem = CollectionUtils.getOrNull(brokerTypeItems, 0);
            }

            // Updates the label and makes both broker queues show as many levels as the selected
            // item's value.
            if (brokerTypeItem != null) {
                brokerTypeItem.setChecked(true);
                stockAgentGradeTv.setText(brokerTypeItem.getDisplayStr());
                setBrokerOrderHeight(brokerTypeItem);
            }
        }
    };

    /**
     * A push from source 21 is accepted only when QuoteUtils.isOvernightTrade is true for the
     * trade type, and a push from any other source only when it is false; e.g. source 21 during a
     * non-overnight trade type returns false.
     */
    private boolean isQuoteSourceMatched(int quoteSrc, int tradeType) {
        if (quoteSrc == 21 && QuoteUtils.isOvernightTrade(tradeType)) {
            return true;
        } else {
            return quoteSrc != 21 && !QuoteUtils.isOvernightTrade(tradeType);
        }

    }


    /**
     * The context must be a FragmentActivity, since it is cast both here and in
     * initShareViewModel, or construction throws ClassCastException.
     */
    public DealOrderBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        long startTime = System.currentTimeMillis();
        this.context = context;
        // Inflates into this view with attach set to true, so the layout's children become direct
        // children of this ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.market_view_deal_order_book, this, true);
        NumericViewIds.apply(this);
        // Binding must come after inflation because the @BindView fields are looked up in the
        // inflated children.
        ButterKnife.bind(this, this);
        // isDealMode is read before initTitleStyle and the source-icon setup below, both of which
        // branch on it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DealOrderBookView);
        isDealMode = typedArray.getBoolean(R.styleable.DealOrderBookView_is_deal, false);
        typedArray.recycle();
        // Needs the bound viewBuySellPercent, so it must stay after ButterKnife.bind.
        initShareViewModel();
        initTitleStyle();
        tradeService = AppRoutes.instance.openTradeService().navigation().getService();
        stockActionViewModel = new ViewModelProvider(((FragmentActivity) getContext()))
                .get(StockActionViewModel.class);
        accountService = AppRoutes.instance.openAccountService().navigation().getService();
        // Both broker queues forward price taps to priceClickCallback; a tap before
        // setOnPriceClickListener is dropped.
        bidBrokerOrder.setPriceClickCallBack(s -> {
            if (priceClickCallback != null) {
                priceClickCallback.onPriceClick(s);
            }
            return null;
        });
        askBrokerOrder.setPriceClickCallBack(s -> {
            if (priceClickCallback != null) {
                priceClickCallback.onPriceClick(s);
            }
            return null;
        });
        // The data-source icon is never shown in deal mode; elsewhere a tenant feature flag
        // decides.
        if (isDealMode) {
            img_depth_source.setVisibility(View.GONE);
        } else {
            img_depth_source.setVisibility(TenantConfigManager.getInstance().isFeatureEnabled("Quotes_page_store") ? View.VISIBLE : View.GONE);
        }
        // Opens the quote store page in the in-app web view.
        img_depth_source.setOnClickListener(v -> {
            String url = CommonConst.LinkUrlBuilder.QUOTE_STORE_URL;
            AppRoutes.instance.openWebViewWithUrl(url).navigation();
        });
        gradeTv.setOnClickListener(this::onGradeClick);
        stockAgentGradeTv.setOnClickListener(this::onAgentGradeClick);
    }

    /**
     * Reloads the grade items first so the popup reflects the current gradeKey and stored
     * selection.
     */
    private void onGradeClick(View v) {
        loadDepthGrades();
        getGradeSelectPopupWindow().showOnAnchor(gradeTv, 2, 4, DensityUtils.dp2px(10.0F), 0, true);
    }

    /**
     * Same pattern for broker grades: reload, then show the reused popup anchored to its label.
     */
    private void onAgentGradeClick(View v) {
        loadBrokerGrades();
        getStockAgentGradeSelectPopupWindow().showOnAnchor(stockAgentGradeTv, 1, 4, DimenUtils.dp2px(10.0F), 0, true);
    }

    /**
     * 刷新买卖经纪席位
     */
    private void updateBrokerList(BrokerListOuterClass.BrokerList brokerList) {
        // A null list leaves the queues as they are.
        if (brokerList == null) {
            return;
        }
        // Pushed broker data is applied only to counters that QuoteUtils.isHK accepts; for others
        // the pushed data is stored but not shown.
        if (!QuoteUtils.isHK(counterId)) {
            return;
        }
        List<BrokerListOuterClass.BrokerList.BrokerDepth> askBrokersList = brokerList.getAskBrokersList();

        List<StockBrokerInfo> askList = new ArrayList<>();
        // A side carrying only the empty marker (see isEmptyBrokerDepth) is cleared by passing an
        // empty list.
        if (isEmptyBrokerDepth(askBrokersList)) {
            askBrokerOrder.setBrokerData(askList, QuoteUtils.getMarket(counterId), 100);
        } else {
            if (askBrokersList != null) {
                for (BrokerListOuterClass.BrokerList.BrokerDepth depth : askBrokersList) {
                    askList.add(new StockBrokerInfo(depth.getPriceLevel(), depth.getBrokersList()));
                }
            }
            // A side that yields no rows keeps its previous queue, since nothing is passed to the
            // view.
            if (!CollectionUtils2.isEmpty(askList)) {
                askBrokerOrder.setBrokerData(askList, QuoteUtils.getMarket(counterId), 100);
            }
        }

        // The bid side follows the same rules as the ask side above, with its own side code.
        List<StockBrokerInfo> bidList = new ArrayList<>();
        List<BrokerListOuterClass.BrokerList.BrokerDepth> bidBrokersList = brokerList.getBidBrokersList();
        if (isEmptyBrokerDepth(bidBrokersList)) {
            bidBrokerOrder.setBrokerData(bidList, QuoteUtils.getMarket(counterId), 99);
        } else {
            if (bidBrokersList != null) {
                for (BrokerListOuterClass.BrokerList.BrokerDepth depth : bidBrokersList) {
                    bidList.add(new StockBrokerInfo(depth.getPriceLevel(), depth.getBrokersList()));
                }
            }
            if (!CollectionUtils2.isEmpty(bidList)) {
                bidBrokerOrder.setBrokerData(bidList, QuoteUtils.getMarket(counterId), 99);
            }
        }
    }

    /**
     * True only for a single level whose price level is 1 and whose broker list is empty; null, an
     * empty list or several levels give false. Used for both sides despite the parameter name.
     */
    private boolean isEmptyBrokerDepth(List<BrokerListOuterClass.BrokerList.BrokerDepth> askBrokersList) {
        return askBrokersList != null && askBrokersList.size() == 1
                && askBrokersList.get(0).getPriceLevel() == 1
                && askBrokersList.get(0).getBrokersList().size() == 0;
    }

    /**
     * Reports the first bid row's price to every listener; nothing is sent when there are no
     * listeners, no rows, or the first row is a null padding slot.
     */
    private void notifyBidPrice() {
        if (!CollectionUtils2.isEmpty(this.listeners) && !CollectionUtils2.isEmpty(bidDepths)) {
            StockBidAskDepths bidDepth = bidDepths.get(0);
            if (bidDepth != null) {
                String bidPrice = bidDepth.getPrice();
                for (IOrderBookView.OnTopPriceListener listener : this.listeners) {
                    listener.onBidPriceChanged(bidPrice);
                }
            }
        }
    }

    /**
     * Mirror of notifyBidPrice for the first ask row.
     */
    private void notifyAskPrice() {
        if (!CollectionUtils2.isEmpty(this.listeners) && !CollectionUtils2.isEmpty(askDepths)) {
            StockBidAskDepths askDepth = askDepths.get(0);
            if (askDepth != null) {
                String askPrice = askDepth.getPrice();
                for (IOrderBookView.OnTopPriceListener listener : this.listeners) {
                    listener.onAskPriceChanged(askPrice);
                }
            }
        }
    }

    /**
     * Entry point for every accepted depth push; after merging it updates the ratio bar, the
     * listeners, the shared view-model cache and priceChangeCallback, in that order.
     */
    private void handleQuoteDepth(QuoteDepthOuterClass.QuoteDepth quoteDepth) {
        if (quoteDepth == null) {
            return;
        }
        // For OSL counters this only logs when the view is off screen; the push is still
        // processed.
        if (isOslMarket) {
            if (!ViewVisibilityUtil.isVisibleOnScreen(this)) {
                LogUtils.info("sam", "OrderBook is not in screen");
            }
        }
        // Picks the merge strategy: full replacement for Hong Kong markets, per-level update for
        // primary or secondary depth markets and OSL, and top-of-book only for the rest.
        String market = QuoteUtils.getMarket(counterId);
        if (QuoteUtils.isHKMarket(market)) {
            //港股insert逻辑
            insertHKDepth(quoteDepth);
        } else {
            if (QuoteUtils.isPrimaryDepthMarket(market) || QuoteUtils.isSecondaryDepthMarket(market)) {
                updateDepthByLevel(quoteDepth);
            } else {
                if (isOslMarket) {
                    //OSL
                    updateDepthByLevel(quoteDepth);
                } else {
                    // Early returns inside the merge methods end only that method, so the steps
                    // below still run with whatever the lists hold.
                    updateTopDepth(quoteDepth);
                }
            }
        }

        // The ratio bar reads the first row of each list, so it must run after the merge.
        updateBuySellPercent();
        notifyBidPrice();
        notifyAskPrice();
        //stockActionViewModel缓存数据
        if (stockActionViewModel != null) {
            // Puts the same list objects into the maps, so holders of these maps see later
            // in-place merges without another put.
            stockActionViewModel.askDepthMap.put(counterId, askDepths);
            stockActionViewModel.bidDepthMap.put(counterId, bidDepths);
        }
        // For the per-level path this is the second call per push, because updateDepthByLevel also
        // calls notifyTopPrices.
        notifyTopPrices();

    }

    /**
     * Stores the push and processes it; called on the UI thread by quoteDepthSubscriber.
     */
    private void setQuoteDepth(final QuoteDepthOuterClass.QuoteDepth quoteDepth) {
        this.quoteDepth = quoteDepth;
        handleQuoteDepth(quoteDepth);
    }

    /**
     * Drawables are created once and reused until a skin or configuration change nulls them;
     * corner radii are all zero, so the backgrounds are plain rectangles.
     */
    private void updateBrokerBackground() {
        if (isOslMarket) {
            // OSL uses its own color set; with red-up accounts the bid side gets the red tint and
            // the ask side the green tint, and the other way round otherwise.
            if (buyBackground == null) {
                buyBackground = DrawableUtils.INSTANCE.createRoundDrawable(accountService.isRedUp() ? R.color.stock_red_color_vahk_010 : R.color.stock_green_color_vahk_010
                        , new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            }
            bidBrokerOrder.setBackground(buyBackground);
            if (sellBackground == null) {
                sellBackground = DrawableUtils.INSTANCE.createRoundDrawable(accountService.isRedUp() ? R.color.stock_green_color_vahk_010 : R.color.stock_red_color_vahk_010
                        , new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            }
            askBrokerOrder.setBackground(sellBackground);
        } else {
            // Non-OSL markets use the order-book item colors, with the buy color on the bid side
            // when red is up and swapped when it is not.
            if (buyBackground == null) {
                buyBackground = DrawableUtils.INSTANCE.createRoundDrawable(accountService.isRedUp() ? R.color.market_order_book_item_bg_buy : R.color.market_order_book_item_bg_sell
                        , new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            }
            bidBrokerOrder.setBackground(buyBackground);
            if (sellBackground == null) {
                sellBackground = DrawableUtils.INSTANCE.createRoundDrawable(accountService.isRedUp() ? R.color.market_order_book_item_bg_sell : R.color.market_order_book_item_bg_buy
                        , new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            }
            askBrokerOrder.setBackground(sellBackground);
        }
    }

    /**
     * Uses only the first level's volume on each side, with 0 for an empty list or a null padding
     * row; e.g. 3000 bid against 1000 ask is passed as (3000, 1000).
     */
    private void updateBuySellPercent() {
        long volumeBid = CollectionUtils2.isEmpty(bidDepths) ? 0 : ((bidDepths.get(0) == null) ? 0 : bidDepths.get(0).getVolume());
        long volumeAsk = CollectionUtils2.isEmpty(askDepths) ? 0 : ((askDepths.get(0) == null) ? 0 : askDepths.get(0).getVolume());
        // The OSL style flag is set before the volumes so the bar draws the new values in the
        // right style; the percent texts are written by the callback set in initShareViewModel.
        viewBuySellPercent.setOslStyle(isOslMarket);
        viewBuySellPercent.setVolume(volumeBid, volumeAsk);
    }

    /**
     * Redraws both books from the cached lists using the selected grade; setData and the grade
     * popup call it after the grade or the data changes.
     */
    public void refreshDepth() {
        syncDepthTypeSelection();
        // Falls back to a one-level item when there are no grade items or the index is beyond
        // them, so a value is always available below.
        PopupListItemBean popupListItemBean = CollectionUtils2.isEmpty(depthTypeItems) ?
                new PopupListItemBean(context.getString(R.string.market_grade1), 1, true)
                : (depthIndex >= depthTypeItems.size() ? new PopupListItemBean(context.getString(R.string.market_grade1), 1, true) : depthTypeItems.get(depthIndex));
        gradeTv.setText(popupListItemBean.getDisplayStr());
        // With one row or none the list is shown as is, which covers top-of-book-only markets.
        if (bidDepths.size() > 1) {
            //不足档位时补空
            if (!StringUtils.isEmpty(counterId) && (QuoteUtils.isHK(counterId)
                    || QuoteUtils.isCN(counterId))) {
                // For counters accepted by QuoteUtils.isHK or isCN, the bid list is padded with
                // null rows up to the grade; e.g. grade 10 and 6 cached rows adds 4 nulls, growing
                // the shared list itself.
                int sz = bidDepths.size();
                if (sz < popupListItemBean.getValue()) {
                    for (; sz < popupListItemBean.getValue(); sz++) {
                        bidDepths.add(null);
                    }
                }
            }
            // The subList bound is the grade value, so with grade 5 and 10 cached rows only the
            // first 5 are shown.
            buyOrderBook.setDepthData(CollectionUtils.subList(bidDepths, 0, popupListItemBean.getValue()), 1, counterId, price, decimals);
        } else {
            buyOrderBook.setDepthData(bidDepths, 1, counterId, price, decimals);
        }
        // The ask side has its own padding condition: the market must be a Hong Kong market and
        // also a primary or secondary depth market.
        if (askDepths.size() > 1) {
            if (!StringUtils.isEmpty(counterId)) {
                String market = QuoteUtils.getMarket(counterId);
                //不足档位时补空
                if (QuoteUtils.isHKMarket(market)
                        && (QuoteUtils.isPrimaryDepthMarket(market) || QuoteUtils.isSecondaryDepthMarket(market))) {
                    // Same in-place null padding as the bid side, up to the grade value.
                    int sz = askDepths.size();
                    if (sz < popupListItemBean.getValue()) {
                        for (; sz < popupListItemBean.getValue(); sz++) {
                            askDepths.add(null);
                        }
                    }
                }
            }
            // Side code 2 is passed for the sale book and 1 for the buy book, matching the calls
            // in setData.
            saleOrderBook.setDepthData(CollectionUtils.subList(askDepths, 0, popupListItemBean.getValue()), 2, counterId, price, decimals);
        } else {
            saleOrderBook.setDepthData(askDepths, 2, counterId, price, decimals);
        }
        updateBuySellPercent();
    }

    /**
     * Colors depend on isOslMarket, so this must run after setData has set it; it also rebuilds
     * the broker backgrounds.
     */
    private void updatePercentColors() {
        int colorBuy = accountService.getBuyColor(isOslMarket);
        int colorSell = accountService.getSellColor(isOslMarket);
        tvBuyPercent.setTextColor(colorBuy);
        tvSellPercent.setTextColor(colorSell);
        updateBrokerBackground();
    }

    /**
     * Reads the stored or deal-mode index, resets it to 0 when out of range (e.g. stored 3 with
     * two items gives 0), and checks only that item.
     */
    private void syncDepthTypeSelection() {
        depthIndex = getDepthTypeIndex();
        if (depthIndex >= depthTypeItems.size() || depthIndex < 0) {
            depthIndex = 0;
        }
        for (int i = 0; i < depthTypeItems.size(); i++) {
            depthTypeItems.get(i).setChecked(depthIndex == i);
        }
    }

    /**
     * Reads the stored broker index with no range check, so an out-of-range value leaves every
     * item unchecked.
     */
    private void syncBrokerTypeSelection() {
        int type = SharedPrefs.getInt("depth_broker_type");
        for (int i = 0; i < brokerTypeItems.size(); i++) {
            brokerTypeItems.get(i).setChecked(type == i);
        }
    }

    /**
     * Resets the view for a new counter; it returns at once for an empty counterId, and the field
     * assignments must come first because grade loading, subscriptions and colors read them.
     */
    @Override
    public void setData(@Nullable String counterId, @Nullable int tradeType,
                        @Nullable String price, @Nullable String stockName,
                        @Nullable List<? extends StockBidAskDepths> buyDepths,
                        @Nullable List<? extends StockBidAskDepths> saleDepths,
                        @Nullable List<StockBrokerInfo> bidBrokerInfo,
                        @Nullable List<StockBrokerInfo> askBrokerInfo,
                        LifecycleOwner lifecycleOwner, String gradeKey,
                        @Nullable int decimals, String currencyCode) {
        if (StringUtils.isEmpty(counterId)) {
            return;
        }
        //交易状态
        this.tradeType = tradeType;
        // Stored for loadBrokerGrades, which observes brokerTypeIndex with this owner.
        this.lifecycleOwner = lifecycleOwner;
        this.gradeKey = gradeKey;
        this.market = QuoteUtils.getMarket(counterId);
        this.currencyCode = currencyCode;
        this.counterId = counterId;
        this.isOslMarket = QuoteUtils.isOsl(counterId);
        this.price = price;
        this.decimals = decimals;

        // Null inputs become empty lists so the rest of the method can treat both sides alike.
        List<? extends StockBidAskDepths> dataBid = buyDepths;
        List<? extends StockBidAskDepths> dataAsk = saleDepths;

        if (dataBid == null) {
            dataBid = new ArrayList<>();
        }
        if (dataAsk == null) {
            dataAsk = new ArrayList<>();
        }
        // For trade type 101 both lists are emptied with clear, which acts on the lists passed in
        // by the caller when they are not null.
        if (tradeType == 101) {
            dataBid.clear();
            dataAsk.clear();
        }
        // The raw lists are shown first; refreshDepth below then redraws them trimmed or padded to
        // the chosen grade.
        buyOrderBook.setDepthData(dataBid, 1, counterId, price, decimals);
        saleOrderBook.setDepthData(dataAsk, 2, counterId, price, decimals);
        updateBuySellPercent();
        // Must run after counterId and gradeKey are set, since it returns early on an empty
        // counterId and reads the grade config by key.
        loadDepthGrades();
        // Copies into the final shared lists instead of replacing them, so references held
        // elsewhere stay valid.
        bidDepths.clear();
        bidDepths.addAll(dataBid);
        askDepths.clear();
        askDepths.addAll(dataAsk);
        refreshDepth();
        // A depth and broker subscription is made unless Hong Kong depth is limited in app config,
        // the counter is Hong Kong, and the trade type is not special.
        if (!TextUtils.isEmpty(this.counterId)) {
            if (!AppConfigManager.getInstance().isHKDepthLimited() || !QuoteUtils.isHK(counterId)
                    || QuoteUtils.isSpecialTradeType(tradeType)) {
                QuoteDataCenter.getInstance().subscribeDepth(this.counterId, quoteDepthSubscriber);
                QuoteDataCenter.getInstance().subscribeBrokerList(this.counterId, brokerListSubscriber);
            }
            // Both conditions can hold, in which case subscribeDepth is called twice with the same
            // subscriber.
            if (QuoteUtils.needsDepthSubscription(this.counterId) || isOslMarket) {
                QuoteDataCenter.getInstance().subscribeDepth(this.counterId, quoteDepthSubscriber);
            }
        }
        // Loads broker grades after counterId and lifecycleOwner are set, so the brokerTypeIndex
        // observer can be attached.
        loadBrokerGrades();
        updateBrokerVisibility(gradeKey);
        updateOrderBookVisibility(gradeKey);
        // With no preset broker data both queues are emptied; otherwise the given rows are shown
        // and compared against the current price.
        if (CollectionUtils2.isEmpty(bidBrokerInfo)
                && CollectionUtils2.isEmpty(askBrokerInfo)) {
            bidBrokerOrder.setBrokerData(new ArrayList<>(), market, 99);
            askBrokerOrder.setBrokerData(new ArrayList<>(), market, 100);
        } else {//预置经纪席位数据
            String market = QuoteUtils.getMarket(this.counterId);
            bidBrokerOrder.setBrokerData(bidBrokerInfo, market, 99);
            askBrokerOrder.setBrokerData(askBrokerInfo, market, 100);
            bidBrokerOrder.setComparePrice(price);
            askBrokerOrder.setComparePrice(price);
            // Each filler keeps the live depth list, letting a broker queue generate prices for
            // levels beyond the cached rows; see DepthLevelFiller.
            bidBrokerOrder.setDepthProvider(new DepthLevelFiller(bidDepths, market, currencyCode));
            askBrokerOrder.setDepthProvider(new DepthLevelFiller(askDepths, market, currencyCode));
        }
        // Same shared-reference caching as in handleQuoteDepth, so the maps hold this counter's
        // lists from the start.
        if (stockActionViewModel != null) {
            stockActionViewModel.askDepthMap.put(this.counterId, askDepths);
            stockActionViewModel.bidDepthMap.put(this.counterId, bidDepths);
        }
        // Applies side colors now that isOslMarket matches the new counter.
        updatePercentColors();
        notifyTopPrices();
    }

    /**
     * Broker queues and their title are hidden in deal mode and wherever the feature config
     * disables brokers for this grade key.
     */
    private void updateBrokerVisibility(String gradeKey) {
        boolean isBrokerVisibled = !isDealMode && FeatureConfigManager.instance.getInstance().isBrokerEnabled(gradeKey);
        int visible = isBrokerVisibled ? View.VISIBLE : View.GONE;
        askBrokerOrder.setVisibility(visible);
        bidBrokerOrder.setVisibility(visible);
        stockBrokerViewTitle.setVisibility(visible);
    }

    /**
     * Visibility is changed only when a grade rule exists for the key; without one the group keeps
     * its current state.
     */
    private void updateOrderBookVisibility(String gradeKey) {
        if (FeatureConfigManager.instance.getInstance().getGradeRule(gradeKey) != null) {
            groupOrderBook.setVisibility(FeatureConfigManager.instance.getInstance().isGradeEnabled(gradeKey) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Built once on first use over depthTypeItems; later calls return the same window.
     */
    private RelativePopupWindow getGradeSelectPopupWindow() {
        if (gradePopupWindow == null) {
            View bottomPopView = LayoutInflater.from(context).inflate(R.layout.market_view_popup_list, null);
            gradePopupWindow = new RelativePopupWindow(bottomPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            gradePopupWindow.setContentView(bottomPopView);
            // A transparent background drawable is set on the popup window.
            gradePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            RecyclerView recyclerView = bottomPopView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The adapter shares depthTypeItems, so loadDepthGrades updates the same data the
            // popup lists.
            PopupListNewAdapter adapter = new PopupListNewAdapter(R.layout.market_item_grade_end, depthTypeItems, Gravity.END);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The order matters: the choice is stored and both indexes are set before
                    // refreshDepth reads them back through syncDepthTypeSelection.
                    gradePopupWindow.dismiss();
                    setDepthTypeIndex(position);
                    // brokerDepthIndex is set too because in deal mode getDepthTypeIndex returns
                    // it instead of a stored preference.
                    depthIndex = position;
                    brokerDepthIndex = position;
                    // The event carries the new depth index and the current broker index for other
                    // listeners on the page.
                    DefaultPageEvent event = new DefaultPageEvent();
                    event.setDepthType(position);
                    event.setBrokerType(brokerType);
                    // Outside deal mode the change is broadcast on the EventBus; in deal mode it
                    // goes only to depthClickListener, if set.
                    if (!isDealMode) {
                        EventBusHelper.post(event);
                    } else if (depthClickListener != null) {
                        // Reports both the index and the grade value, e.g. index 1 of grades 1, 5,
                        // 10 reports (1, 5).
                        PopupListItemBean popupListItemBean = CollectionUtils.getOrNull(depthTypeItems, brokerDepthIndex);
                        int type = popupListItemBean != null ? popupListItemBean.getValue() : DEFAULT_DEPTH_TYPE;
                        depthClickListener.onDepthClick(brokerDepthIndex, type);
                    }
                    // Redraws both books at the new grade using the cached rows, without waiting
                    // for a new push.
                    refreshDepth();
                    // The tracking event and code differ for counters that
                    // QuoteUtils.isAltTrackCounter accepts; both carry the tapped grade's label.
                    if (QuoteUtils.isAltTrackCounter(counterId)) {
                        LbTrackerManager.track("80006", 8,
                                depthTypeItems.get(position).getDisplayStr());
                    } else {
                        LbTrackerManager.track("80000", 9,
                                depthTypeItems.get(position).getDisplayStr());
                    }
                    // Marks the tapped row in the adapter and refreshes the list.
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        }
        return gradePopupWindow;
    }

    /**
     * 经纪档位
     */
    private RelativePopupWindow getStockAgentGradeSelectPopupWindow() {
        // Built once over brokerTypeItems, like the depth popup.
        if (agentGradePopupWindow == null) {
            View bottomPopView = LayoutInflater.from(context).inflate(R.layout.market_view_popup_list, null);
            agentGradePopupWindow = new RelativePopupWindow(bottomPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            agentGradePopupWindow.setContentView(bottomPopView);
            agentGradePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            RecyclerView recyclerView = bottomPopView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            PopupListAdapter adapter = new PopupListAdapter(R.layout.market_item_grade_end, brokerTypeItems, Gravity.END);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tap updates the broker index, the shared LiveData and the stored
                    // preference.
                    agentGradePopupWindow.dismiss();
                    brokerType = position;
                    // Setting the LiveData triggers gradeObserver in every observer of this
                    // ShareViewModel, which updates the label and the broker level count.
                    DealOrderBookView.this.shareViewModel.brokerTypeIndex.setValue(position);
                    // Stored so that loadBrokerGrades and syncBrokerTypeSelection pick the same
                    // index after a reload.
                    SharedPrefs.putInt("depth_broker_type", position);
                    DefaultPageEvent event = new DefaultPageEvent();
                    event.setDepthType(depthIndex);
                    event.setBrokerType(position);
                    // Tracks the broker grade choice with the tapped item's label.
                    LbTrackerManager.track("80000", 48,
                            brokerTypeItems.get(position).getDisplayStr());
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        }
        return agentGradePopupWindow;
    }

    /**
     * Reports the top bid and ask prices to priceChangeCallback, with an empty string for a side
     * that has no rows or a null first row.
     */
    public void notifyTopPrices() {
        String buyPrice = "";
        String askPrice = "";
        if (bidDepths.size() > 0 && priceChangeCallback != null && bidDepths.get(0) != null) {
            buyPrice = bidDepths.get(0).getPrice();
        }
        if (askDepths.size() > 0 && priceChangeCallback != null && askDepths.get(0) != null) {
            askPrice = askDepths.get(0).getPrice();
        }
        // Called even when both prices are empty, so the callback can clear its display.
        if (priceChangeCallback != null) {
            priceChangeCallback.onPriceChanged(buyPrice, askPrice);
        }
    }

    /**
     * Clears the lists held by the two OrderBookViews; bidDepths and askDepths in this view are
     * left untouched.
     */
    public void clearOrderBooks() {
        this.buyOrderBook.getStockBidAskDepths().clear();
        this.saleOrderBook.getStockBidAskDepths().clear();
    }

    /**
     * Returns the first non-null row whose price string equals price ignoring case, or the pushed
     * row when its price matches and there is no such row or the pushed row's sequence is greater.
     * Prices are compared as text, so "10.0" and "10.00" do not match.
     */
    private StockBidAskDepths findDepthByPrice(String price, StockBidAskDepths stockBidAskDepth, List<StockBidAskDepths> sourceDepths) {
        StockBidAskDepths v = null;
        for (StockBidAskDepths p : sourceDepths) {
            if (p != null && price.equalsIgnoreCase(p.getPrice())) {
                v = p;
                break;
            }
        }

        // Prefer the pushed item when its price matches and its sequence is newer.
        if (stockBidAskDepth != null && price.equalsIgnoreCase(stockBidAskDepth.getPrice())) {
            // On equal sequences the row already in the list is kept.
            if (v == null || stockBidAskDepth.getSequence() > v.getSequence()) {
                v = stockBidAskDepth;
            }
        }
        return v;
    }

    /**
     * Returns the level count of the item at depthIndex, or 0 when the index is outside the list.
     */
    private int getDepthLevelCount(List<PopupListItemBean> list, int depthIndex) {
        PopupListItemBean popupListItemBean = CollectionUtils.getOrNull(list, depthIndex);
        // The item's value is the number of levels, e.g. the "10" grade item yields 10.
        if (popupListItemBean != null) {
            return popupListItemBean.getValue();
        }
        return 0;
    }

    /**
     * Starts from the pushed row and replaces it with any current row that has a greater sequence
     * than the push and a better price: higher for BUY_SIDE, lower otherwise. Each check is
     * against the pushed price, so the last qualifying row in list order wins, e.g. a bid push at
     * 10.00 with newer rows 10.10 then 10.20 returns the 10.20 row.
     */
    private StockBidAskDepths findInsertAnchor(int side, StockBidAskDepths stockBidAskDepth, List<StockBidAskDepths> currentStockBidAskDepths) {
        //anchor price is the top price level in the potential new orderbook

        final long newestPushSequence = stockBidAskDepth.getSequence();
        StockBidAskDepths insertBidAskDepth = stockBidAskDepth;
        // Null rows are skipped.
        for (StockBidAskDepths p : currentStockBidAskDepths) {
            if (p != null) {
                // Rows at or below the pushed sequence are not candidates.
                if (newestPushSequence >= p.getSequence()) {
                    continue;
                }

                //lookup the potential insert record in new push data based on the real price sort criteria
                final double anchorPrice = NumberUtils2.parseDouble(stockBidAskDepth.getPrice());
                final double currentPrice = NumberUtils2.parseDouble(p.getPrice());
                // Only BUY_SIDE compares upward; any other side value uses the lower-price rule.
                if (side == BUY_SIDE) {
                    //HighPrice From Left To Right
                    if (currentPrice > anchorPrice) {
                        insertBidAskDepth = p;
                    }
                } else {
                    //LowPrice From Left To Right
                    if (currentPrice < anchorPrice) {
                        insertBidAskDepth = p;
                    }
                }
            }
        }

        return insertBidAskDepth;
    }

    /**
     * Steps one tick away from the top of book: down for BUY_SIDE, up otherwise, with the tick
     * looked up by market, price and currency and the result formatted through priceFormat.
     */
    private String nextPrice(String p1, int side) {
        // The last argument tells MarketConfig whether the tick is for the buy side.
        float tickSize = MarketConfig.instance.getInstance().getTickSize(market, p1, currencyCode, side == BUY_SIDE);
        if (side == BUY_SIDE) {
            return priceFormat.format(NumberUtils.subtract(p1, String.valueOf(tickSize)));
        } else {
            // On the sell side, after adding the tick, the tick at the new price is checked; if it
            // is larger the larger tick is added to p1 instead, e.g. with ticks of 0.01 below and
            // 0.02 from 10.00, 9.99 becomes 10.01 and is then replaced by 10.01 computed from the
            // 0.02 tick.
            double ret = NumberUtils.add(p1, String.valueOf(tickSize));

            // This second lookup uses the price reached by the first step.
            double retTD = MarketConfig.instance.getInstance().getTickSize(market, String.valueOf(ret), currencyCode, side == BUY_SIDE);

            // Only a larger tick replaces the first step; a smaller or equal one keeps the first
            // result.
            if (retTD > tickSize) {
                return priceFormat.format(NumberUtils.add(p1, String.valueOf(retTD)));
            }
            return priceFormat.format(ret);
        }
    }

    /**
     * In deal mode the in-memory brokerDepthIndex is used; otherwise the index is read from a
     * per-market preference.
     */
    private int getDepthTypeIndex() {
        if (isDealMode) {
            return brokerDepthIndex;
        }
        if (QuoteUtils.isHK(counterId)) {
            // Hong Kong and China counters read their index as a float with default 1.0 and cast
            // it to int, so with no stored value the second grade item is selected.
            return (int) SharedPrefs.getFloat("depth_type_hk", 1.0F);

        } else if (QuoteUtils.isCN(counterId)) {
            return (int) SharedPrefs.getFloat("depth_type_cn", 1.0F);
        } else if (isOslMarket) {
            // OSL counters default to index 1 as well.
            return SharedPrefs.getIntWithDefault("depth_type_osl", 1);
        } else {
            // Other markets use the plain int read with no explicit default.
            return SharedPrefs.getInt("depth_type_common");
        }
    }

    /**
     * Rebuilds depthTypeItems from the config for gradeKey; it returns early with an empty
     * counterId, leaving the previous items.
     */
    private void loadDepthGrades() {
        if (StringUtils.isEmpty(counterId)) {
            return;
        }
        // The maximum allowed grade for this key caps which configured grades are offered.
        int depthMaxGrade = FeatureConfigManager.instance.getInstance().getMaxGrade(gradeKey);
        depthTypeItems.clear();
        // A maximum of zero or less leaves one one-level item.
        if (depthMaxGrade <= 0) {
            PopupListItemBean popupListItemBean =
                    new PopupListItemBean(context.getString(R.string.market_grade_s, 1), 1, false);
            depthTypeItems.add(popupListItemBean);
        } else {
            // Keeps only configured grades not above the maximum, e.g. grades 1, 5, 10, 20 with a
            // maximum of 10 give 1, 5, 10; a null or empty grade config leaves the list empty.
            List<Integer> depthGrades = MarketConfig.instance.getInstance().getDepthGrades(gradeKey);
            if (!CollectionUtils2.isEmpty(depthGrades)) {
                for (Integer grade : depthGrades) {
                    if (depthMaxGrade >= grade) {
                        PopupListItemBean popupListItemBean =
                                new PopupListItemBean(context.getString(R.string.market_grade_s, grade), grade, false);
                        depthTypeItems.add(popupListItemBean);
                    }
                }
            }
        }

        // The grade label is hidden when there is nothing to choose between, that is zero or one
        // item.
        gradeTv.setVisibility(depthTypeItems.size() <= 1 ? View.GONE : View.VISIBLE);
        syncDepthTypeSelection();
    }

    /**
     * Takes the ShareViewModel through ModelManager, scoped to the hosting activity.
     */
    private void initShareViewModel() {
        shareViewModel = ModelManager.getInstance().of(((Activity) getContext())).get(ShareViewModel.class);
        // The ratio bar calls back with two texts, which this writes into the two percent labels.
        viewBuySellPercent.setPercentChangeCallBack(((buyText, sellText) -> {
            tvBuyPercent.setText(buyText);
            tvSellPercent.setText(sellText);
        }));
    }

    /**
     * Rebuilds brokerTypeItems from config and reconnects the observer; it returns early with an
     * empty counterId.
     */
    private void loadBrokerGrades() {
        if (StringUtils.isEmpty(counterId)) {
            return;
        }
        // The stored broker index is kept in brokerType so later events carry it.
        brokerType = SharedPrefs.getInt("depth_broker_type");
        List<Integer> brokerGrades = MarketConfig.instance.getInstance().getBrokerGrades(gradeKey);
        brokerTypeItems.clear();
        // One item per configured broker grade, each with the grade number as its value.
        for (Integer grade : brokerGrades) {
            PopupListItemBean popupListItemBean =
                    new PopupListItemBean(context.getString(R.string.market_grade_s, grade), grade, false);
            brokerTypeItems.add(popupListItemBean);
        }
        // The observer is removed before observing again, since LiveData rejects the same observer
        // under a different owner and a repeat observe would otherwise keep the old owner.
        if (lifecycleOwner != null) {
            shareViewModel.brokerTypeIndex.removeObserver(gradeObserver);
            shareViewModel.brokerTypeIndex.observe(lifecycleOwner, gradeObserver);
        }
        // Marks the stored broker index as checked after the list is rebuilt.
        syncBrokerTypeSelection();
    }

    /**
     * Both broker queues show as many levels as the selected broker grade's value.
     */
    private void setBrokerOrderHeight(PopupListItemBean popupListItemBean) {
        askBrokerOrder.setLevelCount(popupListItemBean.getValue());
        bidBrokerOrder.setLevelCount(popupListItemBean.getValue());
    }

    /**
     * Stores the depth index under the same per-market key that getDepthTypeIndex reads; deal mode
     * stores nothing because it keeps the index in brokerDepthIndex.
     */
    private void setDepthTypeIndex(int depthTypeIndex) {
        if (isDealMode) {
            return;
        }
        if (QuoteUtils.isHK(counterId)) {
            SharedPrefs.putInt("depth_type_hk", depthTypeIndex);
        } else if (QuoteUtils.isCN(counterId)) {
            SharedPrefs.putInt("depth_type_cn", depthTypeIndex);
        } else if (isOslMarket) {
            SharedPrefs.putInt("depth_type_osl", depthTypeIndex);
        } else {
            SharedPrefs.putInt("depth_type_common", depthTypeIndex);
        }
    }

    /**
     * Deal mode uses normal-weight titles, a tag background on the grade label and horizontal
     * insets; the quote-page layout uses bold titles in the level-1 color.
     */
    private void initTitleStyle() {
        if (isDealMode) {
            if (normalTypeface == null) {
                normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            }
            titleBuyOrderBookTv.setTypeface(normalTypeface);
            titleSellOrderBookTv.setTypeface(normalTypeface);
            titleAgentBuyOrderBookTv.setTypeface(normalTypeface);
            titleAgentSellOrderBookTv.setTypeface(normalTypeface);
            titleBuyOrderBookTv.setPadding(TITLE_PADDING, 0, 0, 0);
            // Background is taken through SkinCompatResources so it follows the active skin.
            gradeTv.setBackground(skin.support.content.res.SkinCompatResources.getDrawable(context, R.drawable.common_tag_bg_color_r6));
            ((MarginLayoutParams) buyOrderBook.getLayoutParams()).leftMargin = TITLE_PADDING;
            ((MarginLayoutParams) saleOrderBook.getLayoutParams()).rightMargin = TITLE_PADDING;
            ((MarginLayoutParams) gradeTv.getLayoutParams()).rightMargin = TITLE_PADDING;
            viewBuySellPercent.setPadding(TITLE_PADDING, 0, TITLE_PADDING, 0);
            ((MarginLayoutParams) tvBuyPercent.getLayoutParams()).leftMargin = DensityUtils.dp2px(4.0F);
        } else {
            if (boldTypeface == null) {
                boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
            }
            titleBuyOrderBookTv.setTextColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.market_deal_level1));
            titleSellOrderBookTv.setTextColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.market_deal_level1));
            titleAgentBuyOrderBookTv.setTextColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.market_deal_level1));
            titleAgentSellOrderBookTv.setTextColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.market_deal_level1));
            titleBuyOrderBookTv.setTypeface(boldTypeface);
            titleSellOrderBookTv.setTypeface(boldTypeface);
            titleAgentBuyOrderBookTv.setTypeface(boldTypeface);
            titleAgentSellOrderBookTv.setTypeface(boldTypeface);
        }
    }

    /**
     * Updates cached rows in place by price level: each pushed level overwrites the row with the
     * same price_level, and levels with no matching row are skipped, so the list size never
     * changes.
     */
    private void updateDepthByLevel(QuoteDepthOuterClass.QuoteDepth quoteDepth) {
        List<DepthOuterClass.Depth> askDepthsList = quoteDepth.getAskDepthsList();
        List<DepthOuterClass.Depth> bidDepthsList = quoteDepth.getBidDepthsList();
        if (!CollectionUtils2.isEmpty(askDepthsList)) {
            for (DepthOuterClass.Depth depth : askDepthsList) {
                int priceLevelAsk = depth.getPriceLevel();
                // Rows are searched in list order and the first row with the pushed level is
                // taken.
                for (int i = 0; i <= askDepths.size() - 1; i++) {
                    StockBidAskDepths stockBidAskDepths = askDepths.get(i);
                    //无缓存数据
                    if (stockBidAskDepths == null) {
                        stockBidAskDepths = new StockBidAskDepths();
                        stockBidAskDepths.setSequence(0);
                        stockBidAskDepths.setPrice_level(i);
                    }
                    // A null slot from refreshDepth padding is matched as level i with sequence 0.
                    if (priceLevelAsk == stockBidAskDepths.getPrice_level()) {
                        // A matched row newer than the push ends the whole method, so later
                        // levels, the bid side and the display refresh are all skipped; e.g. a row
                        // at sequence 50 against a push at 48 returns at once.
                        if (stockBidAskDepths.getSequence() > quoteDepth.getSequence()) {
                            return;
                        }
                        // The row's sequence is raised to the push's, so an older push arriving
                        // later is rejected at the check above.
                        stockBidAskDepths.setCount(depth.getCount());
                        stockBidAskDepths.setPrice(depth.getPrice());
                        stockBidAskDepths.setVolume(depth.getVolume());
                        stockBidAskDepths.setSequence(quoteDepth.getSequence());
                        break;
                    }
                }
            }
        }
        if (!CollectionUtils2.isEmpty(bidDepthsList)) {
            for (DepthOuterClass.Depth depth : bidDepthsList) {
                int priceLevelBuy = depth.getPriceLevel();
                for (int i = 0; i <= bidDepths.size() - 1; i++) {
                    StockBidAskDepths stockBidAskDepths = bidDepths.get(i);
                    //无缓存数据
                    if (stockBidAskDepths == null) {
                        stockBidAskDepths = new StockBidAskDepths();
                        stockBidAskDepths.setSequence(0);
                        stockBidAskDepths.setPrice_level(i);
                    }
                    if (priceLevelBuy == stockBidAskDepths.getPrice_level()) {
                        if (stockBidAskDepths.getSequence() > quoteDepth.getSequence()) {
                            return;
                        }
                        stockBidAskDepths.setCount(depth.getCount());
                        stockBidAskDepths.setPrice(depth.getPrice());
                        stockBidAskDepths.setVolume(depth.getVolume());
                        stockBidAskDepths.setSequence(quoteDepth.getSequence());
                        break;
                    }
                }
            }
        }

        /**
         * 展示买卖盘前N档（N = PopupListItemBean.getValue()）
         */
        int depthSize = getDepthLevelCount(depthTypeItems, depthIndex);
        // Shows only the first N rows of each side, where N comes from the selected grade.
        buyOrderBook.updateDepthData(CollectionUtils.subList(bidDepths, 0, depthSize), counterId);
        saleOrderBook.updateDepthData(CollectionUtils.subList(askDepths, 0, depthSize), counterId);
        notifyTopPrices();
    }

    /**
     * Replaces each side's rows wholesale from the push and trims the display to the selected
     * grade.
     */
    private void insertHKDepth(QuoteDepthOuterClass.QuoteDepth quoteDepth) {
        if (quoteDepth == null) {
            return;
        }

        // The stale check uses only the first bid row's sequence; an empty bid list gives 0, so
        // any push passes.
        long currentSequence = 0;
        if (bidDepths != null && bidDepths.size() > 0) {
            currentSequence = bidDepths.get(0).getSequence();
        }

        long pushSequence = quoteDepth.getSequence();
        // A push older than the current top bid is dropped entirely; an equal sequence is
        // accepted.
        if (pushSequence < currentSequence) {
            LogUtils.info(TAG, "insertHK pushSequence < currentSequence ignore");
            return;
        }

        // A side is rebuilt only when the push carries rows for it; an empty side keeps its
        // previous rows.
        if (!CollectionUtils2.isEmpty(quoteDepth.getBidDepthsList())) {
            bidDepths.clear();
            for (DepthOuterClass.Depth depth : quoteDepth.getBidDepthsList()) {
                StockBidAskDepths stockBidAskDepths = new StockBidAskDepths();
                stockBidAskDepths.setPrice(depth.getPrice());
                stockBidAskDepths.setVolume(depth.getVolume());
                stockBidAskDepths.setSequence(pushSequence);
                stockBidAskDepths.setCount(depth.getCount());
                bidDepths.add(stockBidAskDepths);
            }
        }

        // The ask side is rebuilt the same way, with every new row stamped with the push sequence.
        if (!CollectionUtils2.isEmpty(quoteDepth.getAskDepthsList())) {
            askDepths.clear();
            for (DepthOuterClass.Depth depth : quoteDepth.getAskDepthsList()) {
                StockBidAskDepths stockBidAskDepths = new StockBidAskDepths();
                stockBidAskDepths.setPrice(depth.getPrice());
                stockBidAskDepths.setVolume(depth.getVolume());
                stockBidAskDepths.setSequence(pushSequence);
                stockBidAskDepths.setCount(depth.getCount());
                askDepths.add(stockBidAskDepths);
            }
        }

        // Shows the whole list when it is no longer than the grade, otherwise only the first N
        // rows.
        int depthSize = getDepthLevelCount(depthTypeItems, depthIndex);
        if (depthSize >= bidDepths.size()) {
            buyOrderBook.updateDepthData(bidDepths, counterId);
        } else {
            buyOrderBook.updateDepthData(CollectionUtils.subList(bidDepths, 0, depthSize), counterId);
        }

        if (depthSize >= askDepths.size()) {
            saleOrderBook.updateDepthData(askDepths, counterId);
        } else {
            saleOrderBook.updateDepthData(CollectionUtils.subList(askDepths, 0, depthSize), counterId);
        }
    }

    /**
     * Merges one pushed level into a side: a non-top level updates a matching row's count, volume
     * and sequence, and a top level builds a new ladder starting from findInsertAnchor. The result
     * replaces bidDepths or askDepths and is shown trimmed to the grade.
     */
    private void insertDiffDepth(int side, List<StockBidAskDepths> currentStockBidAskDepths, DepthOuterClass.Depth diffDepth, long pushSequence) {
        List<StockBidAskDepths> sourceDepths = new ArrayList<>();
        // getTopLevel decides between updating an existing row and building a new ladder.
        if (!diffDepth.getTopLevel()) {
            for (int i = 0; i < sourceDepths.size(); i++) {
                StockBidAskDepths stockBidAskDepth = sourceDepths.get(i);
                if (stockBidAskDepth != null
                        && NumberUtils2.parsePrice(diffDepth.getPrice()) == NumberUtils2.parsePrice(stockBidAskDepth.getPrice())) {
                    if (pushSequence < stockBidAskDepth.getSequence()) {
                        break;
                    }

                    stockBidAskDepth.setCount(diffDepth.getCount());
                    stockBidAskDepth.setVolume(diffDepth.getVolume());
                    stockBidAskDepth.setSequence(pushSequence);

                    break;
                }
            }
        } else {
            // The pushed level as a row, stamped with the push sequence.
            StockBidAskDepths diffRow = new StockBidAskDepths();
            diffRow.setPrice(diffDepth.getPrice());
            diffRow.setVolume(diffDepth.getVolume());
            diffRow.setSequence(pushSequence);
            diffRow.setCount(diffDepth.getCount());

            //get potential insert record from diff push data
            StockBidAskDepths minStockBidAskDepth = findInsertAnchor(side, diffRow, currentStockBidAskDepths);

            //construct new Depth List which will be insert into the orderbook
            if (minStockBidAskDepth == null) {
                // A null anchor ends the merge with the side unchanged.
                return;
            }
            List<StockBidAskDepths> newSourceDepths = new ArrayList<>();
            newSourceDepths.add(minStockBidAskDepth);

            String newPrice = nextPrice(minStockBidAskDepth.getPrice(), side);
            for (int i = 1; i < sourceDepths.size(); i++) {
                StockBidAskDepths stockBidAskDepth = findDepthByPrice(newPrice, diffRow, currentStockBidAskDepths);
                if (stockBidAskDepth == null) {
                    stockBidAskDepth = new StockBidAskDepths();
                    stockBidAskDepth.setCount(diffRow.getCount());
                    stockBidAskDepth.setPrice(newPrice);
                    stockBidAskDepth.setVolume(-1);
                }
                newSourceDepths.add(stockBidAskDepth);
                newPrice = nextPrice(newPrice, side);
            }

            sourceDepths.clear();
            sourceDepths.addAll(newSourceDepths);
        }

        // The rebuilt rows replace the chosen side's cache in place, then the same trim-to-grade
        // display rule as insertHKDepth applies.
        int depthSize = getDepthLevelCount(depthTypeItems, depthIndex);
        if (side == BUY_SIDE) {
            //update buy
            bidDepths.clear();
            bidDepths.addAll(sourceDepths);
            if (depthSize >= bidDepths.size()) {
                buyOrderBook.updateDepthData(bidDepths, counterId);
            } else {
                buyOrderBook.updateDepthData(CollectionUtils.subList(bidDepths, 0, depthSize), counterId);
            }
        } else if (side == SELL_SIDE) {
            //update sale
            askDepths.clear();
            askDepths.addAll(sourceDepths);
            if (depthSize >= askDepths.size()) {
                saleOrderBook.updateDepthData(askDepths, counterId);
            } else {
                saleOrderBook.updateDepthData(CollectionUtils.subList(askDepths, 0, depthSize), counterId);
            }
        }
    }

    /**
     * Keeps a single row per side, taken from the first pushed level; used for markets with
     * neither primary nor secondary depth and not OSL.
     */
    private void updateTopDepth(QuoteDepthOuterClass.QuoteDepth quoteDepth) {
        StockBidAskDepths bidAskDepths = new StockBidAskDepths();
        StockBidAskDepths askAskDepths = new StockBidAskDepths();
        // 买档：只取第一档，序号较旧时忽略
        if (!CollectionUtils2.isEmpty(quoteDepth.getBidDepthsList())) {
            // Only the first bid level is read; deeper levels in the push are ignored.
            DepthOuterClass.Depth depth = quoteDepth.getBidDepths(0);
            if (quoteDepth.getBidDepthsCount() > 0 && depth != null) {
                if (bidDepths.size() >= 1) {
                    StockBidAskDepths stockBidAskDepth = bidDepths.get(0);
                    // A cached top bid newer than the push returns from the method, which also
                    // skips the ask side below.
                    if (stockBidAskDepth != null && stockBidAskDepth.getSequence() > quoteDepth.getSequence()) {
                        return;
                    }
                }

                bidAskDepths.setCount(depth.getCount());
                bidAskDepths.setPrice(depth.getPrice());
                bidAskDepths.setVolume(depth.getVolume());
                bidAskDepths.setSequence(quoteDepth.getSequence());

                // The list is cut to just the new row, so any padding or deeper rows are dropped.
                bidDepths.clear();
                bidDepths.add(bidAskDepths);
                buyOrderBook.updateDepthData(bidDepths, counterId);
            }

        }
        // 卖档：只取第一档，序号较旧时忽略
        if (!CollectionUtils2.isEmpty(quoteDepth.getAskDepthsList())) {
            // The ask side follows the same rules with its own stale check.
            DepthOuterClass.Depth depth = quoteDepth.getAskDepths(0);
            if (quoteDepth.getAskDepthsCount() > 0 && depth != null) {
                if (askDepths.size() >= 1) {
                    StockBidAskDepths stockBidAskDepth = askDepths.get(0);
                    if (stockBidAskDepth != null && stockBidAskDepth.getSequence() > quoteDepth.getSequence()) {
                        return;
                    }
                }

                askAskDepths.setCount(depth.getCount());
                askAskDepths.setPrice(depth.getPrice());
                askAskDepths.setVolume(depth.getVolume());
                askAskDepths.setSequence(quoteDepth.getSequence());

                askDepths.clear();
                askDepths.add(askAskDepths);
                saleOrderBook.updateDepthData(askDepths, counterId);
            }
        }
    }

    /**
     * Forwards child-click handling to the buy book only.
     */
    @Override
    public void setOnBuyBookItemClickListener(OnItemClickListener onItemClickListener) {
        buyOrderBook.setOnItemChildClickListener(onItemClickListener);
    }

    @Override
    public void setOnSellBookItemClickListener(OnItemClickListener onItemClickListener) {
        saleOrderBook.setOnItemChildClickListener(onItemClickListener);
    }

    /**
     * Sets the same listener on both books, replacing any set by the single-side setters.
     */
    @Override
    public void setOnOrderBookItemClickListener(OnItemClickListener onItemClickListener) {
        buyOrderBook.setOnItemChildClickListener(onItemClickListener);
        saleOrderBook.setOnItemChildClickListener(onItemClickListener);
    }

    /**
     * The new price is kept for later setDepthData calls and passed to both books now.
     */
    @Override
    public void updatePrice(String newPrice, String tickSize) {
        this.price = newPrice;
        buyOrderBook.setPrice(newPrice);
        saleOrderBook.setPrice(newPrice);
    }

    /**
     * Returns the first ask row's price, or null when there are no rows or the first row is a null
     * padding slot.
     */
    public String getSellOnePrice() {
        if (!CollectionUtils2.isEmpty(askDepths)) {
            StockBidAskDepths stockBidAskDepths = askDepths.get(0);
            if (stockBidAskDepths != null) {
                return stockBidAskDepths.getPrice();
            }
        }
        return null;
    }

    /**
     * Removes both subscriptions for the current counterId; after this no push reaches the view
     * until setData subscribes again.
     */
    public void unsubscribeQuote() {
        if (!TextUtils.isEmpty(counterId)) {
            if (quoteDepthSubscriber != null) {
                QuoteDataCenter.getInstance().unsubscribeDepth(counterId, quoteDepthSubscriber);
            }
            if (brokerListSubscriber != null) {
                QuoteDataCenter.getInstance().unsubscribeBrokerList(counterId, brokerListSubscriber);
            }
        }
    }


    /**
     * Implemented by hosts that display the top prices; see notifyTopPrices for when it fires.
     */
    public interface PriceChangeCallback {
        /**
         * 买卖一 价格变化回调
         *
         * @param buy 买一价格
         * @param ask 卖一价格
         */
        void onPriceChanged(String buy, String ask);
    }


    public interface PriceClickCallback {
        /**
         * 点击价格
         */
        void onPriceClick(String price);
    }

    /**
     * Replaces any earlier callback; passing null stops the notifications.
     */
    public void setOrderBookPriceChangeBack(PriceChangeCallback priceChangeCallback) {
        this.priceChangeCallback = priceChangeCallback;
    }

    /**
     * Receives price taps from both broker queues.
     */
    public void setOnPriceClickListener(PriceClickCallback priceClickCallback) {
        this.priceClickCallback = priceClickCallback;
    }

    /**
     * A null listener is ignored.
     */
    @Override
    public void addPriceListener(IOrderBookView.OnTopPriceListener listener) {
        if (listener != null) {
            // The current top prices are sent right away, but to every registered listener, not
            // only the new one.
            this.listeners.add(listener);
            notifyBidPrice();
            notifyAskPrice();
        }
    }

    /**
     * Removing a listener that was never added has no effect.
     */
    @Override
    public void removePriceListener(IOrderBookView.OnTopPriceListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public void setOnOrderBookDepthClickListener(IOrderBookView.OnDepthClickListener depthClickListener) {
        this.depthClickListener = depthClickListener;
    }

    /**
     * Skin observation lasts only while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        skin.support.SkinCompatManager.getInstance().addObserver(skinObserver);
    }

    /**
     * Detaching also ends the quote subscriptions, so a view detached and attached again stays
     * static until setData runs once more.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        skin.support.SkinCompatManager.getInstance().deleteObserver(skinObserver);
        unsubscribeQuote();
    }

    /**
     * Drops the cached backgrounds so the broker queues get drawables rebuilt under the new
     * configuration.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        buyBackground = null;
        sellBackground = null;
        updateBrokerBackground();
    }

    /**
     * Only stores the index; it takes effect at the next syncDepthTypeSelection, e.g. through
     * refreshDepth.
     */
    @Override
    public void setDepthTypeIndexDeal(int index) {
        this.brokerDepthIndex = index;
    }

    /**
     * Supplies a StockBrokerOrderView with the depth row for each level, generating rows past the
     * end of the cached list by stepping one tick from the previous level's price.
     */
    static class DepthLevelFiller implements Function3<Integer, Boolean, String, StockBidAskDepths> {
        /**
         * This is the live bidDepths or askDepths list, so later merges are visible without
         * creating a new filler.
         */
        private final List<StockBidAskDepths> depthList;
        private String marketCode;
        private String currencyCode;

        public DepthLevelFiller(List<StockBidAskDepths> depthList, String marketCode, String currencyCode) {
            this.depthList = depthList;
            this.marketCode = marketCode;
            this.currencyCode = currencyCode;
        }

        /**
         * @param myIndex        Level index, starting from 1
         * @param isBuy          buy or sell
         * @param finalLastPrice 上一档的价格
         * @return depth record at the level, or a generated record beyond the list; null when the list is empty
         */
        @Override
        public StockBidAskDepths invoke(Integer myIndex, Boolean isBuy, String finalLastPrice) {
            // Turns the 1-based level into a list index, e.g. level 1 reads index 0.
            int myIndexInt = myIndex - 1;

            // No cached rows means no row at all, even for level 1.
            if (CollectionUtils2.isEmpty(depthList)) {
                return null;
            }

            // A level inside the list returns the stored row, which may be a null padding slot.
            int maxLevelNumber = depthList.size();
            if (myIndexInt >= 0 && myIndexInt < maxLevelNumber) {
                return depthList.get(myIndexInt);
            }
            // Beyond the list, a row is generated only if some non-null row exists at or before
            // the last index.
            if (findDepthAt(depthList, maxLevelNumber - 1) == null) {
                return null;
            }
            StockBidAskDepths curr = new StockBidAskDepths();
            curr.setPrice_level(myIndex);

            // The tick is looked up from the previous level's price; a negative tick produces no
            // row.
            double tickSize = MarketConfig.instance.getInstance().getTickSize(marketCode, finalLastPrice, currencyCode, isBuy);
            if (tickSize < 0) {
                return null;
            }

            // Ask levels step up by one tick from the previous price, e.g. 10.05 with a 0.01 tick
            // gives 10.06.
            if (!isBuy) {
                curr.setPrice(NumberUtils.addToString(tickSize, finalLastPrice, 3));
            } else {
                // A bid level after a missing or "--" price stays "--", so the placeholder carries
                // down the ladder.
                if (TextUtils.isEmpty(finalLastPrice) || finalLastPrice.equals("--")) {
                    curr.setPrice("--");
                } else {
                    String spreadPrice = NumberUtils.subtractToString(finalLastPrice, tickSize, 3);
                    // A bid price that reaches zero is shown as "--" instead of a zero price.
                    if (spreadPrice.equals("0.000")) {
                        curr.setPrice("--");
                    } else {
                        curr.setPrice(spreadPrice);
                    }
                }
            }

            // Generated rows have volume -1 and count 0, the same volume marker used for generated
            // rows in insertDiffDepth.
            curr.setVolume(-1);
            curr.setCount(0);
            return curr;
        }

        /**
         * Returns the nearest non-null row at or before the target index, stepping back one index
         * per recursive call; it returns null for a null or empty list or when every row down to
         * index 0 is null.
         */
        private StockBidAskDepths findDepthAt(List<StockBidAskDepths> depthList, int targetLevelNumber) {
            if (depthList == null || depthList.isEmpty() || targetLevelNumber < 0) {
                return null;
            }
            // An index past the end steps back until it is inside the list.
            if (targetLevelNumber >= depthList.size()) {
                return findDepthAt(depthList, targetLevelNumber - 1);
            }

            // Null padding rows are skipped by stepping back one more index.
            if (depthList.get(targetLevelNumber) == null) {
                return findDepthAt(depthList, targetLevelNumber - 1);
            }
            return depthList.get(targetLevelNumber);
        }

    }
}
