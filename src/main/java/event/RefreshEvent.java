package event;

/** Asks the screens showing the keyed data to reload it. */
public class RefreshEvent {
    public final String key;
    public final boolean force;
    /** Set on a key-less event: the shown data changed. */
    public boolean refresh;

    public RefreshEvent() {
        this(null);
    }

    public RefreshEvent(String key) {
        this(key, false);
    }

    public RefreshEvent(String key, boolean force) {
        this.key = key;
        this.force = force;
    }
}
