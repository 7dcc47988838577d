package webcallback;

import callback.PageCallback;

/** The rich editor's page-load callback: CommonWebViewClient's page callback, with the load's end as onPageFinished. */
public interface StockPositionCallback extends PageCallback {
    void onPageFinished(String url);

    @Override
    default void onPageLoaded(String url) {
        onPageFinished(url);
    }
}
