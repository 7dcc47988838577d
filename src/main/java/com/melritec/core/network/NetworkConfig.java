package com.melritec.core.network;

import android.os.Handler;
import android.os.Looper;

import com.melritec.core.network.annotation.Cmd;
import com.melritec.core.network.annotation.PBParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import network.DownloadCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The network setting and the maker of API interfaces: create(Api.class) turns each method's verb,
 * path and parameter annotations into a {@link NetworkRequest}. The base URL comes from the system
 * property app.server.url (the start and the tests point it at the local stand-in server) or
 * {@link #setBaseUrl}.
 */
public class NetworkConfig {
    public static final String BASE_URL_PROPERTY = "app.server.url";
    private static final String DEFAULT_BASE_URL = "https://api.example";
    private static final NetworkConfig INSTANCE = new NetworkConfig();

    private final Map<Method, ApiMethod> methods = new ConcurrentHashMap<>();
    private final Map<String, Object[]> cache = new ConcurrentHashMap<>();
    private volatile String baseUrl;
    private volatile OkHttpClient client;
    private volatile long serverTimeOffset;

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    public static NetworkConfig instance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        String url = baseUrl != null ? baseUrl : System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public String baseUrl() {
        return getBaseUrl();
    }

    public void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** scheme://host[:port] of the base URL. */
    public String getApiHost() {
        HttpUrl url = HttpUrl.parse(getBaseUrl());
        return url == null ? getBaseUrl() : url.scheme() + "://" + url.host() + (url.port() == HttpUrl.defaultPort(url.scheme()) ? "" : ":" + url.port());
    }

    public String getDomain() {
        HttpUrl url = HttpUrl.parse(getBaseUrl());
        return url == null ? "" : url.host();
    }

    public void setServerTime(long serverTime) {
        serverTimeOffset = serverTime - System.currentTimeMillis();
    }

    /** The server clock as a response header gives it (x-now: epoch seconds); null or not a number keeps the last one. */
    public void setServerTime(String epochSeconds) {
        if (epochSeconds == null) return;
        try {
            setServerTime((long) (Double.parseDouble(epochSeconds.trim()) * 1000));
        } catch (NumberFormatException ignored) {
            // no usable time in this answer
        }
    }

    public long getServerTime() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    public OkHttpClient getClient() {
        if (client == null) {
            synchronized (this) {
                if (client == null) client = new OkHttpClient();
            }
        }
        return client;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, args);
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return api.getName() + "@network";
                }
            }
            Cmd cmd = method.getAnnotation(Cmd.class);
            if (cmd != null) return socketCall(method, cmd.value(), args);
            ApiMethod m = methods.computeIfAbsent(method, ApiMethod::new);
            return new NetworkCall<>(this, m, args == null ? new Object[0] : args);
        };
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, handler);
    }

    /**
     * A call sent over the quote socket (@Cmd): its return type is built from the command and the
     * bytes of its @PBParam message (its toByteArray()).
     */
    private static Object socketCall(Method method, int cmd, Object[] args) throws ReflectiveOperationException {
        byte[] body = new byte[0];
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof PBParam && args[i] != null) {
                    body = (byte[]) args[i].getClass().getMethod("toByteArray").invoke(args[i]);
                }
            }
        }
        return method.getReturnType().getConstructor(int.class, byte[].class).newInstance(cmd, body);
    }

    String cacheGet(String key, long validity) {
        Object[] entry = cache.get(key);
        if (entry == null || System.currentTimeMillis() - (Long) entry[0] > validity) return null;
        return (String) entry[1];
    }

    void cachePut(String key, String body) {
        if (body != null) cache.put(key, new Object[]{System.currentTimeMillis(), body});
    }

    void cacheRemove(String key) {
        cache.remove(key);
    }

    /**
     * Downloads url (relative to the base URL when it has no scheme) into filePath, telling the
     * callback of the progress and then of the file or the failure, on the main thread.
     */
    public void download(String url, String filePath, boolean overwrite, DownloadCallback<File> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        File file = new File(filePath);
        if (!overwrite && file.exists()) {
            main.post(() -> callback.onReqSuccess(false, file));
            return;
        }
        String full = url.contains("://") ? url : getBaseUrl() + (url.startsWith("/") ? url : "/" + url);
        callback.onStart();
        getClient().newCall(new Request.Builder().url(full).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onReqError(-1, String.valueOf(e.getMessage()), null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        main.post(() -> callback.onReqError(r.code(), r.message(), null));
                        return;
                    }
                    long total = r.body().contentLength();
                    File parent = file.getParentFile();
                    if (parent != null) parent.mkdirs();
                    long done = 0;
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            long current = done;
                            main.post(() -> callback.onProgress(current, total, false));
                        }
                    }
                    long size = done;
                    main.post(() -> {
                        callback.onProgress(size, total, true);
                        callback.onReqSuccess(false, file);
                    });
                } catch (IOException e) {
                    file.delete();
                    main.post(() -> callback.onReqError(-1, String.valueOf(e.getMessage()), null));
                }
            }
        });
    }
}
