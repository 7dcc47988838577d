package stock;

import app.api.ApiService;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.core.network.NetworkRequest;

/** The stock detail quote (GET /v3/quote/stock/detail) as the trade pages ask for it: ApiService's request. */
public final class StockDetailApi {
    public static final StockDetailApi instance = new StockDetailApi();

    private StockDetailApi() {
    }

    public NetworkRequest<StockDetail> getStockDetail(String counterId) {
        return ApiService.api.getStockDetail(counterId);
    }
}
