/*
 * Shows the fund shortcut screen in two modes: browsing and editing. The edit flag decides the
 * title bar texts and the option mark on each entry. `items` is the chosen shortcut list that
 * itemAdapter shows and that can be reordered by dragging; `sections` groups the full catalog for
 * groupAdapter. loadData rebuilds both lists, the add and remove callbacks change them, and
 * refreshAll pushes them to the adapters. Saving writes the chosen ids in order to
 * MarketPreferences under the key "funs".
 */
package com.melritec.market.mvp.ui.fragment.market

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdmarket.export.entity.MarketShortCutItem
import com.melritec.android.mdmarket.export.entity.MarketShortCutSection
import com.melritec.common.base.FBaseActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.utils.ToastUtils
import com.melritec.market.R
import com.melritec.market.config.MarketPreferences
import com.melritec.market.databinding.MarketActivityFunctionMenuBinding
import com.melritec.market.mvp.ui.fragment.market.adapter.ShortcutGroupAdapter
import com.melritec.market.mvp.ui.fragment.market.adapter.ShortcutItemAdapter
import com.melritec.market.mvp.ui.utils.FundShortcutManager
import com.melritec.market.mvvm.entity.FundShortcutModel

/**
 * @desc:基金全部功能
 */
@Route(path = "/market/fund/all_menu")
class MarketShortcutsActivity : FBaseActivity<BasePresenter<*, *>>(), ShortcutItemAdapter.ItemOptionProxy  {

    private lateinit var binding : MarketActivityFunctionMenuBinding
    /**
     * Read by loadData, refreshItemList and updateSectionVisibility, so it must be set before they
     * are called again.
     */
    private var editing = false
    /**
     * loadData builds at most one section, which holds every catalog entry.
     */
    private val sections = mutableListOf<MarketShortCutSection>()
    /**
     * Holds copies of catalog entries marked REMOVEABLE, in display order, capped at
     * FundShortcutManager.getSpanCount().
     */
    private val items = mutableListOf<MarketShortCutItem>()

    /**
     * Both adapters start with no data and call back into this activity; refreshAll gives them
     * their lists later.
     */
    private val itemAdapter =  ShortcutItemAdapter(null, this)
    private val groupAdapter = ShortcutGroupAdapter(null, this)

    /**
     * Returns 0 because initContentView inflates the view binding and sets it as the content view.
     */
    override fun getLayoutId(): Int = 0

    override fun initParams() = Unit

    override fun initContentView() {
        binding = MarketActivityFunctionMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initViews() {
        initTitleBar()
        binding.rvAllShortcuts.adapter = groupAdapter
        loadData()
        setupDragAndDrop()
    }

    private fun setupDragAndDrop() {
        itemAdapter.withShareAnim = true
        val ith = object : ItemTouchHelper.Callback() {
            // Dragging is allowed in all four directions, and the swipe flags are 0.
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int =
                makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,
                    0
                )

            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Returning true tells ItemTouchHelper the move was accepted, so it keeps tracking
                // the drag.
                itemAdapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        }
        val touchHelper = ItemTouchHelper(ith)
        touchHelper.attachToRecyclerView(binding.rvShortcuts)
        // A drag starts only when the adapter reports a tap on an item's drag handle; a null
        // holder is ignored.
        itemAdapter.setOnDragFlagClickListener{ holder -> holder?.let { touchHelper.startDrag(it) }}
        binding.rvShortcuts.adapter = itemAdapter
    }

    private fun initTitleBar() {
        // The title bar starts in the browsing state: its title and the right "manage" button.
        binding.inAllShortcutsTitle.titleBarRightBtn.visibility = View.VISIBLE
        resetEditStatus()
        binding.inAllShortcutsTitle.titleBarRightBtn.textSize = 14f
        binding.inAllShortcutsTitle.titleBarLeftBtn.setOnClickListener { onBackPressed() }
        binding.inAllShortcutsTitle.titleBarRightBtn.setOnClickListener {
            if (editing) {
                val size = items.size
                // Save is refused until the list is full. With a span count of 8 and 7 chosen
                // items, the toast is shown and the screen stays in edit mode.
                if (size < FundShortcutManager.getSpanCount()) { // 未达到基金条目最小数
                    ToastUtils.showToast(
                        getString(R.string.common_shortcut_entrances_num, FundShortcutManager.getSpanCount())
                    )
                    return@setOnClickListener
                }
                // The ids are joined in the current list order, for example "a,b,c", and loadData
                // reads this order back.
                val ids = items.map { it.id }.toTypedArray()
                MarketPreferences.saveShortcuts(
                    "funs",
                    ids.joinToString(separator = ",")
                )
                editing = false
                ToastUtils.showToastRes(R.string.common_save_success)
            } else {
                editing = true
            }
            // Both branches redraw the title bar and reload, so every option mark matches the new
            // mode.
            resetEditStatus()
            loadData()
        }
    }

    // 切换到正常状态
    override fun onBackPressed() {
        // In edit mode, back works as cancel: the reload from preferences drops any unsaved
        // changes.
        if (editing) {
            editing = false
            resetEditStatus()
            loadData()
        } else {
            super.onBackPressed()
        }
    }

    override fun isLoggedIn(): Boolean {
        return editing
    }

