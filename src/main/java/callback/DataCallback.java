package callback;

/** Hands back data loaded for a caller, or why it failed. */
public abstract class DataCallback<T> {
    public void onSuccess(T netData) {
    }

    public void onFailure(String failMessage, int failCode) {
    }
}
