package event;

/** An authenticator (TOTP) state change; action is "close" when it was turned off. */
public class AuthEvent {
    public final String action;

    public AuthEvent(String action) {
        this.action = action;
    }
}
