package tabevent;

/** Asks the open stock detail page to show its comments tab (EventBus). */
public class TopicTabEvent {
}
