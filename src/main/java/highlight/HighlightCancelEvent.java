package highlight;

/** Ends the charts' crosshair (highlight) (EventBus). */
public class HighlightCancelEvent {
    public final boolean cancel;

    public HighlightCancelEvent(boolean cancel) {
        this.cancel = cancel;
    }
}
