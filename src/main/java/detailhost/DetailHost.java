package detailhost;

import com.melritec.common.global.entity.StockDetail;

import quote.detail.QuoteListener;
import quotedetail.IStockDetailInterface;

/**
 * A page that hosts a counter's detail modules outside the portrait stock page (the landscape
 * page): the modules reach it as their IStockDetailInterface, and it hears when the counter's
 * detail is in.
 */
public interface DetailHost extends IStockDetailInterface, QuoteListener {

    /** The counter's detail arrived (each answer of the detail request). */
    void onStockDetailInited(StockDetail stockDetail);

    @Override
    default void onStockDetail(StockDetail stockDetail) {
        onStockDetailInited(stockDetail);
    }

    /** The chart switched to another K-line or minute type. */
    void onTypeChanged(int type);

    /** The page's layout state changed: drawer open, page index, full screen, live mode. */
    void onPageStateChanged(boolean isDrawer, int page, boolean isFull, boolean isLiveMode);
}
