package event;

/** The watchlist header data setting changed to key. */
public class HeaderDataSettingChangedEvent {
    public final String key;

    public HeaderDataSettingChangedEvent(String key) {
        this.key = key;
    }
}
