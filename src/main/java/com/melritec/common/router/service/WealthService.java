/*
 * Provider contract for the wealth area, reached through ARouter like the other services. It
 * answers holding questions (stock, WUTHold and MMF holdings, quantities, cash balance, market
 * value), formats amounts and currencies, loads currency lists, and opens the area's dialogs,
 * pickers, share views and web bridge. Results that arrive later travel back through the nested
 * callback interfaces, each passed into one request method, while DataCenterBase.DataCallback
 * watchers are attached and detached through matching add and remove methods. Only three members
 * have defaults: the wealth callback pair does nothing, and getCommissionPrice returns null.
 */
package com.melritec.common.router.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melritec.common.base.MBaseFragment;
import com.melritec.common.dataCenter.base.DataCenterBase;
import com.melritec.common.global.entity.Currency;
import com.melritec.common.global.entity.EntryGroup;
import com.melritec.common.global.entity.MMFSummary;
import com.melritec.common.global.entity.StockHold;
import com.melritec.common.global.entity.WUTHold;
import com.melritec.common.quoteCenter.QuoteEntry;
import com.melritec.common.webview.LBWebView;
import com.melritec.common.webview.WebViewBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public interface WealthService extends IProvider {
    /**
     * Passed to showCurrencyPicker; onResult carries a single string result back to the caller.
     */
    interface WealthResultCallback {
        void onResult(String symbol);
    }

    /**
     * Used by loadWealthDisplaySetting. onFail has an empty default, so only onStatusChanged must
     * be written.
     */
    interface WealthStatusCallback {
        default void onFail(int status, String msg) {
        }

        void onStatusChanged(boolean isOpened, boolean isEnabled);

    }

    interface WealthRefreshCallback {
        void onSuccess();
        void onFailed();
    }

    interface WealthSuccessCallback {
        void onSuccess();
    }

    /**
     * Used by loadSupportCurrencies. One method carries a supported list alone; the other also
     * carries the subscribed currencies.
     */
    interface CurrencyCallback {
        void getCurrencySupportCurrencies(List<String> currencies, List<String> subscribedCurrencies);

        void getSupportCurrencies(List<String> currencies);
    }

    interface CompletionListener {
        void onSuccess();
    }

    boolean isWealthReady();

    boolean isMenuEnabled(String menuKey);

    boolean isUnderlyingHeld(String counterId);

    boolean isHeld(String counterId);

    boolean isWealthEnabled();

    boolean isWealthOpened();

    int getWealthTabIndex();

    void refreshWealth();

    void removeQuoteWatcher(DataCenterBase.DataCallback baseCallback);

    void addQuoteWatcher(DataCenterBase.DataCallback baseCallback);

    void requestCommissionFreeTotal();

    void openOptionHeaderSetting(Context mContext, String title);

    void showChangeAmountDialog(Context mContext, WealthSuccessCallback callback);

    void setShowMmf(boolean showMmf);

    void openHoldingHeaderSetting(Context mContext, String title);

    void setWealthLoading(boolean isLoading);

    void setWealthVisible(boolean visible);

    /** Told when the holdings or cash data update. */
    default void addWealthCallback(com.melritec.common.dataCenter.base.DataCenterBase.DataCallback callback) {
    }

    /**
     * Empty like addWealthCallback's default, so with an implementation that overrides neither, a
     * registered callback is never called and removing it does nothing.
     */
    default void removeWealthCallback(com.melritec.common.dataCenter.base.DataCenterBase.DataCallback callback) {
    }

    /** The base of the counter's commission estimate; null when there is none. */
    default String getCommissionPrice(String counterId) {
        // Callers must handle null, since an implementation that does not override this returns
        // null for every counter.
        return null;
    }

    void setWealthEnabled(boolean enabled);

    void onWealthResume();

    void showCurrencyFundDialog(FragmentActivity fragmentActivity);

    void clearWealthCache();

    void refreshMmf();

    double getAvailableQuantity(String counterId);

    double getCashBalance(String currency);

    double getMarketValue(String symbol);

    double getHoldingQuantity(String counterId);

    List<QuoteEntry> getHoldingGroups(Context context);

    String formatAmount(String amount, String now);

    /**
     * The currency argument may be null, and results arrive through currencyCallback rather than
     * as a return value.
     */
    void loadSupportCurrencies(@Nullable String currency, CurrencyCallback currencyCallback);

    void showCurrencyPicker(Activity mActivity, View view, String currentCurrency,
                            List<String> list, WealthResultCallback resultCallback);


    /**
     * Takes an ArrayList, not a List, so callers must pass that concrete type.
     */
    MBaseFragment createPositionShareFragment(JSONObject defaultFund, ArrayList<StockHold> stockHolds);

    /**
     * Completion is reported only through listener.onSuccess; CompletionListener has no failure
     * method.
     */
    void loadAccountSummary(CompletionListener listener);

    void requestWealthRefresh(WealthRefreshCallback refreshCallback);

    void loadWealthDisplaySetting(LifecycleOwner owner, WealthStatusCallback statusCallback);

    List<StockHold> getStockHolds(String symbol, boolean showSuggest, boolean searchOut);

    List<WUTHold> getUtHolds();

    WUTHold getUtHold(String symbol);

    HashMap<String, Integer> countHoldingsByMarket(List<StockHold> mStockHolds);

    EntryGroup.EntryMenu getEntryMenu(String code);

    List<Currency> getSupportedCurrencies();

    boolean hasMmfHold(String symbol);

    Pair<String, Boolean> getCommissionFreeTotal(String currencyCode);

    WebViewBridge createWebBridge(LBWebView mWebView, Activity activity);

    String formatCurrency(String holdingsCurrency, String targetCurrency);

    /**
     * Nullable, so callers must check the result before use.
     */
    @Nullable
    StockHold findStockHold(String wutFundCode);

    List<StockHold> getHoldings(boolean showSuggest);

    List<StockHold> getHoldingsByCode(String symbol);

    MMFSummary getMmfSummary();

    String[] getProfitLossDaily(StockHold stockHold);

    String[] getProfitLossFloat(StockHold stockHold);

    String formatStockProfit(StockHold stockHold);

    /**
     * Most arguments are plain Strings in a fixed order, so swapping two of them still compiles;
     * callers must match this order exactly.
     */
    void showGridTradeShare(FragmentManager supportFragmentManager, String market, String targetCurrency, String total_quantity, String targetCode,
                     String thisMarket, String triggerType, String triggerPrice, String status,
                     String exchange, String filled_quantity, String code, String symbol, String stopLossType, Integer side, String limitPrice, String stopPrice, String stopIncome,
                     String lastDone, String triggerTime, String currencySymbol, String balance, String perQuantityValue, String price, Integer earnPrice, String availableBalance, String earnExpectUrl,
                     Integer size, String fundCode);
}
