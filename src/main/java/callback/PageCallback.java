package callback;

/** A web page's load events as CommonWebViewClient reports them: first start and first finish after a reset, errors. */
public interface PageCallback {
    default void onPageStart() {
    }

    default void onPageLoaded(String url) {
    }

    default void onPageError(int errorCode) {
    }

    default void onHttpError(String url, int statusCode) {
    }
}
