package com.melritec.market.mvp.ui.widget.fund

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.melritec.common.global.entity.Fund
import com.melritec.common.webview.FundNavigator
import com.melritec.market.R
import com.melritec.market.mvvm.viewmodel.FundMainViewModel
import java.math.BigDecimal

/**
 * One module of the fund home (its key is the view's tag: cash_plus, popular_fund, ...): a title
 * and the module's funds with their earning rate; a tap opens the fund. It stays hidden while the
 * module has no fund, and always while the tenant switches it off (setUIEnabled(false)).
 */
class FundSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var viewModel: FundMainViewModel? = null
    private var uiEnabled = true
    private var hasFunds = false
    private val key: String get() = tag?.toString().orEmpty()

    init {
        orientation = VERTICAL
        visibility = View.GONE
    }

    fun bind(vm: FundMainViewModel, owner: LifecycleOwner) {
        viewModel = vm
        vm.sectionFunds(key).observe(owner) { show(it) }
        refreshData()
    }

    fun refreshData() {
        viewModel?.loadSection(key)
    }

    fun reload() {
        refreshData()
    }

    fun setUIEnabled(enabled: Boolean) {
        uiEnabled = enabled
        updateVisibility()
    }

    /** The module list does not scroll by itself: nothing to stop. */
    fun stopScroll() {
    }

    private fun updateVisibility() {
        visibility = if (uiEnabled && hasFunds) View.VISIBLE else View.GONE
    }

    private fun show(funds: List<Fund>) {
        removeAllViews()
        hasFunds = funds.isNotEmpty()
        if (hasFunds) {
            val inflater = LayoutInflater.from(context)
            val title = inflater.inflate(R.layout.market_item_fund_section_title, this, false) as TextView
            title.setText(titleRes())
            addView(title)
            for (fund in funds) {
                val row = inflater.inflate(R.layout.market_item_fund_section_row, this, false)
                row.findViewById<TextView>(R.id.tv_fund_name).text = fund.name
                row.findViewById<TextView>(R.id.tv_earning_rate).text = formatRate(fund.earning_rate)
                row.setOnClickListener { FundNavigator.openFundDetail(fund.counter_id, fund.name) }
                addView(row)
            }
        }
        updateVisibility()
    }

    private fun titleRes(): Int = when (key) {
        "cash_plus" -> R.string.market_fund_section_cash_plus
        "popular_fund" -> R.string.market_fund_section_popular_fund
        "best_performance" -> R.string.market_fund_section_best_performance
        "theme_fund" -> R.string.market_fund_section_theme_fund
        "fund_house" -> R.string.market_fund_section_fund_house
        else -> R.string.market_fund_section_fund_banner
    }

    private fun formatRate(rate: String?): String {
        val value = rate?.toBigDecimalOrNull() ?: return "--"
        val sign = if (value > BigDecimal.ZERO) "+" else ""
        return sign + value.movePointRight(2).setScale(2, BigDecimal.ROUND_HALF_DOWN).toPlainString() + "%"
    }
}
