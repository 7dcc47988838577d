package com.melritec.common.quoteCenter.quotews;

import java.util.Queue;

final class WebSocketCall {
    private WebSocketCall() {
    }

    /**
     * Whether the queue already holds this task, or (for a task without a callback) one asking for the same data: a
     * task with a callback is always queued, so that its caller gets the answer.
     */
    static boolean containsTask(Queue<QuoteTask> queue, QuoteTask task) {
        for (QuoteTask queued : queue) {
            if (queued == task || (!task.hasCallback() && queued.isSameRequest(task))) return true;
        }
        return false;
    }
}
