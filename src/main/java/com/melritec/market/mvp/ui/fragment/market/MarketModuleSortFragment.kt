/*
 * Shows a screen where the user reorders markets and chooses whether US stays pinned above them.
 * initViews reads the saved order from the account service, keeps only enabled markets, and loads
 * them into a drag-sortable list. selectedMarkets is the list the adapter, the switch handler and
 * saveSort all share. Adapter callbacks and switch changes end in saveSort, which stores the order
 * and the pinned flag and posts a change event.
 */
package com.melritec.market.mvp.ui.fragment.market

import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper

import com.melritec.android.mdmarket.export.market.MarketModuleManager
import com.melritec.android.mdmarket.export.router.MarketConfigureService
import com.melritec.common.base.MBaseFragment
import com.melritec.common.kotlin.expansion.notifyAdapterChanged
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.kotlin.extends_.setAll
import com.melritec.common.kotlin.recycler.addDivider
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.DrawableUtils
import com.melritec.common.utils.ListDefaults
import com.melritec.market.R
import com.melritec.market.databinding.FragMarketModuleSortBinding
import com.melritec.market.mvp.ui.fragment.market.adapter.MarketSettingAdapter

import eventbus.EventBusHelper

import global.longbridge.libpierui.adapter.drag.TouchCallback

import java.util.ArrayList
import java.util.Locale

import unnamed.setVisible

import event.MarketSortChangedEvent

import marketrouter.TrackerHelper

