package mainevent;

/**
 * Shows or hides the main screen's bottom tab bar.
 */
public class TabVisibilityEvent {
    public final boolean visible;

    public TabVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
