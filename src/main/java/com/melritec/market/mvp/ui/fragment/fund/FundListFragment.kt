/*
 * Shows a pull-to-refresh list of funds for one asset class and return period, with optional
 * filters picked in a dialog opened from the title bar's right button. On a refresh, initViews and
 * the other triggers call refreshOrLoad, which first fills choices through loadFilterOptions and
 * then calls loadFunds. loadFunds uses the unfiltered endpoint when there are no filter groups,
 * and the filtered one through requestFunds otherwise; results reach showResult, which rewrites
 * the funds list that the adapter shares. While the dialog is open, each change fetches a preview
 * count through requestFunds and handleResult, caching non-empty pages in pageCache so a later
 * submit can reuse them. Preset filters from the arguments are marked selected when options arrive
 * and are merged into the first request built for each group.
 */
package com.melritec.market.mvp.ui.fragment.fund

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.collection.LruCache
import androidx.recyclerview.widget.LinearLayoutManager
import com.melritec.android.libui.widget.DataEmptyView
import com.melritec.common.base.MBaseFragment
import com.melritec.common.global.entity.FPageResult
import com.melritec.common.global.entity.Fund
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.uiLib.CustomTitleBar
import com.melritec.common.uiLib.dialog.ChoiceDialog
import com.melritec.common.uiLib.dialog.ChoiceListener
import com.melritec.common.uiLib.dialog.FilterChoice
import com.melritec.common.utils.ToastUtils
import com.melritec.common.webview.FundNavigator
import com.melritec.core.cache.CacheRequestHelper
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.DensityUtils
import com.melritec.core.uitls.TextViewUtils
import com.melritec.market.R
import com.melritec.market.api.FundApi
import com.melritec.market.databinding.MarketFragmentFundListBinding
import com.melritec.market.mvp.model.entity.FundOption
import com.melritec.market.mvp.ui.adapter.FundAdapter
import com.melritec.market.mvp.ui.widget.fund.FundSortPopup
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import callback.RequestCallback2
import skin.support.content.res.SkinCompatResources
import unnamed.onThrottleClick

class FundListFragment : MBaseFragment<MarketFragmentFundListBinding>() {
    /**
     * Shown by the adapter when the list is empty; attached only once the first result arrives in
     * showResult.
     */
    private var emptyView: DataEmptyView? = null
    private var adapter: FundAdapter? = null
    private var assetClass: String? = null
    /**
     * The same list instance is handed to FundAdapter in initViews, so it is only mutated in place
     * and followed by notifyDataSetChanged, never reassigned.
     */
    private var funds: MutableList<Fund> = mutableListOf()

    /**
     * Return period sent with every fund request and appended to each cache key, so pages for
     * different periods never collide in pageCache.
     */
    private var timeInterval = ""
    private var descSwitch: Boolean? = false
    /**
     * Set from outside through setTitleBar; every filter path checks isInitialized, so without it
     * the filter button, options and filtered requests stay unused.
     */
    private lateinit var customTitleBar: CustomTitleBar
    private var choiceDialog: ChoiceDialog? = null
    /**
     * Preset filter values from the arguments, each a comma-separated list; buildRequestParams
     * sets each one to null after its first use.
     */
    private var assetType: String? = null
    private var riskLevel: String? = null
    private var currency: String? = null
    private var industryCateName: String? = null
    private var company: String? = null
    private val accountService = AppRoutes.instance.openAccountService().service().get() as AccountService
    /**
     * Holds up to 20 filtered pages keyed by buildCacheKey; only non-empty preview results from
     * handleResult are put here.
     */
    private val pageCache = LruCache<String, FPageResult<Fund>>(PAGE_CACHE_SIZE)
    /**
     * Filter groups shown in the dialog; while empty, loadFunds uses the unfiltered endpoint and
     * loadFilterOptions is still allowed to fetch options.
     */
    private val choices = mutableListOf<FilterChoice>()

