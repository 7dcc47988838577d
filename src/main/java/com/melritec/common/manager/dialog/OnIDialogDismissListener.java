package com.melritec.common.manager.dialog;

public interface OnIDialogDismissListener {
    void onDismiss();
}
