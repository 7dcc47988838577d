/*
 * Builds a dialog whose title and body come from two string resources, each formatted with the
 * biometric name that BiometricHelper returns for the app context. Its arguments mark it as not
 * cancelable and not closed by an outside touch. A caller may attach an OnResumeAgainListener,
 * which is told of every resume of this dialog except the first.
 */
package com.melritec.common.uiLib.dialog.biometric;

import android.os.Bundle;

import appcontext.AppContextHolder;
import com.melritec.common.R;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.utils.biometric.BiometricHelper;

public class ToggleFingerGuideDialog extends CommonDialog {

    public static ToggleFingerGuideDialog newInstance() {
        ToggleFingerGuideDialog dialog = new ToggleFingerGuideDialog();
        Bundle bundle = new Bundle();
        String type = BiometricHelper.getBiometricName(AppContextHolder.getContext());
        bundle.putString(KEY_TITLE, AppContextHolder.getContext().getString(R.string.common_guide_finger_str_s, type));
        bundle.putCharSequence(KEY_CONTENT, AppContextHolder.getContext().getString(R.string.common_touchid_open_tip_s, type));
        bundle.putBoolean(KEY_CANCELABLE, false);
        bundle.putBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE, false);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Kept in a field and not in the arguments bundle, so the flag starts out true again on any
     * new instance.
     */
    private boolean firstResume = true;
    private OnResumeAgainListener listener;

    @Override
    public void onResume() {
        super.onResume();
        // Only resumes after the first one are reported, e.g. when the user comes back to the dialog.
        if (!firstResume && listener != null) {
            listener.onResumeAgain();
        }
        firstResume = false;
    }

    public void setListener(OnResumeAgainListener listener) {
        this.listener = listener;
    }

    public interface OnResumeAgainListener {
        void onResumeAgain();
    }
}
