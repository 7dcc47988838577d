package webclient;

import callback.PageCallback;

/** A PageCallback that only cares whether the page loaded or failed. */
public abstract class WebPageCallback implements PageCallback {
    public abstract void onLoadSuccess();

    public abstract void onLoadError(int errorCode);

    @Override
    public void onPageLoaded(String url) {
        onLoadSuccess();
    }

    @Override
    public void onPageError(int errorCode) {
        onLoadError(errorCode);
    }
}
