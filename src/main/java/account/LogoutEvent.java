package account;

/** The member signed out or the session ended; modules drop what belongs to the member. */
public class LogoutEvent {
}
