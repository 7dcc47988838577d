package com.melritec.wealth.mvp.ui.adapter.fund

import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.common.utils.AmountFormatter
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.FundDistributionBean
import com.melritec.wealth.mvp.ui.adapter.FundDistributionAdapter
import com.melritec.wealth.util.BlurTextHelper

/** One stock holding: name and code, quantity, market value and P/L. */
class StockItemProvider(
        private val adapter: FundDistributionAdapter,
        private val fragmentManager: FragmentManager,
        private val shortcutBarShowStatusHolder: HashMap<String, String>
) : BaseFundDistributionProvider<FundDistributionBean, BaseViewHolder>() {

    override fun layout(): Int = R.layout.wealth_item_fund_distribution_stock

    override fun viewType(): Int = FundDistributionBean.TYPE_STOCK

    override fun convert(helper: BaseViewHolder, data: FundDistributionBean?, position: Int) {
        val hold = data?.stockHold ?: return
        helper.setText(R.id.wealth_tv_stock_name, hold.name)
        helper.setText(R.id.wealth_tv_stock_code, hold.code ?: hold.counter_id)
        helper.setText(R.id.wealth_tv_stock_quantity, hold.quantity)
        BlurTextHelper.setBlurText(helper.getView(R.id.wealth_tv_stock_value), AmountFormatter.formatTotal(hold.market_value))
        BlurTextHelper.applyIncome(helper.getView(R.id.wealth_tv_stock_income), hold.income?.toDouble() ?: 0.0)
    }
}
