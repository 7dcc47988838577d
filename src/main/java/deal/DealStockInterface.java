package deal;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail;
import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.android.mdtrade.export.entity.OrderStockInfo;
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel;
import com.melritec.common.uiLib.keyboard.KeyboardManager;

import dealstock.DealStockCallback;
import dealstock.DealStockConfig;

/** What an order form page offers the views and helpers inside it. */
public interface DealStockInterface {
    String getCounterId();

    String getStockName();

    DealInfoBean getDealInfo();

    /** The form's trade keyboard; null while the page has none. */
    default KeyboardManager getKeyboardManager() {
        return null;
    }

    default DealInfoBean getDealParams() {
        return getDealInfo();
    }

    BaseQuoteDetail getQuoteDetail();

    /** The counter's trade status from its quote, null before the quote came. */
    default Integer getStockStatus() {
        BaseQuoteDetail detail = getQuoteDetail();
        return detail == null ? null : detail.trade_status;
    }

    OrderStockInfo getOrderStockInfo();

    StockDealViewModel getDealViewModel();

    default StockDealViewModel getStockDealViewModel() {
        return getDealViewModel();
    }

    default StockDealViewModel getViewModel() {
        return getDealViewModel();
    }

    /** The owner the views observe the view model with (the page's view lifecycle). */
    LifecycleOwner getLifecycleOwner();

    /** The page keeps the views that registered and calls them on its events. */
    void addCallback(DealStockCallback callback);

    void removeCallback(DealStockCallback callback);

    // The page's order, model, quote and settings under the names the form's views ask for them.
    default DealInfoBean dealInfo() {
        return getDealInfo();
    }

    default DealInfoBean getDealInfoBean() {
        return getDealInfo();
    }

    default DealInfoBean getCurrentDealInfo() {
        return getDealInfo();
    }

    default StockDealViewModel getCurrentViewModel() {
        return getDealViewModel();
    }

    default BaseQuoteDetail currentQuoteDetail() {
        return getQuoteDetail();
    }

    default BaseQuoteDetail getStockDetail() {
        return getQuoteDetail();
    }

    /** What the form shows for this counter (option orders, the max-quantity tip). */
    DealStockConfig getDealConfig();

    default DealStockConfig getOrderConfig() {
        return getDealConfig();
    }

    /** No order can be placed from the form now. */
    default boolean isDealDisabled() {
        return !isDealable();
    }

    default boolean canDeal() {
        return isDealable();
    }

    /** The form changes a placed order (modify) or repeats one: its type, validity and session stay. */
    default boolean isModifyOrder() {
        return false;
    }

    default boolean isModifyMode() {
        return isModifyOrder();
    }

    default boolean isReorder() {
        return false;
    }

    default boolean isDealLocked() {
        return isModifyOrder();
    }

    default boolean isValidityLocked() {
        return isModifyOrder();
    }

    default boolean isRthLocked() {
        return isModifyOrder();
    }

    /** The price list of the price input holds only the current price (no steps around it). */
    default boolean isSinglePriceMode() {
        return false;
    }

    default boolean isPriceInputDisabled() {
        return false;
    }

    default boolean isOptionTipHidden() {
        return false;
    }

    /** Whether the form shows the market notice strip. */
    default boolean shouldShowNotice() {
        return true;
    }

    /** The deal can't be placed now. */
    default boolean isUnavailable() {
        return !isDealable();
    }

    String getForceOnlyRth();

    boolean isViewModelReady();

    FragmentActivity getHostActivity();

    FragmentManager getDealFragmentManager();

    int getDealMode();

    /** Whether the counter can be traded from this form: its order info allows trading. */
    default boolean isDealable() {
        OrderStockInfo info = getOrderStockInfo();
        return info != null && info.support_trade;
    }

    /** The key of the broker's hint that the form shows in place of the buy/sell limits; null for none. */
    default String getHintKey() {
        return null;
    }

    /** Whether the form shows the hint of getHintKey in place of the buy/sell limits. */
    default boolean isNoLimit() {
        return getHintKey() != null && !getHintKey().isEmpty();
    }

    /** Selling is available while the counter is dealable; submitting once the view model is ready too. */
    default DealFlags getFlags() {
        return new DealFlags(isDealable(), isDealable() && isViewModelReady());
    }

    /** What the form allows now. */
    final class DealFlags {
        private final boolean available;
        private final boolean enabled;

        public DealFlags(boolean available, boolean enabled) {
            this.available = available;
            this.enabled = enabled;
        }

        public boolean isAvailable() {
            return available;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