    companion object Factory {
        private const val EMPTY = ""
        private const val PAGE_CACHE_SIZE = 20
        private const val ASSET_CLASSES_KEY = "asset_classes"
        private const val CURRENCIES_KEY = "currencies"
        private const val INDUSTRY_CATEGORY_KEY = "industry_category_name"
        private const val COMPANIES_KEY = "companies"

        // An asset class of 0 is stored as an empty string and any other value as its decimal
        // text, e.g. 3 becomes "3".
        fun newInstance(assetClass: Int, timeInterval: String): FundListFragment {
            val f = FundListFragment()
            val bundle = Bundle()
            val cls = if (assetClass == 0) {
                EMPTY
            } else {
                assetClass.toString()
            }
            bundle.putString("assetClass", cls)
            bundle.putString("timeInterval", timeInterval)
            f.arguments = bundle
            return f
        }

        // Same as newInstance, but also stores each preset filter that is not null or blank;
        // omitted keys read back as null in initParams, so those groups get no preset.
        fun newInstanceWithFilters(
            assetClass: Int,
            timeInterval: String,
            assetType: String?,
            riskLevel: String?,
            currency: String?,
            industryCateName: String?,
            company: String?
        ): FundListFragment {
            val f = FundListFragment()
            val bundle = Bundle()
            val cls = if (assetClass == 0) {
                EMPTY
            } else {
                assetClass.toString()
            }
            bundle.putString("assetClass", cls)
            bundle.putString("timeInterval", timeInterval)
            if (!assetType.isNullOrBlank()) {
                bundle.putString("assetType", assetType)
            }
            if (!riskLevel.isNullOrBlank()) {
                bundle.putString("riskLevel", riskLevel)
            }
            if (!currency.isNullOrBlank()) {
                bundle.putString("currency", currency)
            }
            if (!industryCateName.isNullOrBlank()) {
                bundle.putString("industryCateName", industryCateName)
            }
            if (!company.isNullOrBlank()) {
                bundle.putString("company", company)
            }
            f.arguments = bundle
            return f
        }
    }

    /**
     * Ends the refresh or load-more animation after a failed request and returns early when the
     * fragment is no longer attached.
     */
    fun finishLoading(isRefresh: Boolean, isFirstLoad: Boolean) {
        if (activity == null) {
            return
        }
        dismissProgress()
        if (isRefresh) {
            // The error state is skipped only on the first load when funds already holds rows, so
            // existing rows are not covered by it; any later failed refresh always shows it.
            if (!isFirstLoad || funds.isEmpty()) {
                mBinding.stateView.showError()
            }
            mBinding.refreshLayout.finishRefresh()
        } else {
            mBinding.refreshLayout.finishLoadMore()
        }
    }

    fun setTitleBar(bar: CustomTitleBar) {
        customTitleBar = bar
    }