    // 加载数据
    private fun loadData() {
        items.clear()
        sections.clear()
        // If the catalog is null, both lists stay cleared and no adapter is refreshed.
        FundShortcutManager.getShortcutItems()?.let {
            val cacheList = MarketPreferences.getShortcuts("funs")
            val filter = hashSetOf<String>()
            if (!TextUtils.isEmpty(cacheList)) {
                // Saved ids go through FundShortcutModel.mappedId before matching; ids with no
                // catalog entry are skipped.
                cacheList!!.split(",").forEach { sid ->
                    val id = FundShortcutModel.mappedId(sid)
                    it.firstOrNull { it.id == id }?.let { item ->
                        if (items.size < FundShortcutManager.getSpanCount()) {
                            items.add(item.copy(option = MarketShortCutItem.Companion.Option.REMOVEABLE))
                            filter.add(id)
                        }
                    }
                }
            }
            // Free slots are filled in catalog order with entries not yet chosen. With a span
            // count of 4 and saved "c,a", the list becomes c, a and then the first two other
            // catalog entries.
            it.forEach { item ->
                if (items.size < FundShortcutManager.getSpanCount() && !filter.contains(item.id)) {
                    items.add(item.copy(option = MarketShortCutItem.Companion.Option.REMOVEABLE))
                    filter.add(item.id)
                }
            }
            val sectionItems = arrayListOf<MarketShortCutItem>()
            // Catalog entries are changed in place here, while `items` holds separate copies, so
            // the two lists are matched by id.
            it.forEach { item ->
                item.option = if (editing && !filter.contains(item.id))
                    MarketShortCutItem.Companion.Option.ADDABLE
                else
                    MarketShortCutItem.Companion.Option.NONE
                sectionItems.add(item)
            }
            if (sectionItems.isNotEmpty()) {
                // The single section is built with false and an empty title.
                sections.add(MarketShortCutSection(false, "", sectionItems))
            }
            refreshAll()
        }
    }

    // 设置编辑/非编辑状态标题栏的显示
    private fun resetEditStatus() {
        if (editing) {
            binding.inAllShortcutsTitle.titleBarTitle.setText(R.string.wealth_shortcut_settings)
            binding.inAllShortcutsTitle.titleBarLeftBtn.setText(R.string.comm_cancel)
            binding.inAllShortcutsTitle.setLeftButtonDrawableVisible(false)
            binding.inAllShortcutsTitle.titleBarRightBtn.setText(R.string.common_save)
            binding.llEdit.visibility = View.VISIBLE
        } else {
            binding.inAllShortcutsTitle.titleBarTitle.setText(R.string.wealth_all_functions)
            binding.inAllShortcutsTitle.titleBarLeftBtn.setText("")
            binding.inAllShortcutsTitle.setLeftButtonDrawableVisible(true)
            binding.inAllShortcutsTitle.titleBarRightBtn.setText(R.string.wealth_manange)
            binding.llEdit.visibility = View.GONE
        }
    }

    /**
     * 点击快捷入口
     * @param item
     */
    override fun onUnloggedClick(item: MarketShortCutItem) {
        FundShortcutManager.onShortcutClick(this, item)
    }

    @Synchronized
    fun removeItem(item: MarketShortCutItem) {
        // The item is removed from `items` by equality, and the catalog entry with the same id
        // becomes ADDABLE again.
        items.remove(item)
        sections.forEach {
            it.itemList?.firstOrNull { left -> left.id == item.id }
                ?.also { it.option = MarketShortCutItem.Companion.Option.ADDABLE }
        }
    }

    /**
     * 删除条目
     * @param item
     */
    override fun onOptionRemove(item: MarketShortCutItem) {
        removeItem(item)
        refreshAll()
    }

    @Synchronized
    override fun onOptionAdd(item: MarketShortCutItem) {
        // An id that is already chosen is ignored.
        items.forEach {
            if (it.id == item.id) {
                return@onOptionAdd
            }
        }
        // When the list is full, entries are dropped from the end until there is room. With a span
        // count of 4 and 4 chosen items, the last one is dropped, its catalog entry becomes
        // ADDABLE again, and the new item goes to the front.
        while (items.size >= FundShortcutManager.getSpanCount()) {
            items.removeAt(items.size - 1).also { updateItemOption(it, MarketShortCutItem.Companion.Option.ADDABLE) }
        }
        // The catalog entry is marked NONE because it is now chosen.
        updateItemOption(item, MarketShortCutItem.Companion.Option.NONE)
        items.add(0, item.copy(option = MarketShortCutItem.Companion.Option.REMOVEABLE))
        refreshAll()
    }

    private fun updateItemOption(item: MarketShortCutItem, option: MarketShortCutItem.Companion.Option) {
        sections.forEach {
            it.itemList?.firstOrNull { left -> left.id == item.id }
                ?.also { it.option = option }
        }
    }

    private fun refreshAll() {
        refreshItemList()
        updateSectionVisibility()
    }
    private fun updateSectionVisibility() {
        // With no sections, neither the adapter nor the section bar is touched.
        if (sections.isEmpty()) return
        groupAdapter.setNewData(sections)
        // The adapter holds this same list, and setNewData returns on it without redrawing.
        groupAdapter.notifyDataSetChanged()
        // The bar is hidden only while browsing with fewer than two sections; loadData builds at
        // most one, so the bar is hidden whenever browsing.
        binding.sectionBar.visibility = if (!editing && sections.size < 2) View.GONE else View.VISIBLE
    }

    private fun refreshItemList() {
        // The chosen list is sent to its adapter only in edit mode, because the edit area that
        // holds it is hidden otherwise.
        if (!editing) return
        itemAdapter.setNewData(items)
        itemAdapter.notifyDataSetChanged()
    }
}
