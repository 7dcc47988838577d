/*
 * Shows the fund-holding summary screen: a total amount, up to three income figures, a list of
 * holdings under a column header, feature-gated menu entries and a banner. initViews builds the
 * list, registers utWatcher with utService and asks WealthDataManager to refresh. Each callback
 * runs showSummary, which reads the latest data from WealthDataManager, fills the income slots and
 * passes the holdings to updateHold. updateHold refills the list that the adapter shares, then
 * sizes the header columns. A GlobalUiEvent for the current width key recomputes totalWidth and
 * rebuilds the adapter, and onDestroy undoes both registrations.
 */
package com.melritec.wealth.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import appcontext.AppContextHolder
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.libui.widget.DataEmptyView
import com.melritec.common.dataCenter.base.DataCenterBase
import com.melritec.common.dataCenter.utils.AmountFormatUtils
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.WUTHold
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.manager.CurrencyManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.UTService
import com.melritec.common.utils.AmountFormatter
import com.melritec.common.utils.DrawableUtils
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.common.webview.FundNavigator
import com.melritec.common.webview.LBJsApi
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.wealth.R
import com.melritec.wealth.activity.TokenInvalidWatcherBaseActivity
import com.melritec.wealth.databinding.WealthActivityUtHoldOverviewBinding
import com.melritec.wealth.mvp.ui.adapter.UTHoldAdapter
import com.melritec.wealth.service.wealthdata.WealthDataManager
import com.melritec.wealth.util.BlurTextHelper
import com.melritec.wealth.util.ColumnWidthHelper
import com.melritec.wealth.util.WealthDialogs
import eventbus.EventBusHelper
import com.melritec.core.uitls.DensityUtils as DisplayUtils
import globalui.GlobalUiEvent
import globalui.ScreenWidthHelper
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.setVisible as setShown

