/*
 * Shows HotConceptListFragment for one market, but closes straight away unless the tenant enables
 * concepts and at least one of the HK or US markets. The market code comes from the "market"
 * field, falling back to the intent extra, and reaches the fragment through its "market" argument.
 * The fragment is kept in a field so the title bar's right button can ask it to refresh.
 */
package com.melritec.market.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.base.MBaseActivity
import com.melritec.common.manager.TenantConfigManager
import com.melritec.market.R
import com.melritec.market.databinding.MarketNewConceptDetailBinding
import com.melritec.market.mvp.ui.fragment.HotConceptListFragment

@Route(path = "/market/concept")
class NewMarketConceptActivity : MBaseActivity<MarketNewConceptDetailBinding>() {

    /**
     * Market code under the "market" key; when it is empty, getMarket falls back to the intent
     * extra.
     */
    @JvmField
    @Autowired(name = "market")
    var market = ""
    private var conceptFragment: HotConceptListFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.market_new_concept_detail
    }

    override fun initDataBinding() {

    }

    override fun initViews() {
        // The screen closes before any fragment is created, and the return skips the rest of
        // setup.
        if (!isConceptEnabled) {
            finish()
            return
        }

        // The fragment is stored so that refreshConcepts can reach it later.
        conceptFragment = HotConceptListFragment().apply {
            val bundle = Bundle()
            bundle.putString("market", getMarket())
            arguments = bundle
        }
        // Replaces whatever is in fl_container, and commitAllowingStateLoss lets the commit go
        // through even after state has been saved.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, conceptFragment!!, "TopicDetailFragment")
                .commitAllowingStateLoss()
        mBinding.titleBar.run {
            titleBarRightBtn.setOnClickListener {
                refreshConcepts()
            }
        }
    }

    /**
     * Uses the field when it is non-empty, otherwise the "market" extra, and an empty string when
     * both are missing.
     */
    private fun getMarket(): String {
        return if (TextUtils.isEmpty(market)) {
            getStringExtra("market") ?: ""
        } else {
            market
        }
    }

    private fun refreshConcepts() {
        conceptFragment?.refresh()
    }

    /**
     * For example, concept on with HK off and US on gives true, while concept off gives false
     * whatever the market flags are.
     */
    private val isConceptEnabled: Boolean
        get() {
            if (!TenantConfigManager.getInstance().isFeatureEnabled("market_concept")) {
                return false
            }
            return if (!TenantConfigManager.getInstance().isFeatureEnabled("market_hk")
                    && !TenantConfigManager.getInstance().isFeatureEnabled("market_us")) {
                false
            } else true
        }

    companion object {

        /**
         * The extra is written only for a non-null market, so a null market makes getMarket return
         * an empty string.
         */
        fun start(context: Context, market: String? = null) {
            val intent = Intent(context, NewMarketConceptActivity::class.java)
            market?.let {
                intent.putExtra("market", it)
            }
            context.startActivity(intent)
        }
    }

}
