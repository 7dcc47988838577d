package webevent;

/** Posted (EventBus) to close every open web page. */
public class CloseWebEvent {
}