    /**
     * Replaces the list with the result's rows, on refresh and on load-more alike. An empty or
     * null result clears the list on refresh, but on load-more it only marks that there is no more
     * data.
     */
    fun showResult(isRefresh: Boolean, result: FPageResult<Fund>?) {
        if (activity == null) return //获取到结果时界面不活了
        dismissProgress()
        adapter?.let {
            it.setEmptyView(emptyView)
        }
        if (isRefresh) mBinding.refreshLayout.finishRefresh() else mBinding.refreshLayout.finishLoadMore()
        if (result == null || CollectionUtils2.isEmpty(result.list)) {
            if (!isRefresh) {
                mBinding.refreshLayout.setNoMoreData(true)
            } else {
                funds.clear()
                adapter?.notifyDataSetChanged()
            }
        } else {
            funds.clear()
            if (result.list != null) {
                funds.addAll(result.list)
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Fetches filter options only when the title bar is set and no groups exist yet; otherwise the
     * callback runs at once. autoDismiss marks a user tap: failures then show a toast and success
     * opens the dialog. The callback also runs on failure, so a refresh still loads funds.
     */
    private fun loadFilterOptions(autoDismiss: Boolean = false, callback: (() -> Unit)? = null) {//没有筛选，加载筛选
        if (::customTitleBar.isInitialized && choices.isEmpty()) {
            val accountStatus = accountService.getAccountChannel()
            CacheRequestHelper.request(1, FundApi.service.getFundOptions(accountStatus).bindLifecycle(this), object : RequestCallback2<FundOption> {
                override fun onReqFailed(code: Int, message: String?) {
                    if (autoDismiss) {
                        ToastUtils.showToast(message)
                    }
                    dismissProgress()
                    callback?.invoke()
                }

                override fun onReqSuccess(isCache: Boolean, result: FundOption) {
                    // When the fragment has lost its context the success branch does nothing at
                    // all, so neither progress dismissal nor the callback happens.
                    context?.let {
                        applyFilterOptions(result)
                        if (autoDismiss && choices.isNotEmpty()) {
                            showFilterDialog()
                        }
                        dismissProgress()
                        callback?.invoke()
                    }
                }
            })
        } else {
            callback?.invoke()
        }
    }

    /**
     * Turns the title bar's right button into the filter button, tinting its icon with the link
     * colour when any option in any group is selected. The click handler captures the list passed
     * in, so it is reinstalled each time the choices change.
     */
    private fun updateFilterBadge(choices: MutableList<FilterChoice>?) {
        if (!::customTitleBar.isInitialized) return
        val hasSelect = choices?.firstOrNull { choice ->
            choice.options().firstOrNull { it.isSelected() }?.let { true } ?: false
        } != null
        val padding = DensityUtils.dp2px(2f)
        customTitleBar.titleBarRightBtn.apply {
            gravity = Gravity.CENTER_VERTICAL
            visibility = View.VISIBLE
            setPadding(padding, padding, DensityUtils.dp2px(20f), padding)
            TextViewUtils.setDrawable(this, R.mipmap.icon_filter, DensityUtils.dp2px(16f), DensityUtils.dp2px(16f),
                    if (hasSelect) R.color.link_text_color else R.color.text_color_1, Gravity.END)
            // Taps are throttled to one per second; with no captured groups, for example after the
            // initial call with null, a tap loads the options and then opens the dialog.
            this.onThrottleClick(1000L) {

                if (choices != null && choices.isNotEmpty()) {
                    showFilterDialog()
                } else {
                    showProgress("")
                    loadFilterOptions(true, null)
                }
            }
        }
    }

    /**
     * Picks the label for the current period, using the one-year label when no key matches, and
     * resets the arrow and colour to the idle state.
     */
    private fun updateRateText() {
        val rateMap = mapOf(
                "".lowercase() to R.string.market_fund_list_rb_ytd ,
                "".lowercase() to R.string.market_fund_list_rb_1_week1 ,
                "".lowercase() to R.string.market_fund_list_rb_1_month ,
                "".lowercase() to R.string.market_fund_list_rb_3_month ,
                "".lowercase() to R.string.market_fund_list_rb_6_month ,
                "".lowercase() to R.string.market_fund_list_rb_1_year ,
                "".lowercase() to R.string.market_fund_list_rb_2_year ,
                "".lowercase() to R.string.market_fund_list_rb_3_year ,
                "".lowercase() to R.string.market_fund_list_rb_5_year
        )
        val resid = rateMap[timeInterval.lowercase()] ?: R.string.market_fund_list_rb_1_year
        mBinding.rateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.market_fund_list_filter_arrow, 0)
        mBinding.rateTv.setTextColor(SkinCompatResources.getColor(context, R.color.common_color_level_2))
        mBinding.rateTv.text = getText(resid)//设置时间周期
    }

    @SensorsDataInstrumented
    private fun onRateClick(view: View) {
        mBinding.rateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.market_fund_list_filter_arrow_sel, 0)
        mBinding.rateTv.setTextColor(SkinCompatResources.getColor(context, R.color.common_color_level_1))
        showFilterPopup(mBinding.rateTv)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Returns early while a dialog is still added, so repeated taps cannot stack dialogs.
     */
    private fun showFilterDialog() {
        choiceDialog?.let {
            if (it.isAdded) {
                return
            }
        }
        val dialog = ChoiceDialog(getString(R.string.market_fund_title_filter), choices)
        dialog.setChoiceListener(object : ChoiceListener {
            // Each change in the dialog starts a preview request; autoDismiss true sends the
            // result to the confirm button's count instead of the list.
            override fun onChoiceChange(choices: MutableList<FilterChoice>) {
                choiceDialog?.confirmButton()?.let { button ->
                    button.showLoading()
                }
                requestFunds(choices, true)
            }

            // On submit the dialog's groups replace the fragment's, then the page comes from
            // pageCache if a preview already fetched it, otherwise from a new request that updates
            // the list.
            override fun onChoiceSubmit(choices: MutableList<FilterChoice>) {
                this@FundListFragment.choices.clear()
                this@FundListFragment.choices.addAll(choices)
                updateFilterBadge(choices)
                val cacheKey = buildCacheKey(buildRequestParams(choices))
                if (pageCache[cacheKey] != null) {
                    showResult(true, pageCache[cacheKey])
                } else {
                    requestFunds(choices, false)
                }
            }
        })
        // The confirm button starts with the number of rows now listed and is disabled when that
        // number is zero.
        val count = CollectionUtils2.size(adapter?.data)
        if (count > 0) {
            val resultStr =  getString(R.string.market_fund_filter_result, count.toString())
            dialog.setConfirmText(resultStr)
        }
        dialog.setConfirmEnabled(count > 0)
        dialog.show(activity)
        choiceDialog = dialog
    }

    /**
     * Builds the query from the groups and serves it from pageCache when possible. autoDismiss
     * true means a preview for the open dialog, routed to handleResult's count branch; false shows
     * the rows in the list.
     */
    private fun requestFunds(choices: MutableList<FilterChoice>, autoDismiss: Boolean = true) {
        val params = buildRequestParams(choices)
        val cacheKey = buildCacheKey(params)
        val cache = pageCache[cacheKey]
        if (cache != null) {
            handleResult(autoDismiss, cacheKey, cache)
            return
        }
        FundApi.service.getFilteredFunds(
                params[ASSET_CLASSES_KEY],
                params[CURRENCIES_KEY],
                params["risk_levels"],
                params[INDUSTRY_CATEGORY_KEY],
                params[COMPANIES_KEY],
                timeInterval,
                accountService.getAccountChannel()
        )
                .bindLifecycle(this)
                .enqueue(object : RequestCallback2<FPageResult<Fund>> {
                    override fun onReqSuccess(result: FPageResult<Fund>) {
                        handleResult(autoDismiss, cacheKey, result)
                    }

                    // A failed preview changes the button only if its key still matches the
                    // dialog's current selection, so a late failure for an older selection does
                    // not overwrite a newer count.
                    override fun onReqFailed(code: Int, message: String) {
                        if (autoDismiss) {
                            choiceDialog?.let {
                                it.confirmButton()?.let { button ->
                                    if (cacheKey == buildCacheKey(buildRequestParams(it.selectedChoices()))) {
                                        ToastUtils.showToast(message)
                                        button.isEnabled = false
                                        button.hideLoading()
                                        button.text = getString(
                                                R.string.market_fund_filter_result,
                                                getString(R.string.market_fund_filter_failed)
                                        )
                                    }
                                }
                            }
                        } else {
                            // A failed list request is treated as a later refresh, so the error
                            // state is shown.
                            finishLoading(true, false)
                        }
                    }
                })
    }

    /**
     * isPreCheck selects between updating the dialog's confirm button and showing the rows. Only
     * non-empty previews are cached, so an empty result is fetched again next time.
     */
    private fun handleResult(isPreCheck: Boolean, dataKey: String, data: FPageResult<Fund>) {
        if (isPreCheck) {
            choiceDialog?.let {
                val count = if (data.list != null && data.list.isNotEmpty()) {
                    pageCache.put(dataKey, data)
                    data.list.size
                } else {
                    0
                }
                // Compares keys so that a response for an older selection, arriving after the user
                // has changed choices again, leaves the button alone. Building this key also runs
                // buildRequestParams, which uses up any preset values still pending.
                if (dataKey == buildCacheKey(buildRequestParams(it.selectedChoices()))) {
                    it.confirmButton()?.let { button ->
                        button.hideLoading()
                        button.isEnabled = count > 0
                        button.text = getString(R.string.market_fund_filter_result, count.toString())
                    }
                }
            }
        } else {
            showResult(true, data)
        }
    }

    /**
     * Opens the period popup full width below the selector; picking a value is handled by
     * onFilterSelected and closing it restores the idle arrow.
     */
    private fun showFilterPopup(v: View) {
        val popup = FundSortPopup(activity, timeInterval)
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
        popup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT)
        popup.setOnDismissListener {
            resetFilterArrow()
        }
        popup.showAsDropDown(v)
        popup.setOnValueSelectListener { value -> onFilterSelected(value) }
    }

    private fun resetFilterArrow() {
        mBinding.rateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.market_fund_list_filter_arrow, 0)
        mBinding.rateTv.setTextColor(SkinCompatResources.getColor(activity, R.color.common_color_level_2))
    }

