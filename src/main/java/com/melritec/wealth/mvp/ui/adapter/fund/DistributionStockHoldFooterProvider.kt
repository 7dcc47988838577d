package com.melritec.wealth.mvp.ui.adapter.fund

import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.FundDistributionBean

/** The end of one market's stock holdings: a divider. */
class DistributionStockHoldFooterProvider : BaseFundDistributionProvider<FundDistributionBean, BaseViewHolder>() {

    override fun layout(): Int = R.layout.wealth_item_fund_distribution_stock_footer

    override fun viewType(): Int = FundDistributionBean.TYPE_STOCK_FOOTER

    override fun convert(helper: BaseViewHolder, data: FundDistributionBean?, position: Int) {}
}
