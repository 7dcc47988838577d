package com.melritec.common.manager.dialog;

/** A dialog that DialogManager queues and shows, one at a time per activity. */
public interface IDialog {

    void setDialogDismissListener(OnIDialogDismissListener listener);

    default void setDialogShowListener(OnIDialogShowListener listener) {
    }

    void showIDialog();
}
