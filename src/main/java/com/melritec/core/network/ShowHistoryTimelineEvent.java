package com.melritec.core.network;

/** Where a request parameter goes (the code names this type ShowHistoryTimelineEvent). */
public enum ShowHistoryTimelineEvent {
    QUERY
}
