package com.melritec.wealth.mvp.ui.adapter.fund

import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.FundDistributionBean

/** The other (alternative) holdings section. It is drawn as the funds section under its own title and fold state. */
class UTOtherItemProvider : UTItemProvider() {

    override fun viewType(): Int = FundDistributionBean.TYPE_OTHER

    override fun convert(helper: BaseViewHolder, data: FundDistributionBean?, position: Int) {
        super.convert(helper, data, position)
        helper.setText(R.id.wealth_tv_ut_title, R.string.wealth_bill_other)
    }
}
