package events;

/** Posted when the member chose another cost-price method for holdings (average or diluted). */
public class CostTypeChangedEvent {
}
