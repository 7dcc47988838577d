/*
 * Keeps one WebSocket to the quote server and does its work on this HandlerThread: callers and the
 * socket's callbacks post messages to a Handler on its looper, and handleMessage connects,
 * reconnects, authenticates, sends queued tasks, dispatches binary frames or closes. Tasks added
 * while no socket is open wait in taskQueue until auth success drains them. A logout or refused
 * auth sets manualClose so the close that follows does not reconnect, and isConnecting stops a
 * second connect while one is under way. Unexpected closes retry after a delay that grows per
 * attempt and resets once a socket opens.
 */
package com.melritec.common.quoteCenter.quotews;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melritec.common.global.constant.EnvConstants;
import com.melritec.common.manager.AppLifecycleWatcher;
import com.melritec.common.quoteCenter.quotews.base.QuoteWebSocketApi;
import com.melritec.common.quoteCenter.util.QuoteStatistics;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.utils.webview.WebViewUtils;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.core.network.ApiResponse;
import com.melritec.core.network.NetworkConfig;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NetworkUtils;
import com.melritec.performance.event.WsEventStatistics;
import appcontext.AppContextHolder;
import app.api.ApiService;
import eventbus.EventBusHelper;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.java_websocket.handshake.ServerHandshake;
import org.greenrobot.eventbus.Subscribe;

import org.jetbrains.annotations.NotNull;

public class QuoteWebSocketManager extends HandlerThread implements Handler.Callback, QuoteWebSocketApi {
    public static final String LOG_TAG = "quoteWS";
    //重连时间间隔基数
    private static final int RECONNECT_BASE_DELAY = 10 * 1000;
    //最大重连间隔
    private static final long MAX_RECONNECT_DELAY = 2 * 60 * 1000;
    /**
     * Message codes for handleMessage; whichever thread posts them, the work runs on this thread
     * one message at a time.
     */
    private static final int MESSAGE_CONNECT = 1;
    private static final int MESSAGE_SEND_TASK = 2;
    private static final int MESSAGE_RECONNECT = 3;
    private static final int MESSAGE_AUTH = 4;
    private static final int MESSAGE_RECEIVE = 5;
    private static final int MESSAGE_CLOSE = 6;
    /**
     * Volatile because callers, this thread and the library's callbacks all read it; callbacks
     * compare themselves against it to ignore a client that has been replaced.
     */
    private volatile org.java_websocket.client.WebSocketClient client;
    //用于重连的handler
    private Handler handler;
    /**
     * One Runnable reference, so the same object that tryReconnect2 posts with a delay can be
     * removed again by cancelReconnect.
     */
    private Runnable reconnectTask;
    //当前重连次数
    private int reconnectAttempts = 0;
    //超时handler
    private TimeoutHandlerThread timeoutHandler;
    /**
     * Set by logout and refused auth so onOpen and onClose close without reconnecting; connect2,
     * reconnect, handleReconnect, addSendTask and onSwitchAccount clear it.
     */
    private volatile boolean manualClose = false;
    //是否正在建立连接
    private volatile boolean isConnecting = false;

    /**
     * getInstance replaces this through setWsUrl before the instance is handed out.
     */
    public String wsUrl = ""
            + "wss://quote.example"
            + "?version=1&codec=1&platform=2";
    /**
     * Concurrent because addSendTask and removeTask may run on any thread while this thread drains
     * the queue.
     */
    private Queue<QuoteTask> taskQueue = new ConcurrentLinkedQueue<>();

    private QuoteWebSocketManager(String name) {
        super(name);
        reconnectTask = QuoteWebSocketManager.this::reconnect;
        start();
        EventBusHelper.register(this);
    }

    public static QuoteWebSocketManager getInstance() {
        return ReleasableSingletons.get2(QuoteWebSocketManager.class, () -> {
            QuoteWebSocketManager manager = new QuoteWebSocketManager("QuoteWebSocket");
            // The quote socket lives on the API host (the network setting): http(s)://h gives ws(s)://h/quote.
            manager.setWsUrl(NetworkConfig.getInstance().getBaseUrl().replaceFirst("^http", "ws") + "/quote");
            return manager;
        });
    }

