package account;

/** Posted (EventBus) when the user switches to another capital account. */
public class SwitchAccountEvent {
}
