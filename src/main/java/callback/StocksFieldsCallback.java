package callback;

/** Hears the stock fields of a request: the cached answer, the network's, a pushed package, or the failure. */
public abstract class StocksFieldsCallback<T> {
    public void onCache(T cache) {
    }

    public void onNetData(T netData) {
    }

    public void onPackageData(T packageData) {
    }

    public void onFailed(String failMessage, int failCode) {
    }
}
