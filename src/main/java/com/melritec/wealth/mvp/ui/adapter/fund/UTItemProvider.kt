/*
 * Binds the unit-trust block of a fund distribution list. convert pulls the data item and holding
 * list out of the bean and passes them to bindData. bindData reads the income feature flags into
 * instance fields, works out the expand state from a stored key, and fills in the total. It then
 * calls adaptIncome, which calls adaptHeader, to show or hide the income columns and size the
 * header columns, and it reuses or creates the nested UTHoldAdapter. adaptIncome and adaptHeader
 * read the flag fields that bindData sets, so they only give correct results when called after
 * those assignments.
 */
package com.melritec.wealth.mvp.ui.adapter.fund

import android.util.ArrayMap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.common.dataCenter.utils.AmountFormatUtils
import com.melritec.common.global.entity.WUTHold
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.utils.AmountFormatter
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.common.webview.FundNavigator
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.FundDistributionBean
import com.melritec.wealth.mvp.model.entity.UTDataItem
import com.melritec.wealth.mvp.ui.adapter.UTHoldAdapter
import com.melritec.wealth.mvp.widget.WealthBlurNumberTextView
import com.melritec.wealth.util.BlurTextHelper
import com.melritec.wealth.util.ColumnWidthHelper
import eventbus.EventBusHelper
import events.UTExpandEvent
import global.longbridge.libpierui.textview.BlurNumberTextView
import java.math.BigDecimal
import unnamed.setVisible
import unnamed.throttleFirstClick
import textstyle.ViewTextHelper

open class UTItemProvider : BaseFundDistributionProvider<FundDistributionBean, BaseViewHolder>() {

    /**
     * Nothing in this class assigns this, so it stays false unless a subclass sets it. adaptIncome
     * only enters mix mode when this is true.
     */
    protected var mmfEnabled: Boolean = false
    /**
     * This and newIncomeEnabled are overwritten at the start of every bindData call, so they
     * always describe the item being bound right now.
     */
    private var incomeEnabled: Boolean = false
    private var newIncomeEnabled: Boolean = false
    /**
     * Fixed value passed as the market parameter of the fund-click tracking event.
     */
    private var market = "ALL"
    /**
     * Computed once per provider instance and reused as the column count when adaptHeader splits
     * widths.
     */
    private val columnCount by lazy {
        ColumnWidthHelper.calculateColumnCount(false)
    }

    /**
     * Decides whether the second header column shows quantity or value. It is also passed to
     * UTHoldAdapter.
     */
    private val holdQuantity by lazy {
        TenantConfigManager.getInstance().isFeatureEnabled("holding_fund_quantity")
    }

    /**
     * Returns true for a null list, an empty list, or a list where every entry is null, has a null
     * counter_id, or has a counter_id starting with "PE". One entry with a non-null id not
     * starting with "PE" makes it false.
     */
    private fun isOnlyPrivateUI(data: List<WUTHold?>?): Boolean {
        val isMPF = data?.firstOrNull { it?.counter_id?.startsWith("PE") == false } == null
        return isMPF
    }

    override fun layout(): Int {
        return R.layout.wealth_item_fund_distribution_ut
    }

    override fun viewType(): Int {
        return 1
    }

    /**
     * Feeds getExpandKey. A subclass that overrides this gets its own stored expand state,
     * separate from viewType.
     */
    open fun expandType() = viewType()

