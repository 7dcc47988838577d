package commonevent;

/** Posted (EventBus) when the account channels' currency configs have been reloaded. */
public class CurrencyChangedEvent {
}
