/*
 * Lets the user pick the chart's K-line display mode from a list of rows, where each row's
 * position is the mode value stored in ChartSettingsStore.displayKlineType. A tap stores that
 * position and refresh re-checks the rows, so one row ends up checked whenever the stored value is
 * in range.
 */
package com.melritec.market.mvp.ui.fragment.market

import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.libui.item.CommonListItemView
import com.melritec.common.base.MBaseActivity
import com.melritec.core.uitls.stutusbar.QMUIStatusBarHelper
import com.melritec.market.R
import com.melritec.market.config.ChartSettingsStore
import com.melritec.market.databinding.ActivityKlineDisplayModeSettingBinding

@Route(path = "/market/chart/displayKlineSetting")
class KlineDisplayModeSettingActivity : MBaseActivity<ActivityKlineDisplayModeSettingBinding>(){
    override fun getLayoutId(): Int {
        return R.layout.activity_kline_display_mode_setting
    }

    override fun initDataBinding() {

    }
    override fun setFitsSystemWindows() {
    }
    override fun initViews() {
        mBinding.titleBar.getTitleBarLeftBtn().setOnClickListener { onBackPressed() }
        // Each row's listener keeps its own position; tapping the third row stores 2.
        for (i in 0 until mBinding.modeContainer.getChildCount()) {
            val index = i
            mBinding.modeContainer.getChildAt(i)
                .setOnClickListener { v ->
                    ChartSettingsStore.getInstance().displayKlineType = index
                    refresh()
                }
        }
        // Runs once so the stored mode shows before any tap.
        refresh()
        mBinding.titleBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(getContext()), 0, 0)
    }

    private fun refresh() {
        val klineType = ChartSettingsStore.getInstance().displayKlineType
        // Every child must be a CommonListItemView or the cast throws; a stored value outside 0
        // until the child count leaves every box unchecked.
        for (i in 0 until mBinding.modeContainer.getChildCount()) {
            val checkBox = (mBinding.modeContainer.getChildAt(i) as CommonListItemView).getCheckBox()
            checkBox.setChecked(klineType == i)
        }
    }
}