    /**
     * Overridable bind step. The flag assignments must come first because adaptIncome and
     * adaptHeader read them.
     */
    protected open fun bindData(helper: BaseViewHolder, dataItem: UTDataItem?, holdList: List<WUTHold?>?) {
        val wealthConfig = VendorFeatureConfig
        incomeEnabled = wealthConfig.isAssetFundTotalReturnEnabled()
        // Needs the flag plus at least one hold whose counter_id is non-null and,
        // case-sensitively, does not start with "PE". For example, ["PE01", "AB12"] gives true,
        // while ["PE01"] or a null list gives false.
        newIncomeEnabled = wealthConfig.isAssetFundLatestPlEnabled() && holdList?.any { it?.counter_id?.startsWith("PE", false) == false } == true
        val group = helper.getView<Group>(R.id.wealth_group_ut)
        val titleView = helper.getView<TextView>(R.id.wealth_tv_ut_title)
        val utDetailInfoView = helper.getView<WealthBlurNumberTextView>(R.id.wealth_tv_ut_total_value)
        val recyclerView = helper.getView<RecyclerView>(R.id.wealth_recycle_view_ut)
        val arrowView = helper.getView<ImageView>(R.id.iv_arrow)
        val clickJumpFeature = TenantConfigManager.getInstance().isFeatureEnabled("asset_fundholding_jump")
        helper.itemView.throttleFirstClick(action = {})

        val column = ColumnWidthHelper
        // The key derived from expandType is used both to read the current state here and to write
        // the toggled state in the arrow click handler.
        val holdKeySp = column.getExpandKey(expandType())
        val isExpand = isExpandMode(holdKeySp)
        val isEmpty = CollectionUtils2.isEmpty(holdList)
        val holdData = !isEmpty
        group.setVisible(isExpand && !isEmpty)

        // Views are recycled, so blur state left over from an earlier bind is cleared before new
        // text is set.
        ViewTextHelper.resetBlur(titleView)
        ViewTextHelper.resetBlur(utDetailInfoView)
        ViewTextHelper.setBlurText(utDetailInfoView, AmountFormatter.formatTotal(dataItem?.total))

        updateMMFEntry(helper, dataItem, isExpand, holdData)
        // The expanded flag passed here is false whenever the list is empty, so the header and
        // income columns collapse even if the stored state says expanded.
        adaptIncome(helper, dataItem, holdData, isExpand && !isEmpty)

        val adapter: UTHoldAdapter
        // On a recycled RecyclerView the existing adapter is reused. In both branches the income
        // status is applied before the hold data is handed over.
        if (recyclerView.adapter != null) {
            adapter = recyclerView.adapter as UTHoldAdapter
            adapter.setIncomeStatus(holdQuantity, incomeEnabled, newIncomeEnabled, getTotalWidth())
            adapter.setNewData(holdList)
        } else {
            adapter = UTHoldAdapter(holdList, false)
            adapter.setIncomeStatus(holdQuantity, incomeEnabled, newIncomeEnabled, getTotalWidth())
            recyclerView.adapter = adapter
        }
        // The listener is reassigned on every bind so it captures this bind's clickJumpFeature.
        // The bounds check stops a stale position from indexing past replaced data.
        adapter.onItemClickListener = OnItemClickListener { _, _, position ->
            val list = adapter.data
            if (CollectionUtils2.isEmpty(list) || position >= list.size) {
                return@OnItemClickListener
            }
            if (clickJumpFeature) {
                list[position]?.let { hold ->
                    FundNavigator.openFund(hold.counter_id, hold.name)
                    val map = ArrayMap<String, String>()
                    map["fund_code"] = hold.counter_id
                    // Tracking parameters hold only the fund code of the clicked hold.
                    LbTrackerManager.trackEventWithParams("30000", 16, market, map)
                }
            }
        }

        // The arrow appears only when there is at least one holding.
        arrowView.setVisible(holdData)
        arrowView.setImageResource(if (isExpand) R.drawable.common_arrow_up else R.drawable.common_arrow_down)
        // The image flips right away and the stored state is written as the opposite of isExpand.
        // isExpand is the value captured when this item was bound, not re-read at click time.
        arrowView.throttleFirstClick(action = {
            arrowView.setImageResource(if (isExpand) R.drawable.common_arrow_down else R.drawable.common_arrow_up)
            column.setExpanded(holdKeySp, !isExpand)
            EventBusHelper.post(UTExpandEvent())
        })
    }

