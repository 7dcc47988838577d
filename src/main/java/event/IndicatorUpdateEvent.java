package event;

/** Tells the indicator selectors that the set of indicators changed, so they rebuild their rows. */
public class IndicatorUpdateEvent {
}
