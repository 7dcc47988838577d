package com.melritec.account.mvp.ui.activity

import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.account.R
import com.melritec.account.mvp.ui.fragment.WatchListHeaderDataSettingFragment
import com.melritec.account.mvp.ui.fragment.WatchListHoldingSettingFragment
import com.melritec.account.mvp.ui.fragment.WatchListOptionClearSettingFragment
import com.melritec.common.base.FBaseActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.RouterPaths
import com.melritec.common.uiLib.CustomTitleBar

/**
 * The watchlist's settings: sort by market (FollowListSettingActivity) and the setting pages of the columns,
 * the holdings marker and expired options, each shown over this list until back is pressed.
 */
@Route(path = RouterPaths.MinePaths.watchlistSetting)
class WatchListSettingActivity : FBaseActivity<BasePresenter<*, *>>() {

    override fun getLayoutId(): Int = R.layout.account_activity_watchlist_setting

    override fun initParams() {
    }

    override fun initViews() {
        findViewById<CustomTitleBar>(R.id.title_bar).setTitle(R.string.account_watchlist_setting_title)
        findViewById<View>(R.id.item_watchlist_market_sort).setOnClickListener { FollowListSettingActivity.start(this) }
        findViewById<View>(R.id.item_watchlist_header_data).setOnClickListener {
            show(WatchListHeaderDataSettingFragment(), R.string.account_watchlist_header_data_title)
        }
        findViewById<View>(R.id.item_watchlist_holding).setOnClickListener {
            show(WatchListHoldingSettingFragment(), R.string.account_holding_display)
        }
        findViewById<View>(R.id.item_watchlist_options_clear).setOnClickListener {
            show(WatchListOptionClearSettingFragment(), R.string.account_watchlist_options_clear)
        }
        supportFragmentManager.addOnBackStackChangedListener {
            findViewById<View>(R.id.ll_watchlist_setting).visibility =
                if (supportFragmentManager.backStackEntryCount == 0) View.VISIBLE else View.GONE
        }
    }

    /** The page's title bar takes the activity's title when it is made. */
    private fun show(page: Fragment, title: Int) {
        setTitle(title)
        supportFragmentManager.beginTransaction().add(R.id.fl_watchlist_setting, page).addToBackStack(null).commit()
    }
}
