/*
 * Shows a container screen whose title bar text depends on the "label" extra, with a back button
 * that closes it. start() builds the intent with the "label" and "currency" extras.
 */
package com.melritec.wealth.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.mvp.BasePresenter
import com.melritec.core.uitls.TextUtils2
import com.melritec.wealth.R
import com.melritec.wealth.activity.TokenInvalidWatcherBaseActivity
import com.melritec.wealth.databinding.WealthActivityLabelContainerBinding

@Route(path = "/wealth/cash/labels_container", group = "wealth")
class CashLabelsContainerActivity : TokenInvalidWatcherBaseActivity<BasePresenter<*, *>>() {
    lateinit var mBinding: WealthActivityLabelContainerBinding
    override fun getLayoutId(): Int {
        // A layout id is returned here, but the content view is actually set from the binding in
        // initContentView.
        return R.layout.wealth_activity_label_container
    }

    override fun initContentView() {
        mBinding = WealthActivityLabelContainerBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)
    }

    override fun initParams() {}
    override fun initViews() {
        val label = intent.getStringExtra("label")
        val labelTitle: String
        // A null label or an unknown one falls back to the frozen-cash title; for example,
        // "IPORequest" gives the IPO string with each word capitalized.
        labelTitle = if (label != null) {
            when (label) {
                "Frozen" -> getString(R.string.wealth_frozen_cash_title)
                "Outstanding" -> TextUtils2.capitalizeWords(getString(R.string.wealth_fund_cash_caling))
                "IPORequest" -> TextUtils2.capitalizeWords(getString(R.string.wealth_ipo_pre))
                "FundRequest" -> TextUtils2.capitalizeWords(getString(R.string.wealth_fund_pending_buy_title))
                else -> getString(R.string.wealth_frozen_cash_title)
            }
        } else {
            getString(R.string.wealth_frozen_cash_title)
        }
        mBinding.titleBar.titleBarTitle.text = labelTitle
        // The left button of the title bar closes the screen.
        mBinding.titleBar.titleBarLeftBtn.setOnClickListener { view: View? -> finish() }
    }

    companion object {
        /**
         * currency is put into the intent, but initViews reads only the "label" extra.
         */
        fun start(context: Context, label: String, currency: String?) {
            val intent = Intent(context, CashLabelsContainerActivity::class.java)
            intent.putExtra("label", label)
            intent.putExtra("currency", currency)
            context.startActivity(intent)
        }
    }
}
