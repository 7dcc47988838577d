/*
 * Shows a settings screen for the marks drawn beside watchlist rows, with a preview list of three
 * fixed counter ids drawn by StockWatchListAdapter in preview mode. initContentView inflates the
 * binding, loads each stored setting from accountService into the switches and check boxes, and
 * only then attaches listeners. initViews reads mBinding, which only initContentView assigns, so
 * initContentView must run first. Each listener writes the new value back to accountService and
 * refreshes the shared adapter so the preview redraws. The position-marker controls also post a
 * SettingChangedEvent, and tenant config decides which rows stay visible.
 */
package com.melritec.watchlist.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.libui.scroll.ScrollStateHolder
import com.melritec.common.base.FBaseActivity
import com.melritec.common.global.entity.BaseStock
import com.melritec.common.global.entity.StockFollowInfo
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.watchlist.databinding.LayoutWatchlistStockIconBinding
import com.melritec.watchlist.ui.fragment.adapter.StockWatchListAdapter
import com.melritec.watchlist.utils.WatchListManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import eventbus.EventBusHelper
import event.SettingChangedEvent
import lb.quote.gateway.GetStocksFieldsResponseOuterClass
import callback.DataCallback
import unnamed.setVisibleOrGone

@Route(path = "/watchlist/stock_icon_setting")
class FollowStockIconsSettingActivity : FBaseActivity<BasePresenter<*, *>>() {

