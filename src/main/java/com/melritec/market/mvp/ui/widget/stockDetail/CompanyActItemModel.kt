package com.melritec.market.mvp.ui.widget.stockDetail

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.market.R
import com.melritec.market.mvp.model.entity.CompanyActItemList
import com.melritec.market.mvp.ui.activity.CompanyActListActivity

/** A company action row of the announce tab: its date and title; a tap opens the counter's action list. */
class CompanyActItemModel : EpoxyModel<View>() {
    private var actItem: CompanyActItemList.Item? = null
    private var counterId: String? = null

    fun actItem(item: CompanyActItemList.Item?) = apply { actItem = item }
    fun counterId(counterId: String?) = apply { this.counterId = counterId }

    override fun getDefaultLayout(): Int = R.layout.market_item_company_act

    override fun bind(view: View) {
        super.bind(view)
        view.findViewById<TextView>(R.id.tv_act_date).text = actItem?.date
        view.findViewById<TextView>(R.id.tv_act_title).text = actItem?.title
        view.setOnClickListener { CompanyActListActivity.start(it.context, counterId, null) }
    }

    override fun unbind(view: View) {
        view.setOnClickListener(null)
        super.unbind(view)
    }
}
