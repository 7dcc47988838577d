package network;

import callback.RequestCallback;

/** A request callback that also hears a download's progress. */
public interface DownloadCallback<T> extends RequestCallback<T> {
    default void onProgress(long current, long total, boolean done) {
    }
}
