package com.melritec.market.detail;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.melritec.android.mdtrade.export.entity.BidSize;
import com.melritec.android.mdtrade.export.entity.DealFillOriginData;
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg;
import com.melritec.android.mdtrade.export.inter.TradeNavigator;
import com.melritec.android.mdtrade.export.service.MdTradeService;
import com.melritec.android.mdtrade.export.view.LiveTradingBaseView;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.webview.LBWebView;
import com.melritec.common.webview.WebViewBridge;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * TEST-ONLY stand-in for the order-form panel that is out of the build: the stock page's first idle
 * pass asks /mdtrade/service (MdTradeServiceImpl, not listed) for its trade panel. register() puts a
 * plain provider at that path into ARouter's route index, whose panel is an empty view;
 * unregister() takes it out again so later test classes see the router as before.
 */
public final class TradePanelStandIn {
    private static final String PATH = "/mdtrade/service";

    private TradePanelStandIn() {
    }

    public static void register() {
        index("routes").put(PATH, RouteMeta.build(RouteType.PROVIDER, Service.class, PATH, "mdtrade", null, -1, Integer.MIN_VALUE));
    }

    public static void unregister() {
        index("routes").remove(PATH);
        index("providers").remove(Service.class);
    }

    /** ARouter's package-private route index (Warehouse.routes / Warehouse.providers). */
    @SuppressWarnings("unchecked")
    private static Map<Object, Object> index(String name) {
        try {
            Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(name);
            field.setAccessible(true);
            return (Map<Object, Object>) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Service implements MdTradeService {
        @Override public void init(Context context) { }
        @Override public void openTradePage(Context context, String counterId, String defaultQuantity) { }
        @Override public Boolean isTradableCounter(String counterId) { return null; }
        @Override public int getOrderTabIndex() { return 0; }
        @Override public void registerActivity(AppCompatActivity activity) { }
        @Override public void unregisterActivity(AppCompatActivity activity) { }
        @Override public void preloadCounters(List<String> counterIds, Function0<Unit> callBack) { }
        @Override public TradeNavigator createNavigator(Context context) { return new Panel(context); }
        @Override public TradeNavigator createNavigatorForCounter(Context context, String counterId) { return new Panel(context); }
        @Override public WebViewBridge createWebViewBridge(LBWebView webView, Activity activity) { return null; }
        @Override public void showStockSelectDialog(Integer direction, TradeService.TradeUiListener listener, Context context,
                                                    FragmentManager manager, String counterId, String stockName, Integer switchType) { }
        @Override public LiveTradingBaseView createLiveTradingView(Context context) { return null; }
        @Override public double calculateBidAmount(List<? extends BidSize> bidSizes, String counterId, double price) { return 0; }
    }

    /** An empty panel: every call is accepted and does nothing. */
    public static class Panel extends View implements TradeNavigator {
        private String direction;
        private String currentCounterId;

        public Panel(Context context) {
            super(context);
        }

        @Override public String getDirection() { return direction; }
        @Override public void setDirection(String direction) { this.direction = direction; }
        @Override public String getCurrentCounterId() { return currentCounterId; }
        @Override public void setCurrentCounterId(String counterId) { currentCounterId = counterId; }
        @Override public void setPageTag(String pageTag) { }
        @Override public void setCounter(String counterId, String direction) { }
        @Override public void setLegDirection(OptionStrategyLeg leg, String direction) { }
        @Override public void setDirectionAndPrice(String direction, String price) { }
        @Override public void bindLifecycle(LifecycleOwner owner, String counterId, String direction) { }
        @Override public void setupFromFill(String counterId, String direction, OptionStrategyLeg leg, DealFillOriginData data) { }
        @Override public View getView() { return this; }
        @Override public void init(Activity activity, String counterId, String securityType) { }
        @Override public void setParams(String eventLabel, String eventTag) { }
        @Override public void expand() { }
        @Override public void selectSide(String side) { }
        @Override public boolean isBusy() { return false; }
        @Override public void reload() { }
        @Override public void onHidden() { }
        @Override public void dismiss() { }
        @Override public void release() { }
    }
}
