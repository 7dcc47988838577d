package com.melritec.common.ws.oldws;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melritec.common.ws.IWSCallBack;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A JSON push socket: messages are {"type": key, "data": {...}}; each key's callback gets data parsed into the
 * type its IWSCallBack declares. Topics are subscribed with {"action": "sub", "topic": t} (again after each
 * connect), and a heartbeat {"action": "ping"} keeps the link while the timer runs.
 */
public abstract class BaseLiveWSManager {
    public interface WSSocketOpenListener {
        void onSocketOpen();
    }

    private static final long HEARTBEAT_MS = 30_000L;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, IWSCallBack<?>> callbacks = new ConcurrentHashMap<>();
    private final Set<String> topics = ConcurrentHashMap.newKeySet();
    private volatile WebSocket socket;
    private volatile boolean open;
    private WSSocketOpenListener openListener;
    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            send("ping", null);
            handler.postDelayed(this, HEARTBEAT_MS);
        }
    };

    /** The socket's URL. */
    protected abstract String getUrl();

    public synchronized void connect() {
        if (socket != null) return;
        socket = client.newWebSocket(new Request.Builder().url(getUrl()).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                open = true;
                for (String topic : topics) send("sub", topic);
                handler.post(() -> {
                    if (openListener != null) openListener.onSocketOpen();
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                dispatch(text);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                synchronized (BaseLiveWSManager.this) {
                    if (socket == webSocket) onGone();
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                synchronized (BaseLiveWSManager.this) {
                    if (socket == webSocket) onGone();
                }
            }
        });
    }

    private synchronized void onGone() {
        open = false;
        socket = null;
    }

    public boolean isOpen() {
        return open;
    }

    private void send(String action, String topic) {
        WebSocket s = socket;
        if (s == null || !open) return;
        JsonObject o = new JsonObject();
        o.addProperty("action", action);
        if (topic != null) o.addProperty("topic", topic);
        s.send(o.toString());
    }

    public void subLive(String topic) {
        if (topic == null || topic.isEmpty()) return;
        if (topics.add(topic)) send("sub", topic);
    }

    public void unSubLive(String topic) {
        if (topic != null && topics.remove(topic)) send("unsub", topic);
    }

    public void startTimer() {
        handler.removeCallbacks(heartbeat);
        handler.postDelayed(heartbeat, HEARTBEAT_MS);
    }

    public void stopTimer() {
        handler.removeCallbacks(heartbeat);
    }

    public synchronized void closeConnect() {
        if (socket != null) socket.close(1000, "closed");
        onGone();
    }

    public void setWSSocketOpenListener(WSSocketOpenListener listener) {
        this.openListener = listener;
    }

    public void addWSCallback(String type, IWSCallBack<?> callback) {
        if (type != null && callback != null) callbacks.put(type, callback);
    }

    /** Forgets the callbacks and topics. */
    public void clear() {
        callbacks.clear();
        topics.clear();
    }

    /** The type a callback takes, from its declared IWSCallBack<T>. */
    private static Type dataType(IWSCallBack<?> callback) {
        for (Type t : callback.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == IWSCallBack.class) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return JsonElement.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void dispatch(String text) {
        JsonObject message;
        try {
            message = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        String type = message.has("type") ? message.get("type").getAsString() : null;
        IWSCallBack callback = type == null ? null : callbacks.get(type);
        if (callback == null) return;
        Object data;
        try {
            data = gson.fromJson(message.get("data"), dataType(callback));
        } catch (Exception e) {
            return;
        }
        handler.post(() -> callback.onWSReceived(data));
    }
}
