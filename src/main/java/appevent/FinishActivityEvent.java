package appevent;

/** Asks the sign-in pages to close. */
public class FinishActivityEvent {
}
