package provider;

/** Gives a chart the time-line text it shows for a date (an empty string shows none). */
public interface TimelineDataProvider {
    String getTimeline(String date);
}
