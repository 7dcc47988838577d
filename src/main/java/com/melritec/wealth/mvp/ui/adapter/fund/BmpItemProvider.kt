package com.melritec.wealth.mvp.ui.adapter.fund

import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.FundDistributionBean

/** A notice row: the list's prices are basic market prices (BMP). */
class BmpItemProvider : BaseFundDistributionProvider<FundDistributionBean, BaseViewHolder>() {

    override fun layout(): Int = R.layout.wealth_item_fund_distribution_bmp

    override fun viewType(): Int = FundDistributionBean.TYPE_BMP

    override fun convert(helper: BaseViewHolder, data: FundDistributionBean?, position: Int) {}
}
