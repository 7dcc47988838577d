/*
 * Hosts the statement tabs in a ViewPager kept in sync both ways with a tab indicator. The
 * selected page is stored in shared preferences and restored on the next visit. A
 * tenant-configured tip above the pages changes with the current tab. The static entry point runs
 * a trade check first when the user has a trade account.
 */
package com.melritec.wealth.mvp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.android.libui.tab.TabPageIndicator;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.wealth.R;
import com.melritec.wealth.R2;
import com.melritec.wealth.activity.TokenInvalidWatcherBaseActivity;
import com.melritec.wealth.mvp.ui.adapter.BillTabAdapter;
import com.melritec.wealth.mvp.widget.TipView;

import listener.ViewClickListener;
import prefs.SharedPrefs;

@Route(path = "/fortune/statement")
public class BillListActivity extends TokenInvalidWatcherBaseActivity implements TabPageIndicator.OnTabChangeListener {
    private BillTabAdapter tabAdapter;
    @BindView(R2.id.wealth_vp_bill)
    ViewPager wealthVpBill;
    @BindView(R2.id.wealth_vp_tab_layout)
    TabPageIndicator wealthVpTabLayout;
    @BindView(R2.id.custom_title_bar)
    CustomTitleBar mCustomTitleBar;
    @BindView(R2.id.tip_view)
    TipView mTipView;
    @BindView(R2.id.tip_group)
    View tipGroup;

    /**
     * With a trade account and an available trade service, the screen opens only from the check
     * dialog's onSuccess, so a check that never succeeds never launches it. In every other case it
     * opens directly.
     */
    public static void startActivity(FragmentActivity activity) {
        AccountService accountService = AppRoutes.
                instance.openAccountService().navigation().
                get();
        if (accountService.hasTradeAccount()) {
            TradeService service = AppRoutes.instance.openTradeService().navigation().get();
            if (service != null)
                service.startCheckDialog(activity.getSupportFragmentManager(), new TradeService.TradeCheckCallback() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(activity, BillListActivity.class);
                        activity.startActivity(intent);
                    }
                }, true);
            else {
                Intent intent = new Intent(activity, BillListActivity.class);
                activity.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(activity, BillListActivity.class);
            activity.startActivity(intent);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.wealth_activity_bill_list;
    }

    @Override
    public String getPageId() {
        return "30007";
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {

        mCustomTitleBar.getTitleBarLeftBtn().setOnClickListener(view -> {
            finish();
        });
        // The right button is repurposed as a settings icon that routes to statement settings.
        mCustomTitleBar.getTitleBarRightBtn().setVisibility(View.VISIBLE);
        mCustomTitleBar.setRightButtonDrawable(R.mipmap.common_icon_setting);
        mCustomTitleBar.getTitleBarRightBtn().setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                AppRoutes.instance.openStatementSetting().navigation();
            }
        });
        String[] billTabs = getResources().getStringArray(R.array.bill_tab_arrays);
        tabAdapter = new BillTabAdapter(getSupportFragmentManager(), this, billTabs);
        wealthVpBill.setAdapter(tabAdapter);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        wealthVpBill.setOffscreenPageLimit(2);
        wealthVpTabLayout.setPagerAdapter(tabAdapter);
        wealthVpTabLayout.setOnTabChangeListener(this);
        // Every page change updates the indicator, persists the index and refreshes the tip.
        wealthVpBill.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                wealthVpTabLayout.setCurrentItem(position);
                SharedPrefs.putInt("wealth_bill_tab", position);
                setTip();
            }
        });
        // Only a stored index of 0 or 1 is restored; any other value leaves the pager on its first
        // page. setTip is then called directly, because restoring page 0 changes nothing and may
        // not dispatch onPageSelected.
        int billTab = SharedPrefs.getInt("wealth_bill_tab");
        if (billTab <= 1 && billTab >= 0) {
            wealthVpBill.setCurrentItem(billTab);

        }
        setTip();

    }

    @Override
    public void onTabChanged(int index) {
        wealthVpBill.setCurrentItem(index);
    }

    public void setTip() {
        // Returns early if the views are not bound yet.
        if (wealthVpBill == null) return;
        String tip = "";
        // Page 0 reads the day tip key and any other page reads the month tip key. An empty value
        // hides the whole tip group.
        if (wealthVpBill.getCurrentItem() == 0) {
            tip = TenantConfigManager.getInstance().getLocalizedValue("asset_statement_reminder_day_tips");
        } else {
            tip = TenantConfigManager.getInstance().getLocalizedValue("asset_statement_reminder_month_tips");
        }

        if (TextUtils.isEmpty(tip)) {
            tipGroup.setVisibility(View.GONE);
        } else {
            tipGroup.setVisibility(View.VISIBLE);
            mTipView.setContent(-1, tip);
        }
    }
}
