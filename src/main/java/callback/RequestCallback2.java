package callback;

/** The same callback under its second name. */
public interface RequestCallback2<T> extends RequestCallback<T> {
}
