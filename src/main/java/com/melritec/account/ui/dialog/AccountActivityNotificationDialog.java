package com.melritec.account.ui.dialog;

import com.melritec.account.R;
import com.melritec.common.uiLib.dialog.BaseDialog;

/** The notice about the member's current activities, shown as the main screen starts (AccountService.startAccountFlow). */
public class AccountActivityNotificationDialog extends BaseDialog {

    @Override
    protected void preInit() {
        setTitle(R.string.account_activity_notification_title);
        setDismissRightBtn(R.string.comm_confirm);
    }
}
