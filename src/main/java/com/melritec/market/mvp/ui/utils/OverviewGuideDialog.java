/*
 * Wraps the overview guide as a queued dialog. init supplies the activity, target view and tab
 * layout, and must run before showIDialog, which reads the tab count. When the guide completes,
 * its callback fans out to the finish callback and then the dismiss listener.
 */
package com.melritec.market.mvp.ui.utils;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.melritec.android.libui.guideview.GuideViewHelper;
import com.melritec.common.manager.dialog.IDialog;
import com.melritec.common.manager.dialog.OnIDialogDismissListener;
import com.melritec.market.mvp.ui.widget.tab.StockDetailTabLayout;

public class OverviewGuideDialog implements IDialog {
    FragmentActivity activity;
    View targetView;
    private OnGuideFinishListener finishCallback;
    StockDetailTabLayout tabLayout;
    private OnIDialogDismissListener dismissListener;

    /**
     * Runs the finish callback before the dismiss listener; either one may be unset.
     */
    private void notifyDismissed() {
        if (finishCallback != null) {
            finishCallback.onGuideFinished();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setFinishCallback(OnGuideFinishListener finishCallback) {
        this.finishCallback = finishCallback;
    }

    public void init(FragmentActivity activity, View targetView, StockDetailTabLayout tabLayout) {
        this.activity = activity;
        this.targetView = targetView;
        this.tabLayout = tabLayout;
    }

    @Override
    public void setDialogDismissListener(OnIDialogDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void showIDialog() {
        OverviewGuideUtil.showOverviewGuide(activity, targetView, tabLayout.getTabsSize(), () -> notifyDismissed(), dismissListener);
        // The guide is marked shown right after it is requested, before any completion callback is
        // known to have run.
        GuideViewHelper.Companion.getInstance().markShown("stock_detail_default_overview");
    }

    public interface OnGuideFinishListener {
        void onGuideFinished();
    }
}
