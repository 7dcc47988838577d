package mainevent;

/**
 * Tells the main screen that the window's split (side by side) layout changed.
 */
public class SplitEvent {
}
