/*
 * A settings screen for the stock detail page that links to other setting screens and lets the
 * user choose which tab, overview or quote, opens by default. The routed "tpl" value in type
 * decides which rows are shown. The two default-page rows work as a radio pair. Tapping a row
 * flips its checkbox, and a box becoming checked calls selectDefaultPage, which stores the choice,
 * posts a DefaultPageEvent, resyncs both rows and passes the choice to the account service.
 */
package com.melritec.market.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.libui.item.CommonListItemView
import com.melritec.common.base.FBaseActivity
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.mvp.BaseView
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.CustomTitleBar
import com.melritec.core.uitls.stutusbar.QMUIStatusBarHelper
import com.melritec.market.R
import com.melritec.market.mvp.ui.utils.StockDetailTabUtil
import eventbus.EventBusHelper
import prefs.SharedPrefs
import event.DefaultPageEvent
import kotlin.jvm.JvmField

@Route(path = "/market/stock_detail_setting")
class StockDetailPageSettingActivity : FBaseActivity<BasePresenter<*, *>>() {
    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, StockDetailPageSettingActivity::class.java))
        }
    }

    private val titleBar: CustomTitleBar by bindView(R.id.custom_title_bar)
    private val marketMonitorItem: CommonListItemView by bindView(R.id.item_market_monitor_setting)
    private val chartSettingItem: CommonListItemView by bindView(R.id.item_chart_setting)
    private val defaultPageOverviewItem: CommonListItemView by bindView(R.id.item_default_page_overview)
    private val defaultPageQuoteItem: CommonListItemView by bindView(R.id.item_default_page_quote)
    private val chartOverviewItem: CommonListItemView by bindView(R.id.item_chart_overview_setting)
    private val defaultPageText:View by bindView(R.id.tv_market_default_page)
    /**
     * Resolved through the router when the activity object is constructed, so it is ready before
     * any selection can reach selectDefaultPage.
     */
    var accountService: AccountService = AppRoutes.instance.openAccountService().navigate().result() as AccountService

    @Autowired(name = "tpl") @JvmField var type: Int = 1
    override fun getLayoutId(): Int = R.layout.account_activity_stock_detail_page_setting

    override fun setFitsSystemWindows() {}

    override fun initParams() {}

    override fun initViews() {
        titleBar.titleBarTitle.text = getContext().getString(R.string.market_stock_detail_setting_title)
        marketMonitorItem.setOnClickListener {
            AppRoutes.instance.openQuoteChangeSetting().navigate()
        }
        // When type is 35, the market monitor row is hidden.
        if(type == 35){
            marketMonitorItem.visibility = View.GONE
        }
        chartSettingItem.setOnClickListener {
            AppRoutes.instance.openChartSet().navigate()
        }
        // The saved order seeds the checkboxes before their change listeners are attached below,
        // so this first sync does not re-save or re-post. A missing preference gives 1, which
        // checks the quote row.
        updateSelection(SharedPrefs.getInt("quote_tab_order", 1))
        // A tap only works on the row that is not selected, because updateSelection disables the
        // selected one.
        defaultPageOverviewItem.setOnClickListener {
            defaultPageOverviewItem.checkBox.isChecked = !defaultPageOverviewItem.checkBox.isChecked
        }
        defaultPageQuoteItem.setOnClickListener {
            defaultPageQuoteItem.checkBox.isChecked = !defaultPageQuoteItem.checkBox.isChecked
        }
        // Only a change to checked acts. When updateSelection unchecks this box, the false event
        // is ignored, so the two listeners cannot trigger each other. For example, with overview
        // selected, tapping quote checks it, which calls selectDefaultPage(1). That call unchecks
        // overview, and the ignored false event ends the chain.
        defaultPageOverviewItem.checkBox.setOnCheckedChangeListener { _, b ->
            if (b) {
                selectDefaultPage(2)
            }
        }
        defaultPageQuoteItem.checkBox.setOnCheckedChangeListener { _, b ->
            if (b) {
                selectDefaultPage(1)
            }
        }
        chartOverviewItem.setOnClickListener {
            AppRoutes.instance.openOverviewChartSet().navigate()
        }
        val tabs = StockDetailTabUtil.getTabsForTpl(type, false, false)
        // The whole default-page section is shown only if the tenant enables overview for this
        // type and the tab list for the type contains "overview".
        if (!TenantConfigManager.getInstance().isOverviewEnabled(type) || !tabs.contains("overview")) {
            defaultPageQuoteItem.visibility = View.GONE
            defaultPageOverviewItem.visibility = View.GONE
            defaultPageText.visibility = View.GONE
            chartOverviewItem.visibility = View.GONE
        }else{
            defaultPageQuoteItem.visibility = View.VISIBLE
            defaultPageOverviewItem.visibility = View.VISIBLE
            defaultPageText.visibility = View.VISIBLE
            chartOverviewItem.visibility = View.VISIBLE
        }
        // This re-decides the chart overview row from the tenant flag alone, overriding what the
        // block above set for it.
        if(!TenantConfigManager.getInstance().isOverviewEnabled(type)){
            chartOverviewItem.visibility = View.GONE
        }else{
            chartOverviewItem.visibility = View.VISIBLE
        }
        // Top padding equal to the status bar height keeps the title bar content below the status
        // bar.
        titleBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(getContext()), 0, 0)
    }

    /**
     * Persists the choice through StockDetailTabUtil, broadcasts it, refreshes both rows, then
     * hands it to the account service.
     */
    private fun selectDefaultPage(selectedPage: Int) {
        StockDetailTabUtil.setQuoteTabOrder(selectedPage)
        EventBusHelper.post(DefaultPageEvent().apply {
            setSelectedPage(selectedPage)
        })
        updateSelection(selectedPage)
        accountService.setQuoteTabOrder(selectedPage)
    }

    // 2 selects the overview page, anything else the quote page
    fun updateSelection(selectedPage: Int) {
        defaultPageOverviewItem.checkBox.isChecked = selectedPage == 2
        defaultPageOverviewItem.isEnabled = selectedPage != 2

        defaultPageQuoteItem.checkBox.isChecked = selectedPage != 2
        defaultPageQuoteItem.isEnabled = selectedPage == 2
    }
}
