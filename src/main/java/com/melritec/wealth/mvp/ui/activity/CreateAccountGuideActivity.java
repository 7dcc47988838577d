/*
 * Backs the account-opening status guide page, which shows its status through a fragment declared
 * in its layout. initViews wires the title-bar back button to close the page and report the click,
 * and looks up that fragment. On every resume the page asks the open-account service for capital
 * status. When a non-null status arrives it tells the fragment to redraw. If the fragment was
 * never found, the refresh does nothing.
 */
package com.melritec.wealth.mvp.ui.activity;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.ui.fragment.CreateAccountFragment2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Function: 开户状态指引页
 */
@Route(group = "wealth", path = "/open_account/status")
public class CreateAccountGuideActivity extends FBaseActivity {

    @BindView(7805)
    CustomTitleBar mCustomTitleBar;

    private CreateAccountFragment2 mFragmentAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.wealth_activity_account_guide;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {
        // The page is closed first, then the tap is reported to the analytics helper with the
        // clicked view.
        mCustomTitleBar.getTitleBarLeftBtn().setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The lookup returns null when the layout has no fragment under this id, and
        // showAccountStatus guards against that case.
        mFragmentAccount = (CreateAccountFragment2) getSupportFragmentManager().findFragmentById(R.id.fragment_create_account);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not once, so returning to this page from another screen
        // queries the status again.
        AppRoutes.instance.openAccountService().provider().get().queryCapitalStatus(statusItem -> {
            // A null status leaves the fragment showing whatever it showed before.
            if (statusItem == null) {
                return;
            }
            showAccountStatus();
        });
    }

    private void showAccountStatus() {
        if (mFragmentAccount == null) {
            return;
        }
        mFragmentAccount.showAccountStatus(false, false);
    }
}
