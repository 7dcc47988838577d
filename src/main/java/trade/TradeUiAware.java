package trade;

import com.melritec.common.router.service.TradeService;

/** A stock picker that reports the picked stock (and progress or closing) to the trade page that opened it. */
public interface TradeUiAware {
    void setUiListener(TradeService.TradeUiListener listener);
}
