package com.melritec.core.network;

/** A request parameter: its name, where it goes and whether its value is already encoded (the code names this type TradeOpenChangedEvent). */
public class TradeOpenChangedEvent {
    public final String name;
    public final ShowHistoryTimelineEvent location;
    public final boolean encoded;

    public TradeOpenChangedEvent(String name, ShowHistoryTimelineEvent location, boolean encoded) {
        this.name = name;
        this.location = location;
        this.encoded = encoded;
    }

    /** A parameter of the URL's query. */
    public static class QueryParam extends TradeOpenChangedEvent {
        public QueryParam(String name, ShowHistoryTimelineEvent location, boolean encoded) {
            super(name, location, encoded);
        }
    }
}
