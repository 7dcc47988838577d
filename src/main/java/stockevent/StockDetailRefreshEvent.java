package stockevent;

/** The stock detail page was pulled to refresh (EventBus). */
public class StockDetailRefreshEvent {
    public final boolean refresh;

    public StockDetailRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
