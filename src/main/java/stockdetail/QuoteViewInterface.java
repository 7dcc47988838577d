package stockdetail;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.entity.WarrantDetail;

import lb.quote.gateway.OptionDetailResponseOuterClass;

/**
 * A stock detail page's quote as its helpers read it: the counter and its stock, warrant or option
 * detail (quote.detail.StockDetailView is one).
 */
public interface QuoteViewInterface {
    String getCounterId();

    StockDetail getStockDetail();

    WarrantDetail getWarrantDetail();

    OptionDetailResponseOuterClass.OptionDetailResponse getOptionDetail();
}
