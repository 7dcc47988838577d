/*
 * Runs when the user confirms the copy-strategy risk dialog and the shared response carries a grid
 * trading rule; if either is null, it only dismisses the dialog. It copies the rule into a new
 * GridDealInfoBean on an IO coroutine by a JSON round trip. Back on the main thread, it fills the
 * copy's base price and share links and stores it in three places: the deal info, the fragment's
 * gridDealInfo and the view model's deal info. It then updates the original rule, passes it to
 * applyGridOrder and opens the time-in-force dialog.
 */
package com.melritec.mdtrade.fragment

import androidx.lifecycle.lifecycleScope
import com.melritec.android.mdtrade.export.entity.GridDealInfoBean
import com.melritec.common.kotlin.extends_.launchIo
import com.melritec.common.kotlin.extends_.launchMain
import com.melritec.core.uitls.JsonUtils
import com.melritec.mdtrade.dialogs.GridOrderCopyStrategyRiskDialog

// 复制策略风险提示确认
class CopyStrategyRiskConfirmListener(
    private val bean: GridDealInfoBean,
    private val fragment: DealStrategyGirdStockFragment
) : GridOrderCopyStrategyRiskDialog.Listener {

    override fun onConfirm(dialog: GridOrderCopyStrategyRiskDialog?) {
        dialog?.dismissAllowingStateLoss()
        val gridTradeShareResp = bean.gridTradeShareResp
        gridTradeShareResp?.grid_trading_rule?.apply {
            fragment.lifecycleScope.launchIo {

                // The copy is serialized before the original rule's base price, currency and
                // counter id are overwritten below, so the copy's currency and counter id come
                // from the rule as it was.
                val newGridDealInfoBean = JsonUtils.fromJson(
                    JsonUtils.toJson(this@apply),
                    GridDealInfoBean::class.java
                )
                launchMain {
                    // If the fragment left its host while the copy was being made, every update is
                    // skipped.
                    if (!fragment.isAdded || fragment.isDetached || fragment.isRemoving) {
                        return@launchMain
                    }

                    newGridDealInfoBean.current_base_price =
                        this@apply.submitted_base_price
                    newGridDealInfoBean.share_id = bean.share_id
                    newGridDealInfoBean.gridTradeShareResp = bean.gridTradeShareResp

                    // The original rule's base price matches the copy's, and it also takes its
                    // currency and counter id from the share response before the form is filled
                    // from it.
                    this@apply.current_base_price = this@apply.submitted_base_price
                    this@apply.settlement_currency = gridTradeShareResp?.settlement_currency
                    this@apply.counter_id = gridTradeShareResp?.counter_id

                    fragment.getDealInfo().gridDealInfoBean = newGridDealInfoBean
                    fragment.gridDealInfo = newGridDealInfoBean
                    fragment.getViewModel().getDealInfo().gridDealInfoBean = newGridDealInfoBean
                    fragment.applyGridOrder(this@apply)
                    fragment.showTimeInForceDialog()
                }
            }
        }
    }

    override fun onCancel() {

    }
}
