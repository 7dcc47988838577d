package mainevent;

/**
 * Posted by the main screen when the app was opened by its own history-timeline link.
 */
public class ShowHistoryTimelineEvent {
}
