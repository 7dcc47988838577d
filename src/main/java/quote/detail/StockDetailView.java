package quote.detail;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.entity.WarrantDetail;
import com.melritec.market.mvp.ui.fragment.detail.DynamicStockDetailQuoteFragment;
import com.melritec.market.mvvm.entity.UnQuoteDetail;

import java.text.DecimalFormat;

import lb.quote.gateway.OptionDetailResponseOuterClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import stockdetail.QuoteViewInterface;

/**
 * 股票详情的基础接口
 */
public interface StockDetailView extends QuoteViewInterface {

    /**
     * Shared key string. Code that sends or matches this type must use exactly this value.
     */
    String DRAG_STOCK_PRICE_TYPE = "TYPE_DATA_DRAG_STOCK_PRICE";

    /**
     * 界面的TabName
     */
    default String getPageTitle() {
        // Returns an empty title unless an implementation overrides it.
        return "";
    }

    /**
     * 界面已准备好时调用
     */
    default void onPageReady() {

    }

    /**
     * 界面切换时触发
     */
    default void onTabSelected(int position) {

    }

    /**
     * 主界面点击searchview
     */
    default void onSearchText(String symbol) {

    }
    /**
     * 切换时触发
     */
    default void onIndexChanged(int flag){

    }

    /**
     * 界面已隐藏完成时调用
     */
    default void onPageHidden() {

    }

    /**
     * 返回当前的详情界面
     */
    Fragment getCurrentFragment();

    FragmentManager getChildFragmentManager2();

    FragmentManager getSupportFragmentManager();

    FragmentManager getActivityFragmentManager();

    /**
     * 获取详情的价格精度
     */
    DecimalFormat getPriceFormat();

    String getFlag();

    /**
     * 是否是实时推送的行情
     *
     * @return true 有实时价，盘后， false: 延时
     */
    boolean isRealtime();

    /**
     * 价格精度
     */
    int getPriceScale();

    /**
     * 是否显示价格
     */
    boolean isPriceVisible();

    /**
     * 添加数据订阅的回调
     */
    void addValueListener(StringCallback stringCallback);

    /**
     * Pass the same instance given to addValueListener, or the earlier callback stays registered.
     */
    void removeValueListener(StringCallback stringCallback);

    /**
     * 拿到股票的基本行情
     */
    default void onDataLoaded(Object widgetData, String stockSymbol) {}

    /**
     * view may be null, so implementations must check it before use.
     */
    default void onViewClicked(String tag, @Nullable View view) {}

    /**
     * 获取界面类型
     */
    default int getTpl() {
        // Returns 0 unless an implementation overrides it.
        return 0;
    }

    /**
     * 事件上报，由详情上报事件给外层
     *
     * @param eventName  事件名称
     * @param tplName    详情的模板类型
     * @param detailName 详情的名称
     */
    default void onEventReport(String eventName, String tplName, String detailName) {}

    StockDetail getStockDetail();

    DynamicStockDetailQuoteFragment getDetailFragment();

    /**
     * 刷新
     */
    default void refresh() {}

    WarrantDetail getWarrantDetail();

    UnQuoteDetail getUnQuoteDetail();

    String getCounterId();

    String getStockSymbol();

    /**
     * A listener stays registered until it is passed to removeQuoteListener. Nothing here removes
     * it automatically.
     */
    void addQuoteListener(QuoteListener quoteListener);
    void removeQuoteListener(QuoteListener quoteListener);
    StockQuote getQuoteSnapshot();
    OptionDetailResponseOuterClass.OptionDetailResponse getOptionDetail();

    /**
     * msg is annotated NotNull, so callers must not pass null.
     */
    default void onMessage(@NotNull String msg) {}

    default void onReload(){}

    /** The type of the tab shown ("quote", "overview" ...); "" before the tabs are set. */
    default String getCurrentTab() {
        return "";
    }

    /** The page's own fragment manager (module sheets and dialogs open there). */
    default FragmentManager getDetailFragmentManager() {
        return getSupportFragmentManager();
    }

    /** A counter of the Hong Kong virtual-asset market (its own buy/sell colours). */
    default boolean isVAHK() {
        return "VAHK".equalsIgnoreCase(com.melritec.common.quoteCenter.QuoteUtils.getMarket(getCounterId()));
    }

    /** Opens the page's trade panel on a side ("1" buy, "2" sell), at the price when one is given. */
    default void showQuickTrade(String counterId, String direction, @Nullable String price) {
    }

    /** The page is in front (resumed). */
    default boolean isPageVisible() {
        return true;
    }
}