    /**
     * Blocks the caller until requestOtp returns. Gives "" when no session is valid, when the app
     * is in the background and WebViewUtils.isActive(true) is false, on a null response or data,
     * or on an empty otp; a 2xx with an otp records the elapsed milliseconds, a non-2xx records
     * the code and error message.
     */
    public static String fetchOtp() {
        AccountService service = AppRoutes.INSTANCE.openAccountService().getRoute().getService();
        if (service == null || !service.isSessionValid() || (!AppLifecycleWatcher.isForeground && !WebViewUtils.isActive(true))) {
            return "";
        }
        QuoteStatistics.getInstance().onOtpRequestStart();
        long start = System.currentTimeMillis();

        ApiResponse<Map<String, String>> response = ApiService.api.quote().requestOtp();
        if (response == null) {
            return "";
        }
        if (response.getCode() >= 200 && response.getCode() < 300) {
            Map<String, String> resultMap = response.getData();
            if (resultMap == null) {
                return "";
            }
            String otp = resultMap.get("otp");
            if (TextUtils.isEmpty(otp)) {
                return "";
            }
            // Timed only on success, so failed requests add no cost sample.
            long spend = (System.currentTimeMillis() - start);

            QuoteStatistics.getInstance().recordOtpCost(String.valueOf(spend));

            return otp;
        } else {
            String errorMsg = response.errorBody() != null ? response.errorBody().getMessage() : "";
            int code = response.getCode();
            QuoteStatistics.getInstance().recordOtpError(code, errorMsg);

        }
        return "";
    }


    @Override
    public void initAndConnectSocket() {
        // Only posts MESSAGE_CONNECT; connect2 runs later on this thread, so the caller never
        // waits on the handshake.
        LogUtils.debug(LOG_TAG, "initAndConnectSocket isConnecting " + isConnecting);
        ensureHandler().sendEmptyMessage(MESSAGE_CONNECT);
    }


    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MESSAGE_CONNECT:
                LogUtils.debug(LOG_TAG, "MESSAGE_CONNECT isConnecting " + isConnecting);
                connect2();
                break;
            case MESSAGE_SEND_TASK:
                // Drains until poll returns null, so tasks added during the drain also run; an
                // IOException from one task is printed and the loop goes on to the next.
                for (QuoteTask task = taskQueue.poll(); task != null; task = taskQueue.poll()) {
                    try {
                        task.execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MESSAGE_RECONNECT:
                LogUtils.debug(LOG_TAG, "MESSAGE_RECONNECT isConnecting " + isConnecting);
                handleReconnect();
                break;
            case MESSAGE_AUTH:
                LogUtils.debug(LOG_TAG, "MESSAGE_AUTH isConnecting " + isConnecting);
                // Authenticates with an empty first argument and the connectId stamped by the
                // connect attempt that opened this socket.
                QuoteWSApi.auth("",QuoteStatistics.getInstance().connectId);
                break;
            case MESSAGE_RECEIVE:
                // Frames come from the client's onMessage, so dispatch runs on this thread in
                // arrival order.
                QuoteMessageDispatcher.dispatch((ByteBuffer) msg.obj);
                break;
            case MESSAGE_CLOSE: {
                LogUtils.debug(LOG_TAG, "MESSAGE_CLOSE_CONNECT isConnecting " + isConnecting);
                closeConnect();
                // Cleared after the close so tasks queued before a logout or account switch do not
                // run on the next socket.
                taskQueue.clear();
                break;
            }
        }
        // Returning true marks every message as handled by this callback.
        return true;
    }

    @Override
    public void handleCmd(int cmd) {

    }

    @Override
    public void cancelCmd(int cmd) {

    }

    @Override
    public void ping() {

    }

