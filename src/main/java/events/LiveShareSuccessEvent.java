package events;

/** Posted when a live was shared. */
public class LiveShareSuccessEvent {
}
