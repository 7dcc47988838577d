package event;

/** Asks the screens showing the keyed data to reload it. */
public class RefreshEvent {
    public final String key;
    public final boolean force;

    public RefreshEvent(String key) {
        this(key, false);
    }

    public RefreshEvent(String key, boolean force) {
        this.key = key;
        this.force = force;
    }
}
