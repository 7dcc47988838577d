package callback;

/** Told each time a web page finishes loading (CommonWebViewClient.onPageFinished), error or not. */
public interface LoadCallback {
    void onLoadFinished();
}
