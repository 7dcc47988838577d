/*
 * A bottom sheet that lists the financial periods passed in its arguments, lets the user pick one,
 * reports the picked index to a listener and then closes. create() packs the period list and a
 * switch flag into the arguments, and initView reads them back into the mutable periods list that
 * the Epoxy models are built from. When the switch is shown, the simple and expand icons rewrite
 * every period's showPeriodDec flag and rebuild the models, so the rows follow periods rather than
 * the arguments. The listener lives only in a field and must be set through its setter.
 */
package com.melritec.market.mvp.ui.widget.market

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.DialogFragment

import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.dialog.BaseBottomSheetDialog
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import com.melritec.common.uiLib.epoxy.SpaceEpoxyModel
import com.melritec.core.uitls.DensityUtils
import com.melritec.market.R
import com.melritec.market.databinding.MarketFinancialTimeChooseDialogBinding
import com.melritec.market.mvvm.entity.FinancialPeriodItem

import textstyle.ViewTextHelper

import skin.support.content.res.SkinCompatResources

import unnamed.setVisible

class BottomFinancialTimeChooseDialog : BaseBottomSheetDialog<BasePresenter<*, *>>(true, true, 44.dp) {
    private lateinit var mBinding: MarketFinancialTimeChooseDialogBinding
    /**
     * Resolved through the router when the dialog is constructed; it is only read in onCreate to
     * pick the night or light dialog style.
     */
    private val accountService =
        AppRoutes.instance.openAccountService().route().navigation() as AccountService
    /**
     * Working copy of the argument list: the toggles replace its elements, so the arguments keep
     * their first values while the rows show this list.
     */
    private val periods = mutableListOf<FinancialPeriodItem>()
    private var periodChooseListener: FinancialPeriodChooseListener? = null

    companion object {

        // 保存参数 key
        private const val PARAM_PERIODS = "param_periods"
        private const val PARAM_SHOW_SWITCH = "param_show_switch"

        /**
         * 创建 Dialog 实例
         * */
        fun create(periods: List<FinancialPeriodItem>, showSwitch : Boolean = false) = BottomFinancialTimeChooseDialog().apply {
            // The list is copied into an ArrayList because putParcelableArrayList only accepts
            // that type.
            arguments = Bundle().apply {
                putBoolean(PARAM_SHOW_SWITCH, showSwitch)
                putParcelableArrayList(PARAM_PERIODS, ArrayList(periods))
            }
        }
    }

    fun setFinancialPeriodChooseListener(financialPeriodChooseListener: FinancialPeriodChooseListener?) {
        periodChooseListener = financialPeriodChooseListener
    }

    override fun getResourceId(): Int {
        return R.layout.market_financial_time_choose_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here in onCreate, before DialogFragment creates the dialog, or
        // it would not apply.
        setStyle(DialogFragment.STYLE_NORMAL, if (accountService.isNightMode()) R.style.dialog_style_night else R.style.dialog_style_light)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = MarketFinancialTimeChooseDialogBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initView() {
        val data = arguments?.getParcelableArrayList<FinancialPeriodItem>(PARAM_PERIODS)
        // A missing or empty list closes the sheet at once, and no rows or listeners are set up.
        if (data.isNullOrEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        periods.addAll(data)
        ViewTextHelper.applyTextStyle(mBinding.tvTitle)
        initSwitchState()
        // For each period this adds an item model and a 12dp spacer, then one 46dp bottom spacer.
        // With 3 periods that gives item0, space0, item1, space1, item2, space2 and the bottom
        // spacer, 7 models in all, with ids built from the index.
        mBinding.rvList.withModels {
            periods.forEachIndexed { index, item ->
                add(FinancialPeriodItemViewModel()
                    .id("financialPeriodItemView${index}")
                    .setSelected(item.isSelected)
                    .setItem(item)
                    .setItemClickListener {
                        // The index matches the position in the argument list, because the toggles
                        // replace elements in place and never reorder them.
                        periodChooseListener?.onPeriodChosen(index)
                        dismissAllowingStateLoss()
                    })
                add(SpaceEpoxyModel()
                    .id("epoxySpace${index}")
                    .layoutParams(EpoxyLayoutParams(0, 12.dp)))
            }
            add(SpaceEpoxyModel()
                .id("epoxySpace_bottom")
                .layoutParams(EpoxyLayoutParams(0, 46.dp)))
        }
        // This is posted so that it runs after layout, when viewClose.height and rvList.top are
        // measured and not still zero.
        mBinding.rvList.post {
            adjustListMaxHeight()
        }
        mBinding.viewClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun adjustListMaxHeight(){
        ConstraintSet().apply {
            clone(mBinding.clRoot)
            // The max height is the screen height minus the close view height minus the list's
            // top. For example, 2000 - 100 - 300 gives 1600 px.
            constrainMaxHeight(R.id.rv_list,
                DensityUtils.getScreenHeight(context) - mBinding.viewClose.height - mBinding.rvList.top)
            applyTo(mBinding.clRoot)
        }
    }

    private fun initSwitchState(){
        // If the arguments are missing, the switch stays hidden.
        val showSwitch = arguments?.getBoolean(PARAM_SHOW_SWITCH, false) ?: false
        if(!showSwitch){
            mBinding.layoutListSwitch.setVisible(false)
            return
        }

        // 简洁模式：隐藏周期描述
        mBinding.ivListSimple.setOnClickListener {
            updateExpandIcons(false)
            // Each element is replaced with a copy that changes only showPeriodDec.
            periods.forEachIndexed { index, financialPeriodItem ->
                periods[index] = financialPeriodItem.copy(showPeriodDec = false)
            }
            // This re-runs the withModels block so that the rows pick up the new flag.
            mBinding.rvList.requestModelBuild()
            FinancialTimeChoseViewNew.setDisplayMode(1)
        }
        // 展开模式：显示周期描述
        mBinding.ivListExpand.setOnClickListener {
            updateExpandIcons(true)
            periods.forEachIndexed { index, financialPeriodItem ->
                periods[index] = financialPeriodItem.copy(showPeriodDec = true)
            }
            mBinding.rvList.requestModelBuild()
            FinancialTimeChoseViewNew.setDisplayMode(2)
        }

        // Only the first period decides the starting icon state. If its flag is false, neither
        // icon is restyled and both keep their layout look.
        periods.firstOrNull()?.let { item ->
            if(item.showPeriodDec){
                updateExpandIcons(true)
            }
        }
    }

    private fun updateExpandIcons(expandMode: Boolean) {
        mBinding.ivListExpand.updateIconState(expandMode)
        mBinding.ivListSimple.updateIconState(expandMode.not())
    }
    /**
     * True gives a filled background with the text_color_1 tint. False gives a transparent
     * background with the text_color_2 tint.
     */
    private fun ImageView.updateIconState(status : Boolean){
        if(status){
            setBackgroundResource(R.drawable.common_front_bg_color_1_r1)
            imageTintList = ColorStateList.valueOf(SkinCompatResources.getColor(this@BottomFinancialTimeChooseDialog.context, R.color.text_color_1))
        } else {
            setBackgroundResource(R.color.transparent)
            imageTintList = ColorStateList.valueOf(SkinCompatResources.getColor(this@BottomFinancialTimeChooseDialog.context, R.color.text_color_2))
        }
    }
}
