package market;

import com.melritec.common.global.entity.FPageResult;
import com.melritec.market.mvp.model.entity.QuoteChange;
import com.melritec.market.mvvm.entity.StockTopNewsBean;

import java.util.List;

/**
 * The market module's per-process quote caches: the latest quote change and top news of a
 * counter, one-time page results, and the counters that the server lists as subscribed or pending.
 */
public interface QuoteCache {

    QuoteChange getQuoteChange(String counterId);

    void putQuoteChange(String counterId, QuoteChange quoteChange);

    void putPageResult(String cacheKey, FPageResult<QuoteChange> pageResult);

    FPageResult<QuoteChange> removePageResult(String cacheKey);

    boolean isSubscribed(String counterId);

    void addSubscribed(String counterId);

    void removeSubscribed(String counterId);

    boolean isPending(String counterId);

    void addPending(String counterId);

    void removePending(String counterId);

    void putTopNews(String counterId, List<StockTopNewsBean> list);

    List<StockTopNewsBean> getTopNews(String counterId);

    void removeTopNews(String counterId);
}
