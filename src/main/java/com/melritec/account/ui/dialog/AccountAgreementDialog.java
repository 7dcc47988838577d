package com.melritec.account.ui.dialog;

import com.melritec.account.R;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.uiLib.dialog.BaseDialog;

/** Asks the member to agree to the account options agreement; agreeing sends it to the server. */
public class AccountAgreementDialog extends BaseDialog {

    @Override
    protected void preInit() {
        setTitle(R.string.account_options_agreement_title);
        setDismissLeftBtn(R.string.comm_cancel);
        setRightBtn(R.string.account_protocol_agree, v -> {
            AccountService service = AppRoutes.INSTANCE.accountService().navigate().getService();
            service.fetchAccountObject(new callback.RequestCallback<Object>() {
            });
            dismissAllowingStateLoss();
        });
    }
}
