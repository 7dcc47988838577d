/*
 * Shows the account's cash holdings: a summary header, a per-currency balance list, a list of
 * balances that carry financing to repay, and an auto-exchange switch. initViews registers with
 * EventBus and two DataCenter watchers, then requests labels, ATM assets, MMF frozen items and
 * excess liquidity, each of which feeds the summary view or an adapter. Whenever WealthDataManager
 * reports new data, the quote watcher rebuilds both lists from its cash balances. onResume and
 * onPause switch that manager's visibility and refresh on and off, and onDestroy removes every
 * registration that initViews made.
 */
package com.melritec.wealth.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.libui.widget.DataEmptyView
import com.melritec.common.dataCenter.DataCenter
import com.melritec.common.dataCenter.base.DataCenterBase
import com.melritec.common.global.entity.CashBalance
import com.melritec.common.global.entity.FPageResult
import com.melritec.common.manager.CurrencyManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.Router
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.WealthService
import com.melritec.core.cache.CacheRequestHelper
import com.melritec.core.uitls.CollectionUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.core.uitls.SortUtils
import com.melritec.wealth.R
import com.melritec.wealth.activity.TokenInvalidWatcherBaseActivity
import com.melritec.wealth.databinding.WealthActivityCashHoldOverviewBinding
import com.melritec.wealth.mvp.model.entity.ATMAsset
import com.melritec.wealth.mvp.model.entity.CashLabels
import com.melritec.wealth.mvp.model.entity.CurrencySupportBean
import com.melritec.wealth.mvp.model.entity.MMFFrozen
import com.melritec.wealth.mvp.model.entity.TenantExternalAsset
import com.melritec.wealth.mvp.ui.adapter.CashBalanceAdapter
import com.melritec.wealth.mvp.ui.adapter.CashRepayAdapter
import com.melritec.wealth.service.ConvertDataManager
import com.melritec.wealth.service.wealthdata.WealthDataManager
import eventbus.EventBusHelper
import textstyle.ViewTextHelper
import callback.RequestCallback
import callback.RequestCallback2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import wealthevent.WealthVisibleEvent
import skin.support.content.res.SkinCompatResources
import unnamed.setOnDebouncedClick
import wealth.api.WealthApi
import commonevent.CurrencyChangedEvent
import java.util.Comparator

@Route(path = "/wealth/cash/hold/overview", group = "wealth")
class CashHoldOverViewActivity : TokenInvalidWatcherBaseActivity<BasePresenter<*, *>>() {
    /**
     * Assigned in initContentView, which has to run before initViews because every refresh and
     * callback writes into this binding.
     */
    lateinit var mBinding: WealthActivityCashHoldOverviewBinding
    var emptyView: DataEmptyView? = null
    private var mAdapter: CashBalanceAdapter? = null
    /**
     * Resolved through the router when the activity is constructed; it supplies the account
     * channel for requests, the syncing flag and the auto-exchange dialog.
     */
    var accountService: AccountService =
        AppRoutes.instance.openAccountService().service.navigation() as AccountService

    override fun getSensorPageName(): String {
        return "lb_account_cash_home"
    }


    override fun initContentView() {
        mBinding = WealthActivityCashHoldOverviewBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
    }

    /**
     * Returns 0 because the content view comes from the binding in initContentView rather than
     * from a layout id.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun initParams() {
    }

    override fun initViews() {
        // Paired with the unregister in onDestroy; the two @Subscribe methods below only receive
        // events while registered.
        EventBusHelper.register(this)
        initList()
        // Both watchers are removed in onDestroy; if they stayed, the managers would keep calling
        // into a finished activity.
        WealthDataManager.getInstance().addQuoteWatcher(wealthWatcher)
        convertData.addDataWatcher(convertDataWatcher)
        refreshCashLabels()
        refreshAsset()
        refreshExcessLiquidity()
        ViewTextHelper.setupFont(mBinding.tvTitleFirst)
        ViewTextHelper.setupFont(mBinding.tvTitleSecond)
    }

    private fun initList() {
        emptyView = DataEmptyView(getContext())
        emptyView!!.setEmptyContent(
            SkinCompatResources.getTargetResId(
                getContext(),
                R.mipmap.common_list_empty
            ), R.string.wealth_order_list_empty
        )
        // Both adapters start empty, and setData later replaces their contents; they must exist
        // before the refresh calls below, whose callbacks write into them.
        mAdapter = CashBalanceAdapter(ArrayList())
        mBinding.rvCashBalance.adapter = mAdapter
        mRepayAdapter = CashRepayAdapter(ArrayList())
        mBinding.rvRepay.adapter = mRepayAdapter
    }

    /**
     * 刷新 资产明细
     */
    private fun refreshAsset() {
        val atmObservable = WealthApi.api.getAtmAssets(accountService.getAccountChannel()).bind(this)
        atmObservable.subscribe(object : RequestCallback<FPageResult<ATMAsset>> {
            override fun onReqSuccess(result: FPageResult<ATMAsset>?) {
                // A null result passes null straight to the summary view.
                mBinding.cashSummaryView.refreshAtmAsset(result?.list)
            }

            // Failures are ignored, so the summary keeps whatever it showed before.
            override fun onReqFailed(code: Int, message: String?) {
            }
        })
        val mmfFrozenObservable = WealthApi.api.getMmfFrozenList().bind(this)
        mmfFrozenObservable.subscribe(object : RequestCallback<FPageResult<MMFFrozen>> {
            override fun onReqSuccess(result: FPageResult<MMFFrozen>?) {
                if (mRepayAdapter != null) {
                    mRepayAdapter!!.setMMFFrozenList(result?.list)
                }
            }

            override fun onReqFailed(code: Int, message: String?) {

            }
        })
    }

