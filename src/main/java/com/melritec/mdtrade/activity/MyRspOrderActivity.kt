/*
 * Shows the user's recurring investment (DCA) plans: the active-plan count, the total invested and
 * total profit converted into a chosen currency, the next scheduled deal, and one pager page of
 * plan orders filtered by status. Callers enter through the companion open functions, which all
 * funnel into startNavigation and pass type, counter id and stock name as intent extras.
 * parseIntent turns those extras into fields, and initViews then builds the listeners, the
 * single-page adapter and the first statistics load. refreshAll reloads the statistics and the
 * cached MyRspOrderFragment together; it runs on pull-to-refresh, on capital account switch, on a
 * new intent and on every resume after the first. The companion's click handlers are extensions of
 * the activity, so they share its currency, amountHidden and adapter fields.
 */
package com.melritec.mdtrade.activity

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdmarket.export.view.CommonBannerView
import com.melritec.android.mdtrade.export.service.MdTradeService
import com.melritec.android.mdtrade.export.service.TradeRouter
import com.melritec.android.mdtrade.export.util.PriceFormatter
import com.melritec.android.mdtrade.export.view.CurrentCapitalAccountView
import com.melritec.common.base.FBaseActivity
import com.melritec.common.base.FBaseFragment
import com.melritec.common.global.entity.CapitalAccountItem
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.kotlin.extends_.safeGet
import com.melritec.common.kotlin.extends_.toSafeBigDecimal
import com.melritec.common.manager.CurrencyManager
import com.melritec.common.manager.H5HelpConfigManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.quoteCenter.counterIdToCode
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.TradeService
import com.melritec.common.router.service.WealthService
import com.melritec.common.uiLib.CapsuleMenuView
import com.melritec.common.uiLib.CustomTitleBar
import com.melritec.common.utils.dca.CommonDcaDetail
import com.melritec.common.dataCenter.utils.AmountFormatUtils
import com.melritec.mdtrade.data.api.ApiClient
import com.melritec.mdtrade.data.entity.DCA_STATUS_ACTIVE
import com.melritec.mdtrade.data.entity.DCA_STATUS_FINISHED
import com.melritec.mdtrade.data.entity.DCA_STATUS_SUSPENDED
import com.melritec.mdtrade.data.entity.DailyCoinsStatistics
import com.melritec.mdtrade.data.entity.NearestPlanInfo
import com.melritec.mdtrade.fragment.MyRspOrderFragment
import com.melritec.mdtrade.manager.AmountVisibilityManager
import com.melritec.trade.R
import com.melritec.wealth.util.BlurTextHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import global.longbridge.libpierui.button.RoundButton
import global.longbridge.libpierui.card.CardRelativeLayout

import listener.AccountChangeListener
import callback.RequestCallback
import skin.support.content.res.SkinCompatResources

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.setVisible

/**
 * Registered under this route path, so router navigation can also open the page by path.
 */
@Route(path = "/trade/dca/home")
class MyRspOrderActivity : FBaseActivity<BasePresenter<*, *>>(), AccountChangeListener {

