package com.melritec.mdtrade.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.base.FBaseActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.utils.dca.CommonDcaDetail
import com.melritec.mdtrade.fragment.CreateDCAFragment
import com.melritec.trade.R

/**
 * The DCA plan page (/trade/dca, AppRoutes.openDcaWithCurrent/openDcaWithCreateDetail): one CreateDCAFragment made
 * from the plan detail passed as "currDcaCreateDetail" (a new plan for a counter, or a plan being modified).
 */
@Route(path = "/trade/dca")
class CreateDCAActivity : FBaseActivity<BasePresenter<*, *>>() {

    override fun getLayoutId(): Int = R.layout.trade_activity_create_dca

    override fun initViews() {
        if (supportFragmentManager.findFragmentById(R.id.fl_dca_container) != null) {
            return
        }
        val detail: CommonDcaDetail = intent.getParcelableExtra("currDcaCreateDetail") ?: CommonDcaDetail()
        supportFragmentManager.beginTransaction().add(R.id.fl_dca_container, CreateDCAFragment.create(detail)).commitNow()
    }
}
