/*
 * Drives the condition-order entry screen for one stock. The form offers two order kinds: a
 * trigger order with a limit price ("LIT") and a sell-only trailing stop by amount ("TSLPAMT").
 * initViews seeds the shared conditionInfo bean and calls bindDealInfo. bindDealInfo wires the
 * views, subscribes quotes and asks the presenter for order-stock info and stock detail. The
 * presenter answers through showOrderStockInfo, showStockDetail and showDealInfo, which fill
 * orderStockInfo, stockDetail and bidVolume. updateEstimate, updateCanBuyText, recalculateQuantity
 * and updatePlaceOrderEnabled read those fields back, so their results change with arrival order.
 * Placing an order passes through the presenter's checks and then onFinancingConfirmed, the
 * confirmation dialog, trackAndSubmit, checkConditionOrder and verifyAndSubmit, ending in one of
 * two presenter submit calls.
 */
package com.melritec.mdtrade.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import clicklistener.OnSingleClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melritec.android.libui.notice.NoticeFrameView;
import com.melritec.android.libui.notice.QuoteNotifyView;
import com.melritec.android.mdmarket.export.adapter.PopupListAdapter2;
import com.melritec.android.mdmarket.export.entity.PopupListItemBean2;
import com.melritec.android.mdmarket.export.entity.StockMarginRatio;
import com.melritec.android.mdmarket.export.router.MarketConfigureService;
import com.melritec.android.mdmarket.export.util.FinancingUtils;
import com.melritec.android.mdmarket.export.view.CommonSwitchButton;
import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail;
import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.android.mdtrade.export.entity.OrderStockInfo;
import com.melritec.android.mdtrade.export.manger.OptionPositionManager;
import com.melritec.android.mdtrade.export.manger.TradableCheckHelper;
import com.melritec.android.mdtrade.export.util.QuoteDetailMapper;
import com.melritec.android.mdtrade.export.util.TradeOrderHelper;
import com.melritec.common.base.FBaseFragment;
import com.melritec.common.dataCenter.base.DataCenterBase;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.OrderRejectGuideContent;
import com.melritec.common.global.entity.StockBidAskDepths;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.OrderRejectGuideManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.router.service.WealthService;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.uiLib.listener.KeyboardListener;
import com.melritec.common.uiLib.listener.RecyclerItemClickListener;
import com.melritec.common.uiLib.moduleview.ModuleViewFactory;
import com.melritec.common.utils.PopupUtils;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.webview.FundNavigator;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.uitls.BigDecimalUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DateUtils;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.DimenUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.NumberFormatter;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.mdtrade.activity.DealStockConditionActivity;
import com.melritec.mdtrade.activity.OrderExpiryDateActivity;
import com.melritec.mdtrade.data.entity.DealConditionInfoBean;
import com.melritec.mdtrade.presenter.DealContract;
import com.melritec.mdtrade.presenter.DealModelImpl;
import com.melritec.mdtrade.presenter.DealPresenter;
import com.melritec.mdtrade.utils.TradeDealHelper;
import com.melritec.mdtrade.utils.TradeHintFormatter;
import com.melritec.mdtrade.widget.condition.ConditionOrderCheckDialog;
import com.melritec.mdtrade.widget.normal.DealConditionDirectionSwitchView;
import com.melritec.mdtrade.widget.normal.DealDirectionSwitchView;
import com.melritec.mdtrade.widget.normal.DealEditText2;
import com.melritec.mdtrade.widget.normal.DealEstimateView3;
import com.melritec.mdtrade.widget.normal.DealPriceInputView;
import com.melritec.mdtrade.widget.normal.DealQuantityInputView;
import com.melritec.mdtrade.widget.normal.DealQuoteFloatView;
import com.melritec.mdtrade.widget.normal.DealStopLossPriceInputView;
import com.melritec.mdtrade.widget.normal.OrderRejectGuideDialog;
import com.melritec.mdtrade.widget.normal.TslpTipDialog;
import com.melritec.trade.R;
import com.melritec.trade.R2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import global.longbridge.libpierui.button.RoundButton;
import global.longbridge.libpierui.popup.RelativePopupWindow;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import lb.push.quote.gateway.OSLQuoteDetail;
import lb.quote.gateway.MarketTimeOuterClass;

import marketrouter.TrackerHelper;

import orderbook.OrderBookView;

import com.melritec.mdtrade.utils.OrderTypeHelper;

import org.jetbrains.annotations.NotNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import skin.support.content.res.SkinCompatResources;

import tippopup.WarrantDetailView;

import usersettings.UserSettingsManager;

/**
 * View half of DealContract. setupComponent creates the presenter that every mPresenter call here
 * relies on, and the presenter reports back through the overridden callbacks below.
 */
public class DealSetConditionFragment extends FBaseFragment<DealPresenter> implements DealContract.DealContractView {

    /**
     * Scrolled to a fixed offset when the soft keyboard would cover the focused field, and padded
     * at the bottom while the keyboard is up.
     */
    @BindView(R2.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R2.id.price_ll)
    View priceLl;
    @BindView(R2.id.divider_depth_view)
    View dividerDepthView;
    @BindView(R2.id.iv_financing)
    ImageView ivFinancing;
    @BindView(R2.id.item_view_select_deadline)
    TextView itemViewSelectDeadline;
    @BindView(R2.id.beforeAfterLl)
    View beforeAfterLl;
    @BindView(R2.id.deal_orderBookView)
    View dealOrderBookView;
    /**
     * Compact quote strip shown only while anchorView is scrolled out of sight; it also relays
     * taps on its prices to fillPrice.
     */
    @BindView(R2.id.deal_quote_float_view)
    DealQuoteFloatView dealQuoteFloatView;
    @BindView(R2.id.refresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R2.id.tv_change_amount)
    TextView tvChangeAmount;
    @BindView(R2.id.tv_change_rate)
    TextView tvChangeRate;
    @BindView(R2.id.tv_last_done)
    TextView tvLastDone;
    @BindView(R2.id.usBeforeAfterChangeAmount)
    TextView usBeforeAfterChangeAmount;
    @BindView(R2.id.usBeforeAfterChangeRate)
    TextView usBeforeAfterChangeRate;
    @BindView(R2.id.usBeforeAfterPriceTV)
    TextView usBeforeAfterPriceTv;
    @BindView(R2.id.usBeforeAfterStatusTV)
    TextView usBeforeAfterStatusTv;
    @BindView(R2.id.usBeforeAfterNull)
    TextView usBeforeAfterNull;
    @BindView(R2.id.tv_stock_name_code)
    TextView tvStockNameCode;
    @BindView(R2.id.divider_buy_sell_type)
    DealDirectionSwitchView dealDirectionSwitchView;
    @BindView(R2.id.tv_buy_sell)
    TextView tvDealType;
    /**
     * Fixed "sell" label shown in place of dealDirectionSwitchView for TSLPAMT, where the
     * direction cannot be changed.
     */
    @BindView(R2.id.tv_buy_sell_sell)
    TextView tvDealTypeSell;
    @BindView(R2.id.conditionSwitchView)
    DealConditionDirectionSwitchView conditionSwitchView;
    @BindView(R2.id.tv_deal_condition_tip)
    TextView tvDealConditionTip;
    @BindView(R2.id.div_price)
    DealPriceInputView divPrice;
    @BindView(R2.id.divider1)
    View divider1;
    @BindView(R2.id.div_trigger_price)
    DealStopLossPriceInputView divTriggerPrice;
    @BindView(R2.id.div_quantity)
    DealQuantityInputView divQuantity;
    @BindView(R2.id.estimate_view)
    DealEstimateView3 estimateView;
    @BindView(R2.id.rl_select_deal_line)
    View rlSelectDealLine;
    @BindView(R2.id.tv_validity)
    TextView tvValidity;
    /**
     * This bar is visible while the keyboard is hidden; llBottomButton2 replaces it while the
     * keyboard is shown. Both carry a place-order button bound to the same listener.
     */
    @BindView(R2.id.ll_bottom_btn)
    LinearLayout llBottomButton;
    @BindView(R2.id.ll_bottom_btn2)
    LinearLayout llBottomButton2;
    @BindView(R2.id.btn_place_order)
    RoundButton btnPlaceOrder;
    @BindView(R2.id.btn_place_order2)
    RoundButton btnPlaceOrder2;
    @BindView(R2.id.tv_currecy_buy)
    TextView tvCurrencyBuy;
    @BindView(R2.id.ll_trailing_fall_rate)
    View llTrailingFallRate;
    @BindView(R2.id.et_trailing_fall_rate)
    EditText etTrailingFallRate;
    @BindView(R2.id.et_price_diff)
    EditText etPriceDiff;
    @BindView(R2.id.ll_price_diff)
    View llPriceDiff;
    @BindView(R2.id.tv_max_financing_buy)
    TextView tvMaxFinancingBuy;
    @BindView(R2.id.tv_max_financing_buy_title)
    TextView tvMaxFinancingBuyTitle;
    @BindView(R2.id.tv_currecy_buy_title)
    TextView tvCurrencyBuyTitle;
    @BindView(R2.id.notice_frame_view)
    NoticeFrameView noticeFrameView;
    /**
     * Visibility of this view inside the scroll area decides whether dealQuoteFloatView is shown.
     */
    @BindView(R2.id.deal_order_book_anchor_view)
    View anchorView;
    @BindView(10062)
    View dealOrderBookAnchorView;

    /**
     * initParams fills these three only from the bundle it receives. initViews copies the
     * non-empty ones into conditionInfo.
     */
    public String counterId = "";
    public String stockName = "";
    //买入卖出
    public int dealDirection = 1;
    /**
     * Resolved once in the constructor and used for colors, verification, commission and wealth
     * callbacks throughout the fragment's life.
     */
    private final AccountService accountService;
    private final WealthService wealthService;
    private final TradeService tradeService;
    private MarketConfigureService marketConfigureService;
    /**
     * Starts as an empty detail, so early reads find empty prices rather than null.
     * showStockDetail replaces it, and onStockSelected resets it for a new stock.
     */
    private StockDetail stockDetail = new StockDetail();
    /**
     * Financing buying power taken from showDealInfo. recalculateQuantity turns it into
     * maxFinancingBuy.
     */
    private double bidVolume;
    /**
     * Cash buying power computed in updateCanBuyText: the smaller of the two currency limits,
     * scaled by 100 where needsLotMultiplier holds, and never below 0.
     */
    private double maxBuyable;
    /**
     * The one form state shared by every method. bindDealInfo, the listeners and all submit paths
     * read and write this same instance.
     */
    private final DealConditionInfoBean conditionInfo = new DealConditionInfoBean();
    /**
     * Null until showOrderStockInfo arrives, and null again after onStockSelected. While null, the
     * place-order button stays disabled and the can-buy text shows zero.
     */
    private OrderStockInfo orderStockInfo;
    /**
     * Estimated order amount from updateEstimate. It is boxed so that null means "not computed
     * yet"; the views then show a placeholder.
     */
    private Double priceAmount;
    /**
     * Shares buyable with financing, rounded down to the buy lot size. updateCanBuyText also uses
     * it as the cap for the cash buy quantity.
     */
    private double maxFinancingBuy;
    /**
     * Last flag passed to setSubmitButtonEnabled. It is forwarded to the confirmation dialog.
     */
    private boolean priceBidSizeOk = true;
    /**
     * 0:当日有效;1:长期有效
     */
    private int validity = 0;
    /**
     * Order expiry date string sent with every submit. refreshValidity recomputes it for validity
     * 0 and 1; other validity values keep the date returned by the expiry page.
     */
    private String gtd = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
    /**
     * Part of the estimated buy amount that exceeds maxBuyable, formatted with two decimals. It is
     * "" when nothing exceeds the cash power or when selling.
     */
    private String financingInclude;
    private PopupListAdapter2 dealTypeAdapter;//订单类型选择
    private RelativePopupWindow dealTypePopup;
    private WarrantDetailView tipPopup;
    /**
     * Formats order amounts. updateOrderStockInfoFields replaces it with one whose scale matches
     * the stock's price step.
     */
    private DecimalFormat decimalFormat = NumberFormatUtils.getDecimalFormat(2);

