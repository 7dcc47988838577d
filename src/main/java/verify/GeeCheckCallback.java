package verify;

/**
 * Result of a one-pass (carrier) check: the three values that prove it, a cancel or failure, or
 * the account that needs a code check instead.
 */
public interface GeeCheckCallback {
    void onResult(String geeState, String oneId, String requestId);

    void onCancel(String geeState, String error, boolean closeAutoVerify);

    void onNeedVerify(String account);
}
