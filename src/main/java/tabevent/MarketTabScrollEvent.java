package tabevent;

/**
 * The market tab was tapped again: its page scrolls to the top.
 */
public class MarketTabScrollEvent {
}
