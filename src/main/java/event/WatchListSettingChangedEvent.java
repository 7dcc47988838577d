package event;

/** A watchlist display setting (its server key) changed. */
public class WatchListSettingChangedEvent {
    public final String key;

    public WatchListSettingChangedEvent(String key) {
        this.key = key;
    }
}
