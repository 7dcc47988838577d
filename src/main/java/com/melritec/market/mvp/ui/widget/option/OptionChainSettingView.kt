/*
 * Renders a settings panel for an option chain with a layout choice (0 or 1), a three-column grid
 * of enabled fields and a pre-market price choice (0 or 1). The grid supports toggling visibility
 * and drag-to-reorder. The view keeps the user's pending choices in its own fields and compares
 * them with the values stored by OptionFieldManager. The confirm button only gets a real click
 * listener when those differ. Confirm writes the changes back, notifies the manager and closes
 * through DismissCallback. initView runs from onFinishInflate, so it is wired only when this view
 * is itself inflated from XML.
 */
package com.melritec.market.mvp.ui.widget.option

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.melritec.android.libui.recyclerview.MaxHeightRecyclerView
import com.melritec.common.global.entity.OptionFieldSortBean
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.utils.DrawableUtils
import com.melritec.core.uitls.DensityUtils
import com.melritec.market.R
import skin.support.content.res.SkinCompatResources
import skin.support.widget.SkinCompatLinearLayout
import unnamed.setVisible

class OptionChainSettingView(context: Context, attrs: AttributeSet?) :
    SkinCompatLinearLayout(context, attrs) {

    private val ivClose: ImageView by lazy { findViewById(R.id.iv_close) }
    private val tvTLayout: TextView by lazy { findViewById(R.id.tv_t_layout) }
    private val tvTwoLayout: TextView by lazy { findViewById(R.id.tv_two_layout) }
    private val tvReset: TextView by lazy { findViewById(R.id.tv_reset) }
    private val tvManualSort: TextView by lazy { findViewById(R.id.tv_manual_sort) }
    private val rvFieldList: MaxHeightRecyclerView by lazy { findViewById(R.id.rv_field_list) }
    private val btnRealTimePrice: TextView by lazy { findViewById(R.id.btn_real_time_price) }
    private val btnPreviousClosePrice: TextView by lazy { findViewById(R.id.btn_previous_close_price) }
    private val groupPreMarket: Group by lazy { findViewById(R.id.group_pre_market) }
    private val tvConfirm: TextView by lazy { findViewById(R.id.tv_confirm) }

    /**
     * Starts false, and the adapter is built with this starting value; later changes reach the
     * adapter only through setSortEdit.
     */
    private var sortEditing = false
    /**
     * Lazy so it reads selectedFields, which is declared below, only on first use after
     * construction.
     */
    private val adapter: OptionFieldAdapter by lazy { OptionFieldAdapter(context, sortEditing, selectedFields) }
    /**
     * Holds only fields whose enable flag is set. Item clicks index this list by adapter position,
     * so it must stay in the same order as the adapter's data.
     */
    private val selectedFields = mutableListOf<OptionFieldSortBean>()
    /**
     * Despite the name, this is the pending layout choice and not the stored one; the stored value
     * is read from OptionFieldManager on each comparison.
     */
    private var savedLayoutType = OptionFieldManager.getInstance().getLayoutType()
    private var savedSortFields = mutableListOf<OptionFieldSortBean>()
    // 面板中当前选择的价格展示配置，用于脏检测
    private var savedPreMarketPriceType = OptionFieldManager.getInstance().getPreMarketPriceType()
    val corners = context.resources.getDimension(R.dimen.card_radius_1)

    private var dismissCallback: DismissCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.market_view_option_chain_setting_view, this, true)
        background = DrawableUtils.createRoundDrawable(R.color.front_bg_color_1, corners)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    /**
     * The confirm button starts with a no-op listener and stays inert until refreshConfirmButton
     * or reset installs confirmClickListener.
     */
    fun initView() {
        ivClose.setOnClickListener {
            notifyDismiss()
        }
        setLayoutType(OptionFieldManager.getInstance().getLayoutType())
        tvTLayout.setOnClickListener {
            setLayoutType(0)
            savedLayoutType = 0
            refreshConfirmButton()
        }
        tvTwoLayout.setOnClickListener {
            setLayoutType(1)
            savedLayoutType = 1
            refreshConfirmButton()
        }
        // When a sort session ends, setSortEdit has already re-evaluated the confirm button before
        // the adapter's order is copied into savedSortFields.
        tvManualSort.setOnClickListener {
            setSortEdit(!sortEditing)
            if (!sortEditing) {
                savedSortFields.clear()
                savedSortFields.addAll(adapter.data)
            }
        }
        rvFieldList.layoutManager = GridLayoutManager(context, 3)
        rvFieldList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Offsets sit on the top, right and bottom of every cell; no left offset is set.
                outRect.top = DensityUtils.dp2px(2f)
                outRect.right = DensityUtils.dp2px(12f)
                outRect.bottom = DensityUtils.dp2px(10f)
            }
        })
        rvFieldList.adapter = adapter
        val allFields = OptionFieldManager.getInstance().loadFieldSortList()
        selectedFields.addAll(allFields.filter { it.enable })
        adapter.notifyDataSetChanged()

        // Dragging reorders through the adapter, so the order that confirm saves comes from
        // adapter.data.
        val itemHelper = ItemTouchHelper(OptionFieldDragItemTouchHelper(adapter))
        itemHelper.attachToRecyclerView(rvFieldList)
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!sortEditing) {
                // Clicks toggle visibility only outside sort editing. For example, a shown field
                // becomes hidden, its cell is redrawn and the confirm state is recomputed.
                val include = this.selectedFields[position].isShow
                this.selectedFields[position].show = !include
                this.adapter.notifyItemChanged(position)
                refreshConfirmButton()
            }
        }
        adapter.setOnItemLongClickListener { adapter, view, position ->
            if (!sortEditing) {
                return@setOnItemLongClickListener true
            }
            view?.let {
                val viewHolder = rvFieldList.getChildViewHolder(it)
                if (viewHolder != null) {
                    itemHelper.startDrag(viewHolder)
                }
            }
            true
        }

        tvReset.background = DrawableUtils.createRoundDrawable(R.color.tag_bg_color, corners)
        tvConfirm.background = DrawableUtils.createRoundDrawable(R.color.line_color, corners)
        // Reset does not compare against stored values and always enables confirm. If the stored
        // state is already the default, confirm still saves: it notifies with both flags false and
        // rewrites price type 0.
        tvReset.setOnClickListener {
            setLayoutType(0)
            savedLayoutType = 0
            this.selectedFields.clear()
            val defaultFields = OptionFieldManager.getInstance().buildDefaultFields()
            this.selectedFields.addAll(defaultFields.filter { it.enable })
            tvConfirm.setTextColor(
                SkinCompatResources.getColor(
                    context, R.color.front_bg_color_1
                )
            )
            tvConfirm.background = DrawableUtils.createRoundDrawable(R.color.text_color_1, corners)
            setPreMarketPriceType(0)
            tvConfirm.setOnClickListener(confirmClickListener)
            adapter.notifyDataSetChanged()
        }
        tvConfirm.setOnClickListener {
            // no-op
        }
        btnRealTimePrice.setOnClickListener {
            setPreMarketPriceType(0)
            refreshConfirmButton()
        }
        btnPreviousClosePrice.setOnClickListener {
            setPreMarketPriceType(1)
            refreshConfirmButton()
        }
    }

    /**
     * Compares pending choices with the manager's stored ones. The field check uses the manager's
     * "unchanged" test on the adapter's current list, so it sees both reordering and visibility
     * toggles. Any single difference enables confirm.
     */
    private fun isSettingChanged(): Boolean {
        val layoutChanged = savedLayoutType != OptionFieldManager.getInstance().getLayoutType()
        val fieldsUnchanged = OptionFieldManager.getInstance().isFieldSortUnchanged(adapter.data)
        val priceTypeChanged = OptionFieldManager.getInstance().getPreMarketPriceType() != savedPreMarketPriceType
        return layoutChanged || !fieldsUnchanged || priceTypeChanged
    }

    private fun notifyDismiss() {
        dismissCallback?.close()
    }

    /**
     * Enabling is done by swapping the click listener and colours rather than through isEnabled,
     * so each branch must install its own listener.
     */
    private fun refreshConfirmButton() {
        if (isSettingChanged()) {
            tvConfirm.setTextColor(SkinCompatResources.getColor(context, R.color.front_bg_color_1))
            tvConfirm.background = DrawableUtils.createRoundDrawable(R.color.text_color_1, corners)
            tvConfirm.setOnClickListener(confirmClickListener)
        } else {
            tvConfirm.setTextColor(SkinCompatResources.getColor(context, R.color.text_color_3))
            tvConfirm.background = DrawableUtils.createRoundDrawable(R.color.line_color, corners)
            tvConfirm.setOnClickListener {
                // no-op，未修改时不可点击
            }
        }
    }

    /**
     * Only restyles the two layout buttons; callers must also update savedLayoutType. Values other
     * than 0 and 1 leave both buttons styled as they were.
     */
    private fun setLayoutType(type: Int) {
        if (type == 0) {
            tvTLayout.setTextColor(SkinCompatResources.getColor(context, R.color.text_color_1))
            tvTLayout.background = DrawableUtils.createStrokeRoundDrawable(
                R.color.front_bg_color_1, corners, R.color.text_color_1, dpToPx(1)
            )
            tvTwoLayout.setTextColor(SkinCompatResources.getColor(context, R.color.text_color_1_supplement))
            tvTwoLayout.background = DrawableUtils.createRoundDrawable(R.color.tag_bg_color, corners)
        } else if (1 == type) {
            tvTwoLayout.setTextColor(SkinCompatResources.getColor(context, R.color.text_color_1))
            tvTwoLayout.background = DrawableUtils.createStrokeRoundDrawable(
                R.color.front_bg_color_1, corners, R.color.text_color_1, dpToPx(1)
            )
            tvTLayout.setTextColor(SkinCompatResources.getColor(context, R.color.text_color_1_supplement))
            tvTLayout.background = DrawableUtils.createRoundDrawable(R.color.tag_bg_color, corners)
        }
    }

    /**
     * Reapplies the styles for the pending price type, which also keeps savedPreMarketPriceType
     * unchanged.
     */
    fun setShowPreMarketTrading(show: Boolean) {
        groupPreMarket.setVisible(show)
        setPreMarketPriceType(savedPreMarketPriceType)
    }

    /**
     * Records the pending choice as well as restyling it. Any value other than 0 is styled as the
     * previous-close option.
     */
    private fun setPreMarketPriceType(type: Int) {
        savedPreMarketPriceType = type
        if (type == 0) {
            btnRealTimePrice.setTextColor(SkinCompatResources.getColor(context, R.color.text_color_1))
            btnRealTimePrice.background = DrawableUtils.createStrokeRoundDrawable(
                R.color.front_bg_color_1, dpToPx(20), R.color.text_color_1, dpToPx(1)
            )
            btnPreviousClosePrice.setTextColor(SkinCompatResources.getColor(context, R.color.text_color_2))
            btnPreviousClosePrice.background = DrawableUtils.createRoundDrawable(R.color.tag_bg_color, dpToPx(20))
        } else {
            btnRealTimePrice.setTextColor(SkinCompatResources.getColor(context, R.color.text_color_2))
            btnRealTimePrice.background = DrawableUtils.createRoundDrawable(R.color.tag_bg_color, dpToPx(20))
            btnPreviousClosePrice.setTextColor(SkinCompatResources.getColor(context, R.color.text_color_1))
            btnPreviousClosePrice.background = DrawableUtils.createStrokeRoundDrawable(
                R.color.front_bg_color_1, dpToPx(20), R.color.text_color_1, dpToPx(1)
            )
        }
    }

    private fun setSortEdit(edit: Boolean) {
        // Repeated calls with the same state return early, so the adapter is not refreshed and the
        // confirm button is not re-evaluated.
        if (sortEditing == edit) {
            return
        }
        sortEditing = edit
        if (sortEditing) {
            tvManualSort.setText(R.string.common_complete)
        } else {
            tvManualSort.setText(R.string.stock_list_group_sort_action)
            // 退出手动排序后重新评估确定按钮状态
            refreshConfirmButton()
        }
        adapter.setSortEdit(sortEditing)
        adapter.notifyDataSetChanged()
    }

    /**
     * Layout and field order are saved only when they differ from stored values. Price type is
     * written on every confirm, and notifyStateChanged is called even when both flags are false.
     */
    var confirmClickListener: View.OnClickListener = View.OnClickListener {
        val layoutTypeChanged = savedLayoutType != OptionFieldManager.getInstance().getLayoutType()
        val fieldSortChanged = !OptionFieldManager.getInstance().isFieldSortUnchanged(adapter.data)
        if (layoutTypeChanged) {
            OptionFieldManager.getInstance().setLayoutType(savedLayoutType)
        }
        if (fieldSortChanged) {
            // toMutableList copies the list but not the beans, so hiding mid_price below also
            // changes the bean the adapter holds.
            val newFields = adapter.data.toMutableList()
            // The saved list always ends up with mid_price hidden: an existing entry has show
            // cleared, otherwise a new entry is added with enable set to false.
            val midPriceField = newFields.firstOrNull { it.key == "mid_price" }
            if (midPriceField != null) {
                midPriceField.show = false
            } else {
                newFields.add(
                    OptionFieldSortBean(20, false, 1022, "mid_price")
                        .apply { enable = false }
                )
            }
            OptionFieldManager.getInstance().saveFields(newFields)
        }
        OptionFieldManager.getInstance().notifyStateChanged(fieldSortChanged, layoutTypeChanged)
        OptionFieldManager.getInstance().setPreMarketPriceType(savedPreMarketPriceType)
        notifyDismiss()
    }

    /**
     * Closes the panel without saving anything.
     */
    fun dismiss() {
        notifyDismiss()
    }

    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    fun setDismissCallback(callback: DismissCallback) {
        this.dismissCallback = callback
    }

    interface DismissCallback {
        fun close()
    }
}
