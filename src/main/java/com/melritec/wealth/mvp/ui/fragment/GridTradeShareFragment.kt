package com.melritec.wealth.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.melritec.wealth.R
import com.melritec.wealth.entity.GridTradeShareParam

/**
 * The share card of a grid strategy: the stock, its profit and loss, and the grid's price range.
 */
class GridTradeShareFragment : DialogFragment() {
    companion object {
        private const val KEY_PARAM = "param"

        fun newInstance(param: GridTradeShareParam): GridTradeShareFragment =
            GridTradeShareFragment().apply { arguments = Bundle().apply { putSerializable(KEY_PARAM, param) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val param = arguments?.getSerializable(KEY_PARAM) as GridTradeShareParam?
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            fun line(text: String) = addView(TextView(context).apply { this.text = text })
            if (param != null) {
                line("${param.stockName ?: ""} ${param.counterId ?: ""}")
                line(getString(R.string.wealth_grid_share_pl, param.totalProfitBalance ?: "--", param.settlementCurrency ?: "--"))
                line(getString(R.string.wealth_grid_share_range, param.lowerLimitPrice ?: "--", param.upperLimitPrice ?: "--"))
            }
        }
    }
}
