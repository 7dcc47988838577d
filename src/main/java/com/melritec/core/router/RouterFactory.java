package com.melritec.core.router;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;
import com.melritec.core.router.annotation.ARFlags;
import com.melritec.core.router.annotation.ARParam;
import com.melritec.core.router.annotation.ARPath;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Builds the implementation of a typed route interface: each method annotated with {@link ARPath}
 * returns a {@link RouteRequest} for an ARouter postcard of that path, its {@link ARParam} arguments
 * as extras and its {@link ARFlags} as intent flags. Default methods run as written.
 */
public class RouterFactory {
    private static final RouterFactory INSTANCE = new RouterFactory();

    public static RouterFactory getInstance() {
        return INSTANCE;
    }

    public <T> T getApi(Class<T> api) {
        return create(api);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, args);
            if (method.getDeclaringClass() == Object.class) return objectMethod(proxy, method, args, api);
            return request(method, args);
        };
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, handler);
    }

    private static Object objectMethod(Object proxy, Method method, Object[] args, Class<?> api) {
        switch (method.getName()) {
            case "equals": return proxy == args[0];
            case "hashCode": return System.identityHashCode(proxy);
            default: return api.getName() + "@route";
        }
    }

    private static RouteRequest<Object> request(Method method, Object[] args) {
        ARPath path = method.getAnnotation(ARPath.class);
        if (path == null) throw new IllegalStateException("No @ARPath on " + method);
        Postcard postcard = ARouter.getInstance().build(path.value());
        ARFlags flags = method.getAnnotation(ARFlags.class);
        if (flags != null) postcard.withFlags(flags.value());
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; args != null && i < args.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof ARParam) RouteRequest.putExtra(postcard, ((ARParam) a).value(), args[i]);
            }
        }
        return new RouteRequest<>(postcard);
    }
}
