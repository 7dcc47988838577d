package com.melritec.wealth.mvp.ui.adapter.fund

import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.FundDistributionBean
import com.melritec.wealth.mvp.ui.adapter.FundDistributionAdapter

/** The head of one market's stock holdings: the market's name. */
class DistributionStockHoldHeaderProvider(
        private val adapter: FundDistributionAdapter,
        private val fragmentManager: FragmentManager,
        private val shortcutBarShowStatusHolder: HashMap<String, String>
) : BaseFundDistributionProvider<FundDistributionBean, BaseViewHolder>() {

    override fun layout(): Int = R.layout.wealth_item_fund_distribution_stock_header

    override fun viewType(): Int = FundDistributionBean.TYPE_STOCK_HEADER

    override fun convert(helper: BaseViewHolder, data: FundDistributionBean?, position: Int) {
        helper.setText(R.id.wealth_tv_stock_market, QuoteUtils.getMarketName(data?.market))
    }
}
