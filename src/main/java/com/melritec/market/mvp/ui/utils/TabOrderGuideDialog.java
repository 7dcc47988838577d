/*
 * Shows the tab-order guide as a queued dialog and publishes the stored tab order when it
 * completes. init must run before showIDialog, which reads the tab count from the tab layout. On
 * completion the stored order is copied into the tab utility's cache, sent to the account service
 * and posted as a default-page event, and then the finish callback runs.
 */
package com.melritec.market.mvp.ui.utils;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.melritec.common.manager.dialog.IDialog;
import com.melritec.common.manager.dialog.OnIDialogDismissListener;
import com.melritec.common.manager.dialog.OnIDialogShowListener;
import com.melritec.common.router.AppRoutes;
import com.melritec.market.mvp.ui.widget.tab.StockDetailTabLayout;

import eventbus.EventBusHelper;
import prefs.SharedPrefs;
import event.DefaultPageEvent;

public class TabOrderGuideDialog implements IDialog {
    private FragmentActivity activity;
    private OverviewGuideDialog.OnGuideFinishListener finishCallback;
    private OnIDialogDismissListener dismissListener;
    private StockDetailTabLayout tabLayout;

    private View firstTargetView;
    private View secondTargetView;
    private View thirdTargetView;

    /**
     * A stored order of 0 is passed on as 1 to the event and the account service, while the cache
     * and preference keep the raw value: stored 0 gives cache 0 and default page 1, and stored 3
     * gives 3 everywhere.
     */
    private void saveTabOrderAndNotify() {
        DefaultPageEvent event = new DefaultPageEvent();
        int tabOrder = SharedPrefs.getInt("quote_tab_order");
        StockDetailTabUtil.setQuoteTabOrder(tabOrder);
        event.setDefaultPage(tabOrder == 0 ? 1 : tabOrder);
        AppRoutes.instance.openAccountService().getProvider().get().setQuoteTabOrder(tabOrder == 0 ? 1 : tabOrder);
        EventBusHelper.post(event);
        if (finishCallback != null) {
            finishCallback.onGuideFinished();
        }
    }

    public void setFinishCallback(OverviewGuideDialog.OnGuideFinishListener finishCallback) {
        this.finishCallback = finishCallback;
    }

    public TabOrderGuideDialog init(FragmentActivity activity, View firstTargetView, View secondTargetView, View thirdTargetView, StockDetailTabLayout tabLayout) {
        this.activity = activity;
        this.firstTargetView = firstTargetView;
        this.secondTargetView = secondTargetView;
        this.thirdTargetView = thirdTargetView;
        this.tabLayout = tabLayout;
        return this;
    }

    @Override
    public void setDialogDismissListener(OnIDialogDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void setDialogShowListener(OnIDialogShowListener listener) {

    }

    @Override
    public void showIDialog() {
        // The dismiss listener is only handed on to the guide; this class never calls it itself.
        OverviewGuideUtil.showTabOrderGuide(activity, firstTargetView, secondTargetView, thirdTargetView, tabLayout.getTabsSize(), () -> saveTabOrderAndNotify(), dismissListener);
    }
}
