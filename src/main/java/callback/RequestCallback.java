package callback;

import com.melritec.core.network.TrackLogData;

/**
 * What a network request reports back. The request calls onStart(), then onReqSuccess(isCache,
 * result) or onReqError(code, message, data), then onTrackLog(...) after a success and onFinish().
 * The defaults hand each call on to its shorter form, so a callback overrides whichever form it needs.
 */
public interface RequestCallback<T> {
    default void onStart() {
    }

    default void onReqSuccess(T result) {
    }

    default void onReqSuccess(boolean isCache, T result) {
        onReqSuccess(result);
    }

    /** code is the server's error code (the HTTP status when no answer came, -1 when none at all). */
    default void onReqError(int code, String message, String data) {
        onError(code, message, data);
    }

    default void onError(int code, String message, String data) {
        onReqFailed(code, message);
    }

    default void onReqFailed(int code, String message) {
        onReqFailed();
    }

    default void onReqFailed() {
    }

    default void onReqFailedWithData(int code, String message, String data) {
    }

    default void onTrackLog(TrackLogData trackLogData, T result) {
        onReqFinished(trackLogData, result);
    }

    default void onReqFinished(TrackLogData trackLogData, T result) {
    }

    default void onFinish() {
        onReqFinished();
    }

    default void onReqFinished() {
    }
}