    @Override
    public void sendRequest(int command, int requestId, @Nullable byte[] protoData) {
        // The packet is built before the checks; the request is then dropped with no error when
        // offline (which also releases isConnecting), when protoData is null, or when the socket
        // is not open and connected.
        ByteBuffer data = QuotePacketEncoder.encode(1, 0, 0, 0, command, requestId, protoData);
        if (!NetworkUtils.isConnected(AppContextHolder.getContext())) {
            isConnecting = false;
            return;
        }
        if (protoData == null) {
            return;
        }
        if (client == null || !client.isOpen() || !client.getSocket().isConnected()) {
            return;
        }
        WsEventStatistics.INSTANCE.recordWsRequest(getRequestTag(), command, protoData.length);
        // Counted only when a send is attempted; a failing send is reported with code 602 instead
        // of being thrown.
        QuoteStatistics.getInstance().requestCount++;
        try {
            client.send(data.array());
        } catch (Exception e) {
            QuoteStatistics.getInstance().reportError(602, e.getMessage(), 0, 0, 0, false);
        }
    }

    @Override
    public void onAuthSuccess(auth.AuthSuccessEvent event) {
        LogUtils.debug(LOG_TAG, "onAuthSuccess");
        // Auth is the gate for sending: tasks queued while connecting run only once this message
        // is handled.
        ensureHandler().sendEmptyMessage(MESSAGE_SEND_TASK);
        // Cost is recorded only when waitingAuth was set, keyed by the connectId of this
        // connection.
        if (QuoteStatistics.getInstance().waitingAuth) {
            long costTime = System.currentTimeMillis() - QuoteStatistics.getInstance().authStartTime;
            if (costTime > 200000L) {
                //耗时过长直接放弃统计
                return;
            }
            QuoteStatistics.getInstance().recordAuthCost(QuoteStatistics.getInstance().connectId, String.valueOf(costTime));

        }
        QuoteStatistics.getInstance().waitingAuth = false;

    }

    /**
     * The server refused the auth (no OTP: the session had ended): the socket is of no use and is closed, with no
     * reconnect; the next request or sign-in opens one with a fresh OTP. Runs on this thread.
     */
    void onAuthRefused() {
        // Set before closing so the onClose of this client sees a manual close and queues no
        // reconnect.
        manualClose = true;
        closeConnect();
    }

    @Override
    @Subscribe
    public void onLogout(account.LogoutEvent event) {
        LogUtils.debug(LOG_TAG, "onLogout");
        // Set on the posting thread before MESSAGE_CLOSE runs, so a connect still in progress sees
        // it in onOpen and closes instead of authenticating.
        manualClose = true;
        ensureHandler().sendEmptyMessage(MESSAGE_CLOSE);
    }


    /** A member signed in: the socket of the new session opens (a logout closed the last one). */
    @Subscribe
    public void onSignIn(account.SignInEvent event) {
        initAndConnectSocket();
    }

    public void onSwitchAccount(account.SwitchAccountEvent event) {
        LogUtils.debug(LOG_TAG, "onSwitchAccount");
        // Unlike logout, manualClose is cleared, so the close is not treated as manual; the queue
        // is emptied at once so the old account's tasks never reach a socket.
        manualClose = false;
        taskQueue.clear();
        ensureHandler().sendEmptyMessage(MESSAGE_CLOSE);
    }

    @Override
    public void setWsUrl(String url) {
        this.wsUrl = url + "?version=1&codec=1&platform=2";
    }

    @Override
    public String getWsUrl() {
        return wsUrl == null ? "" : wsUrl;
    }

    @Override
    public void requestTimeout2() {
        LogUtils.debug(LOG_TAG, "requestTimeout() isConnecting " + isConnecting);
        // Closes on the caller's thread and cancels any scheduled reconnect; from the main thread
        // the close does not wait.
        closeConnect();
    }

    @Override
    public boolean isOpen() {
        return client != null && client.isOpen();
    }

    @Override
    public boolean isValid() {
        // A client exists while it is still connecting, so this can be true while isOpen is false.
        return client != null;
    }

