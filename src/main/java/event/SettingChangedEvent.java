package event;

/** Posted when a member setting (its key, such as "position_marker" or "stock_style") changed. */
public class SettingChangedEvent {
    public final String key;

    public SettingChangedEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
