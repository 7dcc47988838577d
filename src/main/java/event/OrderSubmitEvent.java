package event;

/** Posted when an order was submitted for a stock. */
public class OrderSubmitEvent {
    public final String counterId;
    public final String stockName;

    public OrderSubmitEvent(String counterId, String stockName) {
        this.counterId = counterId;
        this.stockName = stockName;
    }
}
