package eventbus;

import org.greenrobot.eventbus.EventBus;

/** Posting and (un)registering on the default EventBus. */
public final class EventBusHelper {
    private EventBusHelper() {
    }

    public static void register(Object subscriber) {
        if (subscriber != null && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /** Posts a {@link BusEvent} with this code and payload. */
    public static void post(String code, Object payload) {
        post(new BusEvent<>(code, payload));
    }

    public static void postWithKey(String code, Object payload) {
        post(code, payload);
    }

    public static void trackEvent(String code, Object payload) {
        post(code, payload);
    }

    public static void postBus(BusEvent<?> event) {
        post(event);
    }
}
