package com.melritec.common.quoteCenter.quotews;

import android.text.TextUtils;

import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.util.QuoteStatistics;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import eventbus.EventBusHelper;

/**
 * Commands of the quote socket: auth, subscribe, unsubscribe, and the pushes the server sends; keeps the requests
 * waiting for their response and the listeners of each push.
 */
public final class QuoteWSApi {
    public static final int CMD_AUTH = 1;
    public static final int CMD_SUBSCRIBE = 10;
    public static final int CMD_UNSUBSCRIBE = 11;
    public static final int PUSH_MARKET_TIME = 101;
    public static final int PUSH_QUOTE_DETAIL = 102;
    public static final int PUSH_QUOTE_LIST = 103;
    public static final int PUSH_DEPTH = 104;
    public static final int PUSH_BROKER_LIST = 105;
    public static final int PUSH_OPTION_PRICE = 106;

    /** Gets the body of a push. */
    public interface PushListener {
        void onPush(byte[] body);
    }

    private static final Map<Integer, QuoteTask<?>> pending = new ConcurrentHashMap<>();
    private static final Map<Integer, List<PushListener>> pushListeners = new ConcurrentHashMap<>();
    private static volatile int authRequestId = -1;

    private QuoteWSApi() {
    }

    /** Sends the auth request, with a fresh OTP when none is given. */
    public static void auth(String otp, String connectId) {
        String code = TextUtils.isEmpty(otp) ? QuoteWebSocketManager.fetchOtp() : otp;
        JSONObject body = new JSONObject();
        try {
            body.put("otp", code);
            body.put("connect_id", connectId == null ? "" : connectId);
        } catch (JSONException ignored) {
        }
        QuoteStatistics statistics = QuoteStatistics.getInstance();
        statistics.waitingAuth = true;
        statistics.authStartTime = System.currentTimeMillis();
        QuoteTask<Void> task = new QuoteTask<>(CMD_AUTH, body.toString().getBytes(StandardCharsets.UTF_8));
        authRequestId = task.getRequestId();
        register(task);
        QuoteWebSocketManager.getInstance().sendRequest(CMD_AUTH, task.getRequestId(), task.getBody());
    }

    static void register(QuoteTask<?> task) {
        pending.put(task.getRequestId(), task);
    }

    static void unregister(QuoteTask<?> task) {
        pending.remove(task.getRequestId());
    }

    static boolean isPending(QuoteTask<?> task) {
        return pending.containsKey(task.getRequestId());
    }

    public static void addPushListener(int command, PushListener listener) {
        pushListeners.computeIfAbsent(command, c -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public static void removePushListener(int command, PushListener listener) {
        List<PushListener> listeners = pushListeners.get(command);
        if (listeners != null) listeners.remove(listener);
    }

    /** A response: the auth answer tells the socket it may send, any other goes to its task. */
    static void onResponse(int requestId, byte[] body) {
        QuoteTask<?> task = pending.remove(requestId);
        if (requestId == authRequestId) {
            authRequestId = -1;
            if (isAuthAccepted(body)) {
                auth.AuthSuccessEvent event = new auth.AuthSuccessEvent();
                QuoteWebSocketManager.getInstance().onAuthSuccess(event);
                QuoteDataCenter.getInstance().onAuthSuccess();
                EventBusHelper.post(event);
            } else {
                QuoteStatistics.getInstance().reportError(401, "auth refused", 0, 0, 0, false);
                QuoteWebSocketManager.getInstance().onAuthRefused();
            }
            return;
        }
        if (task != null) task.deliver(body);
    }

    static void onPush(int command, byte[] body) {
        List<PushListener> listeners = pushListeners.get(command);
        if (listeners == null) return;
        for (PushListener listener : listeners) listener.onPush(body);
    }

    private static boolean isAuthAccepted(byte[] body) {
        try {
            return new JSONObject(new String(body, StandardCharsets.UTF_8)).optInt("code", -1) == 0;
        } catch (JSONException e) {
            return false;
        }
    }
}
