package com.melritec.mdtrade.activity

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdtrade.export.entity.DealInfoBean
import com.melritec.android.mdtrade.export.entity.OptionStrategyLeg
import com.melritec.android.mdtrade.export.service.TradeRouter
import com.melritec.android.mdtrade.export.viewmodel.StockDealViewModel
import com.melritec.common.base.FBaseActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.core.uitls.JsonUtils
import com.melritec.mdtrade.fragment.BaseDealStockFragment
import com.melritec.mdtrade.fragment.DealStockFragment
import com.melritec.trade.R

/**
 * The order form's screen (/trade/order, behind the trade_available and trade-token interceptors):
 * one DealStockFragment made from the extras the routes pass (deal_info, option_strategy_leg as
 * JSON, or counter_id/name/direction).
 */
@Route(path = "/trade/order")
class DealStockActivity : FBaseActivity<BasePresenter<*, *>>() {

    override fun getLayoutId(): Int = R.layout.market_activity_deal_stock

    override fun initViews() {
        if (supportFragmentManager.findFragmentById(R.id.fl_deal_container) != null) {
            return
        }
        val dealInfo: DealInfoBean? = intent.getParcelableExtra(BaseDealStockFragment.DEAL_INFO)
        val leg = intent.getStringExtra(BaseDealStockFragment.OPTION_STRATEGY_LEG)
            ?.let { JsonUtils.fromJson(it, OptionStrategyLeg::class.java) }
        val direction = intent.getStringExtra(BaseDealStockFragment.DIRECTION)
        val fragment = when {
            dealInfo != null -> DealStockFragment.newInstance(
                dealInfo, whitOriginalData = intent.getBooleanExtra(BaseDealStockFragment.WHIT_ORIGINAL_DATA, false)
            )
            leg != null -> DealStockFragment.newInstanceForLeg(leg, direction)
            else -> DealStockFragment.newInstanceForCounter(
                intent.getStringExtra(BaseDealStockFragment.COUNTER_ID), direction, intent.getStringExtra(BaseDealStockFragment.NAME)
            )
        }
        supportFragmentManager.beginTransaction().add(R.id.fl_deal_container, fragment).commitNow()
    }

    companion object {
        /** Opens the full order form on the order that [viewModel] holds (the quick drawer was pulled up). */
        @JvmStatic
        fun start(activity: Activity?, viewModel: StockDealViewModel) {
            if (activity == null) return
            TradeRouter.instance.dealInfoRoute(viewModel.dealInfo()).navigate(activity)
        }
    }
}
