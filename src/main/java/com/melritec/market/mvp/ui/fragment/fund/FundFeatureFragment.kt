/*
 * Shows one featured fund topic, with its description text above its funds in a vertical list.
 * newInstance puts the topic in the arguments, and initParams reads it back and registers for
 * events. initDataBinding and initViews then build the list and description from that topic. Each
 * UpDownColorEvent rebinds the list until onDestroy unregisters.
 */
package com.melritec.market.mvp.ui.fragment.fund

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.melritec.common.base.MBaseFragment
import com.melritec.market.R
import com.melritec.market.databinding.MarketViewFundFeaturedBinding
import com.melritec.market.mvp.model.entity.FeaturedTopicVo
import com.melritec.market.mvp.ui.adapter.FundAdapter

import eventbus.EventBusHelper

import color.UpDownColorEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FundFeatureFragment : MBaseFragment<MarketViewFundFeaturedBinding>() {
    /**
     * Null when the fragment was made without newInstance's argument; then no list is built and
     * the description is set to null.
     */
    private var featuredTopic: FeaturedTopicVo? = null

    private var adapter: FundAdapter?=null

    override fun getLayoutId(): Int {
        return R.layout.market_view_fund_featured
    }

    override fun initDataBinding() {
        if (featuredTopic != null) {
            // Needs initParams to have run first, since that is where featuredTopic is set; the
            // adapter gets its own mutable copy of the funds.
            adapter= FundAdapter(featuredTopic!!.funds.toMutableList(), context)
            mBinding.fundRecyclerView.adapter = adapter
            mBinding.fundRecyclerView.layoutManager = LinearLayoutManager(mBinding.fundRecyclerView.context)
            mBinding.fundRecyclerView.setHasFixedSize(true)
            mBinding.fundRecyclerView.isNestedScrollingEnabled = false

        }
    }

    override fun initParams(bundle: Bundle?) {
        super.initParams(bundle)
        featuredTopic = arguments?.getParcelable("featuredTopicVo")
        // Registered here and unregistered in onDestroy; the handler only touches the adapter,
        // which may be null.
        EventBusHelper.register(this)

    }

    override fun initViews() {
        mBinding.descriptionTv.text = featuredTopic?.description
    }

    companion object {
        fun newInstance(featuredTopicVo: FeaturedTopicVo): FundFeatureFragment {
            val bundle = Bundle()
            // This key must match the one initParams reads back.
            bundle.putParcelable("featuredTopicVo", featuredTopicVo)
            val fragment = FundFeatureFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpDownColorEvent(event: UpDownColorEvent?) {
        // Rebinds every row; does nothing when no adapter was built.
        adapter?.notifyDataSetChanged()
    }
}
