package detailevent;

/** The stock detail page's trading opened or closed (the chart then refreshes its last-done line). */
public class DetailCreateEvent {
    private final boolean open;

    public DetailCreateEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
