package h5event;

/** Sent (LiveEventBus key "authenticator_event") when the authenticator flow started from a web page ends. */
public class AuthenticatorEvent {
}
