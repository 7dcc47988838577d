package com.melritec.core.network;

import com.melritec.core.network.annotation.BaseUrl;
import com.melritec.core.network.annotation.CacheKeySuffix;
import com.melritec.core.network.annotation.Cacheable;
import com.melritec.core.network.annotation.DELETE;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.Headers;
import com.melritec.core.network.annotation.IsTrade;
import com.melritec.core.network.annotation.Multipart;
import com.melritec.core.network.annotation.POST;
import com.melritec.core.network.annotation.PUT;
import com.melritec.core.network.annotation.Param;
import com.melritec.core.network.annotation.ParamArray;
import com.melritec.core.network.annotation.ParamEncrypt;
import com.melritec.core.network.annotation.ParamMap;
import com.melritec.core.network.annotation.Path;
import com.melritec.core.network.annotation.SpecialParam;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/** What an API interface method declares: verb, path, headers, cache rule and each parameter's role. */
public class ApiMethod {
    public enum Role {PARAM, ARRAY, MAP, PATH, BASE_URL, CACHE_KEY, SPECIAL, NONE}

    private final String verb;
    private final String path;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final boolean trade;
    private final boolean multipart;
    private final long cacheValidity;
    private final Role[] roles;
    private final String[] names;
    private final Type dataType;
    private final boolean requiresAuth;

    public ApiMethod(Method method) {
        String v = null, p = "";
        if (method.isAnnotationPresent(GET.class)) { v = "GET"; p = method.getAnnotation(GET.class).value(); }
        if (method.isAnnotationPresent(POST.class)) { v = "POST"; p = method.getAnnotation(POST.class).value(); }
        if (method.isAnnotationPresent(PUT.class)) { v = "PUT"; p = method.getAnnotation(PUT.class).value(); }
        if (method.isAnnotationPresent(DELETE.class)) { v = "DELETE"; p = method.getAnnotation(DELETE.class).value(); }
        if (v == null) throw new IllegalArgumentException("No HTTP verb on " + method);
        verb = v;
        path = p.isEmpty() || p.startsWith("/") ? p : "/" + p;
        Headers h = method.getAnnotation(Headers.class);
        for (String line : h == null ? new String[0] : h.value()) {
            int i = line.indexOf(':');
            if (i > 0) headers.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
        }
        IsTrade t = method.getAnnotation(IsTrade.class);
        trade = t != null && t.value();
        multipart = method.isAnnotationPresent(Multipart.class);
        Cacheable c = method.getAnnotation(Cacheable.class);
        cacheValidity = c != null && c.value() ? c.cacheValidity() : 0;
        Annotation[][] all = method.getParameterAnnotations();
        roles = new Role[all.length];
        names = new String[all.length];
        boolean auth = false;
        for (int i = 0; i < all.length; i++) {
            roles[i] = Role.NONE;
            for (Annotation a : all[i]) {
                if (a instanceof Param) set(i, Role.PARAM, ((Param) a).value());
                else if (a instanceof ParamEncrypt) set(i, Role.PARAM, ((ParamEncrypt) a).value());
                else if (a instanceof ParamArray) set(i, Role.ARRAY, ((ParamArray) a).value());
                else if (a instanceof ParamMap) set(i, Role.MAP, ((ParamMap) a).value());
                else if (a instanceof Path) set(i, Role.PATH, ((Path) a).value());
                else if (a instanceof BaseUrl) set(i, Role.BASE_URL, ((BaseUrl) a).value());
                else if (a instanceof CacheKeySuffix) set(i, Role.CACHE_KEY, ((CacheKeySuffix) a).value());
                else if (a instanceof SpecialParam) {
                    set(i, Role.SPECIAL, ((SpecialParam) a).value());
                    auth = true;
                }
            }
        }
        requiresAuth = auth;
        Type r = method.getGenericReturnType();
        dataType = r instanceof ParameterizedType ? ((ParameterizedType) r).getActualTypeArguments()[0] : Object.class;
    }

    private void set(int i, Role role, String name) {
        roles[i] = role;
        names[i] = name;
    }

    public String getVerb() {
        return verb;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isTrade() {
        return trade;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public long getCacheValidity() {
        return cacheValidity;
    }

    /** True for a call that carries its own sign-in state (a SpecialParam such as isHalfLogin). */
    public boolean getRequiresAuth() {
        return requiresAuth;
    }

    public Role role(int i) {
        return roles[i];
    }

    public String name(int i) {
        return names[i];
    }

    public int parameterCount() {
        return roles.length;
    }

    public Type getDataType() {
        return dataType;
    }
}