    /**
     * Hook that does nothing by default. It runs before adaptIncome with the stored expand state
     * and whether any holdings exist.
     */
    open fun updateMMFEntry(helper: BaseViewHolder, data: UTDataItem?, isExpand: Boolean, hasHold: Boolean) {}

    /**
     * The isExpand parameter already combines the stored expand state with a non-empty list.
     */
    private fun adaptIncome(helper: BaseViewHolder, dataItem: UTDataItem?, hasRealHold: Boolean, isExpand: Boolean) {
        val holdIncomeView: BlurNumberTextView = helper.getView<WealthBlurNumberTextView>(R.id.tv_hold_income)
        val holdIncomeTitleView = helper.getView<TextView>(R.id.tv_title_hold_income)
        val newIncomeView = helper.getView<WealthBlurNumberTextView>(R.id.tv_new_income)
        val newIncomeTitleView = helper.getView<TextView>(R.id.tv_title_new_income)
        val collapsePlView = helper.getView<WealthBlurNumberTextView>(R.id.tv_collapse_pl)
        val summaryContainerView = helper.getView<View>(R.id.cl_summary)

        // header
        adaptHeader(helper, isExpand)

        val hasHold = hasRealHold
        // Only with all three flags on do amounts go through formatAmount; otherwise they are
        // masked plain amounts.
        val mixMode = newIncomeEnabled && incomeEnabled && mmfEnabled
        // ROUND_DOWN truncates toward zero, so 12.349 becomes 12.34 and -12.349 becomes -12.34. A
        // null amount stays null.
        val holdIncomeDecimal = dataItem?.holdIncome?.setScale(2, BigDecimal.ROUND_DOWN)
        val newIncomeDecimal = dataItem?.newIncome?.setScale(2, BigDecimal.ROUND_DOWN)
        val newIncomeText = if (mixMode) AmountFormatter.formatAmount(newIncomeDecimal) else {
            AmountFormatUtils.maskAmount(AmountFormatUtils.toPlainAmount(newIncomeDecimal))
        }

        // The collapsed P/L line shows only when the block is collapsed, has holdings and has the
        // latest-income flag on. It always uses newIncomeText.
        collapsePlView.visibility = if (newIncomeEnabled && !isExpand && hasHold) View.VISIBLE else View.GONE
        if (collapsePlView.visibility == View.VISIBLE) {
            ViewTextHelper.setBlurText(collapsePlView, newIncomeText)
            collapsePlView.setBlurTextColor(accountService.getBlurTextColor())
            if (newIncomeEnabled) {
                BlurTextHelper.applyIncome(collapsePlView, newIncomeDecimal?.toDouble() ?: 0.0)
            }
        }
        // Collapsed, no holdings, or both income flags off hides all five views and skips the
        // rest.
        if (!isExpand || !hasHold || (!incomeEnabled && !newIncomeEnabled)) {
            ColumnWidthHelper.setViewsVisibility(View.GONE,
                    holdIncomeView, holdIncomeTitleView, newIncomeView, newIncomeTitleView, summaryContainerView)
            return
        }
        ColumnWidthHelper.setViewsVisibility(View.VISIBLE,
                holdIncomeView, holdIncomeTitleView, newIncomeView, newIncomeTitleView, summaryContainerView)

        holdIncomeTitleView.setText(R.string.common_position_income)
        newIncomeTitleView.setText(R.string.wealth_ut_title_new_income)

        val holdIncomeText = if (mixMode) AmountFormatter.formatAmount(holdIncomeDecimal) else {
            AmountFormatUtils.maskAmount(AmountFormatUtils.toPlainAmount(holdIncomeDecimal))
        }

        ViewTextHelper.setBlurText(holdIncomeView, holdIncomeText)
        holdIncomeView.setBlurTextColor(accountService.getBlurTextColor())
        if (incomeEnabled) {
            BlurTextHelper.applyIncome(holdIncomeView, holdIncomeDecimal?.toDouble() ?: 0.0)
        }
        // With total return off, this slot shows "--". If the latest-income flag is on, the slot
        // is then overwritten below with the latest income.
        if (!incomeEnabled) {
            ViewTextHelper.setBlurText(holdIncomeView, "--")
        }

        // Without total return, the latest income takes the hold income slot
        val view = if (incomeEnabled || !newIncomeEnabled) newIncomeView else holdIncomeView
        ViewTextHelper.setBlurText(view, newIncomeText)
        view.setBlurTextColor(accountService.getBlurTextColor())
        if (newIncomeEnabled) {
            BlurTextHelper.applyIncome(view, newIncomeDecimal?.toDouble() ?: 0.0)
        }

        // Only with both flags on do both columns stay visible. INVISIBLE keeps the second
        // column's space in the layout. With only total return on, the latest income written just
        // above ends up hidden.
        if (!newIncomeEnabled || !incomeEnabled) {
            newIncomeView.visibility = View.INVISIBLE
            newIncomeTitleView.visibility = View.INVISIBLE
        }

        // When the latest income has moved into the first slot, its title is renamed to match.
        if (newIncomeEnabled && !incomeEnabled) {
            holdIncomeTitleView.setText(R.string.wealth_ut_title_new_income)
        }
    }

