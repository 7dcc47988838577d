package stats;

/** A click inside the native chart (EventBus): what was clicked (action) and its JSON data. */
public class ChartClickEvent {
    public final String action;
    public final String data;

    public ChartClickEvent(String action, String data) {
        this.action = action;
        this.data = data;
    }
}
