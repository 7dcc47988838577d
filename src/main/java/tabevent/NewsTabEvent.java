package tabevent;

/** Asks the open stock detail page for its company-actions list (EventBus). */
public class NewsTabEvent {
}
