package com.melritec.mdtrade.widget.normal

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel

/**
 * Base of the option order's profit/loss views (the max profit / max loss row and the P/L line):
 * they bind to the form's view model once it is ready, and refresh each time the deal data changes.
 */
abstract class TradeOptionProfitLossBaseView(context: Context, attrs: AttributeSet?) : DealStockBaseView(context, attrs) {

    open fun bindViewModel(stockDealViewModel: StockDealViewModel?, lifecycleOwner: LifecycleOwner) {}

    open fun refreshProfitLoss() {}

    override fun onViewModelReady(viewModel: StockDealViewModel?, lifecycleOwner: LifecycleOwner) =
        bindViewModel(viewModel, lifecycleOwner)

    override fun onDealDataChanged() = refreshProfitLoss()
}
