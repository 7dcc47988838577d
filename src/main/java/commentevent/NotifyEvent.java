package commentevent;

/**
 * A comment was sent (type 1): open charts pause.
 */
public class NotifyEvent {
    public final int type;

    public NotifyEvent(int type) {
        this.type = type;
    }
}