    @Override
    public void addSendTask(QuoteTask task) {
        LogUtils.debug(LOG_TAG, "addSendTask isConnecting " + isConnecting);
        // A task that WebSocketCall.containsTask finds already queued is dropped without queueing.
        if (WebSocketCall.containsTask(taskQueue, task)) {
            LogUtils.debug(LOG_TAG, "addSendTask. taskQueue exited");
            return;
        }
        taskQueue.add(task);
        LogUtils.debug(LOG_TAG, "addSendTask. taskQueue size " + taskQueue.size());
        if (client == null || !client.isOpen()) {
            LogUtils.debug(LOG_TAG, "addSendTask wsclient need reconnect");
            // Cleared so handleReconnect schedules a retry instead of only closing, even after a
            // logout.
            manualClose = false;
            // Runs on the handler thread, not the caller's. The new task waits in the
            // queue until auth succeeds.
            ensureHandler().sendEmptyMessage(MESSAGE_RECONNECT);

        } else {
            // With an open socket the queue drains right away, without waiting for another auth.
            ensureHandler().sendEmptyMessage(MESSAGE_SEND_TASK);
        }
    }

    @NotNull
    @Override
    public String getRequestTag() {
        return "quote-request";
    }

    private void connect2() {
        // Runs on this thread. Each guard returns early: no valid session, no network, a connect
        // already under way, or a socket already open and connected.
        LogUtils.debug(LOG_TAG, "connect() isConnecting " + isConnecting);
        LbTrackerManager.trackEvent("70002",2,"connect",null);
        AccountService service = AppRoutes.INSTANCE.openAccountService().getRoute().getService();
        if (service == null || !service.isSessionValid()) {
            LbTrackerManager.trackEvent("70002",2,"not isLogin",null);
            return;
        }
        if (!NetworkUtils.isConnected(AppContextHolder.getContext())) {
            isConnecting = false;
            LbTrackerManager.trackEvent("70002",2,"not network",null);
            return;
        }
        if (isConnecting) {
            LbTrackerManager.trackEvent("70002",2,"isConnecting",null);
            return;
        }
        if (client != null && client.isOpen() && client.getSocket().isConnected()) {
            isConnecting = false;
            LogUtils.debug(LOG_TAG, "isConnected is true");
            return;
        }
        LogUtils.debug(LOG_TAG, "isConnected is connecting");
        //先关闭连接
        closeConnect();
        // Set after closeConnect, which resets isConnecting to false; set before it, the flag
        // would be lost.
        isConnecting = true;
        manualClose = false;
        // A new connectId per attempt ties the auth and statistics records to this connection.
        QuoteStatistics.getInstance().connectId = String.valueOf(System.currentTimeMillis());
        client = createClient();
        if (client != null) {
            try {
                QuoteStatistics.getInstance().connectStartTime = System.currentTimeMillis();
                QuoteStatistics.getInstance().onConnectStart();
                // connectBlocking holds this thread until the handshake ends, so messages posted
                // meanwhile, including onOpen's MESSAGE_AUTH, run only after it returns; a thrown
                // failure is reported with code 600.
                client.connectBlocking();
            } catch (Exception e) {
                QuoteStatistics.getInstance().reportError(600, e.getMessage(), 0, 0, 0, false);
                e.printStackTrace();
            }
        } else {
            // No URL gave no client, so the flag is released here.
            isConnecting = false;
        }

    }

    @Override
    public void closeConnect() {
        LogUtils.debug(LOG_TAG, "closeConnect() isConnecting " + isConnecting);
        // Also cancels any scheduled reconnect through cancelReconnect.
        isConnecting = false;
        cancelReconnect();
        if (client != null) {
            try {
                // The main thread never waits for the close; the closed client is then no longer current.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    client.close();
                } else {
                    client.closeBlocking();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Nulled even when the close throws, so the next connect builds a new client.
                client = null;
            }
        }
        client = null;
    }

