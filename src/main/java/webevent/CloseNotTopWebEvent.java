package webevent;

/** Posted (EventBus) to close every web page except the one on top. */
public class CloseNotTopWebEvent {
}
