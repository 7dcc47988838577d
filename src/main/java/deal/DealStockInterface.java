package deal;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melritec.android.mdtrade.export.entity.BaseQuoteDetail;
import com.melritec.android.mdtrade.export.entity.DealInfoBean;
import com.melritec.android.mdtrade.export.entity.OrderStockInfo;
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel;

/** What an order form page offers the views and helpers inside it. */
public interface DealStockInterface {
    String getCounterId();

    String getStockName();

    DealInfoBean getDealInfo();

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

    String getForceOnlyRth();

    boolean isViewModelReady();

    FragmentActivity getHostActivity();

    FragmentManager getDealFragmentManager();

    int getDealMode();
}
