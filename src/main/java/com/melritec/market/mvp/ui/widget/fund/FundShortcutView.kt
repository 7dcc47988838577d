/*
 * Shows fund shortcut icons in a grid whose column count follows the view's width and whose row
 * count comes from tenant config, ending in a "more" entry when not all items fit. bind seeds the
 * width, observes the view model's shortcut list and starts loading. Each delivered list is stored
 * in FundShortcutManager (with its sorted defaults used when the list is empty), and refreshMenu
 * rebuilds the grid from the manager. refreshMenu orders items by the IDs saved in
 * MarketPreferences, adds the rest and trims the list to the manager's max show count. While
 * attached, a layout-change listener rebuilds the grid each time the usable width changes.
 */
package com.melritec.market.mvp.ui.widget.fund

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melritec.android.mdmarket.export.entity.MarketShortCutItem
import com.melritec.core.uitls.LogUtils
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.kotlin.extends_.dpToPxInt
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.RouterPaths
import com.melritec.common.utils.GridSpaceItemDecoration
import com.melritec.core.uitls.DensityUtils
import com.melritec.core.uitls.JsonUtils
import com.melritec.market.R
import com.melritec.market.config.MarketPreferences
import com.melritec.market.databinding.MarketViewShortcutBinding
import com.melritec.market.mvp.ui.adapter.FundShortcutAdapter
import com.melritec.market.mvp.ui.utils.FundShortcutManager
import com.melritec.market.mvvm.entity.FundShortcutModel
import com.melritec.market.mvvm.viewmodel.FundMainViewModel
import appcontext.AppContextHolder
import kotlin.math.min
import skin.support.widget.SkinCompatLinearLayout

class FundShortcutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinCompatLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Only one decoration is kept on the RecyclerView; refreshMenu removes the old one before
     * adding a new one.
     */
    private var spaceDecoration: GridSpaceItemDecoration? = null
    /**
     * Width last handled; bind seeds it with the default width, so a first layout at exactly that
     * width does not rebuild.
     */
    private var lastMeasuredWidth: Int = 0
    private var layoutManager: GridLayoutManager? = null
    private var adapter: FundShortcutAdapter? = null
    /**
     * The same list instance is handed to the adapter, so it is refilled in place and then
     * notifyDataSetChanged is called.
     */
    private val items: ArrayList<MarketShortCutItem> = arrayListOf()
    private var lineMenuCount = 5//每一行菜单的数量
    /**
     * Number of rows; read once on first use, 1 when the tenant value is missing or not a number,
     * and a value below 1 turns refreshMenu into a no-op.
     */
    private val configLines by lazy {
        TenantConfigManager.getInstance().getStringValue("fund_page_icon_style")?.toIntOrNull() ?: 1
    }

    /**
     * Last list from the view model; observeShortcuts resets it to empty so the first delivery is
     * never skipped.
     */
    private var remoteConfigList: List<MarketShortCutItem>? = null

    private val binding: MarketViewShortcutBinding = MarketViewShortcutBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private val defaultViewWidth: Int
        get() = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 28f)

    /**
     * 每行5个或者更多的菜单
     */
    private fun updateMenuCountForWidth(measuredWidth: Int) {
        // Widths under 100 px, such as before the first real layout, are ignored.
        if (measuredWidth < 100) {
            return
        }
        if (lastMeasuredWidth != measuredWidth) {
            // Columns are the width divided by 68 dp, but never fewer than 5. Example at density
            // 3: 1080 px / 204 px gives 5; 2000 px gives 9.
            var count: Int = measuredWidth / dpToPx(68f)
            if (count < 5) {
                count = 5
            }
            LogUtils.info(
                "FoldableStateMonitor",
                "${FundShortcutView::class.java.simpleName} checkMenuOps measuredWidth:$measuredWidth oneLineMenuCount:$lineMenuCount count:$count"
            )
            // The count is stored before refreshMenu, which reads it for the span count and the
            // max show count.
            lineMenuCount = count
            lastMeasuredWidth = measuredWidth
            refreshMenu()
            lastMeasuredWidth = measuredWidth
        }
    }

    private fun onRemoteConfigChanged(element: List<MarketShortCutItem>?) {
        // A list whose JSON equals the previous non-empty one is ignored; an empty or null list is
        // never skipped and switches to the defaults.
        if (!remoteConfigList.isNullOrEmpty()) {
            if (!element.isNullOrEmpty() && TextUtils.equals(
                    JsonUtils.toJson(
                        remoteConfigList
                    ),
                    JsonUtils.toJson(element)
                )
            ) {
                return
            }
        }
        // Stored before comparing the next delivery.
        remoteConfigList = element
        // 更新快捷方式
        if (remoteConfigList?.isNotEmpty() == true) {
            FundShortcutManager.setShortcutItems(remoteConfigList!!)
        } else {
            //远程配置为空时使用默认数据
            FundShortcutManager.setShortcutItems(FundShortcutManager.getSortedShortcuts())
        }
        refreshMenu()
    }

    fun observeShortcuts(viewModel: FundMainViewModel, lifecycleOwner: LifecycleOwner) {
        // Cleared so that the first delivered list always passes the duplicate check in
        // onRemoteConfigChanged.
        remoteConfigList = emptyList()
        viewModel.shortcutList().observe(lifecycleOwner) { onRemoteConfigChanged(it) }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshMenu() {
        if (configLines < 1) {
            return
        }
        // With no items in the manager, nothing changes and the grid keeps its old content.
        FundShortcutManager.getShortcutItems()
            ?.takeIf { it.isNotEmpty() }
            ?.let { dataList ->
                // 计算要显示的数量，如果超过限制则减1（留给更多按钮）
                FundShortcutManager.setMaxShowCount(
                    min(
                        lineMenuCount * configLines - 1,
                        dataList.size
                    )
                )

                items.clear()
                // 按本地保存的顺序排序
                val sortedList = mutableListOf<MarketShortCutItem>()

                // Saved IDs are mapped through FundShortcutModel.mappedId; IDs with no matching
                // item are dropped.
                MarketPreferences.getShortcuts("funs")
                    ?.takeIf { it.isNotBlank() }
                    ?.split(",")
                    ?.forEach { stringId ->
                        dataList.find { it.id == FundShortcutModel.mappedId(stringId) }?.let {
                            sortedList.add(it)
                        }
                    }

                // 添加剩余元素（避免重复）
                dataList.forEach { item ->
                    if (!sortedList.contains(item)) {
                        sortedList.add(item)
                    }
                }

                // 构建最终显示列表
                val allList = sortedList
                // Example with 5 columns and 1 row: 10 items give a max of 4, and 10 > 5, so 4
                // items plus "more" fill the row; 5 items give a max of 4, but 5 > 5 is false, so
                // all 5 are shown.
                if (allList.size > FundShortcutManager.getMaxShowCount() + 1) {
                    for (index in 0 until FundShortcutManager.getMaxShowCount()) {
                        items.add(allList[index])
                    }
                    // 更多功能入口
                    val moreMenuText = AppContextHolder.getContext().getString(
                        R.string.market_more_feature
                    )
                    val targetUri =
                        RouterPaths.toPageUri("/market/fund/all_menu")
                    val item = MarketShortCutItem.newDefaultItem(
                        "more",
                        moreMenuText, null, null, targetUri, R.mipmap.more_light
                    )
                    items.add(item)
                } else {
                    items.addAll(allList)
                }

                // The adapter and layout manager are created once; later calls only change the
                // span count and the items.
                if (adapter == null) {
                    adapter = FundShortcutAdapter(items)
                    layoutManager = GridLayoutManager(context, lineMenuCount)
                    binding.rvShortcut.layoutManager = layoutManager
                    binding.rvShortcut.adapter = adapter
                    adapter?.setOnItemClickListener { any, viewHolder, position ->
                        onMenuItemClick(
                            any,
                            viewHolder,
                            position
                        )
                    }
                }
                // 移除旧的装饰器并添加新的
                spaceDecoration?.let {
                    binding.rvShortcut.removeItemDecoration(it)
                    //清除旧的
                }
                spaceDecoration = GridSpaceItemDecoration(
                    lineMenuCount,
                    dpToPxInt(10),
                    0
                )
                // Keeps the grid's columns equal to lineMenuCount after a width change.
                layoutManager?.setSpanCount(lineMenuCount)
                binding.rvShortcut.addItemDecoration(spaceDecoration!!)
                adapter?.notifyDataSetChanged()
            }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing first keeps one registration when the view is attached again.
        removeOnLayoutChangeListener(layoutChangeListener)
        addOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(layoutChangeListener)
    }

    private val layoutChangeListener =
        View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChanged(
                v,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom
            )
        }

    private fun onLayoutChanged(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Usable width is the measured width minus start and end padding; v is this view, since
        // the listener is only added to it.
        updateMenuCountForWidth((v?.measuredWidth ?: 0) - v!!.paddingStart - v.paddingEnd)
    }

    private fun onMenuItemClick(any: Any?, viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Items that are not MarketShortCutItem are ignored; FundShortcutManager handles the
        // click.
        val data = any as? MarketShortCutItem
        data?.let {
            FundShortcutManager.onShortcutClick(context, it)
        }
    }

    /** Lays the shortcuts out again, e.g. in the order saved on the edit page meanwhile. */
    fun refreshState() {
        refreshMenu()
    }

    fun bind(vm: FundMainViewModel, fragment: Fragment) {
        // Seeded before observing, so a first layout at the default width does not trigger a
        // second rebuild.
        this.lastMeasuredWidth = defaultViewWidth
        // Uses the fragment's view lifecycle, so the observer stops with the fragment's view.
        this.observeShortcuts(vm, fragment.viewLifecycleOwner)
        vm.loadShortcuts(fragment)
    }

}
