package com.melritec.common.quoteCenter.quotews;

import java.util.Queue;

final class WebSocketCall {
    private WebSocketCall() {
    }

    /** Whether the queue already holds a task asking for the same data. */
    static boolean containsTask(Queue<QuoteTask> queue, QuoteTask task) {
        for (QuoteTask queued : queue) {
            if (queued == task || queued.isSameRequest(task)) return true;
        }
        return false;
    }
}
