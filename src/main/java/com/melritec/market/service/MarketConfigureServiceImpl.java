package com.melritec.market.service;

import android.content.Context;
import android.view.PixelCopy;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.android.mdmarket.export.entity.MarketConfigure;
import com.melritec.android.mdmarket.export.market.MarketModuleManager;
import com.melritec.android.mdmarket.export.router.MarketConfigureService;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.uiLib.dialog.BasicAccountItem;
import com.melritec.market.config.MarketConfig;
import com.melritec.market.mvp.ui.fragment.market.viewmodel.HotETFModelNew;
import com.melritec.market.mvp.ui.fragment.market.viewmodel.HotETFViewModel;
import com.melritec.market.mvp.ui.fragment.market.viewmodel.MarketConceptViewModel;
import com.melritec.market.mvp.ui.fragment.market.viewmodel.MarketIntradedayFinanceViewModel;
import com.melritec.market.mvp.ui.fragment.market.viewmodel.MarketRankViewModel;

import java.util.Arrays;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The market module's own MarketConfigureService: the rise/fall colours of the account setting,
 * market names and time zones, period names, the Markets page's modules. The market tab views and the account picker belong to
 * the host app, which hands none in here.
 */
@Route(path = "/market/configure/service")
public class MarketConfigureServiceImpl implements MarketConfigureService {

    private final MarketModuleManager.MarketModuleService moduleService = () -> Arrays.asList(new MarketRankViewModel(), new HotETFViewModel(), new HotETFModelNew(), new MarketConceptViewModel(), new MarketIntradedayFinanceViewModel());

    @Override
    public void init(Context context) {
    }

    private AccountService account() {
        return AppRoutes.INSTANCE.openAccountService().navigation().get();
    }

    @Override
    public MarketConfigure getMarketConfigure() {
        return MarketConfig.instance.getMarketConfigure();
    }

    @Override
    public void attachToContainer(FrameLayout frameLayout) {
    }

    @Override
    public void captureSnapshot(FrameLayout frameLayout, PixelCopy.OnPixelCopyFinishedListener listener) {
    }

    @Override
    public void showMarketTab(Context context, String id, Integer cid, FrameLayout frameLayout) {
    }

    @Override
    public void showMarketView(Context context, String id, FrameLayout frameLayout) {
    }

    @Override
    public int getDownColor(String market, String symbol) {
        return account().getTextColor();
    }

    @Override
    public int getUpColor(String market, String symbol) {
        return account().getDefaultColor();
    }

    @Override
    public int getFlatColor(String market, String symbol) {
        return account().getAccentColor();
    }

    @Override
    public int getPriceColor(String market, String symbol) {
        return account().getAccentColor();
    }

    @Override
    public Boolean isMarketEnabled(String market, String symbol) {
        return MarketConfig.instance.isSubMarketEnabled(market);
    }

    @Override
    public String getLocalizedMarketName(Context context) {
        return getMarketTitle(getDefaultMarket());
    }

    @Override
    public String getMarketTitle(String marketId) {
        return marketId == null ? "" : marketId.toUpperCase(Locale.ROOT);
    }

    @Override
    public String getTimeZoneLabel(String marketId) {
        if (marketId == null) return "";
        switch (marketId.toUpperCase(Locale.ROOT)) {
            case "US":
                return "ET";
            case "HK":
                return "HKT";
            case "SG":
                return "SGT";
            case "CN":
            case "SH":
            case "SZ":
                return "CST";
            default:
                return "";
        }
    }

    @Override
    public String getDefaultMarket() {
        return "HK";
    }

    @Override
    public String getPeriodName(int interval) {
        return CommonConst.PeriodConst.getPeriodName(interval);
    }

    @Override
    public String formatCount(Context context, int count, int type) {
        return String.valueOf(count);
    }

    @Override
    public float getDensityScale() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public MarketModuleManager.MarketModuleService getMarketModuleService() {
        return moduleService;
    }

    @Override
    public void showAccountSelector(FragmentManager fm, BasicAccountItem accountItem, boolean monitorHome,
                                    Function1<CapitalAccountItem, Unit> listener) {
    }
}
