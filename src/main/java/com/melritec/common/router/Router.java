package com.melritec.common.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import appcontext.AppContextHolder;

/**
 * Opens the app's links: lb://page&lt;path&gt;?k=v routes to &lt;path&gt; with the query as string
 * extras (a path that a {@link ResultRequester} handles goes to it first), lb://page/dialog?url=u
 * opens u, an http(s) URL opens the web page, and any other scheme goes to the app that handles it.
 */
public final class Router {
    public static final String PAGE_PREFIX = "lb://page";
    private static final String DIALOG_PREFIX = PAGE_PREFIX + "/dialog";

    private Router() {
    }

    public static boolean isRouteUrl(String url) {
        return url != null && url.startsWith(PAGE_PREFIX);
    }

    public static boolean isAppLink(String url) {
        return url != null && url.startsWith("lb://");
    }

    public static boolean openUrl(String url) {
        return openUrl(null, url, false);
    }

    /** closeButton: a web page opened from here shows its close button. */
    public static boolean openUrl(String url, boolean closeButton) {
        return openUrl(null, url, closeButton);
    }

    public static boolean openUrl(Context context, String url, boolean closeButton) {
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url.trim());
        if (url.startsWith(DIALOG_PREFIX)) {
            String target = uri.getQueryParameter("url");
            return target != null && openUrl(context, target, true);
        }
        if (isRouteUrl(url)) return openPath(context, uri.getPath(), uri);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            AppRoutes.instance.openWebViewWithCloseButton(url, closeButton).navigate(context);
            return true;
        }
        try {
            Context c = context != null ? context : AppContextHolder.getContext();
            c.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean openPath(Context context, String path, Uri uri) {
        if (TextUtils.isEmpty(path)) return false;
        Bundle extras = new Bundle();
        for (String name : uri.getQueryParameterNames()) extras.putString(name, uri.getQueryParameter(name));
        ResultRequester requester = BusinessInterceptorProxy.get(path);
        if (requester != null) {
            requester.requestResult(extras, new ResultRequester.ResultListener() {
                @Override
                public void onResultSuccess(String data) {
                }

                @Override
                public void onResultCancel() {
                    navigate(context, path, extras);
                }
            });
            return true;
        }
        navigate(context, path, extras);
        return true;
    }

    private static void navigate(Context context, String path, Bundle extras) {
        Postcard postcard = ARouter.getInstance().build(path).with(extras);
        postcard.navigation(context);
    }

    public static boolean open(String url) {
        return openUrl(url);
    }

    public static boolean route(String url) {
        return openUrl(url);
    }

    public static boolean navigate(String url) {
        return openUrl(url);
    }

    public static boolean openPage(String url, boolean closeButton) {
        return openUrl(url, closeButton);
    }

    public static boolean openWebUrl(Context context, String url) {
        return openUrl(context, url, false);
    }

    /** The service registered for a class (an ARouter provider). */
    public static Object service(Class<?> service) {
        return ARouter.getInstance().navigation(service);
    }
}
