package marketevent;

/** Turns the stock detail page's floating trade proxy (quick order bar) on or off (EventBus). */
public class ProxyEvent {
    public final boolean show;

    public ProxyEvent(boolean show) {
        this.show = show;
    }
}
