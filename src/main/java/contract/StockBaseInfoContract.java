package contract;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.mvp.BaseModel;
import com.melritec.core.network.NetworkRequest;

/** A counter's base information: the stock or index detail it loads. */
public interface StockBaseInfoContract {

    interface Model extends BaseModel {
        NetworkRequest<StockDetail> getStockDetail(String symbol);

        NetworkRequest<StockDetail> getIndexDetail(String symbol);
    }
}
