package titlebar;

/** The quote tab scrolled the price header out of (true) or back into view (EventBus). */
public class TitleVisibilityEvent {
    public final boolean visible;

    public TitleVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
