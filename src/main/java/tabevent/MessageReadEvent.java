package tabevent;

/**
 * Whether unread messages remain after messages were read.
 */
public class MessageReadEvent {
    public final boolean unread;

    public MessageReadEvent(boolean unread) {
        this.unread = unread;
    }
}
