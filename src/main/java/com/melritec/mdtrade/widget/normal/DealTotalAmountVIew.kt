package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.util.StockDealStyler
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.trade.R
import java.math.RoundingMode

/**
 * The order's amount row: the amount the order comes to, and the holding's average cost after it;
 * the income tag marks a sell that realises a gain.
 */
open class DealTotalAmountVIew(context: Context, attrs: AttributeSet?) : DealStockBaseView(context, attrs) {

    val tvMarketAmount: TextView
    val tvAvgCost: TextView
    val tradeIvTagIncome: ImageView

    /** The order the row speaks of. */
    val dealStock: DealInfoBean?
        get() = dealInfoBean

    init {
        LayoutInflater.from(context).inflate(getResourcesLayout(), this, true)
        tvMarketAmount = findViewById(R.id.tv_market_amount)
        tvAvgCost = findViewById(R.id.tv_avg_cost)
        tradeIvTagIncome = findViewById(R.id.trade_iv_tag_income)
    }

    open fun getResourcesLayout(): Int = R.layout.market_deal_quick_total_amount

    override fun initViews() = refreshAmount()

    override fun onViewModelReady(viewModel: StockDealViewModel, lifecycleOwner: LifecycleOwner) {
        viewModel.getTradeAmountLiveData().observe(lifecycleOwner) { refreshAmount() }
        viewModel.getAvgCostLiveData().observe(lifecycleOwner) { refreshAmount() }
    }

    override fun onDealDataChanged() = refreshAmount()

    override fun onStockChanged(counterId: String?, stockName: String?, direction: String?) = refreshAmount()

    fun refreshAmount() {
        updateMarketAmount()
        updateAvgCost()
        hideIncomeTag()
    }

    open fun updateAvgCost() {
        tvAvgCost.isEnabled = true
        val avgCost = stockDealViewModel?.getAvgCostLiveData()?.value ?: ""
        tvAvgCost.text = StockDealStyler.formatAvgCost(counterId, avgCost, dealStock?.currency)
    }

    open fun updateMarketAmount() {
        tvMarketAmount.isEnabled = true
        // Shown on two decimals: the product of a price and a quantity can carry a binary remainder.
        tvMarketAmount.text = stockDealViewModel?.getTradeAmountLiveData()?.value?.setScale(2, RoundingMode.HALF_UP)?.toPlainString() ?: "--"
    }

    /** The tag shows for a sell only (a buy realises nothing). */
    open fun hideIncomeTag() {
        tradeIvTagIncome.visibility = if (dealStock?.orderAction == 2) View.VISIBLE else View.GONE
    }
}