    private fun getSupportCurrencyList() {
        val observable = WealthApi.api.getSupportedCurrencies(accountService.getAccountChannel()).bind(this)
        CacheRequestHelper.request(4, observable, object : RequestCallback2<CurrencySupportBean?> {
            override fun onReqSuccess(isCache: Boolean, result: CurrencySupportBean?) {
                if (result != null) {
                    // A null or empty list is ignored, so the repay adapter keeps its previous
                    // currency list.
                    if (result.list.isNotEmpty()) {
                        mRepayAdapter?.setLbCurrencySupportList(result.list)
                    }
                }
            }
        })
    }

    private fun refreshAutoExchangeStatus() {
        // Read before the asynchronous setting callback runs, so the nonzero-balance check below
        // uses the adapter data from when this method was called.
        val dataList = mAdapter?.data
        val wealthService = AppRoutes.instance.openWealthService().service.navigation() as WealthService
        wealthService.loadWealthDisplaySetting(this) { show: Boolean, needUpload: Boolean ->
            if (!show || needUpload) {
                mBinding.autoExchangeLayout.visibility = View.GONE
                return@loadWealthDisplaySetting
            }
            mBinding.autoExchangeLayout.visibility = View.VISIBLE
            val url = TenantConfigManager.getInstance().getCachedValue("FAQ_Automatic_Currency_Exchange")
            // Without a configured FAQ link, the divider and the tip are hidden; with a link, the
            // tip opens it on a debounced click.
            if (url.isNullOrBlank()) {
                mBinding.autoExchangeItem.setLineVisiable(false)
                mBinding.autoRepayTip.visibility = View.GONE
            } else {
                mBinding.autoExchangeItem.setLineVisiable(true)
                mBinding.autoRepayTip.visibility = View.VISIBLE
                mBinding.autoRepayTip.setOnDebouncedClick { Router.openUrl(url) }
            }
            // Every resume resets the switch to unchecked before the listener is attached.
            mBinding.autoExchangeItem.switch.setCheckedSilent(false)
            mBinding.autoExchangeItem.switch.setOnCheckedChangeListener { v: CompoundButton, isChecked: Boolean ->
                if (isChecked) {
                    showAutoDebtPopWindow(true)
                }
            }

            var hitCurrencyBalance: CashBalance? = null
            for (cashBalance in dataList ?: ArrayList()) {
                // abs makes a negative amount count as well, so balances of HKD 0 and USD -50
                // select USD and the dialog is offered with forceShow false.
                if (Math.abs(WealthDataManager.getInstance().getCashAmount(cashBalance)) > 0) {
                    hitCurrencyBalance = cashBalance
                    break
                }
            }
            // With every balance at zero, or an empty list, no dialog is shown.
            if (hitCurrencyBalance != null) {
                showAutoDebtPopWindow(false)
            }
        }
    }

    private fun refreshCashLabels() {
        val ob = WealthApi.api.getCashLabels(accountService.getAccountChannel()).bind(this)
        ob.subscribe(object : RequestCallback<CashLabels?> {
            override fun onReqSuccess(result: CashLabels?) {
                if (result != null) {
                    mBinding.cashSummaryView.showCashSummary(result)
                    mAdapter?.setCashLabels(result.list)
                }
            }

            override fun onReqFailed(code: Int, message: String) {
            }
        })
    }

