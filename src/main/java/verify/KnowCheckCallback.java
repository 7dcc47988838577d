package verify;

/**
 * Result of a captcha check: a ticket that the next request sends along, or the failure.
 */
public interface KnowCheckCallback {
    void onFailed(String code, String errMessage, boolean needErrorMsg);

    void onSuccess(String ticket);
}
