package orderevent;

/** Posted (EventBus) when an order was placed: whether it went through, its id and its status. */
public class OrderResultEvent {
    public final boolean success;
    public final String orderId;
    public final String status;

    public OrderResultEvent(boolean success, String orderId, String status) {
        this.success = success;
        this.orderId = orderId;
        this.status = status;
    }
}
