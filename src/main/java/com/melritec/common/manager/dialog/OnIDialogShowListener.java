package com.melritec.common.manager.dialog;

public interface OnIDialogShowListener {
    void onShow();
}
