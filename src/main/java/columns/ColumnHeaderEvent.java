package columns;

/** The order of a holdings list's columns changed: preference is the setting key, order its value. */
public class ColumnHeaderEvent {
    public final String preference;
    public final String order;

    public ColumnHeaderEvent(String preference, String order) {
        this.preference = preference;
        this.order = order;
    }
}
