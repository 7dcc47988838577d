package watchlistevent;

/** Asks the shown list page to scroll back to its top and refresh (the tab was tapped again). */
public class WatchListScrollTopEvent {
}
