package tabevent;

/**
 * The home tab was tapped again: its page scrolls to the top.
 */
public class HomeTabScrollEvent {
}