    /*
        获取超额流动性
     */
    private fun refreshExcessLiquidity() {
        // When the feature flag is off, the summary view is told not to show the section, and no
        // request is made.
        val showExcessLiquidity = TenantConfigManager.getInstance().isFeatureEnabled("app_excess_liquidity_display")
        if (showExcessLiquidity) {
            // Requested in the current display currency, which is why onCurrencyChange calls this
            // again.
            val observable = WealthApi.api.getTenantExternalAsset(CurrencyManager.getInstance().currentCurrency.currency).bind(this)
            observable.subscribe(object : RequestCallback<TenantExternalAsset?> {
                override fun onReqSuccess(result: TenantExternalAsset?) {
                    mBinding.cashSummaryView.refreshExcessLiquidity(true, result)
                }

                override fun onReqFailed(code: Int, message: String?) {
                    // A failure still shows the section, but with no data.
                    mBinding.cashSummaryView.refreshExcessLiquidity(true, null)
                }
            })
        } else {
            mBinding.cashSummaryView.refreshExcessLiquidity(false, null)
        }
    }

    /**
     * Assigned in initList; it stays null until then, hence the safe calls.
     */
    private var mRepayAdapter: CashRepayAdapter? = null
    private fun setData() {
        // A null list from the manager becomes an empty one, which leads to the empty view and a
        // hidden repay section.
        val list = WealthDataManager.getInstance().getCashBalances() ?: ArrayList()
        // Orders balances by their currency's index in CurrencyManager, so a currency with index 0
        // comes before one with index 2.
        if (!CollectionUtils.isEmpty(list)) SortUtils.safeSortWith(list, Comparator.comparingInt<CashBalance> { o ->
            CurrencyManager.getInstance().indexOfCurrency(o.currency)
        })

        if (mAdapter != null) {
            mAdapter!!.setNewData(list)
            // The empty view is attached only once, after the first data set.
            if (mAdapter!!.emptyView == null && mAdapter != null) {
                mAdapter!!.emptyView = emptyView
            }
        }
        val repayMmfs: MutableList<CashBalance> = ArrayList()
        for (item in list) {
            // Only balances with financing_amount above zero are listed for repayment; "120.5" is
            // included, while "0" is left out.
            if (NumberUtils2.toDouble(item.financing_amount) > 0) {
                repayMmfs.add(item)
            }
        }
        // The repay section is shown only when at least one balance has financing.
        if (repayMmfs.isEmpty()) {
            mBinding.repayLayout.visibility = View.GONE
        } else {
            mBinding.repayLayout.visibility = View.VISIBLE
        }
        mRepayAdapter?.setNewData(repayMmfs)
    }

    private fun showAutoDebtPopWindow(forceShow: Boolean) {
        // The first callback hides the whole auto-exchange section, and the second sets the switch
        // back to unchecked.
        accountService.showAccountDialog(this, forceShow, {
            mBinding.autoExchangeLayout.visibility = View.GONE
        }, {
            mBinding.autoExchangeItem.switch.setCheckedSilent(false)
        }, true, 3)
    }


    /**
     * Runs on the main thread and reloads only the data that depends on currency; cash labels are
     * not requested again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCurrencyChange(event: CurrencyChangedEvent?) {
        refreshAsset()
        refreshExcessLiquidity()
    }

    /**
     * Fetched at construction; its watcher pushes convertCounts into the repay adapter each time
     * that service reports data.
     */
    private val convertData = DataCenter.getInstance().getService(ConvertDataManager::class.java)
    var wealthWatcher: DataCenterBase.DataCallback = DataCenterBase.DataCallback {
        // Each WealthDataManager update rebuilds the lists and the summary through showSummary.
        showSummary()
    }
    var convertDataWatcher: DataCenterBase.DataCallback = DataCenterBase.DataCallback {
        mRepayAdapter?.setConvertCounts(convertData.convertCounts)
    }

    private fun showSummary() {
        // The supported-currency request is skipped while the account is syncing.
        if (!accountService.isSyncing()) {
            getSupportCurrencyList()
        }
        // Lists are rebuilt before the summary view is redrawn.
        setData()
        mBinding.cashSummaryView.showSummary()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        WealthDataManager.getInstance().removeQuoteWatcher(wealthWatcher)
        convertData.removeDataWatcher(convertDataWatcher)
    }

    override fun onPause() {
        super.onPause()
        // While paused, the manager's assets are marked not visible and its refresh is turned off;
        // onResume undoes both.
        WealthDataManager.getInstance().let { 
            it.setAssetsVisible(false)
            it.setRefreshEnabled(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the auto-exchange dialog can appear each time the screen
        // returns while any balance is nonzero.
        refreshAutoExchangeStatus()
        WealthDataManager.getInstance().let { 
            it.setAssetsVisible(true)
            it.setRefreshEnabled(true)
            it.scheduleRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWealthVisibleEvent(event: WealthVisibleEvent) {
        // A visibility change only redraws the repay list.
        mRepayAdapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            val starter = Intent(context, CashHoldOverViewActivity::class.java)
            context.startActivity(starter)
        }
    }
}
