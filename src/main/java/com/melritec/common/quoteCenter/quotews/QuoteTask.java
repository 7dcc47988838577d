package com.melritec.common.quoteCenter.quotews;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One request over the quote socket: a command and its protobuf body. It waits in the socket's queue until the
 * socket is authorised, is then sent, and its callback gets the response body.
 */
public class QuoteTask<T> {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /** Gets the response body of a task. */
    public interface Callback {
        void onResponse(byte[] body);
    }

    private final int command;
    private final byte[] body;
    private final int requestId = NEXT_ID.getAndIncrement();
    private Callback callback;

    public QuoteTask(int command, byte[] body) {
        this.command = command;
        this.body = body;
    }

    public int getCommand() {
        return command;
    }

    public int getRequestId() {
        return requestId;
    }

    public byte[] getBody() {
        return body;
    }

    public QuoteTask<T> setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /** Sends the request; the response reaches the callback through the dispatcher. */
    public void execute() throws IOException {
        QuoteWSApi.register(this);
        QuoteWebSocketManager.getInstance().sendRequest(command, requestId, body);
    }

    void deliver(byte[] response) {
        if (callback != null) callback.onResponse(response);
    }

    /** The same command with the same body asks for the same data. */
    public boolean isSameRequest(QuoteTask<?> other) {
        return other != null && other.command == command && Arrays.equals(other.body, body);
    }
}