    public static final int DELAY_MS = 1500;
    /**
     * Height of the visible window frame at the last stable state; 0 means not measured yet.
     */
    private int windowHeight;
    /**
     * Account level from order-stock info. showDealInfo uses it to pick the purchase limit.
     */
    private String level;

    /**
     * Passes the stock and direction as fragment arguments under the same keys that initParams
     * reads.
     */
    public static DealSetConditionFragment newInstance(String counterId, String stockName, int dealDirection) {
        DealSetConditionFragment tradeFragment = new DealSetConditionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("counterId", counterId);
        bundle.putString("stockName", stockName);
        bundle.putInt("dealDirection", dealDirection);
        tradeFragment.setArguments(bundle);
        return tradeFragment;
    }

    /**
     * Opens the expiry-date page with the current validity and date. The result comes back in
     * onActivityResult under REQUEST_CODE_EXPIRY.
     */
    View.OnClickListener expiryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), OrderExpiryDateActivity.class);
            intent.putExtra("validity", validity);
            intent.putExtra("gtd", gtd);
            intent.putExtra("action", conditionInfo.orderAction);
            intent.putExtra("counterId", conditionInfo.counterId);
            startActivityForResult(intent, REQUEST_CODE_EXPIRY);
        }
    };
    private static final int REQUEST_CODE_EXPIRY = 101;

    /**
     * Looks up the routed services eagerly, so they exist before any view callback can use them.
     */
    public DealSetConditionFragment() {
        accountService = AppRoutes.INSTANCE.openAccountService().getService().get();
        wealthService = AppRoutes.INSTANCE.openWealthService().getService().get();
        tradeService = AppRoutes.INSTANCE.openTradeService().getService().get();
        marketConfigureService = TrackerHelper.INSTANCE.getMarketConfigure().getService().get();
    }

    /**
     * Detects the soft keyboard by watching the height of the visible frame. For example, a
     * baseline of 2000 px that drops to 1200 px is a change of 800 px, over the 200 px threshold,
     * so it counts as the keyboard opening. The check then scrolls the form if the focused field
     * ends up below the bottom bar.
     */
    private void listenKeyboardVisibility() {
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getRootView().getWindowVisibleDisplayFrame(rect);
                int change = rect.height();
                // The first layout pass only records the baseline and does nothing else.
                if (windowHeight == 0) {
                    windowHeight = change;
                    return;
                }
                if (windowHeight != change) {
                    if (windowHeight - change > 200) { //高度变小，键盘弹出
                        // The overlap check runs 200 ms later rather than inside this layout pass.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Rect rect = new Rect();
                                // llBottomButton2 is the bar shown while the keyboard is up, so
                                // its top edge is the lowest point a field can reach before being
                                // covered.
                                llBottomButton2.getGlobalVisibleRect(rect);
                                if (getActivity() != null) {
                                    View view = getActivity().getCurrentFocus();
                                    if (view == null) {
                                        return;
                                    }
                                    Rect rect2 = new Rect();
                                    view.getGlobalVisibleRect(rect2);
                                    if (rect2.bottom > rect.top) {
                                        // Scrolls to a fixed 140 dp offset, not to the focused
                                        // view itself.
                                        nestedScrollView.smoothScrollTo(0, DensityUtils.dp(140.0F));
                                    }
                                }
                            }
                        }, 200L);
                        // Changes of 200 px or less leave the baseline as it is, so small layout
                        // shifts are not read as the keyboard.
                        windowHeight = change;
                    } else if (change - windowHeight > 200) { //高度变大，键盘收起
                        windowHeight = change;
                    }
                }
            }
        });
    }

    /**
     * Rebuilt with the two order types each time the type menu opens. Menu positions index into
     * this list.
     */
    private final List<PopupListItemBean2> dealTypeItems = new ArrayList<>();

    /**
     * Registered with wealthService in bindDealInfo and removed in onDetach.
     */
    private final DataCenterBase.DataCallback orderBookDataListener = new DataCenterBase.DataCallback() {
        @Override
        public void onDataUpdate(boolean fromPush) {
        }
    };

    /**
     * Entry point for redrawing the price header. applyStockDetail, onMarketTimeChanged and
     * onQuoteDetailReceived all route through here.
     */
    @Override
    public void onStockDetailLoaded(StockDetail stockDetail) {
        if (stockDetail == null) {
            return;
        }
        showLastPrice(stockDetail.getLast_done(), stockDetail.getPrev_close());
        updateBeforeAfter(stockDetail);
    }

    /**
     * Needs both prices; if either is empty, the header keeps its old text. The change is last
     * minus previous close, and the rate is the change divided by previous close. For example,
     * 10.50 against 10.00 gives a change of 0.50 and a ratio of 0.05, passed to formatPercent.
     * Rising prices use the account's default color, unchanged prices a neutral color, and falling
     * prices the account's text color.
     */
    @Override
    public void showLastPrice(String lastDone, String prevDone) {
        if (StringUtils.isEmpty(lastDone) || StringUtils.isEmpty(prevDone)) {
            return;
        }
        tvLastDone.setText(lastDone);
        double priceChange = BigDecimalUtils.subtractDouble(lastDone, prevDone);
        // The decimal scale comes from the last price string, so the change shows as many decimals
        // as the quoted price.
        int decimal = QuoteUtils.getPriceDecimalScale(lastDone);

        String change = QuoteUtils.formatChange(priceChange, decimal);
        TextViewUtils.setTextSafely(tvChangeAmount, change);
        String percent = QuoteUtils.formatPercent(BigDecimalUtils.divideDouble(String.valueOf(priceChange), prevDone));
        tvChangeRate.setText(percent);

        if (priceChange > 0) {
            tvChangeAmount.setTextColor(accountService.getDefaultColor());
            tvChangeRate.setTextColor(accountService.getDefaultColor());
            tvLastDone.setTextColor(accountService.getDefaultColor());
        } else if (priceChange == 0) {
            tvChangeAmount.setTextColor(SkinCompatResources.getColor(getContext(), R.color.market_stock_detail_mine));
            tvChangeRate.setTextColor(SkinCompatResources.getColor(getContext(), R.color.market_stock_detail_mine));
            tvLastDone.setTextColor(SkinCompatResources.getColor(getContext(), R.color.market_stock_detail_mine));
        } else {
            tvChangeAmount.setTextColor(accountService.getTextColor());
            tvChangeRate.setTextColor(accountService.getTextColor());
            tvLastDone.setTextColor(accountService.getTextColor());
        }
        dealQuoteFloatView.setLastDoneAndChange(lastDone, prevDone);
    }

    /**
     * Always passes the detail to the float view, then shows the pre-market or after-market row
     * only for those sessions. In that row the change is measured against the reference price that
     * getPreTradePrice picks. An empty market price shows the "null" label instead of numbers.
     */
    private void updateBeforeAfter(StockDetail stockDetail) {
        if (stockDetail == null) {
            return;
        }
        BaseQuoteDetail detail = new BaseQuoteDetail();
        QuoteDetailMapper.copyToQuoteDetail(stockDetail, detail);
        dealQuoteFloatView.setDataWhenUsBeforeAfter(detail);
        int tradeStatusInt = stockDetail.getTrade_status();
        String marketPrice = stockDetail.getMarket_price();
        // These two status codes hide the row before the pre-market and after-market checks run.
        if (tradeStatusInt == 121 || tradeStatusInt == 202) {
            beforeAfterLl.setVisibility(View.GONE);
            return;
        } else if (QuoteUtils.isUsPreMarket(tradeStatusInt)) {
            beforeAfterLl.setVisibility(View.VISIBLE);
            TextViewUtils.setTextSafely(usBeforeAfterStatusTv, getString(R.string.market_trade_status_us_prev));
        } else if (QuoteUtils.isUsAfterMarket(tradeStatusInt)) {
            beforeAfterLl.setVisibility(View.VISIBLE);
            TextViewUtils.setTextSafely(usBeforeAfterStatusTv, getString(R.string.market_trade_status_us_after));
        } else {
            beforeAfterLl.setVisibility(View.GONE);
            return;
        }
        TextViewUtils.setTextSafely(usBeforeAfterPriceTv, marketPrice);
        if (StringUtils.isEmpty(marketPrice)) {
            usBeforeAfterNull.setVisibility(View.VISIBLE);
            usBeforeAfterPriceTv.setVisibility(View.GONE);
            usBeforeAfterChangeAmount.setVisibility(View.GONE);
            usBeforeAfterChangeRate.setVisibility(View.GONE);
        } else {
            usBeforeAfterNull.setVisibility(View.GONE);
            usBeforeAfterPriceTv.setVisibility(View.VISIBLE);
            usBeforeAfterChangeAmount.setVisibility(View.VISIBLE);
            usBeforeAfterChangeRate.setVisibility(View.VISIBLE);
            String preClose = QuoteUtils.getPreTradePrice(stockDetail.getTrade_status(), stockDetail.getPretrade_close(), stockDetail.getLast_done());
            double market = BigDecimalUtils.subtractDouble(marketPrice, preClose);
            String change = QuoteUtils.formatChange(market, QuoteUtils.getPriceDecimalScale(marketPrice));
            String percent = QuoteUtils.formatPercent(BigDecimalUtils.divideDouble(String.valueOf(market), preClose));
            TextViewUtils.setTextSafely(usBeforeAfterPriceTv, marketPrice);
            TextViewUtils.setTextSafely(usBeforeAfterChangeAmount, change);
            TextViewUtils.setTextSafely(usBeforeAfterChangeRate, percent);
            if (market > 0) {
                usBeforeAfterPriceTv.setTextColor(accountService.getDefaultColor());
                usBeforeAfterChangeAmount.setTextColor(accountService.getDefaultColor());
                usBeforeAfterChangeRate.setTextColor(accountService.getDefaultColor());
            } else if (market == 0) {
                usBeforeAfterPriceTv.setTextColor(accountService.getAccentColor());
                usBeforeAfterChangeAmount.setTextColor(accountService.getAccentColor());
                usBeforeAfterChangeRate.setTextColor(accountService.getAccentColor());
            } else {
                usBeforeAfterPriceTv.setTextColor(accountService.getTextColor());
                usBeforeAfterChangeAmount.setTextColor(accountService.getTextColor());
                usBeforeAfterChangeRate.setTextColor(accountService.getTextColor());
            }
        }
    }

    /**
     * A case-insensitive match with the current stock is ignored. Otherwise the old id is captured
     * first, because switchCounterId overwrites it and unsubscribeQuote needs it. The detail and
     * order info are cleared so nothing from the previous stock leaks into the new binding.
     */
    @Override
    public void onStockSelected(String counterId, String stockName, String dealType) {
        String oldId = conditionInfo.counterId;
        if (counterId.equalsIgnoreCase(oldId)) {
            return;
        }

        mPresenter.unsubscribeQuote(oldId);
        conditionInfo.switchCounterId(counterId, stockName, dealType);
        dealQuoteFloatView.setCounterId(conditionInfo.counterId);

        stockDetail = new StockDetail();
        orderStockInfo = null;

        resetPriceViews();
        bindDealInfo(conditionInfo);
    }

    /**
     * Clears gtd and resets validity to 0, so the next refreshValidity sets today's date. The
     * price header goes back to placeholders in the accent color.
     */
    private void resetPriceViews() {
        gtd = null;
        validity = 0;
        tvChangeAmount.setText(R.string.common_text_placeholder);
        tvChangeRate.setText(R.string.common_text_placeholder);
        tvLastDone.setText(R.string.common_text_placeholder);
        tvChangeAmount.setTextColor(accountService.getAccentColor());
        tvChangeRate.setTextColor(accountService.getAccentColor());
        tvLastDone.setTextColor(accountService.getAccentColor());
        divPrice.clearInputValue();
        divTriggerPrice.clearInputValue();
        dealQuoteFloatView.onClearQuote();
    }

    /**
     * The layout is inflated in initContentView, so this id is 0.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public String getSensorPageName() {
        return "lb_trade_psplorder_home";
    }

    /**
     * A cloned inflater receives ModuleViewFactory. The factory therefore takes part only in
     * inflating this layout, not in the activity's own inflater.
     */
    @Override
    protected View initContentView(@NonNull LayoutInflater inflater, ViewGroup parent) {
        LayoutInflater localInflate = LayoutInflater.from(getContext()).cloneInContext(getContext());
        localInflate.setFactory2(new ModuleViewFactory());
        return localInflate.inflate(R.layout.market_fragment_deal_set_condition, parent, false);
    }

    /**
     * Restores the stock and direction only when a saved bundle exists. With none, the fields keep
     * "", "" and 1.
     */
    @Override
    protected void initParams(@Nullable Bundle savedInstanceState) {
        DimenUtils.init(getContext());
        if (savedInstanceState != null) {
            counterId = savedInstanceState.getString("counterId");
            stockName = savedInstanceState.getString("stockName");
            dealDirection = savedInstanceState.getInt("dealDirection");
        }
    }

    /**
     * New forms start as a LIT order in the remembered direction. Empty values leave
     * conditionInfo's own counterId and stockName untouched.
     */
    @Override
    protected void initViews() {
        if (!StringUtils.isEmpty(counterId)) {
            conditionInfo.counterId = counterId;
        }
        if (!StringUtils.isEmpty(stockName)) {
            conditionInfo.stockName = stockName;
        }

        conditionInfo.orderAction = dealDirection;

        // 默认条件限价单
        conditionInfo.dealType = "LIT";

        bindDealInfo(conditionInfo);
    }

    /**
     * Taps on any of the listed views close the soft keyboard.
     */
    @OnClick({8670, 8912, 8440, 8341, 8474, 7745, 9468, 8363})
    public void click2hideSoftKeyboard() {
        hideKeyboard();
    }

    /**
     * Full rebind, called from initViews and again for each newly selected stock, so every
     * listener below is set afresh each time. With no stock, the quote, depth and divider rows are
     * hidden and no data is requested. Otherwise the quote subscription, both data loads and the
     * progress indicator start here; showOrderStockInfo and showStockDetail each dismiss the
     * indicator.
     */
    private void bindDealInfo(DealInfoBean dealInfoBean) {
        updateNoticeView(dealInfoBean);

        bindCommonViews(dealInfoBean);

        if (StringUtils.isEmpty(dealInfoBean.counterId)) {
            priceLl.setVisibility(View.GONE);
            beforeAfterLl.setVisibility(View.GONE);
            dividerDepthView.setVisibility(View.GONE);
            dealOrderBookView.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        } else {
            mPresenter.subscribeQuote(dealInfoBean.counterId);
            // Cleared before switchDealType attaches the TSLPAMT watchers again, so a new stock
            // starts with empty trailing inputs.
            etPriceDiff.setText("");
            etTrailingFallRate.setText("");
            switchDealType(dealInfoBean, dealInfoBean.dealType);
            // Only markets that support switching get the arrow and the type menu; others keep the
            // current type fixed.
            if (QuoteUtils.supportsDealTypeSwitch(dealInfoBean.counterId)) {
                tvDealType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.market_icon_arrow_down3, 0);
                tvDealType.setOnClickListener(view -> onDealTypeClick(dealInfoBean, view));
            } else {
                tvDealType.setCompoundDrawables(null, null, null, null);
                tvDealType.setOnClickListener(null);
            }

            priceLl.setVisibility(View.VISIBLE);
            dividerDepthView.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);

            // This first check passes -1 and no detail because the detail has not loaded.
            // applyStockDetail repeats the decision with the real trade status.
            if (!AppConfigManager.getInstance().shouldShowBannerForStock(conditionInfo.counterId, -1, null)) {
                dealOrderBookView.setVisibility(View.GONE);
            } else {
                dealOrderBookView.setVisibility(View.VISIBLE);
                ((OrderBookView) dealOrderBookView).setDepthTypeIndexDeal(dealInfoBean.getDepthIndex());
                ((OrderBookView) dealOrderBookView).setOnOrderBookDepthClickListener(new OrderBookView.OnDepthClickListener() {
                    @Override
                    public void onDepthClick(int index, int depthType) {
                        conditionInfo.setDepthIndex(index);
                    }
                });
            }
            updateEstimate(dealInfoBean);
            updatePlaceOrderEnabled(dealInfoBean);
            divQuantity.setOnValueChangeListener(value -> {
                onQuantityChanged(dealInfoBean, value);
            });
            divPrice.setOnValueChangeListener(value -> {
                onPriceChanged(dealInfoBean, value);
            });
            btnPlaceOrder.setOnClickListener(placeOrderClickListener);
            btnPlaceOrder2.setOnClickListener(placeOrderClickListener);
            showProgress();
            mPresenter.loadOrderStockInfo(dealInfoBean.counterId, false);
            mPresenter.loadStockDetail(dealInfoBean.counterId, false);
            ivFinancing.setOnClickListener(v -> onFinancingIconClick(v));
        }

        listenKeyboardVisibility();

        // The wealth cache is cleared before the callback is registered, so the next wealth data
        // is fetched fresh.
        wealthService.clearWealthCache();
        wealthService.addWealthCallback(orderBookDataListener);

        //初始化上下浮动的数据
        dealQuoteFloatView.setCounterId(conditionInfo.counterId);
        dealQuoteFloatView.setOnClickPriceListener(new DealQuoteFloatView.OnPriceClickListener() {
            @Override
            public void onPriceClick(@NotNull String price) {
                // Taps on the float view fill the price but keep the current trace type, unlike
                // taps on the order book.
                fillPrice(price, false);
            }
        });
    }

    /**
     * Binds the parts shared by both order types: name, pull-to-refresh, trigger direction,
     * buy/sell switch, price and quantity, expiry, keyboard bars, commission and financing.
     */
    private void bindCommonViews(DealInfoBean dealInfoBean) {

        // 名称
        mPresenter.showStockName(dealInfoBean.counterId, dealInfoBean.stockName, tvStockNameCode, getContext());

        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> onPullRefresh(refreshLayout));
        tvStockNameCode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens the stock picker. The choice returns through onStockSelected.
                mPresenter.showBottomSheet(getChildFragmentManager(), 1002, "trade");
            }
        });
        tvLastDone.setOnClickListener(v -> onLastDoneClick(v));
        usBeforeAfterPriceTv.setOnClickListener(v -> onUsPriceClick(v));

        // 触发方向
        DealConditionInfoBean dealConditionInfoBean = (DealConditionInfoBean) dealInfoBean;
        conditionSwitchView.setData(dealConditionInfoBean);
        // Direction 1 shows the rise tip and 2 the fall tip; any other value leaves the tip text
        // as it was.
        if (1 == dealConditionInfoBean.dealConditionDirection) {
            tvDealConditionTip.setText(R.string.market_condition_up_tip);
        } else if (2 == dealConditionInfoBean.dealConditionDirection) {
            tvDealConditionTip.setText(R.string.market_condition_down_tip);
        }
        conditionSwitchView.setSwitchSelectListener(new CommonSwitchButton.SwitchSelectListener() {
            @Override
            public void onSwitchUp() {
                tvDealConditionTip.setText(R.string.market_condition_up_tip);
                conditionInfo.dealConditionDirection = 1;
            }

            @Override
            public void onSwitchDown() {
                tvDealConditionTip.setText(R.string.market_condition_down_tip);
                conditionInfo.dealConditionDirection = 2;
            }
        });

        updateDirectionUi(dealInfoBean);

        // 买入卖出
        dealDirectionSwitchView.bindDealInfo(dealInfoBean);
        dealDirectionSwitchView.setSwitchDealDirectionListener(new DealDirectionSwitchView.SwitchDealDirectionListener() {
            @Override
            public void onDirectionSwitched(int orderAction) {
                // Both fields are updated so that a later switch back to LIT restores this
                // direction.
                conditionInfo.orderAction = orderAction;
                dealDirection = orderAction;
                updateDirectionUi(conditionInfo);
                updateEstimate(conditionInfo);
            }
        });

        // 价格、数量
        bindPriceAndQuantity(dealInfoBean, true);

        // 有效期
        refreshDeadlineRow();

        // While the keyboard shows, the bar above it replaces the bottom bar and the scroll view
        // gets 62 dp of bottom padding, so the last fields can scroll clear of it.
        new KeyboardListener(getActivity()).setCallback(new KeyboardListener.Callback() {
            @Override
            public void onKeyboardHide(int height) {
                llBottomButton.setVisibility(View.VISIBLE);
                llBottomButton2.setVisibility(View.GONE);
                DimenUtils.setPadding(nestedScrollView, 0, 0, 0, 0);
            }

            @Override
            public void onKeyboardShow(int height) {
                llBottomButton.setVisibility(View.GONE);
                llBottomButton2.setVisibility(View.VISIBLE);
                DimenUtils.setPadding(nestedScrollView, 0, 0, 0, DimenUtils.dp(62.0F));
            }
        });

        // Set here unconditionally; refreshDeadlineRow may remove it once order-stock info is
        // known.
        rlSelectDealLine.setOnClickListener(expiryClickListener);
        tvValidity.setOnClickListener(v -> onValidityClick(v));

        updateCommissionView();
        updateFinancingState();
    }

    /**
     * Does nothing until order-stock info arrives. For special-deadline markets with tag 3, the
     * expiry row loses its arrow and listener so the date cannot be changed. The label is then
     * refreshed in every other case.
     */
    private void refreshDeadlineRow() {
        if (orderStockInfo == null) {
            return;
        }
        boolean isAfter = orderStockInfo.getTag() == 3;
        if (QuoteUtils.isSpecialDeadlineMarket(conditionInfo.counterId) && isAfter) {
            rlSelectDealLine.setOnClickListener(null);
            itemViewSelectDeadline.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            rlSelectDealLine.setOnClickListener(expiryClickListener);
            itemViewSelectDeadline.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.market_icon_arrow_right, 0);
        }
        refreshValidity();
    }

    /**
     * Wires the price, trigger and quantity inputs. needClear is true when called from
     * bindCommonViews; then the price title resets and the quantity empties. A new tip popup is
     * created on each call.
     */
    private void bindPriceAndQuantity(DealInfoBean dealInfoBean, boolean needClear) {
        if (dealInfoBean == null) {
            return;
        }
        divTriggerPrice.setShowConditionTriggerPopupWindowListener(new DealStopLossPriceInputView.ShowConditionListener() {
            @Override
            public void onValueChanged(String value) {
                DealEditText2 inputEt = divTriggerPrice.getInputEt();
                showTradeTip(inputEt, value);
            }
        });

        tipPopup = new WarrantDetailView(getContext());
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scrolling cancels any pending tip dismissal before deciding on the float view.
                ThreadUtils.removeCallbacks(dismissTipRunnable);
                Rect rect = new Rect();
                v.getHitRect(rect);
                // getLocalVisibleRect is true while any part of the anchor is on screen; the float
                // view then hides.
                if (anchorView.getLocalVisibleRect(rect)) { // 控件可视
                    dealQuoteFloatView.setVisibility(View.GONE);
                } else {// 控件已经滑出可视区域,显示吸附的view
                    dealQuoteFloatView.setVisibility(View.VISIBLE);
                }
            }
        });

        //状态初始化
        divPrice.bindDealInfo(dealInfoBean);
        divPrice.disableOperation();
        // Titles follow the trace type: 1 is price, 2 is last done, and other types take their
        // name from PriceTraceTypeConst. Market orders and cleared forms always use the plain
        // price title.
        if (needClear) {
            divPrice.getTitleTv().setText(R.string.market_deal_price);
        } else if (OrderTypeHelper.INSTANCE.isMarketOrder(dealInfoBean.dealType)) {
            divPrice.getTitleTv().setText(R.string.market_deal_price);
        } else {
            if (1 == dealInfoBean.dealPriceTraceType) {
                divPrice.getTitleTv().setText(R.string.market_deal_price);
            } else if (2 == dealInfoBean.dealPriceTraceType) {
                divPrice.getTitleTv().setText(R.string.market_deal_last_down);
            } else {
                divPrice.getTitleTv().setText(CommonConst.PriceTraceTypeConst.getName(dealInfoBean.dealPriceTraceType));
            }
        }
        divPrice.setPriceTraceTypeSelectListener(new DealPriceInputView.OnPriceTraceTypeSelectListener() {
            @Override
            public void onTraceTypeSelected(int priceTraceType, String priceTraceTypeName) {
                conditionInfo.dealPriceTraceType = priceTraceType;
                if (1 == priceTraceType) {
                    divPrice.getTitleTv().setText(R.string.market_deal_price);
                } else if (2 == priceTraceType) {
                    divPrice.getTitleTv().setText(R.string.market_deal_last_down);
                } else {
                    divPrice.getTitleTv().setText(priceTraceTypeName);
                }

                // Type 2 fills the current market price at once; onDetailUpdated keeps refilling
                // it on later pushes. Types 3 and 4 bind the listener that also receives depth
                // detail, and priceTraceListener then follows the ask or bid.
                if (2 == conditionInfo.dealPriceTraceType) {
                    fillPrice(stockDetail.getCurrentMarketPrice(), false);
                    ((OrderBookView) dealOrderBookView).bindTraceListener(priceTraceListener);
                } else if (3 == conditionInfo.dealPriceTraceType || 4 == conditionInfo.dealPriceTraceType) {
                    ((OrderBookView) dealOrderBookView).bindTraceListenerWithDetail(priceTraceListener);
                } else {
                    ((OrderBookView) dealOrderBookView).bindTraceListener(priceTraceListener);
                }
            }
        });

        divQuantity.bindDealInfo(dealInfoBean);
        if (needClear) {
            divQuantity.getInputEt().setText("");
        }
        divQuantity.setWarehousePercentSelectListener(new DealQuantityInputView.WarehousePercentSelectListener() {
            @Override
            public void onSelect(int warehousePercent, String percent) {
                // The chosen percentage is stored first, because updateQuantityFromPosition reads
                // it from conditionInfo.
                conditionInfo.warehousePercent = warehousePercent;
                updateQuantityFromPosition(conditionInfo);
            }
        });

        divTriggerPrice.bindDealInfo(dealInfoBean);
    }

    /**
     * The ask price is used only for trace type 3 and the bid only for type 4; other trace types
     * ignore these callbacks.
     */
    OrderBookView.TraceListener priceTraceListener = new OrderBookView.TraceListener() {
        @Override
        public void onTraceAsk(String askPrice) {
            if (3 == conditionInfo.dealPriceTraceType) {
                fillPrice(askPrice, false);
            }
        }

        @Override
        public void onTraceBid(String bidPrice) {
            if (4 == conditionInfo.dealPriceTraceType) {
                fillPrice(bidPrice, false);
            }
        }
    };

    /**
     * Market orders and empty prices leave the price input alone. fromOrderBook marks a manual
     * pick: the trace type drops back to 1, and pushes stop overwriting the chosen price, because
     * onDetailUpdated refills only for type 2.
     */
    private void fillPrice(String price, boolean fromOrderBook) {
        if (!StringUtils.isEmpty(price) && !OrderTypeHelper.INSTANCE.isMarketOrder(conditionInfo.dealType)) {
            divPrice.setValue(price);
        }
        if (fromOrderBook) {
            // 清空所有的选择
            divPrice.getTitleTv().setText(R.string.market_deal_price);
            conditionInfo.dealPriceTraceType = 1;
        }
    }

    Runnable dismissTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipPopup != null && tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
        }
    };

    /**
     * Copies currency, fee, bid-size and commission fields into conditionInfo. Bid sizes are
     * replaced only by a non-empty list. The price is taken from this info only when no market
     * price is known yet. It ends by requesting deal info (answered through showDealInfo) and
     * refreshing the expiry, commission and financing views.
     */
    private void updateOrderStockInfoFields(OrderStockInfo dealInfoBean) {
        if (dealInfoBean == null) {
            return;
        }
        conditionInfo.currency = dealInfoBean.getChannelCurrency();
        conditionInfo.tradeCurrency = dealInfoBean.getSettlementCurrency();
        conditionInfo.financeFeeRate = dealInfoBean.getFinance_fee_rate();
        if (!CollectionUtils2.isEmpty(dealInfoBean.getBid_sizes()))
            conditionInfo.bid_sizes = dealInfoBean.getBid_sizes();
        conditionInfo.comm_remain = dealInfoBean.getComm_remain();
        conditionInfo.comm_currency = dealInfoBean.getComm_currency();
        conditionInfo.comm_rebate_rate = dealInfoBean.getComm_rebate_rate();

        mPresenter.showStockName(conditionInfo.counterId, conditionInfo.stockName, tvStockNameCode, getContext());

        // Despite its name, computeBidVolume returns the price step. Amounts are then formatted
        // with as many decimals as getDecimalScale reports for that step.
        double priceStep = computeBidVolume();
        if (stockDetail == null || StringUtils.isEmpty(stockDetail.getCurrentMarketPrice())) {
            divPrice.setValue(dealInfoBean.getLast_done());
        }

        int bidVolumeScale = TradeOrderHelper.INSTANCE.getDecimalScale(priceStep);
        decimalFormat = NumberFormatUtils.getDecimalFormat(bidVolumeScale);

        conditionInfo.quantityStep = NumberUtils2.parseDouble(dealInfoBean.getLot_size());
        // The hint shows 100 for US stocks and the lot size for the rest.
        divQuantity.setHintString(getString(R.string.market_least_input_quantity, QuoteUtils.isUsStock(conditionInfo.counterId) ?
                "100"
                :
                dealInfoBean.getLot_size()));

        estimateView.setDealInfo(conditionInfo, getChildFragmentManager());
        updateCanBuyText(conditionInfo);

        level = dealInfoBean.getLevel();
        mPresenter.loadDealInfo(conditionInfo.counterId, dealInfoBean.getChannelCurrency());
        refreshDeadlineRow();

        updateCommissionView();
        updateFinancingState();
    }

    /**
     * Caches the detail and redraws the price header. On every load, including pull-to-refresh,
     * the price and trigger inputs are reset to the current market price. The order book is bound
     * with the depth lists only when AppConfigManager allows it for the current trade status.
     */
    private void applyStockDetail(StockDetail detail) {
        if (detail == null) {
            return;
        }
        mPresenter.cacheStockDetail(conditionInfo.counterId, detail);
        onStockDetailLoaded(detail);

        divPrice.setValue(detail.getCurrentMarketPrice());
        divTriggerPrice.setValue(detail.getCurrentMarketPrice());

        updateCanBuyText(conditionInfo);

        if (!AppConfigManager.getInstance().shouldShowBannerForStock(conditionInfo.counterId, detail.getTrade_status(), detail)) {
            dealOrderBookView.setVisibility(View.GONE);
        } else {
            LogUtils.logInfo("dealStockBook", "insertStockDetail");
            dealOrderBookView.setVisibility(View.VISIBLE);
            ((OrderBookView) dealOrderBookView).bindData(conditionInfo.counterId, detail.getTrade_status(),
                    QuoteUtils.getMarketReferencePrice(detail.getTrade_status(),
                            detail.getPrev_close(), detail.getLast_done(), detail.getOvernightPreclose(), detail.getPretrade_close()),
                    detail.getLast_done(),
                    detail.getBid_depths(), detail.getAsk_depths(), null, null, DealSetConditionFragment.this, detail.sub_market, detail.getAmount_precision(), detail.getTicker_size());
            ((OrderBookView) dealOrderBookView).setOnOrderBookItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        // A tapped depth row fills the price as a manual pick. A failed cast or a
                        // bad position is caught and printed instead of crashing the tap.
                        StockBidAskDepths depth = (StockBidAskDepths) adapter.getData().get(position);
                        if (depth != null && !StringUtils.isEmpty(depth.getPrice())) {
                            fillPrice(depth.getPrice(), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //初始化完之后直接吸附的数据
            BaseQuoteDetail baseQuoteDetail = new BaseQuoteDetail();
            QuoteDetailMapper.copyToQuoteDetail(detail, baseQuoteDetail);
            dealQuoteFloatView.setDepthData(baseQuoteDetail);
        }
    }

    /**
     * Without order info, buying shows "0 shares" and selling leaves the label alone. With order
     * info, the sell amount is the held quantity truncated to an int. The buy amount is maxBuyable
     * divided by the price, rounded down to the lot and capped at maxFinancingBuy. For example,
     * power 10000 at price 3.2 gives 3125; lot 100 gives 3100; a cap of 5000 leaves 3100;
     * canBuyAmount becomes 9920. Because of the cap, the result stays 0 while maxFinancingBuy is
     * 0.
     */
    private void updateCanBuyText(DealInfoBean dealInfoBean) {
        if (dealInfoBean == null) {
            return;
        }
        if (StringUtils.isEmpty(dealInfoBean.counterId)) {
            return;
        }
        if (orderStockInfo == null) {
            if (1 == dealInfoBean.orderAction) {
                tvCurrencyBuyTitle.setText(getString(R.string.market_currecy_can_buy));
                tvCurrencyBuy.setText(getString(R.string.market_shares, "0"));
                tvCurrencyBuy.setOnClickListener(v -> {
                    onCurrencyZeroClick(v);
                });
            }
            return;
        }
        String holdCanSellNum = String.valueOf((int) OptionPositionManager.INSTANCE.getHoldQuantity(conditionInfo.counterId));
        conditionInfo.holdCanSellNum = NumberUtils2.parseDouble(holdCanSellNum);
        if (1 == dealInfoBean.orderAction) {
            maxBuyable = Math.min(OptionPositionManager.INSTANCE.getMaxBuyByCurrency(orderStockInfo.getChannelCurrency()),
                    OptionPositionManager.INSTANCE.getMinBuyByCurrency(orderStockInfo.getChannelCurrency()));
            if (QuoteUtils.needsLotMultiplier(dealInfoBean.counterId, dealInfoBean.currency, dealInfoBean.tradeCurrency)) {
                maxBuyable *= 100.0;
            }
            maxBuyable = Math.max(maxBuyable, 0.0);

            double price = divPrice.getValue();
            // Market orders price with the current market price; with no market price the method
            // stops before changing the text.
            if (OrderTypeHelper.INSTANCE.isMarketOrder(dealInfoBean.dealType)) {
                if (stockDetail != null && !StringUtils.isEmpty(stockDetail.getCurrentMarketPrice())) {
                    price = stockDetail != null ? NumberUtils2.parseDouble(stockDetail.getCurrentMarketPrice())
                            : 0.0;
                } else {
                    return;
                }
            }
            int ableBuy = Math.max((int) BigDecimalUtils.divideValue(maxBuyable, price), 0);
            int lotSize = StringUtils.isEmpty(orderStockInfo.getLot_size()) ? 1 : NumberUtils2.parseInt(orderStockInfo.getLot_size());
            int canBuyQuantity = Math.max(Math.min(ableBuy / lotSize * lotSize, (int) maxFinancingBuy), 0);
            double canBegin = BigDecimalUtils.multiplyMul(canBuyQuantity, price);
            conditionInfo.canBuyAmount = ((float) canBegin);
            tvCurrencyBuyTitle.setText(getString(R.string.market_currecy_can_buy));
            tvCurrencyBuy.setText(getString(R.string.market_shares, NumberFormatter.formatWithGrouping(String.valueOf(canBuyQuantity))));
            tvCurrencyBuy.setOnClickListener(view -> onQuantityPresetClick(canBuyQuantity, view));
        } else {
            tvCurrencyBuyTitle.setText(getString(R.string.market_currecy_can_sell));
            tvCurrencyBuy.setText(getString(R.string.market_shares, NumberFormatter.formatWithGrouping(holdCanSellNum)));
            tvCurrencyBuy.setOnClickListener(view -> onQuantityStringClick(holdCanSellNum, view));
        }
    }

    /**
     * Validity 0 dates the order today and 1 dates it one year from now. Any other value keeps the
     * gtd from the expiry page. The label is then rebuilt from validity, stock and date.
     */
    private void refreshValidity() {
        if (validity == 0) {
            gtd = DateUtils.formatDateDefault(System.currentTimeMillis());
        } else if (validity == 1) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
            gtd = DateUtils.formatDateDefault(calendar.getTimeInMillis());
        }
        itemViewSelectDeadline.setText(TradeDealHelper.INSTANCE.getValidityText(validity, conditionInfo.counterId, gtd, true));
    }

    /**
     * Validates the price difference of a trailing stop against the market price minus the
     * trailing amount. For example, market 10 and trailing 0.5 give 9.5, which allows 2 decimals
     * because it exceeds 1. A difference of 0.3 then shows a minimum sell price tip of 9.2; a
     * difference above 9.5 shows the "cannot exceed" popup.
     */
    private TextWatcher priceDiffWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updatePlaceOrderEnabled(conditionInfo);

            // An empty field or a lone "." is not a number yet, so checking stops after the button
            // update.
            if (StringUtils.isEmpty(s.toString()) || ".".equals(s.toString())) {
                return;
            }
            if (stockDetail == null || StringUtils.isEmpty(stockDetail.getCurrentMarketPrice())) {
                return;
            }
            String fallRate = etTrailingFallRate.getText().toString();

            fallRate = StringUtils.isEmpty(fallRate) ? "0" : fallRate;
            String priceSub = String.valueOf(BigDecimalUtils.subtractDouble(stockDetail.getCurrentMarketPrice(), fallRate));

            int defScale = 4;
            BigDecimal temp = new BigDecimal(priceSub);
            int scale = temp.compareTo(new BigDecimal("1")) == 1 ? 2 : defScale;
            if (NumberFormatter.countDecimalDigits(s.toString()) > scale) {// 小数位校验
                // Too many decimals are truncated and the cursor moves to the end. The setText
                // re-enters this watcher with the shortened text.
                etPriceDiff.setText(QuoteUtils.truncateDecimal(s.toString(), scale));
                etPriceDiff.setSelection(etPriceDiff.length());
            } else if (new BigDecimal(s.toString()).compareTo(new BigDecimal(priceSub)) == 1) {
                showPopup(etPriceDiff, getString(R.string.market_price_diff_cannot_big_stoploss));
            } else {
                priceSub = String.valueOf(BigDecimalUtils.subtractDouble(priceSub, s.toString()));
                String tip = String.format(getString(R.string.market_minimum_order_price_sell), priceSub);
                showPopup(etPriceDiff, tip);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            updateEstimate(conditionInfo);
            updatePlaceOrderEnabled(conditionInfo);

        }
    };

    /**
     * Validates the trailing amount. Allowed decimals are 3 above 1 and 4 otherwise; for example,
     * 12.34567 becomes 12.345. An amount above the market price shows a popup; otherwise the
     * price-change hint is shown.
     */
    private TextWatcher trailingFallRateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (StringUtils.isEmpty(s.toString()) || ".".equals(s.toString())) {
                return;
            }
            int defScale = 4;
            // Only all-zero input without a dot, such as "00", loses its first character. "05"
            // parses to 5 and is left unchanged.
            if (NumberUtils2.parseDouble(s.toString()) == 0 && s.toString().startsWith("0") && s.toString().length() > 1 && !s.toString().contains(".")) {
                etTrailingFallRate.setText(s.toString().substring(1));
                etTrailingFallRate.setSelection(etTrailingFallRate.length());
            }
            BigDecimal temp = new BigDecimal(s.toString());
            int scale = temp.compareTo(new BigDecimal("1")) == 1 ? 3 : defScale;
            if (NumberFormatter.countDecimalDigits(s.toString()) > scale) {// 小数位校验
                etTrailingFallRate.setText(QuoteUtils.truncateDecimal(s.toString(), scale));
                etTrailingFallRate.setSelection(etTrailingFallRate.length());
            }

            updatePlaceOrderEnabled(conditionInfo);

            if (stockDetail == null || StringUtils.isEmpty(stockDetail.getCurrentMarketPrice())) {
                return;
            }

            String price = stockDetail.getCurrentMarketPrice();
            temp = new BigDecimal(s.toString());
            if (temp.compareTo(new BigDecimal(price)) == 1) {
                showPopup(etTrailingFallRate, getString(R.string.
                        market_trailing_fall_rate_cannot_big_lastdone));
            } else {
                showPriceTip(etTrailingFallRate, s.toString());
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateEstimate(conditionInfo);
            updatePlaceOrderEnabled(conditionInfo);
        }
    };

    /**
     * The menu is rebuilt on every tap, then anchored to the type label with the given offsets.
     */
    private void onDealTypeClick(DealInfoBean dealInfoBean, View view) {
        showDealTypePopup(dealInfoBean);
        dealTypePopup.showOnAnchor(tvDealType, 2, 4, DimenUtils.dp(10.0F), -DimenUtils.dp(10.0F), true);
    }

    private void onFinancingIconClick(View v) {
        FundNavigator.openFund(conditionInfo.counterId);
        LbTrackerManager.trackClick("70000", 30, conditionInfo.counterId);
    }

    private void onCurrencyZeroClick(View it) {
        divQuantity.setValue(0.0);
    }

    private void onQuantityPresetClick(int ableBuy, View it) {
        divQuantity.setValue(ableBuy);
    }

    private void onQuantityStringClick(String holdCanSellNum, View it) {
        divQuantity.setValue(NumberUtils2.parseDouble(holdCanSellNum));
    }

    private void onValidityClick(View it) {
        mPresenter.openValidPeriodPage();
    }

    private void onCashBuyTipClick(View it) {
        mPresenter.showCanBuyDialog(getChildFragmentManager());
    }

    private void onFinancingBuyTipClick(View it) {
        mPresenter.showCanBuyWithFinancingDialog(getChildFragmentManager());
    }

    /**
     * Market orders ignore the tap. Otherwise the pre-market or after-market price is filled as a
     * manual pick.
     */
    private void onUsPriceClick(View it) {
        if (!OrderTypeHelper.INSTANCE.isMarketOrder(conditionInfo.dealType)) {
            fillPrice(stockDetail.getMarket_price(), true);
        }
    }

    /**
     * Falls back to the text on screen when the detail has no last price.
     */
    private void onLastDoneClick(View it) {
        String price = stockDetail.getLast_done();
        price = StringUtils.isEmpty(price) ? tvLastDone.getText().toString() : price;
        fillPrice(price, true);
    }

    private void onPullRefresh(RefreshLayout layout) {
        reloadMarketData();
    }

    private void onPriceChanged(DealInfoBean dealInfoBean, String value) {
        if (StringUtils.isEmpty(divPrice.getInputEt().getText().toString())) {
            divPrice.setHintString(getString(R.string.market_please_input_price));
        }
        updateEstimate(conditionInfo);
        updatePlaceOrderEnabled(dealInfoBean);
    }

    /**
     * The presenter decides whether the typed quantity exceeds the buyable amount for a buy; if
     * so, a tip pops up over the field.
     */
    private void onQuantityChanged(DealInfoBean dealInfoBean, String value) {
        updateEstimate(conditionInfo);
        updatePlaceOrderEnabled(dealInfoBean);
        if (mPresenter.isBuyExceedingLimit(value, conditionInfo.canBuyAmount, conditionInfo.orderAction)) {
            String tip = TradeHintFormatter.Companion.getMaxBuyQuantityTip();
            showPopup(divQuantity.getInputEt(), tip);
        }
    }

    /**
     * Computes priceAmount by order type. Market orders use quantity times the market price.
     * TSLPAMT uses quantity times (market minus trailing amount minus difference): market 10,
     * trailing 0.5, difference 0.2 and quantity 100 give 9.3 × 100 = 930. LIT uses quantity times
     * the typed price. When the market price is empty, priceAmount keeps its previous value. The
     * same per-type price is then sent to the estimate view.
     */
    private void updateEstimate(DealInfoBean dealInfoBean) {

        if (dealInfoBean == null) {
            return;
        }
        if (StringUtils.isEmpty(dealInfoBean.counterId)) {
            return;
        }
        double fallRate = 0d;
        if (OrderTypeHelper.INSTANCE.isMarketOrder(dealInfoBean.dealType)) {
            if (!StringUtils.isEmpty(stockDetail.getCurrentMarketPrice())) {
                priceAmount = BigDecimalUtils.multiplyMul(divQuantity.getValue(), NumberUtils2.parseDouble(stockDetail.getCurrentMarketPrice()));
            }
        } else if ("TSLPAMT".equalsIgnoreCase(dealInfoBean.dealType)) {
            if (!StringUtils.isEmpty(stockDetail.getCurrentMarketPrice())) {
                String price = stockDetail.getCurrentMarketPrice();
                String fallRateStr = etTrailingFallRate.getText().toString();
                fallRateStr = StringUtils.isEmpty(fallRateStr) ? "0" : fallRateStr;

                String diffStr = etPriceDiff.getText().toString();
                diffStr = StringUtils.isEmpty(diffStr) ? "0" : diffStr;
                // The local named fallRate holds the resulting order price, not the trailing
                // amount.
                fallRate = BigDecimalUtils.subtractDouble(String.valueOf(BigDecimalUtils.subtractDouble(price, fallRateStr)), diffStr);
                priceAmount = BigDecimalUtils.multiplyMul(divQuantity.getValue(), fallRate);
            }
        } else {
            priceAmount = BigDecimalUtils.multiplyMul(divQuantity.getValue(), divPrice.getValue());
        }

        updateEstimateView(dealInfoBean);

        updateCanBuyText(dealInfoBean);

        if (OrderTypeHelper.INSTANCE.isMarketOrder(dealInfoBean.dealType)) {
            if (!StringUtils.isEmpty(stockDetail.getCurrentMarketPrice())) {
                estimateView.updateEstimateValues(wealthService.getCommissionPrice(conditionInfo.counterId),
                        conditionInfo.orderAction, financingInclude, stockDetail.getCurrentMarketPrice(), String.valueOf(divQuantity.getValue()), false, getOrderTag());
            }
        } else if ("TSLPAMT".equalsIgnoreCase(dealInfoBean.dealType)) {
            String fallRateStr = etTrailingFallRate.getText().toString();
            String diffStr = etPriceDiff.getText().toString();
            if (!StringUtils.isEmpty(fallRateStr) && !StringUtils.isEmpty(diffStr)) {
                estimateView.updateEstimateValues(wealthService.getCommissionPrice(conditionInfo.counterId),
                        conditionInfo.orderAction, financingInclude, String.valueOf(fallRate), String.valueOf(divQuantity.getValue()),
                        false, getOrderTag());
            } else {
                estimateView.updateEstimateValues(wealthService.getCommissionPrice(conditionInfo.counterId),
                        conditionInfo.orderAction, financingInclude, "0.00", String.valueOf(divQuantity.getValue()), false, getOrderTag());
            }
        } else {
            estimateView.updateEstimateValues(wealthService.getCommissionPrice(conditionInfo.counterId),
                    conditionInfo.orderAction, financingInclude, String.valueOf(divPrice.getValue()),
                    String.valueOf(divQuantity.getValue()), false, getOrderTag());
        }
    }

    /**
     * Without order info, tag 1 is reported.
     */
    private int getOrderTag() {
        if (orderStockInfo != null) {
            return orderStockInfo.getTag();
        }
        return 1;
    }

    // 展示订单类型菜单
    private void showDealTypePopup(DealInfoBean dealInfoBean) {
        if (!QuoteUtils.supportsDealTypeSwitch(dealInfoBean.counterId)) {
            return;
        }
        PopupListItemBean2 item = new PopupListItemBean2(getString(R.string.market_fixed_point_trigger), "LIT", "LIT".equalsIgnoreCase(dealInfoBean.dealType));
        PopupListItemBean2 item2 = new PopupListItemBean2(getString(R.string.common_order_tslpamt), "TSLPAMT", "TSLPAMT".equalsIgnoreCase(dealInfoBean.dealType));

        dealTypeItems.clear();
        dealTypeItems.add(item);
        dealTypeItems.add(item2);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.market_view_popup_list, null);
        dealTypePopup = new RelativePopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, true);

        dealTypePopup.setContentView(view);
        dealTypePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dealTypeAdapter = new PopupListAdapter2(getContext(), R.layout.market_item_grade_end, dealTypeItems, Gravity.START);
        recyclerView.setAdapter(dealTypeAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener
                .OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dealTypePopup.dismiss();
                PopupListItemBean2 bean = dealTypeItems.get(position);
                String dealType = (String) bean.getValue();
                if (dealType.equalsIgnoreCase(conditionInfo.dealType)) {
                    return;
                }
                switchDealType(dealInfoBean, dealType);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Reconfigures the form for the chosen type. LIT shows the trigger direction, trigger price
     * and limit price, and restores the remembered direction. TSLPAMT hides them, shows the
     * trailing fields with their watchers, and forces a sell. Any other type only updates the
     * stored type and the label. Direction, button state and estimate are then refreshed in that
     * order.
     */
    private void switchDealType(DealInfoBean dealInfoBean, String dealType) {
        dealInfoBean.dealType = dealType;
        tvDealType.setText(CommonConst.DealTypeConst.getName(dealType));
        if ("LIT".equalsIgnoreCase(dealType)) {
            estimateView.setVisibility(View.VISIBLE);
            conditionSwitchView.setVisibility(View.VISIBLE);
            divTriggerPrice.setVisibility(View.VISIBLE);
            llTrailingFallRate.setVisibility(View.GONE);
            // LIT drops the trailing watchers so hidden fields stop driving popups and estimates.
            etTrailingFallRate.removeTextChangedListener(trailingFallRateWatcher);
            etPriceDiff.removeTextChangedListener(priceDiffWatcher);
            DealConditionInfoBean dealConditionInfoBean = (DealConditionInfoBean) dealInfoBean;
            if (1 == dealConditionInfoBean.dealConditionDirection) {
                tvDealConditionTip.setText(R.string.market_condition_up_tip);
            } else if (2 == dealConditionInfoBean.dealConditionDirection) {
                tvDealConditionTip.setText(R.string.market_condition_down_tip);
            }
            tvDealConditionTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvDealConditionTip.setOnClickListener(null);

            dealDirectionSwitchView.setVisibility(View.VISIBLE);
            tvDealTypeSell.setVisibility(View.GONE);

            divPrice.setVisibility(View.VISIBLE);
            llPriceDiff.setVisibility(View.GONE);

            dealInfoBean.orderAction = dealDirection;
        } else if ("TSLPAMT".equalsIgnoreCase(dealType)) {
            estimateView.setVisibility(View.GONE);
            // 追踪止损单
            conditionSwitchView.setVisibility(View.GONE);

            divTriggerPrice.setVisibility(View.GONE);
            llTrailingFallRate.setVisibility(View.VISIBLE);
            // Removing before adding keeps a single copy of each watcher, however often TSLPAMT is
            // chosen.
            etTrailingFallRate.removeTextChangedListener(trailingFallRateWatcher);
            etPriceDiff.removeTextChangedListener(priceDiffWatcher);
            etTrailingFallRate.addTextChangedListener(trailingFallRateWatcher);
            etPriceDiff.addTextChangedListener(priceDiffWatcher);
            tvDealConditionTip.setText(R.string.market_tslpamt_tip);
            tvDealConditionTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.market_field_tip, 0);
            tvDealConditionTip.setOnClickListener(v -> onTslpTipClick(v));

            dealDirectionSwitchView.setVisibility(View.GONE);
            tvDealTypeSell.setVisibility(View.VISIBLE);
            tvDealTypeSell.setTextColor(accountService.getTextColor());

            divPrice.setVisibility(View.GONE);
            llPriceDiff.setVisibility(View.VISIBLE);

            dealInfoBean.orderAction = 2;
        }

        dealDirectionSwitchView.bindDealInfo(dealInfoBean);
        updateDirectionUi(dealInfoBean);
        updateEstimate(dealInfoBean);
    }

    /**
     * Buying shows the financing row unless the account hides it, and gives both titles their tip
     * dialogs. Selling hides the financing row and removes the title tips. Both then refresh the
     * can-buy text, the button and the estimate's direction.
     */
    private void updateDirectionUi(DealInfoBean dealInfoBean) {
        if (1 == dealInfoBean.orderAction) {
            if (accountService.isFinancingBuyHidden()) {
                tvMaxFinancingBuy.setVisibility(View.GONE);
                tvMaxFinancingBuyTitle.setVisibility(View.GONE);
            } else {
                tvMaxFinancingBuy.setVisibility(View.VISIBLE);
                tvMaxFinancingBuyTitle.setVisibility(View.VISIBLE);
            }
            tvMaxFinancingBuyTitle.setOnClickListener(v -> onFinancingBuyTipClick(v));
            tvCurrencyBuyTitle.setText(getString(R.string.market_currecy_can_buy));
            tvCurrencyBuyTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.market_field_tip, 0);
            tvCurrencyBuyTitle.setOnClickListener(v -> onCashBuyTipClick(v));
        } else {
            tvMaxFinancingBuy.setVisibility(View.GONE);
            tvMaxFinancingBuyTitle.setVisibility(View.GONE);
            tvMaxFinancingBuyTitle.setOnClickListener(null);
            tvCurrencyBuyTitle.setText(getString(R.string.market_currecy_can_sell));
            tvCurrencyBuyTitle.setCompoundDrawables(null, null, null, null);
            tvCurrencyBuyTitle.setOnClickListener(null);
        }
        updateCanBuyText(dealInfoBean);
        updatePlaceOrderEnabled(dealInfoBean);
        estimateView.setOrderAction(dealInfoBean.orderAction);
    }

    private void onTslpTipClick(View it) {
        showTslpTipDialog();
    }

    private void showTslpTipDialog() {
        new TslpTipDialog().show(getChildFragmentManager(), TslpTipDialog.class.getSimpleName());
    }

    /**
     * An empty hint from TradeHintFormatter shows nothing.
     */
    private void showPriceTip(View view, String value) {
        String price = stockDetail.getCurrentMarketPrice();
        String str = TradeHintFormatter.Companion.getPriceChangeHint(price, value, stockDetail.getTrade_status(), false);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        showPopup(view, str);
    }

    private void showTradeTip(View view, String value) {
        String price = stockDetail.getCurrentMarketPrice();
        String str = TradeHintFormatter.Companion.getPriceChangeHint(price, value, stockDetail.getTrade_status(), false);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        showPopup(view, str);
    }

    private void showPopup(View view, String value) {
        PopupUtils.INSTANCE.showAt(view, value, 1, true, -DensityUtils.dp(60.0F), true);
    }

    /**
     * Turns a percentage button into a quantity in whole quantity steps. A buy uses canBuyAmount ×
     * ratio ÷ price ÷ step; for example, 9920 × 0.5 ÷ 3.2 ÷ 100 = 15.5, which parseIntWithScale
     * converts before it is multiplied by the step. A sell uses the held quantity the same way. A
     * full sell of a US stock takes the held quantity as is, without rounding to the step. If a
     * sell has no price, the field is cleared instead of filled.
     */
    private void updateQuantityFromPosition(DealInfoBean dealInfoBean) {
        if (dealInfoBean == null) {
            return;
        }

        // 点击快捷按钮
        float coefficient = CommonConst.WarehousePercentConst.getRatio(dealInfoBean.warehousePercent);
        float price = (float) divPrice.getValue();
        int quantityStep = (int) dealInfoBean.quantityStep;
        int quantity = 0;

        int factorScale = 3; // 数量步长倍数, 系数, 保留3位小数

        // 买入
        if (1 == dealInfoBean.orderAction) {
            if (price > 0 && quantityStep > 0 && dealInfoBean.canBuyAmount > 0) {
                quantity = NumberUtils2.parseIntWithScale(String.valueOf(BigDecimalUtils.divideDouble(
                        String.valueOf(BigDecimalUtils.multiply(String.valueOf(dealInfoBean.canBuyAmount), String.valueOf(coefficient))),
                        String.valueOf(price)) * 1.0 / quantityStep), factorScale) * quantityStep;
            }
        }
        // 卖出
        else {
            // 美股全仓卖出
            if (QuoteUtils.isUsStock(dealInfoBean.counterId) && dealInfoBean.holdCanSellNum > 0 && coefficient == 1.0F) {
                quantity = NumberUtils2.parseIntWithScale(String.valueOf(dealInfoBean.holdCanSellNum * coefficient * 1.0), factorScale);
            } else if (quantityStep > 0 && dealInfoBean.holdCanSellNum > 0) {
                quantity = NumberUtils2.parseIntWithScale(String.valueOf(dealInfoBean.holdCanSellNum * coefficient * 1.0 / quantityStep),
                        factorScale) * quantityStep;
            }
        }

        // Any negative result is clamped to 0 before it is shown.
        quantity = quantity < 0 ? 0 : quantity;
        if (1 == dealInfoBean.orderAction || divPrice.getValue() > 0) {
            divQuantity.setValue(quantity);
        } else {
            divQuantity.getInputEt().setText("");
        }
    }

    /**
     * Shows the notice for this stock's market at the trade position.
     */
    private void updateNoticeView(DealInfoBean dealInfoBean) {
        if (dealInfoBean == null) {
            return;
        }
        QuoteNotifyView view = noticeFrameView.findViewById(R.id.quote_notice_view);
        String market = QuoteUtils.getMarketCode(dealInfoBean.counterId);
        market = QuoteUtils.getMarketName(market);
        view.showNotice(QuoteNotifyView.PositionType.TRADE.posName, market, dealInfoBean.counterId);
    }

    @Override
    public void showOrderStockInfo(OrderStockInfo item, boolean push) {
        smartRefreshLayout.finishRefresh();
        orderStockInfo = item;
        dismissProgress();
        updateOrderStockInfoFields(orderStockInfo);
    }

    /**
     * Pull-to-refresh path: reloads both data sets with the flag set and drops cached wealth data.
     */
    public void reloadMarketData() {
        showProgress();
        mPresenter.loadOrderStockInfo(conditionInfo.counterId, true);
        mPresenter.loadStockDetail(conditionInfo.counterId, true);
        wealthService.clearWealthCache();
    }

    @Override
    public void onMarketTimeChanged(MarketTimeOuterClass.MarketTime item) {
        if (item == null || stockDetail == null) {
            return;
        }
        int status = stockDetail.getTrade_status();
        if (QuoteUtils.isMarketClosed(status) || QuoteUtils.isSuspended(status)) {
            return;
        }
        if (!QuoteUtils.isSameMarket(item.getMarket(), conditionInfo.counterId)) {
            return;
        }
        stockDetail.setTrade_status(item.getTradeStatus());
        //做一次刷新的动作
        onStockDetailLoaded(stockDetail);
        //刷新盘口的交易状态
        if (dealOrderBookView != null) {
            ((OrderBookView) dealOrderBookView).updateStatus(QuoteUtils.getMarketReferencePrice(stockDetail.getTrade_status(),
                    stockDetail.getPrev_close(), stockDetail.getLast_done(), stockDetail.getOvernightPreclose(), stockDetail.getPretrade_close()), stockDetail.getLast_done());
        }
    }

    /**
     * Observes financing for the current stock with this fragment as owner. The callback only
     * toggles the financing icon.
     */
    protected void updateFinancingState() {
        if (TextUtils.isEmpty(conditionInfo.counterId)) {
            return;
        }
        FinancingUtils.INSTANCE.observeFinancing(conditionInfo.counterId, this, (isFinancing, isCanFinancing, marginRatio) -> onFinancingStateChanged(isFinancing, isCanFinancing, marginRatio));
    }

    private Unit onFinancingStateChanged(Boolean isFinancing, Boolean isCanFinancing, StockMarginRatio marginRatio) {
        if (isFinancing) {
            ivFinancing.setVisibility(View.VISIBLE);
        } else {
            ivFinancing.setVisibility(View.GONE);
        }
        return null;
    }

    @Override
    public void showStockDetail(StockDetail item, boolean push) {
        stockDetail = item;
        dismissProgress();
        smartRefreshLayout.finishRefresh();

        applyStockDetail(stockDetail);
    }

    @Override
    public void showDealInfo(Map<String, Object> dealInfo) {
        if (dealInfo != null) {
            String purchase = TradeOrderHelper.INSTANCE.getPurchaseByLevel(dealInfo, level);
            String buyLimit = TradeOrderHelper.INSTANCE.getBuyLimit(dealInfo);
            if (UserSettingsManager.getInstance().isMarketDataEnabled()) {
                bidVolume = Math.min(NumberUtils2.parseDouble(buyLimit), NumberUtils2.parseDouble(purchase));
            } else {
                bidVolume = NumberUtils2.parseDouble(buyLimit);
            }
            recalculateQuantity();

            updateEstimateView(conditionInfo);
            updateCanBuyText(conditionInfo);
        }
    }

    @Override
    public void onDetailUpdated(OSLQuoteDetail.QuoteDetail item, StockDetail baseDetail) {
        if (item == null || baseDetail == null) {
            return;
        }
        boolean isInTrade = QuoteUtils.isInTradeSession(item.getTradeStatus()) || 1001 == item.getTradeStatus();
        boolean oldtrade = QuoteUtils.isInTradeSession(baseDetail.getTrade_status()) || 1001 == baseDetail.getTrade_status();
        if (isInTrade && !oldtrade) {
            ((OrderBookView) dealOrderBookView).bindData(conditionInfo.counterId, item.getTradeStatus(),
                    QuoteUtils.getMarketReferencePrice(baseDetail.getTrade_status(), baseDetail.getPrev_close(),
                            baseDetail.getLast_done(), baseDetail.getOvernightPreclose(), baseDetail.getPretrade_close()),
                    baseDetail.getLast_done(),
                    null, null, null, null, DealSetConditionFragment.this, baseDetail.sub_market, baseDetail.getAmount_precision(), baseDetail.getTicker_size());
        }
        baseDetail.setTrade_status(item.getTradeStatus());

        String lastDone = item.getLastDone();
        if (!StringUtils.isEmpty(lastDone)) {
            baseDetail.setLast_done(lastDone);
        }
        String open = item.getOpen();
        if (!StringUtils.isEmpty(open)) {
            baseDetail.setOpen(open);
        }
        String high = item.getHigh();
        if (!StringUtils.isEmpty(high)) {
            baseDetail.setHigh(high);
        }
        String low = item.getLow();
        if (!StringUtils.isEmpty(low)) {
            baseDetail.setLow(low);
        }
        String prevClose = item.getPrevClose();
        if (!StringUtils.isEmpty(prevClose)) {
            baseDetail.setPrev_close(prevClose);
        }
        String turnOver = item.getTotalBalance();
        if (!StringUtils.isEmpty(turnOver)) {
            baseDetail.setBalance(turnOver);
        }
        long volume = item.getTotalAmount();
        if (volume != 0) {
            baseDetail.setAmount(String.valueOf(volume));
        }
        String turnoverRatio = item.getVolumeRate();
        if (!StringUtils.isEmpty(turnoverRatio)) {
            baseDetail.setVolume_rate(turnoverRatio);
        }

        //美股盘前盘后推送，这里处理，这里会更新timestamp
        String usPrice = item.getMarketPrice();
        if (!StringUtils.isEmpty(usPrice)) {
            baseDetail.setMarket_price(usPrice);
        }
        long fetchTime = item.getTimestamp();
        if (fetchTime > 0) {
            if (QuoteUtils.isTrading(item.getTradeStatus())) {
                baseDetail.setMarket_timestamp(String.valueOf(fetchTime));
            } else {
                baseDetail.setTimestamp(String.valueOf(fetchTime));
            }
        }

        //自动填写当前价
        if (!StringUtils.isEmpty(baseDetail.getCurrentMarketPrice()) && 2 == conditionInfo.dealPriceTraceType) {
            fillPrice(baseDetail.getCurrentMarketPrice(), false);
        }
    }

    @Override
    public void onQuoteDetailReceived(OSLQuoteDetail.QuoteDetail quoteData) {
        if (quoteData != null && stockDetail != null) {
            if (TextUtils.equals(quoteData.getCounterId(), stockDetail.getCounter_id())) {
                onDetailUpdated(quoteData, stockDetail);
                onStockDetailLoaded(stockDetail);
            }
        }
    }

    @Override
    public void onFinancingConfirmed() {
        if (accountService.isTradeConfirmed()) {
            onDealInfoLoaded(conditionInfo);
        } else {
            trackAndSubmit(conditionInfo, conditionInfo);
        }
    }

    /**
     * "Continue" goes on to the trigger checks even though the sell quantity exceeds the holding.
     */
    private void showInsufficientPositionDialog(DealConditionInfoBean currentItem) {
        CommonDialog dialog = CommonDialog.newInstance(R.string.market_set_notice, R.string
                .market_sell_position_insufficient_tip, false);
        dialog.setRightBtn(R.string.comm_continue, view -> {
            checkConditionOrder(currentItem);
            dialog.dismiss();
        });
        dialog.setDismissLeftBtn(R.string.comm_cancel);
        dialog.show(getChildFragmentManager());
    }

    protected void updateCommissionView() {
        estimateView.setSupportCommission(orderStockInfo != null && orderStockInfo.isSupportCommission());
    }

    /**
     * Single-click guard against repeated taps. The restriction check runs only when order info is
     * loaded. The presenter then checks the price against bid sizes using the price string.
     */
    private final View.OnClickListener placeOrderClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (orderStockInfo != null) {
                if (!TradableCheckHelper.checkTradable(conditionInfo.orderAction, orderStockInfo.getRestricted(), getContext(), getChildFragmentManager())) {
                    return;
                }
            }
            mPresenter.checkBidSize(conditionInfo, divPrice.getValueStr(), getContext(), getChildFragmentManager());
        }
    };


    /**
     * Runs trade verification with progress shown. Every non-success outcome dismisses the
     * progress. On success, TSLPAMT submits trailing amount, difference and quantity; LIT submits
     * direction, trigger and limit price. Both send the quantity truncated to an int (150.7
     * becomes "150") and the current gtd.
     */
    private void verifyAndSubmit(DealConditionInfoBean baseDealInfoBean) {
        if (baseDealInfoBean == null) {
            return;
        }

        showProgress();

        //交易前验证
        tradeService.startVerification(getChildFragmentManager(), new TradeService.TradeCheckCallback() {
            @Override
            public void onCancel() {
                dismissProgress();
            }

            @Override
            public void onFail(String message) {
                dismissProgress();
            }

            @Override
            public void onPwdSetting() {
                dismissProgress();
            }

            @Override
            public void onStartGetPwd() {
                dismissProgress();
            }

            @Override
            public void onSuccess() {
                if ("TSLPAMT".equalsIgnoreCase(baseDealInfoBean.dealType)) {
                    mPresenter.submitTrailingStopOrder(baseDealInfoBean.counterId, String.valueOf(baseDealInfoBean.orderAction),
                            baseDealInfoBean.dealType, etTrailingFallRate.getText().toString(),
                            etPriceDiff.getText().toString(), String.valueOf((int) divQuantity.getValue()),
                            gtd, true);
                } else {
                    mPresenter.submitLitOrder(baseDealInfoBean.counterId, String.valueOf(baseDealInfoBean.dealConditionDirection),
                            String.valueOf(baseDealInfoBean.orderAction), divTriggerPrice.getValueStr(),
                            divPrice.getValueStr(), gtd, String.valueOf((int) divQuantity.getValue()),
                            "LIT", true);
                }
            }

        });

    }

    private void submitConditionOrder(DealInfoBean dealInfoBean, DealConditionInfoBean baseDealInfoBean) {
        trackAndSubmit(dealInfoBean, baseDealInfoBean);
    }

    /**
     * Records the order in the tracker under both lower-case and capitalized keys, with the amount
     * estimated as price × quantity. A buy goes straight to the trigger checks. A sell first
     * compares quantity with holdings: selling 500 against 300 held leaves 200 > 0 and opens the
     * insufficient-position dialog. Other orderAction values stop after tracking.
     */
    private void trackAndSubmit(DealInfoBean dealInfoBean, DealConditionInfoBean baseDealInfoBean) {
        String orderType = TradeOrderHelper.INSTANCE.getOrderTypeCode(validity);
        // 埋点
        Map<String, String> map = new HashMap<>();
        map.put("price", divPrice.getValueStr());
        map.put("trigger_price", divTriggerPrice.getValueStr());
        map.put("quantity", divQuantity.getValueStr());
        map.put("validation", orderType);
        map.put("order_type", dealInfoBean.dealType);

        map.put("Validation", orderType);
        map.put("Condition_type", dealInfoBean.dealType);
        map.put("errmsg", "");
        map.put("currency_code", orderStockInfo == null ? getString(R.string.common_text_placeholder) : orderStockInfo.getChannelCurrency());
        map.put("deal_direction", 1 == dealInfoBean.orderAction ? "买入" : "卖出");
        map.put("predict_amount", String.valueOf(BigDecimalUtils.multiply(divPrice.getValueStr(), divQuantity.getValueStr())));

        LbTrackerManager.trackClickWithProps("70002", 2, dealInfoBean.counterId, map);
        if (1 == dealInfoBean.orderAction) {
            checkConditionOrder(baseDealInfoBean);
        } else if (2 == dealInfoBean.orderAction) {
            // 卖出数量超过可卖数量时，提示持仓不足
            if (BigDecimalUtils.subtractDouble(divQuantity.getValueStr(), String.valueOf(dealInfoBean.holdCanSellNum)) > 0) {
                showInsufficientPositionDialog(baseDealInfoBean);
            } else {
                checkConditionOrder(baseDealInfoBean);
            }
        }

    }

    /**
     * The host must be DealStockConditionActivity. The cast assumes it, and the activity switches
     * to tab 1 and refreshes the condition list.
     */
    @Override
    public void onOrderSubmitted() {
        ToastUtils.showTip(R.string.market_submit_success);
        DealStockConditionActivity activity = (DealStockConditionActivity) getActivity();
        if (activity != null) {
            activity.onTabChanged(1);
            activity.getConditionListFragment().refreshData();
        }
    }

    /**
     * TSLPAMT skips trigger checks. Direction 1 needs the trigger strictly above the market price,
     * and direction 2 strictly below it. For example, with the market at 10, a trigger of 10 fails
     * both. Other direction values submit nothing.
     */
    private void checkConditionOrder(DealConditionInfoBean dealInfoBean) {
        if ("TSLPAMT".equalsIgnoreCase(dealInfoBean.dealType)) {
            verifyAndSubmit(dealInfoBean);
            return;
        }
        if (1 == dealInfoBean.dealConditionDirection) {
            double triggerPrice = BigDecimalUtils.subtractDouble(divTriggerPrice.getValueStr(),
                    stockDetail.getCurrentMarketPrice());
            if (triggerPrice <= 0) {
                mPresenter.showOrderSubmitFailDialog(getChildFragmentManager(), R.string
                        .market_check_rise_fail_tip);
                return;
            }
            verifyAndSubmit(dealInfoBean);
        } else if (2 == dealInfoBean.dealConditionDirection) {
            double triggerPrice = BigDecimalUtils.subtractDouble(divTriggerPrice.getValueStr(),
                    stockDetail.getCurrentMarketPrice());
            if (triggerPrice >= 0) {
                mPresenter.showOrderSubmitFailDialog(getChildFragmentManager(), R.string
                        .market_check_fall_fail_tip);
                return;
            }

            verifyAndSubmit(dealInfoBean);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(nestedScrollView.getWindowToken(), 0);
        }
    }

    /**
     * Uses the current market price when known, otherwise the last price from order info, and
     * passes the bid-size list to getPriceStep.
     */
    private double computeBidVolume() {
        String lastDone;
        if (stockDetail == null || TextUtils.isEmpty(stockDetail.getCurrentMarketPrice())) {
            lastDone = orderStockInfo.getLast_done();
        } else {
            lastDone = stockDetail.getCurrentMarketPrice();
        }
        List volumes = orderStockInfo == null ? null : orderStockInfo.getBid_sizes();

        double priceStep = TradeOrderHelper.INSTANCE.getPriceStep(conditionInfo.counterId, NumberUtils2.parseDouble(lastDone), volumes);

        return priceStep;
    }

    /**
     * The total is greyed while a non-market order has no price or the quantity is 0. For a buy,
     * any amount above maxBuyable becomes financingInclude: 12000 against 10000 gives "2000.00".
     * The amount is formatted with the price-step format plus the currency, and the financing
     * quantity is recomputed before its label is set. A sell clears financingInclude and hides the
     * financing row.
     */
    private void updateEstimateView(DealInfoBean dealInfoBean) {
        // 预估订单额
        if ((divPrice.getValue() == 0.0 && !OrderTypeHelper.INSTANCE
                .isMarketOrder(dealInfoBean.dealType)) || divQuantity.getValue() == 0.0) {
            estimateView.getTotalPrice().setTextColor(SkinCompatResources.getColor(getContext(), R.color.common_color_level_3));
        } else {
            estimateView.getTotalPrice().setTextColor(SkinCompatResources.getColor(getContext(), R.color.common_color_level_1));
        }
        if (OrderTypeHelper.INSTANCE.isMarketOrder(dealInfoBean.dealType) && orderStockInfo == null && stockDetail == null) {
            estimateView.getTotalPrice().setText(getString(R.string.common_text_placeholder));
            financingInclude = "";
            recalculateQuantity();
            tvMaxFinancingBuy.setText(getString(R.string.market_shares, String.valueOf(0)));
            tvMaxFinancingBuy.setOnClickListener(v -> {
                onMaxFinancingZeroClick(v);
            });
        } else {
            if (1 == dealInfoBean.orderAction) {
                if (priceAmount != null && priceAmount > maxBuyable && divQuantity.getValue() > 0.0) {
                    if (maxBuyable < 0) {
                        financingInclude = NumberFormatUtils.getDecimalFormat(2).format(priceAmount);
                    } else {
                        financingInclude = NumberFormatUtils.getDecimalFormat(2).format(BigDecimalUtils.subtractDouble(String.valueOf(priceAmount), String.valueOf(maxBuyable)));
                    }
                    String price = priceAmount == null ? getString(R.string.common_text_placeholder)
                            : (NumberFormatter.formatWithGrouping(decimalFormat.format(priceAmount)) + " " + dealInfoBean.currency);
                    estimateView.getTotalPrice().setText(price);
                } else {
                    financingInclude = "";
                    String price = priceAmount == null ? getString(R.string.common_text_placeholder)
                            : (NumberFormatter.formatWithGrouping(decimalFormat.format(priceAmount)) + " " + dealInfoBean.currency);
                    estimateView.getTotalPrice().setText(price);
                }

                recalculateQuantity();
                tvMaxFinancingBuy.setText(getString(R.string.market_shares, NumberFormatter.formatInteger((int) maxFinancingBuy)));
                tvMaxFinancingBuy.setOnClickListener(v -> {
                    onMaxFinancingClick(v);
                });
            } else {
                financingInclude = "";
                if (priceAmount != null) {
                    estimateView.getTotalPrice().setText(NumberFormatter.formatWithGrouping(decimalFormat.format(priceAmount)).concat(" ").concat(dealInfoBean.currency));
                }
                tvMaxFinancingBuy.setVisibility(View.GONE);
                tvMaxFinancingBuyTitle.setVisibility(View.GONE);
            }
        }
    }

    private void onMaxFinancingZeroClick(View v) {
        divQuantity.setValue(0.0);
    }

    private void onMaxFinancingClick(View v) {
        divQuantity.setValue((int) maxFinancingBuy);
    }

    /**
     * Financing quantity is bidVolume, ×100 where needsLotMultiplier holds, divided by the price
     * and floored at 0. With order info present, it is then rounded down to the buy lot; for
     * example, 3150 with a lot of 100 gives 31 × 100 = 3100.
     */
    private void recalculateQuantity() {
        double price = divPrice.getValue();
        if (OrderTypeHelper.INSTANCE.isMarketOrder(conditionInfo.dealType)) {
            price = stockDetail != null ? NumberUtils2.parseDouble(stockDetail.getCurrentMarketPrice()) : 0;
        }
        double maxFinancingInit = bidVolume;
        if (QuoteUtils.needsLotMultiplier(conditionInfo.counterId, conditionInfo.currency, conditionInfo.tradeCurrency)) {
            maxFinancingInit = bidVolume * 100.0;
        }
        bidVolume = Math.max(bidVolume, 0.0);
        maxFinancingBuy = BigDecimalUtils.divideValue(maxFinancingInit, price);
        maxFinancingBuy = Math.max(maxFinancingBuy, 0.0);
        if (orderStockInfo == null) {
            return;
        }
        double lotSize = NumberUtils2.parseDouble(orderStockInfo.getBuy_lot_size());
        if (orderStockInfo != null && maxFinancingBuy > 0) {
            maxFinancingBuy = BigDecimalUtils.multiplyMul(lotSize, (int) BigDecimalUtils.divideValue(maxFinancingBuy, lotSize));
        }
    }

    /**
     * 校验买入，卖出
     */
    private void updatePlaceOrderEnabled(DealInfoBean dealInfoBean) {
        updateOrderButtonState(dealInfoBean);
        boolean enable = true;
        if ("TSLPAMT".equalsIgnoreCase(dealInfoBean.dealType)) {
            String fallRate = etTrailingFallRate.getText().toString();
            enable = !StringUtils.isEmpty(fallRate);
            String diff = etPriceDiff.getText().toString();
            if (StringUtils.isEmpty(diff)) {
                enable = false;
            }
            if (divQuantity.getValue() <= 0) {
                enable = false;
            }

            if (priceAmount == null || priceAmount < 0) {
                enable = false;
            }
        } else {
            if (divTriggerPrice.getVisibility() == View.VISIBLE) {
                String triggerPrice = divTriggerPrice.getInputEt().getText().toString();
                if (!StringUtils.isEmpty(triggerPrice)) {
                    double price = NumberUtils2.parseDouble(triggerPrice);
                    enable = price > 0;
                }
            }

            String price = divPrice.getInputEt().getText().toString();
            enable = enable && (price.equalsIgnoreCase(getString(R.string.market_market)) || !(divPrice.getValue() <= 0));
            if (divQuantity.getValue() <= 0) {
                enable = false;
            }
        }

        enable = orderStockInfo != null && orderStockInfo.isSupport_trade() && enable;
        if (enable) {
            btnPlaceOrder.setEnabled(true);
            btnPlaceOrder2.setEnabled(true);
        } else {
            btnPlaceOrder.setEnabled(false);
            btnPlaceOrder2.setEnabled(false);
        }
    }

    /**
     * Buy and sell swap their color sets depending on isRemoteAccount. orderAction values other
     * than 1 and 2 keep the current colors.
     */
    private void updateOrderButtonState(DealInfoBean dealInfoBean) {
        if (dealInfoBean == null) {
            return;
        }
        if (1 == dealInfoBean.orderAction) {
            if (accountService.isRemoteAccount()) {
                btnPlaceOrder.setBgColor(R.color.common_color_new_quote_reb);
                btnPlaceOrder2.setBgColor(R.color.common_color_new_quote_reb);
                btnPlaceOrder.setTextColorResId(R.color.white);
                btnPlaceOrder2.setTextColorResId(R.color.white);
                btnPlaceOrder.setEnableBgColor(SkinCompatResources.getColor(getContext(), R.color.color_orange_30));
                btnPlaceOrder2.setEnableBgColor(SkinCompatResources.getColor(getContext(), R.color.color_orange_30));
                btnPlaceOrder.setEnableTextColorResId(R.color.color_orange_11);
                btnPlaceOrder2.setEnableTextColorResId(R.color.color_orange_11);
            } else {
                btnPlaceOrder.setBgColor(R.color.common_color_new_quote_green);
                btnPlaceOrder2.setBgColor(R.color.common_color_new_quote_green);
                btnPlaceOrder.setTextColorResId(R.color.white);
                btnPlaceOrder2.setTextColorResId(R.color.white);
                btnPlaceOrder.setEnableBgColor(SkinCompatResources.getColor(getContext(), R.color.color_cyan_30));
                btnPlaceOrder2.setEnableBgColor(SkinCompatResources.getColor(getContext(), R.color.color_cyan_30));
                btnPlaceOrder.setEnableTextColorResId(R.color.color_cyan_11);
                btnPlaceOrder2.setEnableTextColorResId(R.color.color_cyan_11);
            }
        } else if (2 == dealInfoBean.orderAction) {
            if (accountService.isRemoteAccount()) {
                btnPlaceOrder.setBgColor(R.color.common_color_new_quote_green);
                btnPlaceOrder2.setBgColor(R.color.common_color_new_quote_green);
                btnPlaceOrder.setTextColorResId(R.color.white);
                btnPlaceOrder2.setTextColorResId(R.color.white);
                btnPlaceOrder.setEnableBgColor(SkinCompatResources.getColor(getContext(), R.color.color_cyan_30));
                btnPlaceOrder2.setEnableBgColor(SkinCompatResources.getColor(getContext(), R.color.color_cyan_30));
                btnPlaceOrder.setEnableTextColorResId(R.color.color_cyan_11);
                btnPlaceOrder2.setEnableTextColorResId(R.color.color_cyan_11);
            } else {
                btnPlaceOrder.setBgColor(R.color.common_color_new_quote_reb);
                btnPlaceOrder2.setBgColor(R.color.common_color_new_quote_reb);
                btnPlaceOrder.setTextColorResId(R.color.white);
                btnPlaceOrder2.setTextColorResId(R.color.white);
                btnPlaceOrder.setEnableBgColor(SkinCompatResources.getColor(getContext(), R.color.color_orange_30));
                btnPlaceOrder2.setEnableBgColor(SkinCompatResources.getColor(getContext(), R.color.color_orange_30));
                btnPlaceOrder.setEnableTextColorResId(R.color.color_orange_11);
                btnPlaceOrder2.setEnableTextColorResId(R.color.color_orange_11);
            }
        }
    }

    @Override
    public void setSubmitButtonEnabled(boolean enabled) {
        priceBidSizeOk = enabled;
        mPresenter.checkFinancingRemind(conditionInfo, priceAmount, maxBuyable, financingInclude, getContext(), getChildFragmentManager());
    }

    @Override
    public void onOrderSubmitFailed(int code, String message) {
        OrderRejectGuideContent content = OrderRejectGuideManager.INSTANCE.getGuideContent(code);
        if (content != null) {
            OrderRejectGuideDialog dialog = OrderRejectGuideDialog.Companion.newInstance(content);
            dialog.show(getChildFragmentManager());
        } else {
            CommonDialog dialog = CommonDialog.newTextInstance(getString(R.string.market_place_order_failed), message,
                    false);
            dialog.setDismissRightBtn(R.string.comm_affirm);
            dialog.show(getChildFragmentManager());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_EXPIRY:
                    validity = data.getIntExtra("validity", validity);
                    gtd = data.getStringExtra("gtd");
                    refreshValidity();
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        noticeFrameView.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPresenter.unsubscribeQuote(conditionInfo.counterId);
        wealthService.removeWealthCallback(orderBookDataListener);
    }

    @Override
    public void onDealInfoLoaded(DealInfoBean dealInfoBean) {
        if (dealInfoBean == null) {
            return;
        }

        DealConditionInfoBean baseDealInfoBean = (DealConditionInfoBean) dealInfoBean;

        Bundle argument = new Bundle();
        argument.putString("counterId", baseDealInfoBean.counterId);
        argument.putString("stockName", baseDealInfoBean.stockName);
        argument.putString("dealType", baseDealInfoBean.dealType);
        argument.putString("fallRate", etTrailingFallRate.getText().toString());
        argument.putString("priceDiff", etPriceDiff.getText().toString());
        argument.putInt("orderAction", baseDealInfoBean.orderAction);
        argument.putString("quantity", divQuantity.getValueStr());
        argument.putString("price", divPrice.getValueStr());
        argument.putString("priceAmount", priceAmount == null ? getString(R.string.common_text_placeholder) : decimalFormat.format(priceAmount));
        argument.putString("currency", dealInfoBean.currency);
        argument.putString("tradeCurrency", dealInfoBean.tradeCurrency);
        argument.putString("financingInclude", financingInclude);
        argument.putInt("trend", baseDealInfoBean.dealConditionDirection);
        //可卖数量
        argument.putDouble("holdCanSellNum", dealInfoBean.holdCanSellNum);
        //触价
        argument.putString("triggerPrice", divTriggerPrice.getValueStr());
        //融资买入
        argument.putDouble("mMaxFinancingBuy", maxFinancingBuy);
        argument.putBoolean("priceBidSizeOk", priceBidSizeOk);
        argument.putInt("tag", orderStockInfo == null ? 0 : orderStockInfo.getTag());
        argument.putInt("validity", validity);
        argument.putString("gtd", gtd);

        argument.putString("commission", estimateView.getCommission());
        argument.putString("platform", estimateView.getPlatform());
        argument.putString("third", estimateView.getThird());

        argument.putString("cashCanBuyCount", dealInfoBean.cashCanBuyCount);

        ConditionOrderCheckDialog dialog = ConditionOrderCheckDialog.newInstance(argument);
        dialog.setOnConfirmListener(() -> submitConditionOrder(dealInfoBean, baseDealInfoBean));
        dialog.show(getChildFragmentManager(), "ConditionOrderCheckDialog");
    }

    @Override
    public void setupComponent() {
        mPresenter = new DealPresenter(new DealModelImpl());
    }

}
