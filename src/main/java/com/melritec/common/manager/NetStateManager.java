/*
 * Holds process-wide network status: whether the device counts as mainland, a region string, and a
 * connection state, plus listeners told about connection changes. checkMainland and fetchRegion
 * each build an OkHttp client, call the base URL plus "/_ping", and read the "x-ip-*" headers. The
 * shared fields mainland and region are written from OkHttp callback threads. updateNetState sets
 * the connection state and always notifies listeners on the main thread. Several public methods
 * are aliases that forward to one add, remove or check method.
 */
package com.melritec.common.manager;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.melritec.common.router.ServiceRouter;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.network.NetworkConfig;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.core.uitls.NetworkUtils;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import appcontext.AppContextHolder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import connection.ConnectionState;

public class NetStateManager {

    /**
     * null means the ping has not answered yet. isMainland reports null as true, and checkMainland
     * only reuses the cached value once it is non-null.
     */
    public Boolean mainland = null;//默认为null
    public String region = "DEFAULT";

    /**
     * The copy-on-write set lets listeners be added or removed while a notification loop is
     * running, and it ignores duplicates.
     */
    private final Set<NetStateListener> listeners = new CopyOnWriteArraySet<>();
    private boolean initialized = false;
    /**
     * Starts as NONE and only changes when updateNetState is called with type 1.
     */
    private ConnectionState netState = ConnectionState.NONE;

    private NetStateManager() {
    }

    public static NetStateManager getInstance() {
        return ReleasableSingletons.get2(NetStateManager.class, NetStateManager::new);
    }

    private void dispatchNetState(boolean isConnected, @IntRange(from = 0, to = 1) int type) {
        notifyNetStateChanged(isConnected, type);
    }

    private void notifyNetStateChanged(boolean isConnected, @IntRange(from = 0, to = 1) int type) {
        for (NetStateListener listener : listeners) {
            if (listener != null) {
                listener.onNetStateChanged(isConnected, type);
            }
        }
    }

