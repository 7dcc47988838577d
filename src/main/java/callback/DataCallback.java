package callback;

/** Hands back data loaded for a caller, or why it failed. */
public interface DataCallback<T> {
    void onSuccess(T netData);

    default void onFailure(String failMessage, int failCode) {
    }
}
