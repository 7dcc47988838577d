package com.melritec.market.mvp.ui.widget;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.market.R;

import appcontext.AppContextHolder;

/**
 * The notice shown when the server refuses a trade unlock because the account is frozen: the
 * server's message (or a plain one) and a button to close it.
 */
public final class AccountFreezeView {
    private AccountFreezeView() {
    }

    public static void show(FragmentManager fragmentManager, int errorCode, String message) {
        if (fragmentManager == null) {
            return;
        }
        String text = TextUtils.isEmpty(message) ? AppContextHolder.appContext().getString(R.string.market_account_frozen) : message;
        CommonDialog dialog = CommonDialog.newInstance(AppContextHolder.appContext().getString(R.string.common_tip), text, false);
        dialog.setRightBtn(R.string.common_i_know, v -> dialog.dismiss());
        dialog.show(fragmentManager);
    }
}
