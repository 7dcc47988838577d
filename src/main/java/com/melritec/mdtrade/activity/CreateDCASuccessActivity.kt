package com.melritec.mdtrade.activity

import android.content.Intent
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.base.FBaseActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.utils.dca.CommonDcaDetail
import com.melritec.trade.R

/**
 * The plan made or changed (/trade/dca/dca_create_success, AppRoutes.openDcaCreateSuccess: the plan under "dcaCreateDetail"):
 * its stock, amount, period and first trade date; Done goes to the plans home.
 */
@Route(path = "/trade/dca/dca_create_success")
class CreateDCASuccessActivity : FBaseActivity<BasePresenter<*, *>>() {

    override fun getLayoutId(): Int = R.layout.trade_activity_dca_create_success

    override fun initViews() {
        val detail: CommonDcaDetail = intent.getParcelableExtra("dcaCreateDetail") ?: CommonDcaDetail()
        findViewById<TextView>(R.id.tv_dca_success_rows).text = listOf(
            R.string.dca_detail_stock to detail.stockName,
            R.string.dca_detail_amount to "${detail.investAmount} ${detail.currency ?: ""}".trim(),
            R.string.dca_detail_period to detail.periodText,
            R.string.dca_detail_first_date to detail.firstTradeDate
        ).joinToString("\n") { (label, value) -> "${getString(label)}: ${value ?: ""}" }
        findViewById<TextView>(R.id.tv_dca_success_done).setOnClickListener {
            startActivity(Intent(this, MyRspOrderActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            finish()
        }
    }
}
