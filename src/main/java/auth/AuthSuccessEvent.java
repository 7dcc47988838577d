package auth;

/** Posted (EventBus) when the quote socket's authentication has been accepted. */
public class AuthSuccessEvent {
}
