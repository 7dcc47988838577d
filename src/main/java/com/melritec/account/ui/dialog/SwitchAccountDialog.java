package com.melritec.account.ui.dialog;

import com.melritec.account.R;
import com.melritec.common.uiLib.dialog.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Asks to switch to the member's virtual-asset account before a virtual-asset order. */
public class SwitchAccountDialog extends BaseDialog {
    private Function1<BaseDialog, Unit> onConfirm;

    public static SwitchAccountDialog newInstance(Function1<BaseDialog, Unit> onConfirm) {
        SwitchAccountDialog dialog = new SwitchAccountDialog();
        dialog.onConfirm = onConfirm;
        return dialog;
    }

    @Override
    protected void preInit() {
        setTitle(R.string.account_switch_va_account_title);
        setDismissLeftBtn(R.string.comm_cancel);
        setRightBtn(R.string.comm_confirm, v -> onConfirm.invoke(this));
    }
}