    @Override
    public void tryReconnect2() {
        LogUtils.debug(LOG_TAG, "quoteWSManager tryReconnect()");
        if (!NetworkUtils.isConnected(AppContextHolder.getContext())) {
            isConnecting = false;
            return;
        }
        if (!AppLifecycleWatcher.isForeground) {
            isConnecting = false;
            return;
        }
        // reconnectAttempts rises in reconnect, so the first retry after a close waits 0 ms, the
        // next 10000 ms, then 20000 ms; after 12 attempts the wait reaches the 120000 ms cap, and
        // 13 attempts give 130000, cut to 120000. Offline or in the background, nothing is
        // scheduled and isConnecting is released.
        long delay = RECONNECT_BASE_DELAY * reconnectAttempts;
        // 间隔不超过最大重连间隔
        ensureHandler().postDelayed(reconnectTask, Math.min(delay, MAX_RECONNECT_DELAY));
    }

    private void cancelReconnect() {
        // Both forms are removed: the MESSAGE_RECONNECT posted by onClose or addSendTask and the
        // delayed reconnectTask from tryReconnect2.
        ensureHandler().removeMessages(MESSAGE_RECONNECT);
        ensureHandler().removeCallbacks(reconnectTask);
    }

    private void reconnect() {
        // Runs as reconnectTask on this thread, with the same guards as connect2 plus a foreground
        // check.
        LogUtils.debug(LOG_TAG, "reConnect isConnecting " + isConnecting);
        LbTrackerManager.trackEvent("70002",1,"reConnect",null);
        AccountService service = AppRoutes.INSTANCE.openAccountService().getRoute().getService();
        if (service == null || !service.isSessionValid()) {
            LbTrackerManager.trackEvent("70002",1,"not isLogin",null);
            return;
        }
        if (!NetworkUtils.isConnected(AppContextHolder.getContext())) {
            LbTrackerManager.trackEvent("70002",1,"not network",null);
            isConnecting = false;
            return;
        }
        if (!AppLifecycleWatcher.isForeground) {
            LbTrackerManager.trackEvent("70002",1,"not isFront",null);
            isConnecting = false;
            return;
        }
        if (isConnecting) {
            LbTrackerManager.trackEvent("70002",1,"isConnecting",null);
            return;
        }
        // Counted here, when an attempt is made, so a request that reschedules a pending reconnect
        // does not lengthen the wait.
        reconnectAttempts++;
        closeConnect();
        isConnecting = true;
        manualClose = false;
        try {
            // closeConnect has just nulled client, so each attempt builds a new client from the
            // current wsUrl.
            if (client == null) {
                client = createClient();
            }
            QuoteStatistics.getInstance().connectId = String.valueOf(System.currentTimeMillis());
            QuoteStatistics.getInstance().connectStartTime = System.currentTimeMillis();
            QuoteStatistics.getInstance().onConnectStart();
            if (client != null) {
                client.connectBlocking();
            }
        } catch (Exception e) {
            QuoteStatistics.getInstance().reportError(600, e.getMessage(), 0, 0, 0, false);
            e.printStackTrace();
        }
    }

    private void handleReconnect() {
        LogUtils.debug(LOG_TAG, "handleReconnect isConnecting " + isConnecting + " isManualClose : " + manualClose);
        // Both branches close the current client; only when the close was not manual is a delayed
        // retry scheduled.
        isConnecting = false;
        if (manualClose) {
            closeConnect();
            return;
        }
        closeConnect();
        manualClose = false;
        tryReconnect2();
    }

    @Override
    public void requestAuth() {
        // Posted so QuoteWSApi.auth runs on this thread, after any message already queued.
        ensureHandler().sendEmptyMessage(MESSAGE_AUTH);
    }

    private Handler ensureHandler() {
        // Created lazily on this thread's looper; getLooper waits until the thread started in the
        // constructor has prepared it.
        if (handler == null) {
            handler = new Handler(this.getLooper(), this);
        }
        return handler;
    }


    @Override
    public void removeTask(QuoteTask task) {
        // Only a task still waiting is removed; one already drained by MESSAGE_SEND_TASK has run.
        taskQueue.remove(task);
    }

    @Override
    public void quitWs() {
        // Clears the queue, then takes the logout path with a null event, which sets manualClose
        // and posts MESSAGE_CLOSE.
        taskQueue.clear();
        onLogout(null);
    }

