/*
 * Quick-order variant of DealPlaceOrderView that uses its own layout and shows a red dot while the
 * view model's order amount is above zero. bindViewModel adds an observer on orderAmountLiveData
 * after the parent's binding. Each emission re-reads the value through dealStock.viewModel instead
 * of using the emitted value.
 */
package com.melritec.mdtrade.widget.quick

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.kotlin.extends_.bind
import com.melritec.mdtrade.widget.normal.DealPlaceOrderView
import com.melritec.trade.R
import java.math.BigDecimal
import unnamed.gone
import unnamed.visible

class DealQuickPlaceOrderView(context: Context, attrs: AttributeSet?) :
    DealPlaceOrderView(context, attrs) {

    private val ivRedPoint: ImageView by bind(R.id.iv_red_point)

    private fun updateRedPoint() {
        // A null amount leaves the dot unchanged. compareTo ignores scale, so 0.00 hides the dot
        // just as 0 does, while 0.01 shows it.
        dealStock.viewModel?.orderAmountLiveData?.value?.let {
            if (it.compareTo(BigDecimal.ZERO) > 0) {
                ivRedPoint.visible()
            } else {
                ivRedPoint.gone()
            }
        }
    }

    override fun bindViewModel(viewModel: StockDealViewModel?, lifecycleOwner: LifecycleOwner) {
        super.bindViewModel(viewModel, lifecycleOwner)
        viewModel?.orderAmountLiveData?.observe(lifecycleOwner) {
            updateRedPoint()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.market_deal_quick_place_order
    }
}