    /**
     * Calls the callback inline when already on the main looper, otherwise posts it to the UI
     * thread; a null callback is skipped.
     */
    private void callOnMainThread(final BoolCallback callback, final boolean suc) {
        if (callback != null) {

            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onResult(suc);
            } else {
                ThreadUtils.runOnUiThread(() -> callback.onResult(suc));
            }
        }
    }

    public void addListener(NetStateListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public void addNetStateListener(NetStateListener listener) {
        addListener(listener);
    }

    public void register(NetStateListener listener) {
        addListener(listener);
    }

    public void removeNetStateListener(NetStateListener listener) {
        removeListener(listener);
    }

    public void unregister(NetStateListener listener) {
        removeListener(listener);
    }

    public void clearListeners() {
        try {
            listeners.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pings the server and reads the "x-ip-mainland" header; on failure the result defaults to true.
     */
    public void checkMainland(final BoolCallback callback) {
        // The cached answer is only used when there is a callback to give it to. With a null
        // callback the ping is still sent and mainland is refreshed.
        if (mainland != null && callback != null) {
            callOnMainThread(callback, mainland);
            return;
        }
        // The short timeouts (2 s connect, 500 ms read/write) make a slow server fall into
        // onFailure quickly, which resolves to mainland.
        new OkHttpClient().newBuilder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .dispatcher(new Dispatcher(ThreadUtils.EXECUTORS.getExecutorService()))
                .readTimeout(500, TimeUnit.MILLISECONDS)
                .writeTimeout(500, TimeUnit.MILLISECONDS)
                .build()
                .newCall(new Request.Builder()
                        .url(NetworkConfig.getInstance().getBaseUrl() + "/_ping")
                        .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        // Any IOException, including a timeout, counts as mainland.
                        mainland = true;
                        callOnMainThread(callback, true);
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) {
                        // The body is closed at once. The status code and headers are still read
                        // afterwards, because the Response object already holds them.
                        response.close();
                        // A 404 is handled like success, since the headers are still read from it.
                        // For example, a 404 with "x-ip-mainland: false" gives false.
                        if (response.isSuccessful() || response.code() == 404) {
                            final String ip = response.header("x-ip-mainland");
                            final String mainlandRegion = response.header("x-ip-region");
                            final String mainlandCity = response.header("x-ip-city");
                            // Only a missing or empty header, or the exact string "true", gives
                            // true. "false" or "TRUE" gives false, because TextUtils.equals is
                            // case-sensitive.
                            boolean isMainLand = TextUtils.isEmpty(ip) || TextUtils.equals(ip, "true");
                            mainland = isMainLand;
                            callOnMainThread(callback, isMainLand);
                        } else {
                            // Any other status, such as 500, falls back to mainland.
                            mainland = true;
                            callOnMainThread(callback, true);
                        }
                    }
                });
    }

    public void fetchState(final BoolCallback callback) {
        checkMainland(callback);
    }

    public void refresh(final BoolCallback callback) {
        checkMainland(callback);
    }

    public boolean isMainland() {
        return mainland == null || mainland;
    }

    public String getRegion() {

        // region is public and can be set to empty or null from outside, so an empty value is
        // reported as "DEFAULT".
        if (TextUtils.isEmpty(region)) {
            return "DEFAULT";
        }
        return region;
    }

    /**
     * Same ping as checkMainland, but with OkHttp's default timeouts and no callback. It also
     * passes the server time on to NetworkConfig.
     */
    public void fetchRegion() {
        new OkHttpClient().newBuilder()
                .dispatcher(new Dispatcher(ThreadUtils.EXECUTORS.getExecutorService()))
                .build()
                .newCall(new Request.Builder()
                        .url(NetworkConfig.getInstance().getBaseUrl() + "/_ping")
                        .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        mainland = true;
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) {
                        response.close();
                        // mainland is set to true first, so a response that returns early below
                        // still leaves it true.
                        mainland = true;
                        if (!response.isSuccessful() && response.code() != 404) {
                            return;
                        }
                        final String now = response.header("x-now");
                        // This is the raw "x-now" header, which is null when the server omits it.
                        NetworkConfig.getInstance().setServerTime(now);

                        final String ip = response.header("x-ip-mainland");
                        final String mainlandRegion = response.header("x-ip-region");
                        final String mainlandCity = response.header("x-ip-city");
                        mainland = TextUtils.isEmpty(ip) || TextUtils.equals(ip, "true");
                        // A missing or empty "x-ip-region" header resets region to "DEFAULT".
                        if (TextUtils.isEmpty(mainlandRegion)) {
                            region = "DEFAULT";
                        } else {

                            region = mainlandRegion;
                        }
                    }
                });
    }

    public ConnectionState getNetState() {
        return netState;
    }

    public void removeListener(NetStateListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Only type 1 changes netState. If the system reports a connection, netState becomes NORMAL
     * when isConnected is true and WEAK when it is false; with no connection it becomes NONE
     * whatever isConnected says. Type 0 leaves netState alone but still logs and notifies.
     */
    public void updateNetState(boolean isConnected, @IntRange(from = 0, to = 1) int type) {
        if (1 == type) {
            if (NetworkUtils.isConnected(AppContextHolder.getContext())) {
                netState = (isConnected ? ConnectionState.NORMAL : ConnectionState.WEAK);
            } else {
                netState = ConnectionState.NONE;
            }
        }
        ServiceRouter.getInstance().log("wsStatus", "wsStatus:" + netState.name() + " type:" + type);
        // Listeners are always called on the main thread, either inline or through a post.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtils.runOnUiThread(() -> dispatchNetState(isConnected, type));
        } else {
            notifyNetStateChanged(isConnected, type);
        }
    }

    public static class NetState {
        public static final int STATE_DISCONNECTED = 0;
        public static final int STATE_CONNECTED = 1;
    }

    /**
     * Receives the isConnected flag and type exactly as they were passed to updateNetState.
     */
    public interface NetStateListener {
        void onNetStateChanged(boolean isConnected, @IntRange(from = 0, to = 1) int type);
    }

    public interface ValueCallback2 {

        void onResult(boolean value);

        /**
         * A no-op default, so implementers only have to supply onResult.
         */
        default void onMessage(String msg) {
        }
    }

    public interface BoolCallback {
        void onResult(boolean suc);
    }
}
