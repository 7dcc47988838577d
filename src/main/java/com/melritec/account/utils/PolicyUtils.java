package com.melritec.account.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.melritec.account.R;

import prefs.SharedPrefs;

/**
 * The user agreement and privacy policy that sign-in needs agreed: asked in a dialog and kept on
 * this device.
 */
public class PolicyUtils {
    private static final String KEY_AGREED = "account_policy_agreed";

    public interface ProtocolCallback {
        void onCancel();

        void onAgree();
    }

    public static boolean isAgreed() {
        return SharedPrefs.getBoolean(KEY_AGREED, false);
    }

    public static void showProtocolDialog(Activity activity, ProtocolCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.account_protocol_dialog_message)
                .setNegativeButton(R.string.account_cancel, (dialog, which) -> callback.onCancel())
                .setPositiveButton(R.string.account_protocol_agree, (dialog, which) -> {
                    SharedPrefs.putBoolean(KEY_AGREED, true);
                    callback.onAgree();
                })
                .show();
    }
}