@Route(group = "wealth", path = "/fortune/fund")
class UTHoldOverviewActivity : TokenInvalidWatcherBaseActivity<BasePresenter<*, *>>() {
    companion object {
        /**
         * Passes no extras, so the screen takes all of its data from WealthDataManager.
         */
        fun start(context: Context) {
            val intent = Intent(context, UTHoldOverviewActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in initContentView, which must run before initViews because every view access goes
     * through this binding.
     */
    lateinit var mBinding: WealthActivityUtHoldOverviewBinding
    /**
     * Resolved through the router when the activity is constructed; the cast throws
     * ClassCastException if the provider is not an AccountService.
     */
    private var accountService: AccountService =
        AppRoutes.instance.openAccountService().navigation().get() as AccountService
    private val utService: UTService =
        AppRoutes.instance.openUtService().navigation().get() as UTService

    //是否开启新收益率
    private var newIncomeEnabled = false
    private val incomeEnabled = VendorFeatureConfig.isAssetFundTotalReturnEnabled()
    /**
     * Lazy, so the tenant config is queried only on first use, during the first header update.
     */
    private val holdQuantity: Boolean by lazy {
        TenantConfigManager.getInstance().isFeatureEnabled("holding_fund_quantity")
    }
    private var utAdapter: UTHoldAdapter? = null
    /**
     * Default before any measured width exists: for example, a 1080px screen at density 3 gives
     * 1080 - 144 = 936.
     */
    private var totalWidth = DisplayUtils.getScreenWidth(AppContextHolder.getContext()) -
            DisplayUtils.dp2px(48f)//内容总宽度
    /**
     * The adapter holds this same list instance, so updateHold changes it in place and then
     * notifies the adapter.
     */
    private var utHoldList: MutableList<WUTHold> = mutableListOf()


    /**
     * Fires on each UT data change; registered in initViews and removed in onDestroy.
     */
    var utWatcher: DataCenterBase.DataCallback = DataCenterBase.DataCallback {
        showSummary()
    }

    override fun getLayoutId(): Int = R.layout.wealth_activity_ut_hold_overview

    override fun initContentView() {
        mBinding = WealthActivityUtHoldOverviewBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
    }

    override fun initParams() {}

    override fun initViews() {
        // Needed for onGlobalUIEvent to be delivered; paired with the unregister call in
        // onDestroy.
        EventBusHelper.register(this)

        // The adapter is created before the watcher is registered, so showSummary always finds an
        // adapter.
        initRecyclerView()

        setOnclick()
        utService.addUtWatcher(utWatcher)
        // Nothing here calls showSummary directly, so the total, incomes and list stay empty until
        // utWatcher fires.
        WealthDataManager.getInstance().scheduleRefresh()

        if (TenantConfigManager.getInstance().isFeatureEnabled("assets_fund_menu_analysis")) {
            mBinding.tvAnalysis.setShown(true)
        } else {
            mBinding.tvAnalysis.setShown(false)
        }

        if (TenantConfigManager.getInstance().isFeatureEnabled("assets_fund_menu_auto_invest")) {
            mBinding.tvAutoInvest.visibility = View.VISIBLE
        } else {
            mBinding.tvAutoInvest.visibility = View.GONE
        }

        mBinding.tvDividendRecord.visibility =
            if (TenantConfigManager.getInstance().isFeatureEnabled("asset_fund_dividend_record")) View.VISIBLE else View.GONE


        // Removing first keeps the listener from being attached twice if this runs again.
        mBinding.contentLayout.removeOnLayoutChangeListener(onLayoutChangeListener)
        mBinding.contentLayout.addOnLayoutChangeListener(onLayoutChangeListener)
        mBinding.banner.setViewPagerMargin(0)
        mBinding.banner.setBannerSize(
            343,
            80
        )

        mBinding.banner.loadBanner("assets_fund_position_banner")
    }


    /**
     * Stores contentLayout's measured width under the current key; initRecyclerView reads it back
     * through ScreenWidthHelper.getWidth.
     */
    private val onLayoutChangeListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
        ScreenWidthHelper.putWidth(ScreenWidthHelper.currentKey(), v.measuredWidth)
    }

    /**
     * A positive width replaces totalWidth with width minus 48dp (1000 with dp2px(48) = 144 gives
     * 856). Zero or less, meaning no width has been stored yet, keeps the previous value.
     */
    private fun calculateWidth(width: Int) {
        totalWidth = if (width > 0) {
            width - DisplayUtils.dp2px(48f)
        } else {
            totalWidth
        }
    }

    /**
     * Builds a new adapter on every call; onGlobalUIEvent depends on this to rebuild rows at a new
     * width.
     */
    private fun initRecyclerView() {
        utAdapter = UTHoldAdapter(utHoldList, isAssetPage = true)
        utAdapter?.setOnItemClickListener { _, _, position ->
            utAdapter!!.data.let {
                if (!CollectionUtils2.isEmpty(it)) {
                    if (position < it.size) {
                        it[position]?.let { wUtHold ->
                            FundNavigator.openFundDetail(
                                wUtHold.counter_id,
                                wUtHold.name
                            )
                        }
                    }
                }
            }
        }
        mBinding.recyclerView.adapter = utAdapter
        calculateWidth(ScreenWidthHelper.getWidth(ScreenWidthHelper.currentKey()))
        // Starts empty, so the header is hidden and the empty view is attached until data arrives.
        updateHold(mutableListOf())
    }

    private fun setListEmptyView() {
        // The empty view is built once per adapter; each adapter made by initRecyclerView gets its
        // own.
        if (utAdapter != null && utAdapter?.emptyView == null) {
            val view = DataEmptyView(this)
            view.setEmptyContent(
                R.mipmap.common_list_empty,
                R.string.wealth_hold_list_empty
            )
            view.setPaddingRelative(0, 40.dp.toInt(), 0, 40.dp.toInt())
            view.background = DrawableUtils.roundRectDrawable(
                R.color.front_bg_color_1,
                8.dp
            )
            view.setSpaceVisiby(View.GONE)
            utAdapter?.emptyView = view
        }
    }

    private fun setOnclick() {
        mBinding.tvDividendRecord.setOnClickListener {
            AppRoutes.instance.openAllDividendRecords().navigation()
        }

        mBinding.tvTransactionHistory.setOnClickListener {
            AppRoutes.instance.openTransactionsHistory("", "", "", "", "false")
                .navigation()
        }
        mBinding.tvAnalysis.setOnClickListener {
            val currency = CurrencyManager.getInstance().currentCurrency.getCurrency()
            // Appends the current currency and the account channel as query parameters to the
            // analysis URL.
            var targetUrl = CommonConst.LinkUrlBuilder.fundAnalysisUrl(
            ) + "?currency=" + currency + "&account_channel=" + accountService.accountChannel
            AppRoutes.instance.openWebViewWithApi(targetUrl, LBJsApi::class.java).navigation()
        }
        mBinding.tvAutoInvest.setOnClickListener {
            // The auto-invest page opens only when both account flags are true; otherwise the
            // account status page opens.
            if (accountService.isAccountSettled2 && accountService.isTradeConfirmed) {
                AppRoutes.instance
                    .openWebViewWithApi(CommonConst.LinkUrlBuilder.AUTO_INVEST_URL, LBJsApi::class.java).navigation()
            } else {
                AppRoutes.instance.openAccountStatus().navigation()
            }
        }
    }

    private fun showSummary() {
        // With no UT data it returns at once, leaving the values already shown unchanged.
        val utData = WealthDataManager.getInstance().getUtData() ?: return
        mBinding.tvTotal.text = AmountFormatUtils.formatAmount(
            utData.total
        )

        val holds = WealthDataManager.getInstance().getWutHolds()

        // 是否存在非PE的基金持仓
        val nonPeUt = holds?.find {
            // Holds with a null counter_id give null == false, which is false, so they never
            // count. For example, ids ["PE01", "F123"] find F123.
            it?.counter_id?.startsWith("PE") == false
        }

        // The new-income figure appears only when the vendor flag is on and at least one non-PE
        // holding exists.
        newIncomeEnabled =
            VendorFeatureConfig.isAssetFundLatestPlEnabled && nonPeUt != null
        // Three fixed slots, in display order.
        val listeners: MutableList<IncomeView> = mutableListOf(
            IncomeView(
                mBinding.tvTitleIncome0,
                mBinding.tvIncome0
            ),
            IncomeView(
                mBinding.tvTitleIncome1,
                mBinding.tvIncome1
            ),
            IncomeView(
                mBinding.tvTitleIncome2,
                mBinding.tvIncome2
            )
        )
        // Items are added in a fixed order, each under its own flag: new income, holding income,
        // total income.
        val items: MutableList<IncomeItem> = mutableListOf()
        if (newIncomeEnabled) {
            items.add(
                IncomeItem(
                    getString(R.string.wealth_ut_title_new_income),
                    utData.newIncome.setScale(2, BigDecimal.ROUND_DOWN),
                    {
                        WealthDialogs.showTipDialogForManager(
                            supportFragmentManager,
                            getString(R.string.wealth_ut_title_new_income),
                            getString(R.string.wealth_ut_title_new_income_explain)
                        )
                    }
                ))
        }
        if (incomeEnabled) {
            items.add(
                IncomeItem(
                    getString(R.string.common_position_income),
                    utData.holdIncome.setScale(2, BigDecimal.ROUND_DOWN),
                    {
                        WealthDialogs.showTipDialogForManager(
                            supportFragmentManager,
                            getString(R.string.common_position_income),
                            getString(R.string.wealth_mmf_income_explain)
                        )
                    }
                ))
        }

        //基金持仓累计收益
        if (TenantConfigManager.getInstance().isFeatureEnabled("asset_fund_accum_pl")) {
            items.add(
                IncomeItem(
                //总收益
                getString(R.string.wealth_ut_title_total_income),
                utData.totalIncome.setScale(2, BigDecimal.ROUND_DOWN),
                {
                    WealthDialogs.showTipDialogForManager(
                        supportFragmentManager,
                        getString(R.string.wealth_ut_title_total_income),
                        getString(R.string.wealth_ut_title_total_income_explain)
                    )
                }
            ))
        }

        // Every slot is hidden first, so slots filled by an earlier call do not stay visible.
        listeners.forEach {
            it.titleView.visibility = View.GONE
            it.incomeView.visibility = View.GONE
        }

        // Maps items to slots: 3 items use slots 0, 1 and 2; 2 items use slots 0 and 2 (the middle
        // one is dropped); 1 item uses slot 0; 0 items use none. Since at most three items exist,
        // every index stays in range.
        if (items.size == 2) {
            listeners.removeAt(1)
        } else if (items.size == 1) {
            while (listeners.size > 1) {
                listeners.removeAt(listeners.size - 1)
            }
        } else if (items.size == 0) {
            listeners.clear()
        }

        // Item i goes to listeners[i]; the title and the value share the item's tip-dialog
        // callback.
        items.forEachIndexed { index, item ->
            listeners[index].titleView.visibility = View.VISIBLE
            listeners[index].titleView.text = item.title
            listeners[index].titleView.setOnClickListener(item.clickCb)

            listeners[index].incomeView.visibility = View.VISIBLE
            listeners[index].incomeView.text = AmountFormatter.formatIncome(item.income)
            listeners[index].incomeView.setBlurTextColor(accountService.accentColor)
            // The colour is chosen from the income value after the accent colour for the blur
            // state has been set.
            BlurTextHelper.applyIncomeColor(
                listeners[index].incomeView  ,
                item.income.toDouble()
            )
            listeners[index].incomeView.setOnClickListener(item.clickCb)
        }

        // Runs after newIncomeEnabled is updated, so the header and adapter use the value this
        // summary just computed.
        updateHold(holds)
    }

    /**
     * A null or empty result clears the list and hides layoutHoldList.
     */
    private fun updateHold(results: List<WUTHold>?) {
        utHoldList.clear()
        if (results != null) {
            if (!CollectionUtils2.isEmpty(results)) {
                utHoldList.addAll(results)
            }
        }
        mBinding.layoutHoldList.visibility =
            if (utHoldList.isNotEmpty()) View.VISIBLE else View.GONE

        // Header widths and adapter flags are set before the notify, so the rows rebind with the
        // new column sizes.
        updateUTHeader()
        setListEmptyView()
        utAdapter?.notifyDataSetChanged()
    }

    /**
     * 更新UT列表标头
     */
    private fun updateUTHeader() {
        // The three header labels are hidden while the list is empty.
        ColumnWidthHelper.setViewsVisibility(
            if (CollectionUtils2.isEmpty(
                utHoldList
            )) View.GONE else View.VISIBLE, mBinding.tvHeaderName, mBinding.tvHeaderValue, mBinding.tvHeaderIncome
        )

        mBinding.tvHeaderValue.setText(
            if (holdQuantity)
                R.string.wealth_stock_header_quantity2
            else
                R.string.wealth_stock_header_value
        )
        // Both flags on gives the mixed title, only new income gives the new-income title, and any
        // other case falls back to position income. When neither flag is on, the label is hidden
        // below.
        mBinding.tvHeaderIncome.setText(
            when {
                incomeEnabled && newIncomeEnabled -> R.string.wealth_ut_title_mix_income
                newIncomeEnabled -> R.string.wealth_ut_title_new_income
                else -> R.string.common_position_income
            }
        )

        // Uses the second value returned by splitWidth for totalWidth with these weights,
        // truncated to Int; the value and income columns both use this width.
        val incomeWidth = (ColumnWidthHelper.splitWidth(
            totalWidth, ColumnWidthHelper.defaultWeight,
            ColumnWidthHelper.columnWeight(false)
        ).second).toInt()

        // The name column gets whatever width is left. For example, with totalWidth 936 and
        // incomeWidth 280, that is 656 without an income column and 376 with one.
        if (!newIncomeEnabled && !incomeEnabled) {
            mBinding.tvHeaderIncome.visibility = View.GONE
            ColumnWidthHelper.setWidth(totalWidth - incomeWidth, mBinding.tvHeaderName)
        } else {
            ColumnWidthHelper.setWidth(totalWidth - incomeWidth * 2, mBinding.tvHeaderName)
        }

        ColumnWidthHelper.setWidth(incomeWidth, mBinding.tvHeaderValue)
        ColumnWidthHelper.setWidth(incomeWidth, mBinding.tvHeaderIncome)
        // The adapter gets the same flags and width, so row columns line up with the header.
        utAdapter?.setIncomeStatus(holdQuantity, incomeEnabled, newIncomeEnabled, totalWidth)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        utService.removeUtWatcher(utWatcher)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGlobalUIEvent(event: GlobalUiEvent) {
        // Events for any other width key are ignored.
        if (event.key != ScreenWidthHelper.currentKey()) return
        calculateWidth(event.width)
        // initRecyclerView calls updateHold with an empty list, so the current holds are restored
        // on the new adapter afterwards.
        val holds = utHoldList.toList()
        initRecyclerView()
        updateHold(holds)
    }

}
