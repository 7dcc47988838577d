package com.melritec.account.ui.dialog;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.melritec.account.R;
import com.melritec.common.global.entity.NotifyDialogConfig;
import com.melritec.common.manager.dialog.IDialog;
import com.melritec.common.manager.dialog.OnIDialogDismissListener;
import com.melritec.common.uiLib.dialog.BaseDialog;

import android.content.DialogInterface;

/**
 * A notice about the member's account (opening, review, expiry ...) from a NotifyDialogConfig,
 * queued through the DialogManager: its title, content and items, and one button that runs the
 * config's listener.
 */
public class AccountOpenNotificationDialog extends BaseDialog implements IDialog {
    private NotifyDialogConfig config;
    private FragmentManager fragmentManager;
    private OnIDialogDismissListener dismissListener;

    public static AccountOpenNotificationDialog newInstance() {
        return new AccountOpenNotificationDialog();
    }

    /** The name under which a notice type is reported and remembered. */
    public static String getTypeName(int type) {
        return "account_notify_" + type;
    }

    public void setConfig(NotifyDialogConfig config) {
        this.config = config;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void preInit() {
        setCancelable(config.cancelable);
        setTitle(config.title);
        String action = TextUtils.isEmpty(config.action) ? getString(R.string.comm_confirm) : config.action;
        setRightBtn(action, v -> {
            if (config.listener != null) {
                config.listener.onTradeStart();
            }
            dismissAllowingStateLoss();
        });
    }

    @Override
    protected android.view.View createContentView(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {
        StringBuilder text = new StringBuilder(config.content == null ? "" : config.content);
        if (config.items != null) {
            for (String item : config.items) {
                text.append("\n").append(item);
            }
        }
        android.widget.TextView view = new android.widget.TextView(inflater.getContext());
        view.setText(text);
        return view;
    }

    @Override
    public void setDialogDismissListener(OnIDialogDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void showIDialog() {
        if (fragmentManager != null) {
            show(fragmentManager);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (config != null && config.listener != null) {
            config.listener.onTradeDone();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
