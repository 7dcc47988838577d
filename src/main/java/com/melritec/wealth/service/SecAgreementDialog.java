package com.melritec.wealth.service;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.melritec.common.uiLib.dialog.CommonDialog;

/**
 * The dialog of one securities agreement (SecAgreementManager): its title and content and the agree
 * button; once closed, the manager may show the next pending agreement.
 */
public class SecAgreementDialog extends CommonDialog {
    private SecAgreement agreement;

    public void setAgreement(SecAgreement agreement) {
        this.agreement = agreement;
    }

    public SecAgreement getAgreement() {
        return agreement;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        SecAgreementManager.INSTANCE.setDialogShown(false);
        super.onDismiss(dialog);
    }
}
