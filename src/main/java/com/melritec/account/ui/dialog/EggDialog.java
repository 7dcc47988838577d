package com.melritec.account.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melritec.account.databinding.AccountDialogEggBinding;
import com.melritec.common.uiLib.dialog.BaseDialog;

/** The settings page's hidden dialog (several taps on the version): the app's debug switches. */
public class EggDialog extends BaseDialog {
    private static final String KEY_TITLE = "title";

    public static EggDialog newInstance(String title) {
        EggDialog dialog = new EggDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void preInit() {
        setTitle(requireArguments().getString(KEY_TITLE));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return AccountDialogEggBinding.inflate(inflater, parent, false).getRoot();
    }
}
