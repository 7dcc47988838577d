package com.melritec.account.ui.dialog;

import com.melritec.account.R;
import com.melritec.common.uiLib.dialog.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Offers to open a virtual-asset account when the member has none. */
public class CreateVAAccountDialog extends BaseDialog {
    private Function1<BaseDialog, Unit> onConfirm;

    public static CreateVAAccountDialog newInstance(Function1<BaseDialog, Unit> onConfirm) {
        CreateVAAccountDialog dialog = new CreateVAAccountDialog();
        dialog.onConfirm = onConfirm;
        return dialog;
    }

    @Override
    protected void preInit() {
        setTitle(R.string.account_create_va_account_title);
        setDismissLeftBtn(R.string.comm_cancel);
        setRightBtn(R.string.comm_confirm, v -> onConfirm.invoke(this));
    }
}
