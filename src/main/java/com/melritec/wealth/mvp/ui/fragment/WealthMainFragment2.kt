package com.melritec.wealth.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melritec.common.dataCenter.base.DataCenterBase
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.FundDistributionBean
import com.melritec.wealth.mvp.ui.adapter.FundDistributionAdapter
import com.melritec.wealth.mvp.widget.WealthRiskAmountView
import com.melritec.wealth.mvp.widget.WealthRiskDangerView
import com.melritec.wealth.mvp.widget.WealthRiskView
import com.melritec.wealth.service.wealthdata.WealthDataManager
import eventbus.EventBusHelper
import events.UTExpandEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The portfolio page of the wealth tab: total assets, cash per currency and the holdings, redrawn
 * whenever WealthDataManager loads new data or a held counter's quote moves. A margin account also
 * gets the risk panels: the risk overview, its financing and, in the dangerous state, the deposit
 * and calculator panel. The holdings are the distribution list: each market's stocks, then the
 * funds and the other fund-like sections that hold anything.
 */
class WealthMainFragment2 : Fragment() {
    companion object {
        fun createFragment(): WealthMainFragment2 = WealthMainFragment2()
    }

    private var content: LinearLayout? = null
    private var riskView: WealthRiskView? = null
    private var amountView: WealthRiskAmountView? = null
    private var dangerView: WealthRiskDangerView? = null
    private var distribution: FundDistributionAdapter? = null
    private val watcher = DataCenterBase.DataCallback { show() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(inflater.context).apply {
            addView(LinearLayout(context).also { column ->
                column.orientation = LinearLayout.VERTICAL
                riskView = WealthRiskView(context).also { column.addView(it) }
                amountView = WealthRiskAmountView(context).also { column.addView(it) }
                dangerView = WealthRiskDangerView(context).also { column.addView(it) }
                content = LinearLayout(context).also {
                    it.id = R.id.wealth_main_content
                    it.orientation = LinearLayout.VERTICAL
                    column.addView(it)
                }
                RecyclerView(context).also { list ->
                    list.id = R.id.wealth_main_distribution
                    list.layoutManager = LinearLayoutManager(context)
                    list.isNestedScrollingEnabled = false
                    distribution = FundDistributionAdapter(childFragmentManager, mutableListOf()).also { list.adapter = it }
                    column.addView(list)
                }
            })
        }

    private fun isMarginAccount(): Boolean {
        val account = (AppRoutes.instance.openAccountService().navigate().get() as AccountService).getFirstCapitalAccount()
        return account != null && !account.isCashAccount()
    }

    override fun onResume() {
        super.onResume()
        val manager = WealthDataManager.getInstance()
        manager.addDataWatcher(watcher)
        manager.addQuoteWatcher(watcher)
        EventBusHelper.register(this)
        manager.refreshData(true)
        if (isMarginAccount()) {
            amountView?.refreshStatus()
        }
        show()
    }

    override fun onPause() {
        super.onPause()
        WealthDataManager.getInstance().removeDataWatcher(watcher)
        WealthDataManager.getInstance().removeQuoteWatcher(watcher)
        EventBusHelper.unregister(this)
    }

    /** A section was folded or unfolded: its row binds again with the stored state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUTExpand(event: UTExpandEvent) {
        distribution?.notifyDataSetChanged()
    }

    private fun line(text: String) {
        val layout = content ?: return
        layout.addView(TextView(layout.context).apply { this.text = text })
    }

    private fun show() {
        val layout = content ?: return
        layout.removeAllViews()
        val manager = WealthDataManager.getInstance()
        val margin = isMarginAccount()
        riskView?.visibility = if (margin) View.VISIBLE else View.GONE
        amountView?.visibility = if (margin) View.VISIBLE else View.GONE
        if (margin) {
            riskView?.updateUI(childFragmentManager)
            if (manager.getPositionCount() == R.string.wealth_account_risk_dangerous) {
                dangerView?.updateUI()
            }
        }
        val currency = manager.getDisplayCurrency()
        line(getString(R.string.wealth_total_assets) + " " + manager.getBuyingPower().toPlainString() + " " + currency)
        line(getString(R.string.wealth_cash_title))
        for (cash in manager.getCashBalances() ?: emptyList()) {
            line(cash.currency + " " + cash.balance)
        }
        line(getString(R.string.wealth_holdings_title))
        val rows = distributionRows(manager)
        if (rows.isEmpty()) {
            line(getString(R.string.wealth_holdings_empty))
        }
        distribution?.setList(rows)
    }

    private fun distributionRows(manager: WealthDataManager): List<FundDistributionBean> {
        val rows = mutableListOf<FundDistributionBean>()
        val holds = manager.getStockHolds()
        for (market in holds.mapNotNull { it.market }.distinct()) {
            rows.add(FundDistributionBean(FundDistributionBean.TYPE_STOCK_HEADER).also { it.market = market })
            holds.filter { it.market == market }.forEach { hold ->
                rows.add(FundDistributionBean(FundDistributionBean.TYPE_STOCK).also { it.stockHold = hold })
            }
            rows.add(FundDistributionBean(FundDistributionBean.TYPE_STOCK_FOOTER).also { it.market = market })
        }
        val sections = listOf(
                FundDistributionBean.TYPE_UT to FundDistributionBean.UT(manager.getUtData(), manager.getWutHolds()),
                FundDistributionBean.TYPE_BOND to FundDistributionBean.UT(null, manager.getWutHoldsList()),
                FundDistributionBean.TYPE_OTHER to FundDistributionBean.UT(null, manager.getWutHoldsAlt()),
                FundDistributionBean.TYPE_WM to FundDistributionBean.UT(null, manager.getWutHoldList()))
        for ((type, section) in sections) {
            if (!section.holdList.isNullOrEmpty()) {
                rows.add(FundDistributionBean(type).also { it.ut = section })
            }
        }
        return rows
    }
}
