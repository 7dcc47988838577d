package com.melritec.market.mvp.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import com.melritec.common.global.entity.StockGroup
import com.melritec.common.uiLib.dialog.BaseDialog
import com.melritec.core.rust.EngineCore
import com.melritec.market.R
import com.melritec.watchlist.export.router.WatchListManagerService
import watchlist.ServiceLocator

/**
 * The watchlist groups picker of a stock (or several): one box per group of the member's own, ticked where the
 * counters already stand; Confirm leaves them in exactly the ticked groups (they stay in All).
 */
class StockListSelectionDialog : BaseDialog() {

    private val counterIds: List<String> by lazy { arguments?.getStringArray(KEY_COUNTER_IDS)?.toList() ?: emptyList() }

    private val watchList: WatchListManagerService? by lazy {
        ServiceLocator.watchListManager().route().navigate() as? WatchListManagerService
    }

    private val boxes = LinkedHashMap<StockGroup, CheckBox>()

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val list = LinearLayout(inflater.context)
        list.orientation = LinearLayout.VERTICAL
        watchList?.getAllGroups(false)?.filter { it.id != ALL_GROUP_ID }?.forEach { group ->
            val box = CheckBox(inflater.context)
            box.text = group.show_name ?: group.name
            box.isChecked = counterIds.isNotEmpty() && counterIds.all { watchList?.containsStockInGroup(group, it) == true }
            boxes[group] = box
            list.addView(box)
        }
        return list
    }

    override fun preInit() {
        setTitle(R.string.market_operation_group)
        setLeftBtn(com.melritec.common.R.string.comm_cancel) { dismiss() }
        setRightBtn(com.melritec.common.R.string.comm_confirm) {
            val picked = boxes.filterValues { it.isChecked }.keys.mapNotNull { it.id?.toLongOrNull() }
            watchList?.moveStocksToGroups(counterIds, picked, null as EngineCore.Callback?)
            dismiss()
        }
    }

    companion object {
        private const val KEY_COUNTER_IDS = "counter_ids"
        private const val ALL_GROUP_ID = "0"

        @JvmStatic
        fun newInstance(counterId: String): StockListSelectionDialog = newInstance(arrayOf(counterId))

        @JvmStatic
        fun newInstance(counterIds: Array<String>): StockListSelectionDialog = StockListSelectionDialog().apply {
            arguments = Bundle().apply { putStringArray(KEY_COUNTER_IDS, counterIds) }
        }
    }
}