class MarketModuleSortFragment : MBaseFragment<FragMarketModuleSortBinding>() {
    private val accountService = AppRoutes.instance.openAccountService().build().navigation() as AccountService
    private var markets: MutableList<String>? = null
    private val defaultMarket = "US"
    /**
     * Holds the adapter's rows. While US is pinned, US is left out of it because US has its own
     * fixed row.
     */
    private val selectedMarkets: ArrayList<String> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.frag_market_module_sort
    }

    override fun initViews() {
        markets = ListDefaults.getDefaultMarkets()
        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_sg")) {
            markets?.remove("SG")
        }
        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_hk")) {
            markets?.remove(
                "HK"
            )
        }
        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_cn")) {
            markets?.remove(
                "CN"
            )
        }
        if (TenantConfigManager.getInstance().isFeatureEnabled("market_stock_connect")) {
            if (markets?.contains("HKCN") == false) {
                // Insert before HK; fall back to the front when HK is absent
                markets?.add(markets?.indexOf("HK").let {
                    // indexOf gives -1 when HK is missing, so that case maps to 0. For example,
                    // with HK at index 2, HKCN is inserted at 2 and HK moves to 3.
                    if (it == null || it == -1) 0 else it
                }, "HKCN")
            }
        } else {
            if (markets?.contains("HKCN") == true) {
                markets?.remove("HKCN")
            }
        }
        MarketModuleManager.registerModuleService(TrackerHelper.openMarketConfigureService().build().navigation()
            .let { it as MarketConfigureService }
            .getMarketModuleService())
        MarketModuleManager.initModuleMap()
        val tags = accountService.getMarketSort()
        // When US is pinned, US is dropped here because the fixed row shows it. The uppercase
        // check also matches "us", but the enabled lookup uses the original tag. For example, [US,
        // HK, SG] with US pinned and all markets enabled gives [HK, SG].
        val permittedMarket = tags.mapNotNull {
            val isMarketEnabled = if (accountService.isUsMarketPinned()) {
                it.uppercase(Locale.getDefault()).let { it1 ->
                    it1 != defaultMarket && TenantConfigManager.getInstance().isMarketEnabledCached(it)
                }
            } else {
                TenantConfigManager.getInstance().isMarketEnabledCached(it)
            }
            if (isMarketEnabled) {
                it
            } else {
                null
            }
        }
        // updateUsMarkets only changes these views when market_us is enabled, so rows hidden here
        // stay hidden.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_us")) {
            mBinding.tvUsTitle.visibility = View.GONE
            mBinding.layoutUs.itemContainer.visibility = View.GONE
        }
        selectedMarkets.setAll(permittedMarket)
        // Shows or hides the fixed US row to match the stored pinned flag before the list is
        // built.
        updateUsMarkets(accountService.isUsMarketPinned())
        mBinding.layoutUs.ivAction.setVisible(false)
        mBinding.recyclerViewAsia.addDivider(
            1f,
            R.color.line_color,
            width = 16.dpToPx(),
            paddingStart = 16.dpToPx()
        )
        mBinding.layoutUs.root.background = DrawableUtils.createRoundDrawable(R.color.front_bg_color_1, 8.dpToPx())
        mBinding.recyclerViewAsia.background = DrawableUtils.createRoundDrawable(R.color.front_bg_color_1, 8.dpToPx())
        mBinding.layoutUs.ivDrag.setVisible(false)
        mBinding.layoutUs.ivIcon.setImageResource(QuoteUtils.getMarketIcon(defaultMarket))
        mBinding.layoutUs.tvName.text = QuoteUtils.getMarketName(defaultMarket)
        val adapter = MarketSettingAdapter(selectedMarkets,{
            saveSort()
        }){
            saveSort()
        }
        val itemTouchHelper =  ItemTouchHelper(TouchCallback(adapter))
        itemTouchHelper.attachToRecyclerView(mBinding.recyclerViewAsia)
        adapter.bindToRecyclerView(mBinding.recyclerViewAsia)
        adapter.setOnDragFlagClickListener {
            // The !! assumes the drag-handle listener always receives a non-null holder.
            itemTouchHelper.startDrag(it!!)
        }
        mBinding.recyclerViewAsia.adapter = adapter
        // The listener is attached only after the initial state is set, so setting it does not
        // trigger a save.
        mBinding.switchItem.switch.setCheckedSilent(accountService.isUsMarketPinned())
        // The order matters: the views are updated first, then selectedMarkets is changed, and
        // only then is the result saved.
        mBinding.switchItem.switch.setOnCheckedChangeListener { cb, checked ->
            updateUsMarkets(checked)
            updateSelectedMarkets(checked)
            saveSort()
        }

    }
    /**
     * Rebuilds the full order to store. When the switch is on, US is put first because
     * selectedMarkets lacks it, so [HK, SG] is stored as [US, HK, SG]. The pinned flag is written
     * after the order.
     */
    private fun saveSort(){
        val list = selectedMarkets.toMutableList()
        if (mBinding.switchItem.switch.isChecked) {
            list.add(0, defaultMarket)
        }
        mBinding.recyclerViewAsia.notifyAdapterChanged()
        accountService.setMarketSort(list)
        accountService.setUsMarketPinned(mBinding.switchItem.switch.isChecked)
        EventBusHelper.post(MarketSortChangedEvent())
    }
    /**
     * Pinning removes US from the sortable rows. Unpinning puts US at the front unless it is
     * already there, so it is never added twice.
     */
    private fun updateSelectedMarkets(checked:Boolean){
        val list = selectedMarkets.toMutableList()
        mBinding.tvUsTip.setVisible(checked)
        if (checked) {
            // Filters a copy taken before the list is replaced, not the list being overwritten.
            selectedMarkets.setAll( list.filter { it != defaultMarket })
        } else if (!selectedMarkets.contains(defaultMarket)) {
            selectedMarkets.add(0, defaultMarket)
        }
        mBinding.recyclerViewAsia.notifyAdapterChanged()
    }
    private fun updateUsMarkets(checked:Boolean){
        //US ，美股
        if (TenantConfigManager.getInstance().isFeatureEnabled("market_us")) {
            mBinding.layoutUs.root.setVisible(checked)
            mBinding.tvUsTitle.setVisible(checked)
        }
        // This reads the stored flag, not the argument. In the switch handler the flag still holds
        // the old value, but updateSelectedMarkets runs next and sets the tip from the new state.
        if (!accountService.isUsMarketPinned()) {
            mBinding.tvUsTip.setVisible(false)
        }
    }

    override fun initDataBinding() {
    }

}
