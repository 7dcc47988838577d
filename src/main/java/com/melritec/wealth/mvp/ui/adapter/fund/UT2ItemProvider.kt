package com.melritec.wealth.mvp.ui.adapter.fund

import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.FundDistributionBean
import com.melritec.wealth.mvp.model.entity.UTDataItem
import com.melritec.wealth.mvp.ui.activity.MMFListActivity
import unnamed.setVisible

/**
 * The funds section with the money-market funds in it: amounts are formatted, and the expanded
 * section offers the money-market fund page.
 */
class UT2ItemProvider : UTItemProvider() {

    init {
        mmfEnabled = true
    }

    override fun viewType(): Int = FundDistributionBean.TYPE_UT_MMF

    override fun updateMMFEntry(helper: BaseViewHolder, data: UTDataItem?, isExpand: Boolean, hasHold: Boolean) {
        val entry = helper.getView<android.view.View>(R.id.wealth_tv_mmf_entry)
        entry.setVisible(isExpand)
        entry.setOnClickListener { MMFListActivity.start() }
    }
}
