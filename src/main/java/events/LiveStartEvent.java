package events;

/** Posted when an upcoming live starts. */
public class LiveStartEvent {
}
