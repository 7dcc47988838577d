package com.melritec.core.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

import appcontext.AppContextHolder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One typed route call. Each terminal call (navigate(), build(), navigation(), resolve(), route(),
 * provider(), execute(), start(), go(), open(ctx) ... all the same call) runs the postcard through
 * ARouter: an activity route starts its screen, a fragment or service route hands back the
 * instance in the {@link RouteResult}.
 */
public class RouteRequest<T> {
    private final Postcard postcard;

    public RouteRequest(Postcard postcard) {
        this.postcard = postcard;
    }

    static void putExtra(Postcard postcard, String key, Object value) {
        if (value == null) return;
        if (value instanceof String) postcard.withString(key, (String) value);
        else if (value instanceof Integer) postcard.withInt(key, (Integer) value);
        else if (value instanceof Boolean) postcard.withBoolean(key, (Boolean) value);
        else if (value instanceof Long) postcard.withLong(key, (Long) value);
        else if (value instanceof Float) postcard.withFloat(key, (Float) value);
        else if (value instanceof Double) postcard.withDouble(key, (Double) value);
        else if (value instanceof Bundle) postcard.withBundle(key, (Bundle) value);
        else if (value instanceof Parcelable) postcard.withParcelable(key, (Parcelable) value);
        else if (value instanceof ArrayList && isParcelableList((ArrayList<?>) value)) {
            postcard.withParcelableArrayList(key, (ArrayList<? extends Parcelable>) value);
        } else if (value instanceof Serializable) postcard.withSerializable(key, (Serializable) value);
        else postcard.withObject(key, value);
    }

    private static boolean isParcelableList(ArrayList<?> list) {
        return !list.isEmpty() && list.get(0) instanceof Parcelable;
    }

    public Postcard getPostcard() {
        return postcard;
    }

    public RouteRequest<T> withGroup(String group) {
        postcard.setGroup(group);
        return this;
    }

    /** Without a context the route starts from the current Application (ARouter keeps only the first one). */
    @SuppressWarnings("unchecked")
    public RouteResult<T> navigate(Context context) {
        return new RouteResult<>((T) postcard.navigation(context != null ? context : AppContextHolder.getContext()));
    }

    public RouteResult<T> navigate() { return navigate(null); }
    public RouteResult<T> navigation() { return navigate(null); }
    public RouteResult<T> navigation(Context context) { return navigate(context); }
    public RouteResult<T> build() { return navigate(null); }
    public RouteResult<T> buildRoute() { return navigate(null); }
    public RouteResult<T> resolve() { return navigate(null); }
    public RouteResult<T> route() { return navigate(null); }
    public RouteResult<T> getRoute() { return navigate(null); }
    public RouteResult<T> provider() { return navigate(null); }
    public RouteResult<T> getProvider() { return navigate(null); }
    public RouteResult<T> service() { return navigate(null); }
    public RouteResult<T> getService() { return navigate(null); }
    public RouteResult<T> execute() { return navigate(null); }
    public RouteResult<T> request() { return navigate(null); }
    public RouteResult<T> holder() { return navigate(null); }
    public RouteResult<T> routeService() { return navigate(null); }
    public RouteResult<T> orderService() { return navigate(null); }
    public RouteResult<T> target() { return navigate(null); }
    public RouteResult<T> getTarget() { return navigate(null); }
    public RouteResult<T> getResult() { return navigate(null); }
    public RouteResult<T> getRouteResult() { return navigate(null); }
    public RouteResult<T> getNavigator() { return navigate(null); }
    public RouteResult<T> start() { return navigate(null); }
    public RouteResult<T> start(Context context) { return navigate(context); }
    public RouteResult<T> go() { return navigate(null); }
    public RouteResult<T> open() { return navigate(null); }
    public RouteResult<T> open(Context context) { return navigate(context); }

    /** The instance that the route hands back (null for a screen). */
    public T get() {
        return navigate(null).get();
    }

    @SuppressWarnings("unchecked")
    public RouteResult<T> navigateWithCallback(Context context, NavigationCallback callback) {
        return new RouteResult<>((T) postcard.navigation(context, callback));
    }

    public RouteResult<T> navigationForResult(Activity activity, int requestCode) {
        postcard.navigation(activity, requestCode);
        return new RouteResult<>(null);
    }

    public RouteResult<T> navigateForResult(Activity activity, int requestCode) {
        return navigationForResult(activity, requestCode);
    }

    public RouteResult<T> startWithAnim(Activity activity, int enterAnim, int exitAnim) {
        postcard.withTransition(enterAnim, exitAnim);
        return navigate(activity);
    }
}
