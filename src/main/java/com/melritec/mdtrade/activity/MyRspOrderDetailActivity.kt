package com.melritec.mdtrade.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import callback.RequestCallback
import com.melritec.android.mdtrade.export.api.MdTradeApi
import com.melritec.android.mdtrade.export.util.PriceFormatter
import com.melritec.common.base.FBaseActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.mdtrade.data.entity.DcaPlan
import com.melritec.mdtrade.data.entity.PlanItem
import com.melritec.mdtrade.data.entity.regularInvestmentStr
import com.melritec.mdtrade.data.entity.statusStr
import com.melritec.trade.R

/** A DCA plan's details (plainest form): the counter, its state, what it invests and how often, and what it has invested. */
class MyRspOrderDetailActivity : FBaseActivity<BasePresenter<*, *>>() {
    companion object {
        private const val PLAN_ID = "plan_id"

        @JvmStatic
        fun start(context: Context, planId: String?) {
            val intent = Intent(context, MyRspOrderDetailActivity::class.java).putExtra(PLAN_ID, planId)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.trade_activity_my_rsp_order_detail

    override fun initViews() {
        val planId = intent.getStringExtra(PLAN_ID)
        MdTradeApi.api().fetchDefaultPlans(null, 1, Int.MAX_VALUE, null).enqueue(object : RequestCallback<DcaPlan> {
            override fun onReqSuccess(result: DcaPlan?) {
                result?.plans?.firstOrNull { it.plan_id == planId }?.let { show(it) }
            }
        })
    }

    private fun show(plan: PlanItem) {
        findViewById<TextView>(R.id.tv_plan_name).text = plan.stock_name
        findViewById<TextView>(R.id.tv_plan_status).text = plan.statusStr
        findViewById<TextView>(R.id.tv_plan_cycle).text = plan.regularInvestmentStr
        findViewById<TextView>(R.id.tv_plan_invested).text = PriceFormatter.formatPrice(plan.cum_amount)
    }
}
