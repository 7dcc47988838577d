package com.melritec.common.dataCenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One shared instance per data service class, made on first use with its no-argument constructor. */
public final class DataCenter {
    private static final DataCenter INSTANCE = new DataCenter();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private DataCenter() {
    }

    public static DataCenter getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> cls) {
        return (T) services.computeIfAbsent(cls, c -> {
            try {
                java.lang.reflect.Constructor<?> constructor = c.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + c.getName(), e);
            }
        });
    }

    public <T> T getService(Class<T> cls) {
        return get(cls);
    }

    public <T> void register(Class<T> cls, T service) {
        services.put(cls, service);
    }
}
