package mainevent;

/**
 * Posted by the main screen when its notice subscription delivers a notice.
 */
public class NoticeUpdateEvent {
    public final Object notice;

    public NoticeUpdateEvent(Object notice) {
        this.notice = notice;
    }
}