    companion object {
        /**
         * Starts the screen with a plain explicit intent; nothing is read back from the intent on
         * this screen.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, FollowStockIconsSettingActivity::class.java))
        }
    }
    override fun getLayoutId(): Int {
        return 0
    }

    override fun initParams() {
    }
    /**
     * Mirrors the mode check boxes, true when detail mode is chosen. The position-marker switch
     * reads it when turned on to choose between "YES|detail" and "YES|tag", and only
     * updateDisplayMode sets it.
     */
    private var detailSelected = false

    /**
     * Resolved once at construction through the route provider and cast; every setting on this
     * screen is read from and written to this one instance.
     */
    private val accountService = AppRoutes.instance.openAccountService().getProvider().get() as AccountService
    lateinit var mBinding: LayoutWatchlistStockIconBinding
    override fun initViews() {
        mBinding.titleBar.titleBarTitle.setText(com.melritec.watchlist.R.string.watchlist_icons_setting)
        mBinding.titleBar.titleBarLeftBtn.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The rows and the counter id list are filled in step, one counter_id per row, so the
        // quote fetch below asks for exactly the counters shown.
        val stockFollowInfoList: ArrayList<BaseStock> = ArrayList()
        val counterList: ArrayList<String> = ArrayList()
        val stockFollowInfo1 = StockFollowInfo()
        stockFollowInfo1.counter_id = "ST/HK/700"//假数据
        stockFollowInfoList.add(stockFollowInfo1)
        counterList.add(stockFollowInfo1.counter_id)
        val stockFollowInfo2 = StockFollowInfo()
        stockFollowInfo2.counter_id = "ST/US/AAPL"//假数据
        stockFollowInfoList.add(stockFollowInfo2)
        counterList.add(stockFollowInfo2.counter_id)
        val stockFollowInfo3 = StockFollowInfo()
        stockFollowInfo3.counter_id = "ST/US/TSLA"//假数据
        stockFollowInfoList.add(stockFollowInfo3)
        counterList.add(stockFollowInfo3.counter_id)
        val stockGroup = WatchListManager.getInstance().getGroupById("15640")//假数据
        // The same list is passed as both list arguments.
        val stockListAdapter = StockWatchListAdapter(stockGroup, stockFollowInfoList, ScrollStateHolder(), stockFollowInfoList, supportFragmentManager)
        adapter = stockListAdapter
        // Preview mode is set before the adapter is attached to rvPreview. The adapter is also
        // kept in the field so every listener and applySkin can refresh the preview.
        stockListAdapter.setPreviewMode(true)
        mBinding.rvPreview.adapter = adapter
        // The response is not read here. On success the callback only runs the parent onSuccess
        // and refreshes the preview. No failure path is overridden, so on error the preview keeps
        // its current rows.
        QuoteDataCenter.getInstance().fetchStocksFields(counterList, object : DataCallback<GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse>() {
            override fun onSuccess(netData: GetStocksFieldsResponseOuterClass.GetStocksFieldsResponse?) {
                super.onSuccess(netData)
                adapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Null until initViews assigns it. Listeners call it with ?. so a change made before then only
     * stores the setting.
     */
    private var adapter: StockWatchListAdapter? = null

    override fun initContentView() {

        mBinding = LayoutWatchlistStockIconBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        val positionMarker = accountService.isPositionMarkerEnabled
        val markerDetail = accountService.isPositionMarkerDetail()
        // Initial state is applied before the listener below is attached, so the startup values
        // are not written back through setPositionMarker.
        updateMarkerState(positionMarker)
        // Besides ticking one check box, this seeds detailSelected from storage, so turning the
        // switch on later restores the stored mode.
        updateDisplayMode(markerDetail)
        // The stored value joins an on/off part and a mode part with '|'. Turning the switch off
        // always writes "NO|tag", but detailSelected stays in memory. Example: with detail chosen,
        // off writes "NO|tag", then on writes "YES|detail". updateMarkerState sets isChecked to
        // the value it already has, so the listener does not fire again.
        mBinding.itemPositionMarker.switch.setOnCheckedChangeListener { buttonView, isChecked ->
            updateMarkerState(isChecked)
            if (!isChecked) {
                accountService.setPositionMarker("NO|tag")
            } else {
                if (detailSelected) {
                    accountService.setPositionMarker("YES|detail")
                } else {
                    accountService.setPositionMarker("YES|tag")
                }
            }
            EventBusHelper.post(SettingChangedEvent("position_marker"))
            adapter?.notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        // Picking a mode always writes "YES" along with it, whatever the switch currently shows,
        // and posts the same event as the switch.
        mBinding.itemDetailMode.setOnClickListener {
            updateDisplayMode(true)
            accountService.setPositionMarker("YES|detail")
            EventBusHelper.post(SettingChangedEvent("position_marker"))
            adapter?.notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mBinding.itemTagMode.setOnClickListener {
            updateDisplayMode(false)
            accountService.setPositionMarker("YES|tag")
            EventBusHelper.post(SettingChangedEvent("position_marker"))
            adapter?.notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // A row stays visible only when the tenant list names its key. A hidden row still gets its
        // stored value and its listener below. itemIconToggle is not filtered here.
        val stringList = TenantConfigManager.getInstance().getStringList("watchlist_icondisplay_setting")
        if (!stringList.contains("earnings")) {
            mBinding.itemEarnings.visibility = View.GONE
        }
        if (!stringList.contains("exright")) {
            mBinding.itemExRight.visibility = View.GONE
        }
        if (!stringList.contains("delisting")) {
            mBinding.itemDelisting.visibility = View.GONE
        }
        if (!stringList.contains("symbolchange")) {
            mBinding.itemSymbolChange.visibility = View.GONE
        }
        // Switch states are set before any listener on them is attached, so loading them writes
        // nothing back to the service.
        mBinding.itemEarnings.switch.isChecked = accountService.isEarningsMarkShown
        mBinding.itemIconToggle.switch.isChecked = accountService.isLiveMarkShown
        mBinding.itemExRight.switch.isChecked = accountService.isCapitalLinked
        mBinding.itemSymbolChange.switch.isChecked = accountService.isSymbolChangeMarkShown
        mBinding.itemDelisting.switch.isChecked = accountService.isDelistingMarkShown
        mBinding.itemIconToggle.switch.setOnCheckedChangeListener { buttonView, isChecked ->
            accountService.setLiveMark(if (isChecked) "YES" else "NO")
            adapter?.notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        mBinding.itemEarnings.switch.setOnCheckedChangeListener { buttonView, isChecked ->
            accountService.setEarningsMark(if (isChecked) "YES" else "NO")
            adapter?.notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        mBinding.itemExRight.switch.setOnCheckedChangeListener { buttonView, isChecked ->
            accountService.setExrightMark(if (isChecked) "YES" else "NO")
            adapter?.notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        mBinding.itemSymbolChange.switch.setOnCheckedChangeListener { buttonView, isChecked ->
            accountService.setSymbolChangeMark(if (isChecked) "YES" else "NO")
            adapter?.notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        mBinding.itemDelisting.switch.setOnCheckedChangeListener { buttonView, isChecked ->
            accountService.setSymbolDelistMark(if (isChecked) "YES" else "NO")
            adapter?.notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        // Runs last, after the stored marker state has been shown.
        hideTradeViews()
    }

    /**
     * When the trade feature is off, this hides the marker rows and writes "NO|tag" straight to
     * the service without touching the switch. No SettingChangedEvent is posted and the adapter is
     * not refreshed.
     */
    private fun hideTradeViews() {
        if (!TenantConfigManager.getInstance().isFeatureEnabled("watchlist_trade")) {
            mBinding.itemPositionMarker.visibility = View.GONE
            mBinding.layoutMarkerMode.visibility = View.GONE
            accountService.setPositionMarker("NO|tag")
        }
    }

    /**
     * Keeps the switch, the mode rows and the item's divider in step: on shows layoutMarkerMode
     * and hides the line, off does the reverse.
     */
    private fun updateMarkerState(switch: Boolean) {
        mBinding.itemPositionMarker.switch.isChecked = switch
        setVisibleOrGone(mBinding.layoutMarkerMode, switch)
        mBinding.itemPositionMarker.setLineVisiable(!switch)
    }

    /**
     * The two check boxes are set as opposites, so exactly one mode shows as chosen. Only the UI
     * and detailSelected change here, not storage.
     */
    private fun updateDisplayMode(selectedDetail: Boolean) {
        detailSelected = selectedDetail
        mBinding.itemTagMode.checkBox.isChecked = !selectedDetail
        mBinding.itemDetailMode.checkBox.isChecked = selectedDetail
    }

    /**
     * Rebinds the preview rows after the parent has applied the skin.
     */
    override fun applySkin() {
        super.applySkin()
        adapter?.notifyDataSetChanged()
    }
}
