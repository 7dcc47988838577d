package com.melritec.common.quoteCenter.quotews;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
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

    /**
     * Sends the request over the quote socket (queued until it is authorised). The callback gets the answer parsed
     * as the protobuf message its type argument names, on the main thread; an answer that does not parse fails.
     */
    public void subscribe(QuoteWSCallback<T> wsCallback) {
        Class<?> type = messageType(wsCallback);
        Handler main = new Handler(Looper.getMainLooper());
        setCallback(response -> {
            try {
                @SuppressWarnings("unchecked")
                T parsed = (T) type.getMethod("parseFrom", byte[].class).invoke(null, (Object) response);
                main.post(() -> wsCallback.onQuoteWSSuccess(parsed));
            } catch (ReflectiveOperationException | RuntimeException e) {
                main.post(() -> wsCallback.onQuoteWSFail(-1, String.valueOf(e.getMessage())));
            }
        });
        QuoteWebSocketManager.getInstance().addSendTask(this);
    }

    /** The type argument of the callback's QuoteWSCallback (an anonymous class keeps it). */
    private static Class<?> messageType(Object callback) {
        for (Type t : callback.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == QuoteWSCallback.class) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class) return (Class<?>) arg;
            }
        }
        throw new IllegalArgumentException("QuoteWSCallback without a message type");
    }

    boolean hasCallback() {
        return callback != null;
    }

    void deliver(byte[] response) {
        if (callback != null) callback.onResponse(response);
    }

    /** The same command with the same body asks for the same data. */
    public boolean isSameRequest(QuoteTask<?> other) {
        return other != null && other.command == command && Arrays.equals(other.body, body);
    }
}
