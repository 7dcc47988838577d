package account;

/** A member signed in (any way); modules reload what belongs to the member. */
public class SignInEvent {
}
