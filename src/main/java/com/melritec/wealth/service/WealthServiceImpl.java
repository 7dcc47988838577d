/*
 * Implements the wealth module's service as a router-registered provider under "/wealth/service".
 * Most query methods delegate straight to the WealthDataManager singleton or other singletons,
 * while a few compute results here, such as per-market holding counts, holding-group entries and
 * the formatted commission-free total. init registers the module's ResultRequester interceptors
 * with BusinessInterceptorProxy, each keyed by a route path; in these handlers onResultSuccess
 * accompanies taking an action or showing an error, and onResultCancel accompanies declining. The
 * commission total is fetched asynchronously into an instance cache and read back synchronously,
 * and a CommissionUpdateEvent is posted once a reply is stored.
 */
package com.melritec.wealth.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.android.mdaccount.export.api.AccountApiRouter;
import com.melritec.android.mdnews.export.api.NewsRouter;
import com.melritec.android.mdnews.export.service.MdDailyReportService;
import com.melritec.android.mdtrade.export.service.OrderServiceRouter;
import com.melritec.common.ExtraUtils;
import com.melritec.common.base.MBaseFragment;
import com.melritec.common.dataCenter.ColumnKeys;
import com.melritec.common.dataCenter.DataCenter;
import com.melritec.common.dataCenter.base.DataCenterBase;
import com.melritec.common.dataCenter.entity.ColumnHeader;
import com.melritec.common.dataCenter.entity.ColumnHeaders;
import com.melritec.common.dataCenter.utils.AmountFormatUtils;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.global.entity.CashBalance;
import com.melritec.common.global.entity.Currency;
import com.melritec.common.global.entity.CurrencyExchangeResult;
import com.melritec.common.global.entity.EntryGroup;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.global.entity.MMFSummary;
import com.melritec.common.global.entity.StockHold;
import com.melritec.common.global.entity.WUTHold;
import com.melritec.common.manager.CurrencyManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.quoteCenter.QuoteEntry;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.BusinessInterceptorProxy;
import com.melritec.common.router.ResultRequester;
import com.melritec.common.router.Router;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.LongPortService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.router.service.WealthService;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.utils.AmountFormatter;
import com.melritec.common.utils.ClickThrottle;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.utils.UrlBuilder;
import com.melritec.common.utils.VendorFeatureConfig;
import com.melritec.common.webview.LBWebView;
import com.melritec.common.webview.WebViewBridge;
import com.melritec.core.cache.CacheRequestHelper;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.wealth.R;
import com.melritec.wealth.entity.GridTradeShareParam;
import com.melritec.wealth.mvp.model.entity.BankCards;
import com.melritec.wealth.mvp.ui.activity.WealthWithdrawActivity;
import com.melritec.wealth.mvp.ui.dialog.ChangeAmountDialog;
import com.melritec.wealth.mvp.ui.fragment.GridTradeShareFragment;
import com.melritec.wealth.mvp.ui.fragment.StockPositionListShareFragment;
import com.melritec.wealth.mvp.widget.RepayCurrencySelectPopupWindow;
import com.melritec.wealth.service.wealthdata.EntryMenuRepository;
import com.melritec.wealth.service.wealthdata.WealthDataManager;
import com.melritec.wealth.service.wealthdata.WealthDataProvider;
import com.melritec.wealth.util.BankCardGuide;
import com.melritec.wealth.util.CashBalanceUtils;
import com.melritec.wealth.util.ColumnWidthHelper;
import com.melritec.wealth.util.CurrencyFundHelper;
import com.melritec.wealth.util.MmfUtils;
import com.melritec.wealth.util.WealthHoldFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import appcontext.AppContextHolder;
import callback.RequestCallback;
import callback.RequestCallback2;
import eventbus.EventBusHelper;
import events.CommissionUpdateEvent;
import fundapi.FundApi;
import wealth.api.WealthApi;

/**
 * describe:资产模块的Provider
 */
@Route(name = "provider service for wealth module", path = "/wealth/service")
public class WealthServiceImpl implements WealthService {
    /**
     * Allows at most one commission-fee request per 5000 ms window. requestCommissionFreeTotal is the only
     * caller of tryAcquire.
     */
    private ClickThrottle requestThrottle = new ClickThrottle(5000L);
    /**
     * Holds raw commission JSON keyed by member id, plus a "commissions_fee" marker. The
     * marker is written as soon as a request is sent, so the map is non-empty from then on and
     * getCommissionFreeTotal stops triggering new fetches.
     */
    private Map<String, String> commissionCache = new HashMap<>();

    /**
     * isPrivacyMode is forwarded unchanged, so privacy mode on becomes setSuspended(true) on the
     * shared manager.
     */
    @Override
    public void setWealthEnabled(boolean isPrivacyMode) {
        WealthDataManager.getInstance().setSuspended(isPrivacyMode);
    }

    /**
     * The answer comes from the TradeOpenChangedEvent singleton's isVisible, not from the flag
     * that setWealthVisible writes to WealthDataManager.
     */
    @Override
    public boolean isWealthOpened() {
        return TradeOpenChangedEvent.instance.isVisible();
    }

    @Override
    public void setWealthVisible(boolean isVisible) {
        WealthDataManager.getInstance().setFlagEnabled(isVisible);
    }

    /**
     * isLoading is passed to setEnabled on the manager as given.
     */
    @Override
    public void setWealthLoading(boolean isLoading) {
        WealthDataManager.getInstance().setEnabled(isLoading);
    }

    /**
     * The tab index is the manager's getCountValue, with no range check here.
     */
    @Override
    public int getWealthTabIndex() {
        return WealthDataManager.getInstance().getCountValue();
    }

    /**
     * Also called by the "/fortune/currency_fund" interceptor in init, which supplies the
     * foreground FragmentActivity.
     */
    @Override
    public void showCurrencyFundDialog(FragmentActivity activity) {
        CurrencyFundHelper.instance.show(activity);
    }

