package com.melritec.market.mvp.ui.adapter.fund

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.market.R
import com.melritec.market.mvp.model.entity.FundDealInfo

/** The fund's documents (PDFs) on the fund order page: one name a cell; the page opens the tapped one. */
class FundFileAdapter(layoutResId: Int) : BaseQuickAdapter<FundDealInfo.Pdf, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: FundDealInfo.Pdf) {
        holder.setText(R.id.fund_file_name, item.name)
    }
}