    /**
     * A null selection only resets the arrow; a value replaces the period, refreshes the label and
     * reloads from the top with progress, which also changes every later cache key.
     */
    private fun onFilterSelected(fundListSortValue: String?) {
        mBinding.rateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.market_fund_list_filter_arrow, 0)
        mBinding.rateTv.setTextColor(SkinCompatResources.getColor(activity, R.color.common_color_level_2))
        fundListSortValue?.let {
            timeInterval = it
            updateRateText()
            showProgress()
            refreshOrLoad(true, false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.market_fragment_fund_list
    }

    override fun initDataBinding() {

    }

    /**
     * All values are optional; timeInterval keeps its empty default when the argument is missing,
     * and the filter presets stay null.
     */
    override fun initParams(args: Bundle?) {
        super.initParams(args)
        assetClass = args?.getString("assetClass")
        args?.getString("timeInterval")?.let {
            timeInterval = it
        }
        descSwitch = args?.getBoolean("descSwitch", false)
        assetType = args?.getString("assetType")
        riskLevel = args?.getString("riskLevel")
        currency = args?.getString("currency")
        industryCateName = args?.getString("industryCateName")
        company = args?.getString("company")
    }

    override fun initViews() {
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = FundAdapter(funds, context)
        // Holding funds open a different page from other funds; the row index is read from the
        // shared funds list.
        adapter?.setOnItemClickListener { _, _, i ->
            val fund = funds[i]
            if (fund.isHolding) {
                FundNavigator.openHoldingFund(fund.counter_id, fund.name)
            } else {
                FundNavigator.openFund(fund.counter_id, fund.name)
            }
        }
        mBinding.sortSwitch.visibility = View.GONE
        adapter?.setDescending(false)
        emptyView = DataEmptyView(context)
        emptyView?.setEmptyContent(R.mipmap.common_list_empty, R.string.common_no_data)
        // Lets the pool keep as many views of type 0 as the page cache size, 20.
        mBinding.recyclerView.recycledViewPool.setMaxRecycledViews(0, PAGE_CACHE_SIZE)
        mBinding.recyclerView.adapter = adapter
        mBinding.refreshLayout.setOnRefreshListener {
            refreshOrLoad(true, false)
        }
        // Load-more is disabled, so in practice only refreshes fill the list.
        mBinding.refreshLayout.setEnableLoadMore(false)
        mBinding.refreshLayout.setEnableAutoLoadMore(false)
        mBinding.refreshLayout.setOnLoadMoreListener {
            refreshOrLoad(false, false)
        }
        // Retrying from the error state reloads from the top with progress and records a tracking
        // click.
        mBinding.stateView.setOnErrorClickListener {
            showProgress()
            refreshOrLoad(true, false)
            LbTrackerManager.trackClick("20002", 2)
        }
        updateRateText()
        mBinding.rateTv.setOnClickListener { v ->
            onRateClick(v)
        }
        // Installs the filter button before any options exist, so an early tap loads options on
        // demand.
        updateFilterBadge(null)
        refreshOrLoad(true, true)
    }

    /**
     * A refresh first makes sure filter options are loaded so that a filtered query can be used;
     * load-more skips straight to loading funds.
     */
    private fun refreshOrLoad(isRefresh: Boolean, isFirstLoad: Boolean = false) {
        if (isRefresh) {
            loadFilterOptions(false) {
                loadFunds(true, isFirstLoad)
            }
        } else {
            loadFunds(false, isFirstLoad)
        }
    }

    private fun loadFunds(isRefresh: Boolean, isInitRequest: Boolean) {
        // With no groups or no title bar the plain list endpoint is used; the first argument to
        // CacheRequestHelper differs between the initial request and later ones.
        if (choices.isEmpty() || !::customTitleBar.isInitialized) {
            val accountStatus = accountService.getAccountChannel()
            CacheRequestHelper.request(if (isInitRequest) 3 else 0, FundApi.service.getFunds(assetClass, timeInterval, accountStatus).bindLifecycle(this),
                    object : RequestCallback2<FPageResult<Fund>> {
                        override fun onReqSuccess(isCache: Boolean, data: FPageResult<Fund>?) {
                            showResult(isRefresh, data)
                        }

                        override fun onReqFailed(code: Int, message: String) {
                            finishLoading(isRefresh, isInitRequest)
                        }
                    })
        } else {
            // autoDismiss false makes requestFunds show the rows in the list rather than update a
            // dialog.
            requestFunds(choices, false)
        }
    }

    /**
     * Rebuilds the groups from the options, adding a dimension only when it has more than one
     * option. Each preset value is matched exactly against an option value and marked selected,
     * e.g. assetType "1,4" selects the options whose values are "1" and "4".
     */
    private fun applyFilterOptions(result: FundOption) {
        synchronized(this) {
            if (activity != null && result.hasOptions) {
                choices.clear()
                if (CollectionUtils2.size(result.asset_class) > 1) {
                    choices.add(FilterChoice(ASSET_CLASSES_KEY, getString(R.string.market_fund_filter_class), result.asset_class!!))
                    assetType?.let { str ->
                        str.split(",").forEach { s ->
                            result.asset_class.firstOrNull { filterOption -> filterOption.value() == s }?.setSelected(true)
                        }
                    }
                }
                if (CollectionUtils2.size(result.risk_level) > 1) {
                    choices.add(FilterChoice("risk_levels", getString(R.string.market_fund_filter_level), result.risk_level!!))
                    riskLevel?.let { str ->
                        str.split(",").forEach { s ->
                            result.risk_level.firstOrNull { filterOption -> filterOption.value() == s }?.setSelected(true)
                        }
                    }
                }
                if (CollectionUtils2.size(result.currency) > 1) {
                    choices.add(FilterChoice(CURRENCIES_KEY, getString(R.string.market_fund_filter_currency), result.currency!!))
                    currency?.let { str ->
                        str.split(",").forEach { s ->
                            result.currency.firstOrNull { filterOption -> filterOption.value() == s }?.setSelected(true)
                        }
                    }
                }
                if (CollectionUtils2.size(result.industry_category_name) > 1) {
                    // Industry and company groups are laid out two per row.
                    choices.add(FilterChoice(INDUSTRY_CATEGORY_KEY, getString(R.string.market_fund_filter_industry), result.industry_category_name!!, spanCount = 2))
                    industryCateName?.let { str ->
                        str.split(",").forEach { s ->
                            result.industry_category_name.firstOrNull { filterOption -> filterOption.value() == s }?.setSelected(true)
                        }
                    }
                }
                if (CollectionUtils2.size(result.company) > 1) {
                    choices.add(FilterChoice(COMPANIES_KEY, getString(R.string.market_fund_filter_company), result.company!!, spanCount = 2))
                    company?.let { str ->
                        str.split(",").forEach { s ->
                            result.company.firstOrNull { filterOption -> filterOption.value() == s }?.setSelected(true)
                        }
                    }
                }
                // Refreshes the button tint so that preset selections show up at once.
                updateFilterBadge(choices)
            }
        }
    }

    /**
     * Maps each known group key to its selected values joined by commas, starting every key at an
     * empty string so the request and cache key always have all five. Keys not in this map are
     * ignored.
     */
    private fun buildRequestParams(choices: MutableList<FilterChoice>): MutableMap<String, String> {
        val requests = linkedMapOf<String, String>(
                "asset_classes" to EMPTY,
                "risk_levels" to EMPTY,
                "currencies" to EMPTY,
                "industry_category_name" to EMPTY,
                "companies" to EMPTY
        )
        for (choice in choices) {
            if (requests.containsKey(choice.key())) {
                val singleSelected = choice.options().filter { it.isSelected() }
                val buffer = StringBuilder()
                if (singleSelected.isNotEmpty()) {
                    buffer.append(
                            singleSelected.joinToString(separator = ",") { option -> option.value() }
                    )
                }
                // Preset filters from the arguments are merged once, then cleared
                val route = when (choice.key()) {
                    "risk_levels" -> {
                        val level = riskLevel
                        riskLevel = null
                        level
                    }
                    "currencies" -> {
                        val route = currency
                        currency = null
                        route
                    }
                    "industry_category_name" -> {
                        val route = industryCateName
                        industryCateName = null
                        route
                    }
                    "companies" -> {
                        val route = company
                        company = null
                        route
                    }
                    "asset_classes" -> {
                        val route = assetType
                        assetType = null
                        route
                    }
                    else -> null
                }
                // Preset values are added only when the buffer does not already contain them,
                // ignoring case; e.g. selected "1,2" plus preset "2,3" gives "1,2,3".
                route?.let {
                    it.split(",").forEach { que ->
                        if (!buffer.contains(que, true)) {
                            if (buffer.isNotEmpty()) {
                                buffer.append(",").append(que)
                            } else {
                                buffer.append(que)
                            }
                        }
                    }
                }
                requests[choice.key()] = buffer.toString()
            }
        }
        return requests
    }

    /**
     * Joins the five filter values and the period into one string, e.g. only asset class "1"
     * selected gives "1;risk_levels=;currencies=;industry_category_name=;companies=;" followed by
     * timeInterval.
     */
    private fun buildCacheKey(request: MutableMap<String, String>): String = "${request[ASSET_CLASSES_KEY]}" +
            ";risk_levels=${request["risk_levels"]};currencies=${request[CURRENCIES_KEY]};" +
            "industry_category_name=${request[INDUSTRY_CATEGORY_KEY]};companies=${request[COMPANIES_KEY]};" +
            "$timeInterval"

    /**
     * Saves the hidden sort switch's state under "descSwitch".
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val checked = mBinding?.sortSwitch?.isChecked ?: false
        outState.putBoolean("descSwitch", checked)
        super.onSaveInstanceState(outState)
    }
}