    /**
     * Wraps the caller's callback in a WealthRefreshListener handed to
     * WealthDataManager.setDetailInterface; refresh results reach the callback only through that
     * listener.
     */
    @Override
    public void requestWealthRefresh(WealthRefreshCallback callback) {
        // The callback may be null. Both paths check it, which lets refreshMmf pass null.
        WealthDataManager.getInstance().setDetailInterface(new WealthRefreshListener() {
            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Equivalent to requestWealthRefresh with no callback, so the outcome of the refresh is not
     * observed.
     */
    @Override
    public void refreshMmf() {
        requestWealthRefresh(null);
    }

    /**
     * routeEntryMenuLink and the withdraw interceptor reach this lookup through the routed
     * WealthService instance rather than calling it directly.
     */
    @Override
    public EntryGroup.EntryMenu getEntryMenu(String entryKey) {
        return EntryMenuRepository.instance.getEntryMenu(entryKey);
    }

    @Override
    public MBaseFragment createPositionShareFragment(JSONObject extra, ArrayList<StockHold> holds) {
        return StockPositionListShareFragment.Companion.newInstance(extra, holds);
    }

    /**
     * Unless the listener is null, this always ends in listener.onSuccess: immediately when the
     * manager has no data, otherwise when the refresh reports back, with a failed refresh treated
     * the same as a successful one.
     */
    @Override
    public void loadAccountSummary(CompletionListener listener) {
        if (listener == null) {
            return;
        }
        if (!WealthDataManager.getInstance().hasData()) {
            listener.onSuccess();
            return;
        }
        WealthDataManager.getInstance().stopRefresh();
        requestWealthRefresh(new WealthRefreshCallback() {
            @Override
            public void onFailed() {
                listener.onSuccess();
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        });
    }

    @Override
    public boolean hasMmfHold(String productCode) {
        return EntryMenuRepository.instance.hasMmfHold(productCode);
    }

    /**
     * The market key starts as QuoteUtils.getMarket of the counter id, becomes "CN" for A-shares,
     * then "VAHK" when the hold's market field is "VAHK", so VAHK wins when both apply. Example:
     * two A-share holds and one hold marked VAHK give {CN=2, VAHK=1}. An empty input list returns
     * an empty map.
     */
    @Override
    public HashMap<String, Integer> countHoldingsByMarket(List<StockHold> holdingAll) {
        HashMap<String, Integer> holdings = new HashMap<>();
        if (CollectionUtils2.isEmpty(holdingAll)) {
            return holdings;
        }
        for (StockHold stock : holdingAll) {
            //按市场分组
            String holdMarket = QuoteUtils.getMarket(stock.counter_id);
            if (QuoteUtils.isAShare(stock.counter_id)) {
                holdMarket = "CN";
            }
            if (TextUtils.equals(stock.market, "VAHK")) {
                holdMarket = "VAHK";
            }
            // Known markets are incremented; the continue keeps the first-sighting put below from
            // resetting the count to 1.
            if (holdings.containsKey(holdMarket)) {
                Integer count = holdings.get(holdMarket);
                if (count != null) {
                    holdings.put(holdMarket, count + 1);
                }
                continue;
            }
            holdings.put(holdMarket, 1);
        }
        return holdings;
    }

    /**
     * The number is first converted through getCurrencyTotal for the fund type, then formatted by
     * AmountFormatUtils; formatAmount below does the same through getCurrencyBalance keyed by
     * currency.
     */
    @Override
    public String formatCurrency(String fundType, String numberStr) {
        return AmountFormatUtils.format(WealthDataManager.getInstance().getCurrencyTotal(fundType, numberStr));
    }

    @Override
    public String formatAmount(String currency, String numberStr) {
        return AmountFormatUtils.format(WealthDataManager.getInstance().getCurrencyBalance(currency, numberStr));
    }

    @Override
    public List<Currency> getSupportedCurrencies() {
        return CurrencyManager.getInstance().getAppShowCurrencies();
    }

    /**
     * The total asset is held as a string in the base currency. It is parsed to BigDecimal,
     * converted by CurrencyManager into the requested currency, and only narrowed to double at the
     * end.
     */
    @Override
    public double getMarketValue(String currency) {
        String totalAsset = WealthDataManager.getInstance().getTotalAsset();
        return CurrencyManager.getInstance()
                .convertAmount(NumberUtils2.toBigDecimal(totalAsset), WealthDataManager.getInstance().getBaseCurrency(), currency)
                .doubleValue();
    }

    @Override
    public boolean isWealthReady() {
        return WealthDataManager.getInstance().hasData();
    }

    /**
     * True only when the manager has no data, an MMF summary exists with status 0 or 2, and the
     * "market_fund_menu_mmf" menu is enabled; with data present it returns false before reading
     * the summary. Example: no data, status 2, menu enabled gives true; status 1 gives false.
     */
    @Override
    public boolean isWealthEnabled() {
        if (WealthDataManager.getInstance().hasData()) {
            return false;
        }
        MMFSummary summary = WealthDataManager.getInstance().getMmfSummary();
        return summary != null && (summary.status == 0 || summary.status == 2) && isMenuEnabled("market_fund_menu_mmf");
    }

    @Override
    public boolean isMenuEnabled(String lineSubscribeKey) {
        return MmfUtils.isMenuEnabled(lineSubscribeKey);
    }

    @Override
    public String[] getProfitLossDaily(StockHold hold) {
        return WealthDataManager.getInstance().getProfitLossDaily(hold);
    }

    @Override
    public String[] getProfitLossFloat(StockHold stock) {
        return WealthDataManager.getInstance().getProfitLossFloat(stock);
    }

    /**
     * isShowNewStock is forwarded to getLegHolds; getHoldingsByCode calls this with false.
     */
    @Override
    public List<StockHold> getHoldings(boolean isShowNewStock) {
        return WealthDataManager.getInstance().getLegHolds(isShowNewStock);
    }

    @Override
    public List<StockHold> getStockHolds(String originType, boolean includeSpecial, boolean includeCrypto) {
        return WealthDataManager.getInstance().getStockHolds(originType, includeSpecial, includeCrypto);
    }

    @Override
    @Nullable
    public StockHold findStockHold(String counterId) {
        return WealthDataManager.getInstance().getStockHold(counterId);
    }

    /**
     * An empty counter id or an empty underlying-id set returns false without a lookup. isHeld
     * below follows the same steps against getHoldCounterIds2.
     */
    @Override
    public boolean isUnderlyingHeld(String counterId) {
        if (TextUtils.isEmpty(counterId)) {
            return false;
        }
        Set<String> set = WealthDataManager.getInstance().getUnderlyingCounterIds();
        if (CollectionUtils2.isEmpty(set)) {
            return false;
        }
        return set.contains(counterId);
    }

    @Override
    public void removeQuoteWatcher(DataCenterBase.DataCallback callback) {
        // Detaches a callback registered through addQuoteWatcher.
        WealthDataManager.getInstance().removeQuoteWatcher(callback);
    }

    @Override
    public void addQuoteWatcher(DataCenterBase.DataCallback callback) {
        WealthDataManager.getInstance().addQuoteWatcher(callback);
    }

    @Override
    public MMFSummary getMmfSummary() {
        return WealthDataManager.getInstance().getMmfSummary();
    }

    /**
     * The flag goes to refresh on the order service obtained through the router; nothing in
     * WealthDataManager changes here.
     */
    @Override
    public void setShowMmf(boolean isShowLegMmf) {
        OrderServiceRouter.instance.orderServiceRoute().navigate().get().refresh(isShowLegMmf);
    }

    @Override
    public void clearWealthCache() {
        WealthDataManager.getInstance().reset();
    }

    /**
     * Returns the top activity only while it is alive and is a FragmentActivity, else null.
     * Interceptors that get null stop after already having reported success.
     */
    private FragmentActivity findForegroundFragmentActivity() {
        Activity activity = AppContextHolder.getTopActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !(activity instanceof FragmentActivity)) {
            return null;
        }
        return (FragmentActivity) activity;
    }

    /**
     * The left list always starts with the "name_code" header, followed by each pinned key that
     * isShown reports visible; name_code is skipped inside the loop so it is not added twice. The
     * right list holds the option right keys and the gone list holds
     * ColumnKeys.OPTION_GONE_COLUMNS, and the same gone list is handed to both ColumnHeaders.
     */
    @Override
    public void openOptionHeaderSetting(Context context, String sourcePage) {
        List<ColumnHeader> leftList = new ArrayList<>();
        List<ColumnHeader> rightList = new ArrayList<>();
        List<ColumnHeader> gone = new ArrayList<>();

        TradeOpenChangedEvent instance = TradeOpenChangedEvent.instance;
        leftList.add(instance.getOptionHeader("name_code"));
        String pinKey = instance.getPinnedKeys(true);
        for (String key : pinKey.split(",")) {
            if ("name_code".equals(key)) {
                continue;
            }
            TradeOpenChangedEvent tocInstance = TradeOpenChangedEvent.instance;
            if (tocInstance.isShown(key, true)) {
                leftList.add(tocInstance.getOptionHeader(key));
            }
        }
        String key_list = TradeOpenChangedEvent.instance.getOptionRightKeys(true);
        for (String col : key_list.split(",")) {
            // With cost P/L disabled, float_income and today_income are dropped here and from the
            // gone list. Example: a key string "float_income,x" then contributes only the header
            // for x.
            if (!VendorFeatureConfig.instance.isCostPlEnabled() && ("float_income".equals(col) || "today_income".equals(col))) {
                continue;
            }
            rightList.add(TradeOpenChangedEvent.instance.getOptionHeader(col));
        }
        for (String col : ColumnKeys.OPTION_GONE_COLUMNS) {
            if (!VendorFeatureConfig.instance.isCostPlEnabled() && ("float_income".equals(col) || "today_income".equals(col))) {
                continue;
            }
            gone.add(TradeOpenChangedEvent.instance.getOptionHeader(col));
        }
        // sourcePage is passed through as the caller's page, and "wealth_option_column_order" keys
        // this layout, apart from "wealth_column_order" used by openHoldingHeaderSetting.
        AppRoutes.instance.openHeaderSetting(sourcePage,
                new ColumnHeaders(leftList, gone),
                new ColumnHeaders(rightList, gone),
                "wealth_option_column_order").navigate();
    }

    /**
     * Takes the holdings without new stock and passes them with holdingCode to
     * WealthHoldFilter.filterByUnderlyingCounterId.
     */
    @Override
    public List<StockHold> getHoldingsByCode(String holdingCode) {
        return WealthHoldFilter.INSTANCE.filterByUnderlyingCounterId(getHoldings(false), holdingCode);
    }

    @Override
    public List<WUTHold> getUtHolds() {
        return WealthDataManager.getInstance().getWutHolds();
    }

    @Override
    public WUTHold getUtHold(String counterId) {
        return WealthDataManager.getInstance().getWutHold(counterId);
    }

    /**
     * The reply is parsed as JSON and its is_display and is_auto flags are reported. org.json's
     * optBoolean yields false for a missing key, so a reply lacking either flag reports false for
     * it. Failures pass code and message to onFail unchanged.
     */
    @Override
    public void loadWealthDisplaySetting(LifecycleOwner view, @NonNull WealthStatusCallback callback) {
        AccountApiRouter.instance.accountApi().getWealthDisplaySetting(view).enqueue(new RequestCallback2<String>() {
            @Override
            public void onReqSuccess(String content) {
                JSONObject json = JsonUtils.parseObject(content);
                callback.onStatusChanged(json.optBoolean("is_display"), json.optBoolean("is_auto"));
            }

            @Override
            public void onReqFailed(int code, String err) {
                callback.onFail(code, err);
            }
        });
    }

    /**
     * A request is sent only when the session is valid and the throttle admits the call; otherwise
     * nothing happens. Example: two calls 2000 ms apart send one request, since the 5000 ms window
     * has not passed.
     */
    @Override
    public void requestCommissionFreeTotal() {
        AccountService account = AppRoutes.instance.openAccountService().navigate().get();
        if (account.isSessionValid() && requestThrottle.tryAcquire()) {
            // The member id is captured when the request is sent, so the reply is filed under that
            // member even if the member changes before it returns.
            String memberId = account.getMemberId();
            WealthApi.api.getCommissionFreeTotal().enqueue(new RequestCallback2<String>() {
                @Override
                public void onReqSuccess(String result) {
                    commissionCache.put(memberId, result);
                    // Listeners are notified after the cache is filled, so a re-read through
                    // getCommissionFreeTotal sees the new entry.
                    EventBusHelper.post(new CommissionUpdateEvent(""));
                }
            });
            // Since the marker goes in whether or not a reply ever succeeds,
            // getCommissionFreeTotal does not start another fetch after a failed one.
            commissionCache.put("commissions_fee", "requested");
        }
    }

    /**
     * Refreshes only when the manager already has data, and does not observe the result.
     */
    @Override
    public void onWealthResume() {
        if (WealthDataManager.getInstance().hasData()) {
            requestWealthRefresh(null);
        }
    }

    @Override
    public boolean isHeld(String counterId) {
        if (TextUtils.isEmpty(counterId)) {
            return false;
        }
        Set<String> set = WealthDataManager.getInstance().getHoldCounterIds2();
        if (CollectionUtils2.isEmpty(set)) {
            return false;
        }
        return set.contains(counterId);
    }

    @Override
    public String formatStockProfit(StockHold stock) {
        return WealthDataManager.getInstance().getHoldDisplay(stock);
    }

    @Override
    public Pair<String, Boolean> getCommissionFreeTotal(String currency) {
        // The fetch is asynchronous, so this call still reads the cache as it stands now. It falls
        // through to the ("", false) result until a reply for the current member arrives.
        if (commissionCache.isEmpty()) {
            requestCommissionFreeTotal();
        }
        AccountService account = AppRoutes.instance.openAccountService().navigate().get();
        String memberId = account.getMemberId();
        // The lookup uses the member id read at this moment, so replies filed under another member
        // are not used for this result.
        JSONObject jsonObject = JsonUtils.parseObject(commissionCache.get(memberId));
        JSONObject commission = jsonObject.optJSONObject("commissions");
        if (commission == null) {
            return new Pair<>("", false);
        }
        // An empty currency, or one absent from commissions, falls back to "HKD". Example: "JPY"
        // with no JPY entry reads the HKD figure and labels it HKD.
        if (TextUtils.isEmpty(currency) || !commission.has(currency)) {
            currency = "HKD";
        }
        String holdPrice = commission.optString(currency);
        boolean canShared = jsonObject.optBoolean("can_share", false);
        BigDecimal inputHoldPriceC = NumberUtils2.toBigDecimal(holdPrice);
        String showPrice = "";
        // Only a positive amount is shown; zero or negative leaves showPrice empty while
        // can_share, false when absent, is still returned. Example: "usd" mapped to "12.5" yields
        // the formatted amount followed by " USD".
        if (inputHoldPriceC.compareTo(BigDecimal.ZERO) > 0) {
            showPrice = AmountFormatter.instance.format(inputHoldPriceC) + " " + currency.toUpperCase();
        }
        return new Pair<>(showPrice, canShared);
    }

    @Override
    public double getHoldingQuantity(String counterId) {
        return getHoldQuantity(counterId, false);
    }

    @Override
    public double getAvailableQuantity(String counterId) {
        return getHoldQuantity(counterId, true);
    }

    private double getHoldQuantity(String counterId, boolean isAvailable) {
        StockHold holding = findStockHold(counterId);
        if (holding != null) {
            if (isAvailable) {
                return NumberUtils2.toDouble(holding.available_quantity);
            } else {
                return NumberUtils2.toDouble(holding.quantity);
            }
        }
        return 0.00;
    }

    /**
     * Uses the entry CashBalanceUtils finds for the currency; when none is found the balance is
     * 0.0.
     */
    @Override
    public double getCashBalance(String currency) {
        CashBalance balance = CashBalanceUtils.findByCurrency(currency);
        if (balance != null) {
            return NumberUtils2.toDouble(balance.balance);
        }
        return 0.0;
    }

    /**
     * Builds one entry per market that the stock holds span, then entries labelled by
     * wealth_bill_fund, wealth_bill_bond, wealth_bill_other and wealth_bill_wm when their
     * conditions hold. Each entry's selected state is read from the account JSON under its unique
     * name and defaults to true. A diagnostics string about the inputs is then reported before the
     * entries are returned.
     */
    @Override
    public List<QuoteEntry> getHoldingGroups(Context context) {
        List<QuoteEntry> quoteEntries = new ArrayList<>();
        AccountService account = AppRoutes.instance.openAccountService().navigate().get();
        JSONObject json = account.getAccountJson();
        List<StockHold> holds = WealthDataManager.getInstance().getStockHolds(null, true, false);
        List<String> markets = WealthHoldFilter.INSTANCE.getCurrencyList(holds);
        // The select control on market entries is shown only when holds span more than one market.
        boolean showSelect = CollectionUtils2.size(markets) > 1;
        QuoteEntry entry;
        String uniqueName;
        for (String marketCode : markets) {
            // Market entries get unique names from group type 0 and the market code; the later
            // entries use types 1, 5, 6 and 7 with an empty code.
            uniqueName = ColumnWidthHelper.instance.getUniqueName(0, marketCode);
            entry = new QuoteEntry(uniqueName, QuoteUtils.getMarketName(marketCode),
                    QuoteUtils.getMarketIcon(marketCode), json.optBoolean(uniqueName, true));
            entry.setShowSelect(showSelect);
            entry.setMarket(marketCode);
            quoteEntries.add(entry);
        }
        LongPortService service = AppRoutes.instance.openLongPortService().navigate().get();
        // The three && conditions bind before ||, so the fund entry is added either when the
        // account is not offline, the tenant feature "assets_fund_card" is on and "ui_fund" is
        // allowed for the account, or whenever any WUT holds exist regardless of those checks.
        if (!account.isOffline()
                && TenantConfigManager.getInstance().isFeatureEnabled("assets_fund_card")
                && service.isAllowedForAccount("ui_fund", account)
                || !CollectionUtils2.isEmpty(WealthDataManager.getInstance().getWutHolds())) {
            uniqueName = ColumnWidthHelper.instance.getUniqueName(1, "");
            quoteEntries.add(new QuoteEntry(uniqueName, context.getString(R.string.wealth_bill_fund), R.mipmap.wealth_ut_icon, json.optBoolean(uniqueName, true)));
        }
        //债券
        if (!CollectionUtils2.isEmpty(WealthDataManager.getInstance().getWutHoldsList())) {
            uniqueName = ColumnWidthHelper.instance.getUniqueName(5, "");
            quoteEntries.add(new QuoteEntry(uniqueName, context.getString(R.string.wealth_bill_bond), R.mipmap.wealth_bond_icon, json.optBoolean(uniqueName, true)));
        }
        //另类
        if (!CollectionUtils2.isEmpty(WealthDataManager.getInstance().getWutHoldsAlt())) {
            uniqueName = ColumnWidthHelper.instance.getUniqueName(6, "");
            quoteEntries.add(new QuoteEntry(uniqueName, context.getString(R.string.wealth_bill_other), R.mipmap.wealth_other_icon, json.optBoolean(uniqueName, true)));
        }
        // Each of these entries is added only when its hold list from the manager is non-empty,
        // and the order of the checks fixes the order of entries in the result.
        if (!CollectionUtils2.isEmpty(WealthDataManager.getInstance().getWutHoldList())) {
            uniqueName = ColumnWidthHelper.instance.getUniqueName(7, "");
            quoteEntries.add(new QuoteEntry(uniqueName, context.getString(R.string.wealth_bill_wm), R.mipmap.wealth_overview_wm, json.optBoolean(uniqueName, true)));
        }
        StringBuilder builder = new StringBuilder("hold size=");
        builder.append(CollectionUtils2.size(holds));
        // Everything after the hold count is built inside a try with an empty catch, so a failure
        // midway still reports the partial string; the returned entries are already complete by
        // this point.
        try {
            builder.append(",fixMarket=");
            for (String item : AmountFormatUtils.getFixMarkets()) {
                builder.append(item);
                builder.append(",");
            }
            builder.append(",supportMarkets=");
            for (String item : QuoteUtils.getSupportMarkets()) {
                builder.append(item);
                builder.append(",");
            }
            builder.append(",filterNotSupport=");
            for (String item : AmountFormatUtils.filterNotSupport(AmountFormatUtils.getFixMarkets())) {
                builder.append(item);
                builder.append(",");
            }
            builder.append(",isVA=");
            builder.append(AppRoutes.instance.openAccountService().navigate().get().isOffline());
            boolean has = false;
            if (holds != null) {
                for (StockHold hold : holds) {
                    // hasVA becomes true at the first hold whose display market is "VAHK" and the
                    // scan stops there.
                    if (hold != null && !TextUtils.isEmpty(hold.market) && "VAHK".equals(QuoteUtils.getDisplayMarket(hold.market))) {
                        has = true;
                        break;
                    }
                }
            }
            builder.append(",hasVA=");
            builder.append(has);
            builder.append(",result holdMarkets=");
            for (String item : markets) {
                builder.append(item);
                builder.append(",");
            }
        } catch (Throwable e) {
        }
        LbTrackerManager.report("10", "1", builder.toString());
        return quoteEntries;
    }

    @Override
    public WebViewBridge createWebBridge(LBWebView view, Activity activity) {
        return new WealthWebViewHandler(view, activity, null);
    }

    /**
     * Registers each route interceptor this module owns with BusinessInterceptorProxy, one
     * ResultRequester per request key; the context given here is kept by the fund-level
     * interceptor.
     */
    @Override
    public void init(Context context) {
        BusinessInterceptorProxy.register(new ResultRequester() {
            @Override
            public String getRequestKey() {
                return "/fund/manual/redemption";
            }

            // Without a capital account it reports success with "no account" and stops. A given
            // counter_id goes straight to checkSellForced; otherwise the counter id is fetched by
            // account channel and fund_currency before the same check runs.
            @Override
            public void requestResult(Bundle data, ResultListener listener) {
                AccountService accountService = AppRoutes.instance.openAccountService().navigate().get();
                CapitalAccountItem item = accountService.getFirstCapitalAccount();
                if (item == null) {
                    listener.onResultSuccess("no account");
                    return;
                }
                String fundCurrency = data.getString("fund_currency");
                String counterId = data.getString("counter_id");
                if (!TextUtils.isEmpty(counterId)) {
                    checkSellForced(listener, counterId);
                    return;
                }
                WealthApi.api.getUtMmfCurrency(item.getAccount_channel(), fundCurrency).enqueue(new RequestCallback2<String>() {
                    @Override
                    public void onReqFailed(int i, String s) {
                        failSellCheck(listener, s);
                    }

                    @Override
                    public void onReqSuccess(String s) {
                        try {
                            //查找到对应的销售code之后再检查
                            JSONObject jsonObject = new JSONObject(s);
                            String temp = jsonObject.optString("counter_id");
                            // The resolved id is written back into the same Bundle as
                            // "counter_id". A reply lacking counter_id gives an empty string
                            // through optString, which is still written and checked.
                            data.putString("counter_id", temp);
                            checkSellForced(listener, temp);
                        } catch (JSONException e) {
                            failSellCheck(listener, e.getMessage());
                        }
                    }
                });
            }
        });
        // The fund-level interceptor receives this service and the init context; RiskTestCallback
        // later shows its pending dialog on that context.
        BusinessInterceptorProxy.register(new FundLevelInterceptor(this, context));
        BusinessInterceptorProxy.register(new ResultRequester() {
            @Override
            public String getRequestKey() {
                return "/fortune/daily_report";
            }

            // Reports success first, then shows the daily report only when the top activity is a
            // live FragmentActivity.
            @Override
            public void requestResult(@androidx.annotation.Nullable Bundle data, @NonNull ResultListener listener) {
                listener.onResultSuccess("");
                Activity activity = AppContextHolder.getTopActivity();
                if (activity == null || activity.isFinishing() || activity.isDestroyed() || !(activity instanceof FragmentActivity)) {
                    return;
                }
                MdDailyReportService service = NewsRouter.instance.dailyReportService().navigate().get();
                service.showDailyReport((FragmentActivity) activity, CommonConst.LinkUrlBuilder.DAILY_REPORT_SOURCE);
            }
        });
        //"提现"
        BusinessInterceptorProxy.register(new ResultRequester() {
            @Override
            public String getRequestKey() {
                return "/fortune/withdraw";
            }

            // Reports success first. A valid withdraw link in the entry menu is opened directly;
            // otherwise the withdraw cards are loaded: no cards shows the bank card guide, and
            // with cards trade verification runs and, on success while the manager has no data,
            // the cards are stored and WealthWithdrawActivity is started.
            @Override
            public void requestResult(@androidx.annotation.Nullable Bundle data, @NonNull ResultListener listener) {
                listener.onResultSuccess("");
                FragmentActivity activity = findForegroundFragmentActivity();
                if (activity == null) {
                    return;
                }
                EntryGroup.EntryMenu entryMenu = AppRoutes.instance.openWealthService().navigate().get().getEntryMenu("withdraw");
                if (entryMenu == null || TextUtils.isEmpty(entryMenu.link_url) || !UrlBuilder.isValidUrl(entryMenu.link_url)) {
                    WealthApi.api.getWithdrawCards(1, "withdraw").enqueue(new RequestCallback<BankCards>() {
                        @Override
                        public void onReqSuccess(BankCards bean) {
                            if (CollectionUtils2.isEmpty(bean.getList())) {
                                BankCardGuide.instance.show(null, "", "");
                                return;
                            }
                            findTradeService().startVerification(activity.getSupportFragmentManager(), new TradeService.TradeCheckCallback() {
                                @Override
                                public void onSuccess() {
                                    if (WealthDataManager.getInstance().hasData()) {
                                        return;
                                    }
                                    // The cards are stored under "withdraw_cards" before the
                                    // activity starts, since start takes no card argument.
                                    ExtraUtils.put("withdraw_cards", bean);
                                    WealthWithdrawActivity.Companion.start(activity);
                                }
                            });
                        }

                        @Override
                        public void onReqFailed(int code, String err) {
                            ToastUtils.showToast(err);
                        }
                    });
                    return;
                }
                Router.open(CommonConst.LinkUrlBuilder.build(entryMenu.link_url));
            }
        });
        BusinessInterceptorProxy.register(new ResultRequester() {
            @Override
            public String getRequestKey() {
                return "/trade/order";
            }

            // Opens account status and reports success when the account is not settled, or when
            // trade is not confirmed and no account is open; every other case reports cancel.
            // Example: settled, not confirmed, account opened gives cancel.
            @Override
            public void requestResult(@androidx.annotation.Nullable Bundle data, @NonNull ResultListener listener) {
                AccountService account = AppRoutes.instance.openAccountService().navigate().get();
                if (!account.isAccountSettled2()) {
                    AppRoutes.instance.openAccountStatus().navigate();
                    listener.onResultSuccess("");
                    return;
                }
                if (!account.isTradeConfirmed() && !account.isHasOpenedAccount()) {
                    AppRoutes.instance.openAccountStatus().navigate();
                    listener.onResultSuccess("");
                    return;
                }
                listener.onResultCancel();
            }
        });
        BusinessInterceptorProxy.register(new ResultRequester() {
            @Override
            public String getRequestKey() {
                return "/trade/strategy/share";
            }

            // Declines only when the account is both settled and trade-confirmed; any other
            // combination opens account status and reports success, with no opened-account
            // alternative as in "/trade/order".
            @Override
            public void requestResult(@androidx.annotation.Nullable Bundle data, @NonNull ResultListener listener) {
                AccountService account = AppRoutes.instance.openAccountService().navigate().get();
                if (account.isAccountSettled2() && account.isTradeConfirmed()) {
                    listener.onResultCancel();
                    return;
                }
                AppRoutes.instance.openAccountStatus().navigate();
                listener.onResultSuccess("");
            }
        });
        // The four entry-menu routes here map request keys to entry keys: currency_exchange to
        // "exchange", statement to "bill", bank_card to "card" and record to "records".
        BusinessInterceptorProxy.register(new ResultRequester() {
            @Override
            public String getRequestKey() {
                return "/fortune/currency_exchange";
            }

            @Override
            public void requestResult(@androidx.annotation.Nullable Bundle data, @NonNull ResultListener listener) {
                routeEntryMenuLink("exchange", listener);
            }
        });
        BusinessInterceptorProxy.register(new ResultRequester() {
            @Override
            public String getRequestKey() {
                return "/fortune/statement";
            }

            @Override
            public void requestResult(@androidx.annotation.Nullable Bundle data, @NonNull ResultListener listener) {
                routeEntryMenuLink("bill", listener);
            }
        });
        BusinessInterceptorProxy.register(new ResultRequester() {
            @Override
            public String getRequestKey() {
                return "/fortune/bank_card";
            }

            @Override
            public void requestResult(@androidx.annotation.Nullable Bundle data, @NonNull ResultListener listener) {
                routeEntryMenuLink("card", listener);
            }
        });
        BusinessInterceptorProxy.register(new ResultRequester() {
            @Override
            public String getRequestKey() {
                return "/fortune/record";
            }

            @Override
            public void requestResult(@androidx.annotation.Nullable Bundle data, @NonNull ResultListener listener) {
                routeEntryMenuLink("records", listener);
            }
        });
        BusinessInterceptorProxy.register(new ResultRequester() {
            @Override
            public String getRequestKey() {
                return "/fund/deal";
            }

            // Takes over only when the bundle has isCashPlus "true" and dealType "2", opening
            // manual redemption with its counter_id, or an empty one if absent; any other bundle,
            // including null, reports cancel.
            @Override
            public void requestResult(@androidx.annotation.Nullable Bundle data, @NonNull ResultListener listener) {
                if (data != null && "true".equals(data.getString("isCashPlus")) && "2".equals(data.getString("dealType"))) {
                    AppRoutes.instance.openManualRedemption("", data.getString("counter_id", ""), "").navigate();
                    listener.onResultSuccess("");
                    return;
                }
                listener.onResultCancel();
            }
        });
        BusinessInterceptorProxy.register(new ResultRequester() {
            @Override
            public String getRequestKey() {
                return "/fortune/currency_fund";
            }

            // Reports success first, then shows the currency fund dialog only when a foreground
            // FragmentActivity exists.
            @Override
            public void requestResult(@androidx.annotation.Nullable Bundle data, @NonNull ResultListener listener) {
                listener.onResultSuccess("");
                FragmentActivity activity = findForegroundFragmentActivity();
                if (activity == null) {
                    return;
                }
                showCurrencyFundDialog(activity);
            }
        });
    }

    /**
     * A missing menu, an empty link or one failing UrlBuilder.isValidUrl reports cancel; otherwise
     * the link built by LinkUrlBuilder is opened and success reported. A null listener is
     * tolerated on both paths.
     */
    private void routeEntryMenuLink(String entryKey, ResultRequester.ResultListener listener) {
        WealthService service = AppRoutes.instance.openWealthService().navigate().get();
        EntryGroup.EntryMenu entryMenu = service.getEntryMenu(entryKey);
        if (entryMenu == null || TextUtils.isEmpty(entryMenu.link_url) || !UrlBuilder.isValidUrl(entryMenu.link_url)) {
            if (listener != null) {
                listener.onResultCancel();
            }
            return;
        }
        Router.open(CommonConst.LinkUrlBuilder.build(entryMenu.link_url));

        if (listener != null) {
            listener.onResultSuccess("");
        }
    }

    /*检查该产品卖出是否被强制拦截，并提示服务端返回的信息*/
    private void checkSellForced(ResultRequester.ResultListener listener, String counterId) {
        FundApi.api.checkTradeRule(counterId, "Sell", "", "").enqueue(new RequestCallback2<String>() {
            @Override
            public void onReqSuccess(String s) {
                // Only the first entry of "list" is read: its msg is always toasted, even when
                // empty, and is_force chooses success over cancel. An empty list, or JSON without
                // a "list" array, reports cancel with no toast.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray resultArr = jsonObject.getJSONArray("list");
                    if (resultArr == null || resultArr.length() == 0) {
                        listener.onResultCancel();
                    } else {
                        JSONObject result = resultArr.getJSONObject(0);
                        boolean isForce = result.optBoolean("is_force");
                        ToastUtils.showToast(result.optString("msg"));
                        if (isForce) {
                            listener.onResultSuccess("");
                        } else {
                            listener.onResultCancel();
                        }
                    }
                } catch (JSONException e) {
                    listener.onResultCancel();
                }
            }

            @Override
            public void onReqFailed(int code, String err) {
                failSellCheck(listener, err);
            }
        });
    }

    /**
     * Toasts the error and passes it as the success payload, giving the same listener outcome as a
     * forced rule in checkSellForced.
     */
    private void failSellCheck(ResultRequester.ResultListener listener, String error) {
        ToastUtils.showToast(error);
        listener.onResultSuccess(error);
    }

    private TradeService findTradeService() {
        return AppRoutes.instance.openTradeService().navigate().get();
    }

    /**
     * Type "cacpital" loads transaction currencies, "exchange" loads source and target currencies,
     * and any other type, including null, answers at once with an empty list. Both requests pass
     * the account channel and a key of channel, "_" and display name, e.g. "A" and "B" give "A_B",
     * through CacheRequestHelper. Failures answer with empty lists, and a null callback is
     * ignored.
     */
    @Override
    public void loadSupportCurrencies(@Nullable String type, CurrencyCallback callback) {
        AccountService service = AppRoutes.instance.openAccountService().navigate().get();
        String status = service.getAccountChannel();
        String key = status + "_" + service.getAccountDisplayName();
        if ("cacpital".equals(type)) {
            CacheRequestHelper.request(2, WealthApi.api.getTransactionCurrencies(status, key), new RequestCallback2<FPageResult<String>>() {
                @Override
                public void onReqSuccess(boolean fromCache, FPageResult<String> bean) {
                    if (callback == null) {
                        return;
                    }
                    if (bean != null && bean.list != null) {
                        callback.getSupportCurrencies(bean.list);
                    } else {
                        callback.getSupportCurrencies(new ArrayList<>());
                    }
                }

                @Override
                public void onReqFailed(int code, String err) {
                    if (callback == null) {
                        return;
                    }
                    callback.getSupportCurrencies(new ArrayList<>());
                }
            });
        } else if ("exchange".equals(type)) {
            CacheRequestHelper.request(2, WealthApi.api.getCurrencyConvertHistory(service.getAccountChannel(), key), new RequestCallback2<CurrencyExchangeResult>() {
                @Override
                public void onReqSuccess(boolean fromCache, CurrencyExchangeResult bean) {
                    if (callback == null) {
                        return;
                    }
                    // getOk is a Boolean, so null is checked before unboxing; only an explicit
                    // true passes the source and target lists through.
                    if (bean.getOk() != null && bean.getOk()) {
                        callback.getCurrencySupportCurrencies(bean.getSource_currencys(), bean.getTarget_currencys());
                    } else {
                        callback.getCurrencySupportCurrencies(new ArrayList<>(), new ArrayList<>());
                    }
                }

                @Override
                public void onReqFailed(int code, String err) {
                    if (callback == null) {
                        return;
                    }
                    callback.getCurrencySupportCurrencies(new ArrayList<>(), new ArrayList<>());
                }
            });
        } else {
            if (callback == null) {
                return;
            }
            callback.getSupportCurrencies(new ArrayList<>());
        }
    }

    /**
     * Three refreshes run in order: the manager's scheduled refresh, the order service with its
     * flag false, and the WealthDataProvider held by DataCenter.
     */
    @Override
    public void refreshWealth() {
        WealthDataManager.getInstance().scheduleRefresh();
        OrderServiceRouter.instance.orderServiceRoute().navigate().get().refresh(false);
        DataCenter.getInstance().get(WealthDataProvider.class).refresh();
    }

    @Override
    public void showGridTradeShare(FragmentManager manager, String stockName, String stockCode, String fixCode, String longType, String formatType,
                            String tradingDay, String updateTime, String gridNum, String gridMax, String gridMin, String gridRange,
                            String gridLossRate, String totalVal, Integer appetiteType, String otherExpand, String baseAmount, String floatingPl,
                            String gridId, String totalRoi, String annualRoi, String actualFund, String retIncome,
                            String annualIncome, Integer gridCount,
                            String gridProfitOffset, String nextGridSet, Integer nextMinGridNum, String
                                    closeTimeStr) {


        // Arguments are copied in order into GridTradeShareParam, each null Integer becoming 0 and
        // the last two fields set to false, before the fragment is shown under the tag
        // "GridDealShareFragment".
        GridTradeShareParam param = new GridTradeShareParam(stockName, stockCode, fixCode, longType, formatType,
                tradingDay, updateTime, gridNum, gridMax, gridMin, gridRange, gridLossRate, totalVal,
                appetiteType != null ? appetiteType.intValue() : 0, otherExpand, baseAmount, floatingPl, gridId, totalRoi, annualRoi,
                actualFund, retIncome, annualIncome, gridCount != null ? gridCount.intValue() : 0, gridProfitOffset,
                nextGridSet, nextMinGridNum != null ? nextMinGridNum.intValue() : 0, closeTimeStr, false, false);
        GridTradeShareFragment.Companion.newInstance(param).show(manager, "GridDealShareFragment");
    }

    /**
     * The popup drops down directly below anchor with zero offsets; the trailing 1 is passed to
     * RepayCurrencySelectPopupWindow as given.
     */
    @Override
    public void showCurrencyPicker(Activity activity, View anchor, String selectCurrency, List<String> supportCurrency, WealthService.WealthResultCallback callback) {
        RepayCurrencySelectPopupWindow window = new RepayCurrencySelectPopupWindow(activity, selectCurrency, supportCurrency, callback, 1);
        window.showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void showChangeAmountDialog(Context context, WealthSuccessCallback callback) {
        ChangeAmountDialog.Companion.show(context, callback);
    }

    @Override
    public void openHoldingHeaderSetting(Context context, String headerKey) {
        // Same layout as openOptionHeaderSetting but with stock headers and no hidden-column list. Cost and
        // P/L columns are still dropped when disabled.
        List<ColumnHeader> leftList = new ArrayList<>();
        List<ColumnHeader> rightList = new ArrayList<>();
        TradeOpenChangedEvent instance = TradeOpenChangedEvent.instance;
        leftList.add(instance.getHeader("name_code"));
        String pinKey = instance.getPinnedKeys(false);
        for (String key : pinKey.split(",")) {
            if ("name_code".equals(key)) {
                continue;
            }
            TradeOpenChangedEvent tocInstance = TradeOpenChangedEvent.instance;
            if (tocInstance.isShown(key, false)) {
                leftList.add(tocInstance.getHeader(key));
            }
        }
        // The left list uses getPinnedKeys(false) and isShown(key, false), while the right keys
        // are read with getRightKeys(true).
        String key_list = TradeOpenChangedEvent.instance.getRightKeys(true);
        for (String col : key_list.split(",")) {
            if (!VendorFeatureConfig.instance.isCostPlEnabled() && ("float_income".equals(col) || "today_income".equals(col))) {
                continue;
            }
            rightList.add(TradeOpenChangedEvent.instance.getHeader(col));
        }
        // Both ColumnHeaders get null for the hidden list, and "wealth_column_order" keys this
        // layout.
        AppRoutes.instance.openHeaderSetting(headerKey, new ColumnHeaders(leftList, null), new ColumnHeaders(rightList, null), "wealth_column_order").navigate();
    }
}