    /**
     * Titles are always set, even when collapsed. Widths are applied only when expanded.
     */
    private fun adaptHeader(helper: BaseViewHolder, isExpand: Boolean) {
        val firstText = helper.getView<TextView>(R.id.tv_header_1)
        val secondText = helper.getView<TextView>(R.id.tv_header_2_title)
        val thirdText = helper.getView<TextView>(R.id.tv_header_3)
        // This choice of the second header title follows holdQuantity, the same flag passed to
        // UTHoldAdapter.
        secondText.setText(if (holdQuantity) R.string.wealth_stock_header_quantity2 else R.string.wealth_stock_header_value)
        thirdText.setText(
                if (incomeEnabled && newIncomeEnabled) R.string.wealth_ut_title_mix_income else {
                    if (newIncomeEnabled) {
                        R.string.wealth_ut_title_new_income
                    } else {
                        R.string.common_position_income
                    }
                }
        )
        if (!isExpand) {
            firstText.visibility = View.GONE
            secondText.visibility = View.GONE
            thirdText.visibility = View.GONE
            return
        }
        firstText.visibility = View.VISIBLE

        secondText.visibility = View.VISIBLE
        // Only the second width of the split is used, truncated to an int; the first column takes
        // what is left. For example, with a total of 1000 and a split width of 250.7, the width
        // becomes 250, so the first column gets 750 with two columns or 500 with three.
        val (_, secondWidth) = ColumnWidthHelper.splitColumnWidth(getTotalWidth(),
                ColumnWidthHelper.getContentWidth(), columnCount)
        val secondWidthInt = secondWidth.toInt()
        if (!incomeEnabled && !newIncomeEnabled) {
            thirdText.visibility = View.GONE
            ColumnWidthHelper.applyWidth(getTotalWidth() - secondWidthInt, firstText)
            ColumnWidthHelper.applyWidth(secondWidthInt, secondText)
            return
        }
        thirdText.visibility = View.VISIBLE
        ColumnWidthHelper.applyWidth(getTotalWidth() - 2 * secondWidthInt, firstText)
        ColumnWidthHelper.applyWidth(secondWidthInt, secondText)
        ColumnWidthHelper.applyWidth(secondWidthInt, thirdText)
    }

    /**
     * A null bean or null ut gives a null item and a null list. bindData then treats the list as
     * empty and hides the group and the arrow.
     */
    override fun convert(helper: BaseViewHolder, data: FundDistributionBean?, position: Int) {
        val dataItem = data?.ut?.dataItem
        val holdList = data?.ut?.holdList
        bindData(helper, dataItem, holdList)
    }
}