    /**
     * Handlers declared here as MyRspOrderActivity extensions sit inside the class body, so they
     * can read and write the activity's private fields.
     */
    companion object {
        /**
         * syncTabSelection compares against these values; TYPE_ALL is also the default when the
         * intent carries no type extra.
         */
        var TYPE_ALL = -1
        var TYPE_ACTIVE = 1
        var TYPE_SUSPENDED = 2

        private const val EXTRA_COUNTER_ID = "extra_counter_id"
        private const val EXTRA_STOCK_NAME = "extra_stock_name"

        private const val SENSOR_PAGE_NAME = "lb_trade_recurring_investments"
        private const val EXTRA_TYPE = "extra_type"

        /**
         * Passes the fragment's child fragment manager so any check dialog is hosted by that
         * fragment; the empty name makes initViews hide the subtitle.
         */
        fun openFromFragment(fragment: Fragment) {
            startNavigation(
                fragment.childFragmentManager,
                fragment.context,
                TYPE_ALL,
                "",
                ""
            )
        }

        fun openFromFragmentWithType(
            fragment: Fragment,
            type: Int = TYPE_ALL,
            counterId: String? = null,
            stockName: String? = null
        ) {
            startNavigation(fragment.childFragmentManager, fragment.context, type, counterId, stockName)
        }

        fun openFromActivity(activity: FragmentActivity) {
            startNavigation(
                activity.supportFragmentManager,
                activity,
                TYPE_ALL,
                "",
                ""
            )
        }

        fun openFromActivityWithType(
            activity: FragmentActivity,
            type: Int = TYPE_ALL,
            counterId: String? = null,
            stockName: String? = null
        ) {
            startNavigation(activity.supportFragmentManager, activity, type, counterId, stockName)
        }

        /**
         * Both services come from the router and may be null. Only when both exist and the user
         * has a trade account does the launch go through startCheckDialog, whose success callback
         * starts the activity; otherwise the intent starts at once. A null context means nothing
         * is launched, because startActivity is reached through a safe call.
         */
        fun startNavigation(
            fragmentManager: FragmentManager?,
            context: Context?,
            type: Int = TYPE_ALL,
            counterId: String?,
            stockName: String?
        ) {
            val accountService =
                AppRoutes.instance.openAccountService().build().navigate() as AccountService?
            val tradeService =
                AppRoutes.instance.openTradeService().build().navigate() as TradeService?
            if (accountService != null && tradeService != null && accountService.hasTradeAccount()) {
                tradeService.startCheckDialog(
                    fragmentManager,
                    navigationCallback(context, type, counterId, stockName), true
                )
            } else {
                val intent = Intent(context, MyRspOrderActivity::class.java)
                intent.putExtra(EXTRA_TYPE, type)
                intent.putExtra(EXTRA_COUNTER_ID, counterId)
                intent.putExtra(EXTRA_STOCK_NAME, stockName)
                context?.startActivity(intent)
            }
        }

        // Opens this page once the trade check has passed.
        private fun navigationCallback(
            context: Context?,
            type: Int,
            counterId: String?,
            stockName: String?
        ) = object : TradeService.TradeCheckCallback {
            // Uses the context captured when navigation began and does nothing if it was null; the
            // extras match the direct path, so parseIntent sees the same input either way.
            override fun onSuccess() {
                context ?: return
                val intent = Intent(context, MyRspOrderActivity::class.java)
                intent.putExtra(EXTRA_TYPE, type)
                intent.putExtra(EXTRA_COUNTER_ID, counterId)
                intent.putExtra(EXTRA_STOCK_NAME, stockName)
                context.startActivity(intent)
            }
        }

        @SensorsDataInstrumented
        private fun MyRspOrderActivity.onHelperClick(url: String, view: View) {
            // The URL is the help link that initViews read from H5HelpConfigManager; the click is
            // recorded for analytics after navigating.
            AppRoutes.instance.openWebViewWithUrl(url).build().navigate()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @SensorsDataInstrumented
        private fun MyRspOrderActivity.onCurrencyClick(view: View) {
            // The picker offers only these three codes and receives the current one. Its callback
            // stores the pick, rewrites the label and refetches the statistics, because
            // loadStatistics converts the USD amounts into currency at display time. Switching to
            // HKD, for example, refetches and converts total_amount from USD to HKD.
            val currencies = arrayListOf("USD", "HKD", "SGD")
            wealthService.showCurrencyPicker(
                this,
                currencyText,
                currency,
                currencies
            ) { newCurrency ->
                currency = newCurrency!!
                updateTotalInvested()
                loadStatistics()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @SensorsDataInstrumented
        private fun MyRspOrderActivity.onEyeClick(view: View) {
            // Flips the flag, swaps the icon and persists the state under a key derived from the
            // eye icon view.
            amountHidden = !amountHidden
            if (amountHidden) {
                eyeIcon.setImageResource(R.mipmap.common_eyes_close)
            } else {
                eyeIcon.setImageResource(R.mipmap.common_eyes_open)
            }
            AmountVisibilityManager.saveHidden(AmountVisibilityManager.keyOf(eyeIcon), amountHidden)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun MyRspOrderActivity.onStatusFilter(position: Int) {
            // Positions follow the menu order set in initViews: 1 active, 2 paused, 3 terminated.
            // Position 0 (all) and any other value give null, the same status syncTabSelection
            // uses for the all case.
            val status = when (position) {
                1 -> DCA_STATUS_ACTIVE
                2 -> DCA_STATUS_SUSPENDED
                3 -> DCA_STATUS_FINISHED
                else -> null
            }
            // The adapter has exactly one page, so the filter is always applied to fragment 0.
            orderTabAdapter?.getFragment(0)?.setStatusAndReload(status)
        }

        @SensorsDataInstrumented
        private fun MyRspOrderActivity.onCreateClick(view: View) {
            openDcaService()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun MyRspOrderActivity.onRefreshRequested() {
            // Both loadStatistics callbacks call finishRefresh, so the spinner stops on success
            // and on failure.
            refreshAll()
        }
    }

    /**
     * Each view is looked up from rootView on first access and then kept, so the first access must
     * come after rootView holds the inflated layout.
     */
    val capitalAccountView by lazy {
        rootView.findViewById<CurrentCapitalAccountView>(R.id.current_capital_account)
    }
    val refreshLayout by lazy {
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    }
    val titleBar by lazy {
        rootView.findViewById<CustomTitleBar>(R.id.custom_title_bar)
    }
    val capsuleMenu by lazy {
        rootView.findViewById<CapsuleMenuView>(R.id.cm_open_state)
    }
    val viewPager by lazy { rootView.findViewById<ViewPager>(R.id.view_pager) }
    val activeCountText by lazy { rootView.findViewById<TextView>(R.id.tv_num) }
    val eyeIcon by lazy { rootView.findViewById<ImageView>(R.id.iv_eye_switch) }
    val currencyText by lazy { rootView.findViewById<TextView>(R.id.tv_currency) }
    val valueText by lazy { rootView.findViewById<TextView>(R.id.tv_value) }
    val allIncomeText by lazy { rootView.findViewById<TextView>(R.id.tv_all_income_value) }
    val nextDealCard by lazy {
        rootView.findViewById<CardRelativeLayout>(R.id.rl_next_deal)
    }
    val nextTimeText by lazy { rootView.findViewById<TextView>(R.id.tv_next_counter_time) }
    val nextCounterText by lazy { rootView.findViewById<TextView>(R.id.tv_next_counter) }
    val createButton by lazy { rootView.findViewById<RoundButton>(R.id.rb_create) }
    val bannerView by lazy { rootView.findViewById<CommonBannerView>(R.id.rsp_banner_view) }

    override fun getLayoutId() = R.layout.trade_activity_my_rsp_order

    override fun getSensorPageName() = SENSOR_PAGE_NAME

    /**
     * parseIntent fills type, counterId and stockName, which initViews and the adapter read later.
     */
    override fun initParams() {
        parseIntent()
        preloadAccount()
    }

    /**
     * Resolved once, when the activity is constructed; it is used to add and remove this activity
     * as a trade listener.
     */
    private val accountService =
        AppRoutes.instance.openAccountService().build().navigate() as AccountService
    private val wealthService =
        AppRoutes.instance.openWealthService().build().navigate() as WealthService
    /**
     * Display currency; the server amounts are treated as USD and converted into this value.
     */
    private var currency: String = "USD"
    /**
     * Starts true because initViews already loads the statistics, so the first onResume skips a
     * second load; every later resume refreshes.
     */
    private var skipNextResume: Boolean = true
    private var type: Int = TYPE_ALL
    /**
     * Stays null until initViews creates it, which is why each access uses a safe call.
     */
    private var orderTabAdapter: OrderTabAdapter? = null
    private var counterId: String? = null
    private var stockName: String? = null
    private var amountHidden = false

    /**
     * Missing string extras become "" rather than null, and a missing type becomes TYPE_ALL.
     * onNewIntent calls this again after setIntent.
     */
    fun parseIntent() {
        type = intent.getIntExtra(EXTRA_TYPE, TYPE_ALL)
        counterId = intent.getStringExtra(EXTRA_COUNTER_ID) ?: ""
        stockName = intent.getStringExtra(EXTRA_STOCK_NAME) ?: ""
    }

    override fun initViews() {
        bannerView?.apply {
            setPageName(SENSOR_PAGE_NAME)
            // The 16 dp margin is converted to pixels before it is passed to the banner.
            setViewPagerMargin(dpToPx(16).toInt())
            setBannerSize(353, 80)
            loadBanner("fixed_investment_banner")
        }
        accountService.addTradeListener(this)
        // The help button gets its icon and click handler only when the "rsp_plan" config returns
        // a non-empty URL; otherwise the right button is left untouched.
        H5HelpConfigManager.getInstance().getHelpConfig("rsp_plan").takeIf { it.isNotEmpty() }?.let { url ->
            titleBar.setRightButtonDrawable(
                SkinCompatResources.getTargetResId(
                    this,
                    R.mipmap.circle_info
                )
            )
            titleBar.titleBarRightBtn.setOnClickListener { onHelperClick(url, it) }
        }
        // A non-empty stock name is shown as the subtitle and an empty one hides it; onNewIntent
        // repeats the same rule.
        if (stockName.isNullOrEmpty()) {
            titleBar.titleBarSubTitle.visibility = View.GONE
        } else {
            titleBar.titleBarSubTitle.visibility = View.VISIBLE
            titleBar.titleBarSubTitle.text = stockName
        }
        capitalAccountView.setParameter(supportFragmentManager)
        capitalAccountView.configure(false, true)
        updateTotalInvested()
        // The order of these four labels fixes the positions used by onStatusFilter and
        // syncTabSelection.
        capsuleMenu.setMenuItems(
            mutableListOf(
                getString(R.string.trade_plan_all_status),
                getString(R.string.trade_plan_status_active),
                getString(R.string.trade_plan_status_paused),
                getString(R.string.trade_plan_status_terminated)
            )
        )
        // A single empty title gives the pager exactly one page, so status filtering happens
        // inside that fragment and not through tabs.
        orderTabAdapter = OrderTabAdapter(supportFragmentManager, arrayOf<CharSequence>(""))
        viewPager.adapter = orderTabAdapter
        // This must run after the adapter is assigned, because syncTabSelection reaches the
        // fragment through orderTabAdapter and would skip the status if it were still null.
        syncTabSelection()
        loadStatistics()

        currencyText.setOnClickListener {
            onCurrencyClick(it)
        }
        eyeIcon.setOnClickListener {
            onEyeClick(it)
        }
        capsuleMenu.setOnCheckedListener { position ->
            onStatusFilter(position)
        }
        createButton.setOnClickListener {
            onCreateClick(it)
        }

        refreshLayout.setOnRefreshListener {
            onRefreshRequested()
        }
    }

    private fun updateTotalInvested() {
        currencyText.text = getString(R.string.trade_plan_total_invested_amount_currency_s, currency)
    }

    private fun loadStatistics() {
        // The request is bound to this activity's lifecycle. A null result still stops the refresh
        // but leaves the previously shown values in place.
        ApiClient.getService().getDcaStatistics(counterId)
            .bindLifecycle(this)
            .enqueue(object : RequestCallback<DailyCoinsStatistics> {
                override fun onReqSuccess(data: DailyCoinsStatistics?) {
                    refreshLayout.finishRefresh()
                    data ?: return
                    activeCountText.text = data.active_count
                    // total_amount is converted from USD into currency, formatted, and then given
                    // a decimal-size span at 22f.
                    val totalAmount = AmountFormatUtils.formatAmount(
                        CurrencyManager.getInstance().convertAmount(data.total_amount?.toSafeBigDecimal(),
                            "USD",
                            currency
                        ).toPlainString())
                    valueText.text = PriceFormatter.applyDecimalSizeSpan(totalAmount, 22f)
                    val totalProfit = CurrencyManager.getInstance()
                        .convertAmount(data.total_profit?.toSafeBigDecimal(), "USD", currency).toPlainString()
                    allIncomeText.text = PriceFormatter.formatChange(totalProfit)
                    // The blur is applied after the profit text is set, because the helper
                    // receives that current text.
                    BlurTextHelper.applyBlur(allIncomeText, allIncomeText.text.toString())
                    val nearestPlans = data.nearest_plans
                    val restDays = data.rest_days
                    // Without plans or rest days the card is hidden and the method returns; the
                    // next-deal texts and click listener from an earlier load are left as they
                    // were.
                    if (nearestPlans.isNullOrEmpty() || restDays == null) {
                        nextDealCard.setVisible(false)
                        return
                    }
                    nextDealCard.setVisible(true)
                    val restDaysDesc = getString(R.string.trade_next_rsp_day_time_s, restDays)
                    SpannableString(restDaysDesc).apply {
                        // Colours the first occurrence of restDays in the formatted sentence. For
                        // example, if "3" first appears at index 8, characters 8 up to 9 turn
                        // orange. If it is not found (-1), no span is set.
                        val index = restDaysDesc.indexOf(restDays)
                        if (index != -1) setSpan(
                            ForegroundColorSpan(
                                SkinCompatResources.getColor(
                                    this@MyRspOrderActivity,
                                    R.color.color_orange_100
                                )
                            ),
                            index,
                            index + restDays.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        nextTimeText.text = this
                    }

                    // With one plan, the card shows its code and an arrow and opens that plan's
                    // detail when tapped.
                    if (nearestPlans.size == 1) {
                        val first = nearestPlans.safeGet(0)
                        nextCounterText.text =
                            counterIdToCode(first?.counter_id)
                        nextCounterText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            SkinCompatResources.getDrawable(context, R.mipmap.app_arrow_right),
                            null
                        )
                        nextDealCard.setOnClickListener {
                            openPlanDetail(first, it)
                        }
                    } else {
                        // Joins every plan's code with commas; codes X, Y and Z give "X,Y,Z".
                        var temp = ""
                        nearestPlans.forEachIndexed { index, nearestPlanInfo ->
                            if (index == 0) {
                                temp += counterIdToCode(nearestPlanInfo?.counter_id)
                            } else {
                                temp += ",${counterIdToCode(nearestPlanInfo?.counter_id)}"
                            }
                        }
                        nextCounterText.text = temp
                        // Clearing the arrow and the click listener keeps a listener set by an
                        // earlier single-plan load from lingering.
                        nextCounterText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            null,
                            null
                        )
                        nextDealCard.setOnClickListener(null)
                    }
                }

                override fun onReqFailed(code: Int, msg: String?) {
                    // A failed request only stops the refresh spinner; the displayed values stay
                    // as they were.
                    refreshLayout.finishRefresh()
                }
            })
    }

    @SensorsDataInstrumented
    private fun openPlanDetail(nextCounter: NearestPlanInfo?, view: View) {
        // plan_id is passed as is, and it is null when nextCounter is null.
        MyRspOrderDetailActivity.start(this, nextCounter?.plan_id)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Called through AccountChangeListener, which initViews registers with addTradeListener; a
     * switch reloads the statistics and the order list.
     */
    override fun onCapitalAccountSwitch(capitalAccount: CapitalAccountItem?) {
        refreshAll()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in initViews so the service no longer refers to this
        // activity.
        accountService.removeTradeListener(this)
        bannerView?.release()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must come before parseIntent, since parseIntent reads intent and would
        // otherwise see the old extras.
        setIntent(intent)
        parseIntent()
        if (stockName.isNullOrEmpty()) {
            titleBar.titleBarSubTitle.visibility = View.GONE
        } else {
            titleBar.titleBarSubTitle.visibility = View.VISIBLE
            titleBar.titleBarSubTitle.text = stockName
        }
        // Clearing the cache and notifying, with getItemPosition returning POSITION_NONE, makes
        // the pager discard its page and call getItem again. That builds a new fragment with the
        // new counterId, after which the new type and the data are applied.
        orderTabAdapter?.clearCache()
        orderTabAdapter?.notifyDataSetChanged()
        syncTabSelection()
        refreshAll()
    }

    override fun onResume() {
        super.onResume()
        // Every resume after the first reloads everything, so changes made on other screens show
        // up here.
        if (!skipNextResume) {
            refreshAll()
        }
        skipNextResume = false
    }

    private fun refreshAll() {
        loadStatistics()
        // Reloads the statistics and the first page of the single order fragment together.
        orderTabAdapter?.getFragment(0)?.reloadFirstPage()
    }

    private fun syncTabSelection() {
        // TYPE_ALL selects menu position 0 and a null status. Any type other than TYPE_ALL and
        // TYPE_SUSPENDED also ends up at position 0 with a null status.
        if (type != TYPE_ALL) {
            val position = if (type == TYPE_SUSPENDED) 1 else 0
            capsuleMenu.setCheckedPosition(position)
            val status = if (type == TYPE_SUSPENDED) DCA_STATUS_ACTIVE else null
            orderTabAdapter?.getFragment(0)?.setStatusAndReload(status)
        } else {
            capsuleMenu.setCheckedPosition(0)
            orderTabAdapter?.getFragment(0)?.setStatusAndReload(null)
        }
    }

    private fun openDcaService() {
        (TradeRouter.mdTradeServiceRoute().build().navigate() as MdTradeService?)?.apply {
            chooseStockForDca(this@MyRspOrderActivity)
        }
    }

    private fun showDcaDetail(detail: CommonDcaDetail) {
        val manager = supportFragmentManager
        (AppRoutes.instance.openTradeService().build().navigate() as TradeService?)?.startVerification(
            manager,
            object : TradeService.TradeCheckCallback {
                override fun onSuccess() {
                    AppRoutes.instance.openDcaWithCurrent(detail).build().navigate()
                }
            }
        )
    }

    /**
     * Declared inner so that new fragments take the activity's current counterId. The cache lets
     * the activity call methods on the same fragment instance that the pager shows.
     */
    inner class OrderTabAdapter(
        fm: FragmentManager?,
        val tabTitles: Array<CharSequence>?
    ) : FragmentStatePagerAdapter(fm!!) {
        /**
         * Created on the first getFragment call and sized by the title count; clearCache sets it
         * back to null.
         */
        private var fragmentCache: SparseArray<MyRspOrderFragment>? = null

        override fun getCount(): Int {
            return tabTitles?.size ?: 0
        }

        override fun getItemPosition(obj: Any): Int {
            // Returning POSITION_NONE makes every notifyDataSetChanged drop and recreate the page;
            // onNewIntent relies on this.
            return PagerAdapter.POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles?.get(position)
        }

        override fun getItem(position: Int): FBaseFragment<*> {
            // Delegates to getFragment so the pager and the activity share one cached instance per
            // position.
            return getFragment(position)
        }

        /**
         * On a cache miss it builds a fragment with the current counterId and stores it; building
         * the cache requires tabTitles to be non-null.
         */
        fun getFragment(position: Int): MyRspOrderFragment {
            var fragment: MyRspOrderFragment?
            if (fragmentCache == null) {
                fragmentCache = SparseArray(tabTitles!!.size)
            }
            if (fragmentCache?.get(position) == null) {
                fragment = MyRspOrderFragment.newInstance(
                    counterId,
                    "my_rsp_page"
                )
                fragmentCache?.put(position, fragment)
            } else {
                fragment = fragmentCache?.get(position)
            }
            return fragment!!
        }

        fun clearCache() {
            // The cache is set to null, so the next getFragment builds a fresh array and fresh
            // fragments.
            fragmentCache?.clear()
            fragmentCache = null
        }
    }

    private fun preloadAccount() {
        // Runs on the IO dispatcher in lifecycleScope, so the load is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                TenantConfigManager.getInstance().loadAllTenantConfigs()
            } catch (e: Exception) {
            }
        }
    }
}
