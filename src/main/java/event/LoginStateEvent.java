package event;

/** Posted when the user has signed in (or registered) and pages should reload as that user. */
public class LoginStateEvent {
    public final boolean loggedIn;

    public LoginStateEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
