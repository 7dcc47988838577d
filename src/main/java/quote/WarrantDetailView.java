package quote;

import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.global.entity.StockQuoteParam;
import com.melritec.common.global.entity.re.ReStockQuote;
import com.melritec.core.network.NetworkConfig;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.network.annotation.POST;
import com.melritec.core.network.annotation.ParamArray;

import java.util.List;

/** The HTTP quotes of a list of counters (the home widget's index quotes, CountryMarketModel). */
public interface WarrantDetailView {
    WarrantDetailView instance = NetworkConfig.getInstance().create(WarrantDetailView.class);

    @POST("/v1/quote/stocks")
    NetworkRequest<FPageResult<ReStockQuote>> getStockQuotes(@ParamArray("counter_ids") List<StockQuoteParam> counters);
}
