package events;

import com.melritec.market.mvp.model.entity.StockSubject;

/** Posted with the JP lite market's stocks when they arrive. */
public class StockSubjectEvent {
    private final StockSubject stockSubject;

    public StockSubjectEvent(StockSubject stockSubject) {
        this.stockSubject = stockSubject;
    }

    public StockSubject getStockSubject() {
        return stockSubject;
    }
}
