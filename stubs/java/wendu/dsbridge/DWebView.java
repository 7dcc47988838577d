// Stand-in for DSBridge-Android (no registry serves it): a WebView whose page calls native objects' @JavascriptInterface
// methods through the "_dsbridge" interface ("namespace.method", JSON argument; async methods take a CompletionHandler),
// and whose native side calls the page's registered handlers through window._handleMessageFromNative.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new ConcurrentHashMap<>();
    private final Map<Integer, OnReturnValue<Object>> handlerMap = new ConcurrentHashMap<>();
    private final AtomicInteger callID = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Registers an object whose @JavascriptInterface methods the page may call as "namespace.method". */
    public void addJavascriptObject(Object object, String namespace) {
        if (object == null) return;
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    public void callHandler(String method, Object[] args, OnReturnValue<Object> handler) {
        int id = callID.incrementAndGet();
        if (handler != null) handlerMap.put(id, handler);
        JSONObject message = new JSONObject();
        try {
            message.put("method", method);
            message.put("callbackId", id);
            message.put("data", new JSONArray(args == null ? new Object[0] : args).toString());
        } catch (JSONException ignored) {
        }
        String script = "window._handleMessageFromNative && window._handleMessageFromNative(" + message + ")";
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public void callHandler(String method, OnReturnValue<Object> handler) {
        callHandler(method, null, handler);
    }

    /** Asks the page whether it registered a handler of that name. */
    public void hasJavascriptMethod(String handlerName, OnReturnValue<Boolean> existCallback) {
        callHandler("_hasJavascriptMethod", new Object[]{handlerName},
                value -> existCallback.onValue(Boolean.TRUE.equals(value) || "true".equals(String.valueOf(value))));
    }

    /** Calls a registered native method as the page does; returns the JSON answer {code, data}. */
    public String callNative(String methodName, String argJson) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", -1);
            String namespace = "";
            String name = methodName;
            int dot = methodName.lastIndexOf('.');
            if (dot > 0) {
                namespace = methodName.substring(0, dot);
                name = methodName.substring(dot + 1);
            }
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null) return result.toString();
            JSONObject args = argJson == null || argJson.isEmpty() ? new JSONObject() : new JSONObject(argJson);
            Object data = args.opt("data");
            int callbackId = args.optInt("_dscbstub", -1);
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                Class<?>[] types = m.getParameterTypes();
                if (types.length == 2 && types[1] == CompletionHandler.class) {
                    m.invoke(target, data, new PageCompletion(callbackId));
                    result.put("code", 0);
                } else if (types.length == 1) {
                    result.put("data", m.invoke(target, data));
                    result.put("code", 0);
                } else if (types.length == 0) {
                    result.put("data", m.invoke(target));
                    result.put("code", 0);
                }
                break;
            }
        } catch (Exception e) {
            try {
                result.put("message", String.valueOf(e.getMessage()));
            } catch (JSONException ignored) {
            }
        }
        return result.toString();
    }

    private final class PageCompletion implements CompletionHandler<Object> {
        private final int callbackId;

        PageCompletion(int callbackId) {
            this.callbackId = callbackId;
        }

        private void send(Object value, boolean complete) {
            if (callbackId < 0) return;
            JSONObject message = new JSONObject();
            try {
                message.put("code", 0);
                message.put("data", value);
            } catch (JSONException ignored) {
            }
            String script = "window._dscbstub" + callbackId + " && window._dscbstub" + callbackId + "(" + message + ")"
                    + (complete ? ";delete window._dscbstub" + callbackId : "");
            mainHandler.post(() -> evaluateJavascript(script, null));
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, true);
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }
    }

    private final class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            return callNative(methodName, argStr);
        }

        /** The page's answer to a callHandler: {"id":n, "data":..., "complete":true}. */
        @JavascriptInterface
        public void returnValue(String json) {
            try {
                JSONObject message = new JSONObject(json);
                int id = message.getInt("id");
                boolean complete = message.optBoolean("complete", true);
                OnReturnValue<Object> handler = complete ? handlerMap.remove(id) : handlerMap.get(id);
                if (handler != null) {
                    Object data = message.opt("data");
                    mainHandler.post(() -> handler.onValue(data));
                }
            } catch (JSONException ignored) {
            }
        }
    }
}
