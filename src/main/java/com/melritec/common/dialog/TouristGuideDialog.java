package com.melritec.common.dialog;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.R;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.uiLib.dialog.BaseDialog;

/**
 * Shown to a guest who tries something that needs an account: "log in first" (its button opens
 * the sign-in page) or "open an account first" (its button opens the account-opening status).
 */
public class TouristGuideDialog extends BaseDialog {
    private static final String KEY_CONTENT = "content";
    private static final String KEY_TITLE = "title";
    private static final String KEY_ACTION = "action";
    private Runnable confirmListener;

    public static TouristGuideDialog newLoginGuide(String title, String content) {
        return create(title, content, null);
    }

    public static TouristGuideDialog newOpenAccountGuide(String title, String content, String action) {
        return create(title, content, action);
    }

    private static TouristGuideDialog create(String title, String content, String action) {
        TouristGuideDialog dialog = new TouristGuideDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        args.putString(KEY_ACTION, action);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnConfirmListener(Runnable listener) {
        this.confirmListener = listener;
    }

    public void dismissSafely() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected android.view.View createContentView(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {
        android.widget.TextView view = new android.widget.TextView(inflater.getContext());
        view.setText(requireArguments().getString(KEY_CONTENT));
        return view;
    }

    @Override
    protected void preInit() {
        Bundle args = requireArguments();
        setTitle(args.getString(KEY_TITLE));
        String action = args.getString(KEY_ACTION);
        setDismissLeftBtn(R.string.comm_cancel);
        if (action == null) {
            setRightBtn(R.string.common_login, v -> {
                ARouter.getInstance().build("/account/welcome").navigation(getContext());
                dismissSafely();
            });
        } else {
            setRightBtn(action, v -> {
                AppRoutes.instance.openAccountStatus().navigate();
                if (confirmListener != null) {
                    confirmListener.run();
                } else {
                    dismissSafely();
                }
            });
        }
    }
}
