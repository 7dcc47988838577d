package input;

import org.jetbrains.annotations.NotNull;

/**
 * Told what happens in the trade password sheet: a password typed in full, a failure, the
 * forgotten-password link, a cancel, success, or a switch to the fingerprint unlock.
 */
public interface PasswordInputListener {
    void onPasswordInput(@NotNull String password);

    void onFailed();

    void onForgotPassword();

    void onCancel();

    void onSuccess();

    void onSwitchToFingerprint();
}
