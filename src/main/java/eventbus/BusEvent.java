package eventbus;

/** An EventBus event that carries a code and an optional payload. */
public class BusEvent<T> {
    private final String code;
    private final T payload;

    public BusEvent(String code) {
        this(code, null);
    }

    public BusEvent(String code, T payload) {
        this.code = code;
        this.payload = payload;
    }

    public String code() {
        return code;
    }

    public String getAction() {
        return code;
    }

    public T payload() {
        return payload;
    }
}