    private synchronized org.java_websocket.client.WebSocketClient createClient() {
        // Read once so the URL logged and the URL used are the same; an empty one returns null and
        // releases isConnecting.
        String currentUrl = wsUrl;
        LogUtils.debug(LOG_TAG, EnvConstants.ENV_NAME + " websocket url is " + currentUrl + " isConnecting " + isConnecting);
        if (TextUtils.isEmpty(currentUrl)) {
            isConnecting = false;
            return null;
        }

        try {
            URI uri = new URI(currentUrl);
            Map<String, String> headers = new HashMap<>();
            // The new client is stored in the client field here as well as returned, so the
            // callbacks' identity checks match it at once.
            client = new org.java_websocket.client.WebSocketClient(uri, headers) {
                @Override
                public void onMessage(String text) {
                    // Text frames are only logged.
                    LogUtils.debug(LOG_TAG, " onMessage text ：" + text);
                }

                @Override
                public void onMessage(ByteBuffer bytes) {
                    // Binary frames arrive on the library's thread and are handed to this thread
                    // as MESSAGE_RECEIVE.
                    Message message = Message.obtain();
                    message.what = MESSAGE_RECEIVE;
                    message.obj = bytes;
                    ensureHandler().sendMessage(message);
                }

                @Override
                public void onWebsocketPong(org.java_websocket.WebSocket conn, org.java_websocket.framing.Framedata frame) {
                    LogUtils.debug(LOG_TAG, "onWebsocketPong");
                    super.onWebsocketPong(conn, frame);
                    QuoteStatistics.getInstance().recordPong();
                }

                @Override
                public void onWebsocketPing(org.java_websocket.WebSocket conn, org.java_websocket.framing.Framedata frame) {
                    LogUtils.debug(LOG_TAG, "onWebsocketPing");
                    super.onWebsocketPing(conn, frame);
                    QuoteStatistics.getInstance().recordPing();
                }

                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    LogUtils.debug(LOG_TAG, "onOpen");
                    // A client closed while it connected (a request's reconnect replaced it) changes nothing: the
                    // reconnect queued for its successor stays.
                    if (QuoteWebSocketManager.this.client != this) {
                        return;
                    }
                    isConnecting = false;
                    cancelReconnect();
                    reconnectAttempts = 0;
                    // Drops every pending message and callback on the handler before choosing what
                    // to post next.
                    ensureHandler().removeCallbacksAndMessages(null);
                    if (manualClose) {
                        // A logout or quit during the connect closes this socket instead of authenticating it.
                        ensureHandler().sendEmptyMessage(MESSAGE_CLOSE);
                        return;
                    }
                    // Auth comes next; queued tasks wait for its success.
                    ensureHandler().sendEmptyMessage(MESSAGE_AUTH);
                    QuoteStatistics.getInstance().recordOpen();
                    QuoteStatistics.getInstance().connected = true;
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    LogUtils.debug(LOG_TAG, "onClose：code-->" + code + " reason-->" + reason + " remote-->" + remote);
                    // Only unexpected closes of the current client reconnect. Logout and quitWs set manualClose first.
                    if (!manualClose && QuoteWebSocketManager.this.client == this) {
                        ensureHandler().sendEmptyMessage(MESSAGE_RECONNECT);
                    }
                    // Close statistics are recorded for every client, current or replaced.
                    QuoteStatistics.getInstance().recordClose(code, reason);
                    QuoteStatistics.getInstance().onDisconnect();
                }

                @Override
                public void onError(Exception ex) {
                    // Only logged; any reconnect comes from onClose.
                    LogUtils.debug(LOG_TAG, "onError-->" + ex.toString() + " isConnecting " + isConnecting);
                }
            };

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (client != null) {
            // Zero turns off the library's periodic connection-lost check.
            client.setConnectionLostTimeout(0);
        }
        return client;
    }

    public TimeoutHandlerThread getTimeoutHandler() {
        // Created on first call and reused afterwards.
        if (timeoutHandler == null) {
            timeoutHandler = new TimeoutHandlerThread("QuoteWSAPI_Timeout_Handler");
        }
        return timeoutHandler;
    }
}
