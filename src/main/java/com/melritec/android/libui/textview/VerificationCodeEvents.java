package com.melritec.android.libui.textview;

/** The callbacks of a VerificationCodeEditText. */
public final class VerificationCodeEvents {
    private VerificationCodeEvents() {
    }

    public interface OnVerificationCodeChangedListener {
        /** The code changed and is not complete. */
        void onVerificationCodeChanged(CharSequence s, int start, int before, int count);

        /** All the code's digits are in. */
        void onInputCompleted(CharSequence s);
    }
}
