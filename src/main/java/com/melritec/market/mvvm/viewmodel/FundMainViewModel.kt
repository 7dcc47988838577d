package com.melritec.market.mvvm.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.RequestCallback
import com.melritec.android.mdmarket.export.entity.FundUserResult
import com.melritec.android.mdmarket.export.entity.FundUserRule
import com.melritec.android.mdmarket.export.entity.MarketShortCutItem
import com.melritec.common.global.entity.FPageResult
import com.melritec.common.global.entity.Fund
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.ui.utils.FundShortcutManager
import fundapi.FundApi

/**
 * The fund home's data (MarketFundFragment and its cards): the member's risk test state with one
 * recommended fund, the shortcuts, and the funds of each home module (cash_plus, popular_fund,
 * best_performance, theme_fund, fund_house, fund_banner), each read from the server by its key.
 */
class FundMainViewModel : ViewModel() {

    private val userRule = MutableLiveData<FundUserRule?>()
    private val recommendFund = MutableLiveData<Fund?>()
    private val shortcutList = MutableLiveData<List<MarketShortCutItem>?>()
    private val sections = HashMap<String, MutableLiveData<List<Fund>>>()

    fun userRule(): LiveData<FundUserRule?> = userRule

    fun recommendFund(): LiveData<Fund?> = recommendFund

    fun shortcutList(): LiveData<List<MarketShortCutItem>?> = shortcutList

    fun sectionFunds(key: String): LiveData<List<Fund>> = sections.getOrPut(key) { MutableLiveData() }

    /** The member's risk assessment, then the fund recommended to them. */
    fun loadRiskTestData() {
        FundApi.api.getUserRules(arrayOf(RISK_ASSESSMENT)).enqueue(object : RequestCallback<FundUserResult> {
            override fun onReqSuccess(result: FundUserResult?) {
                userRule.value = result?.rules?.firstOrNull { it.name == RISK_ASSESSMENT }
            }
        })
        MarketApi.INSTANCE.getFundHomeSection(RECOMMEND).enqueue(object : RequestCallback<FPageResult<Fund>> {
            override fun onReqSuccess(result: FPageResult<Fund>?) {
                recommendFund.value = result?.list?.firstOrNull()
            }
        })
    }

    /** The shortcuts in the tenant's order (the fund home has no other shortcut source). */
    fun loadShortcuts(owner: LifecycleOwner) {
        shortcutList.value = FundShortcutManager.getSortedShortcuts()
    }

    fun loadSection(key: String) {
        MarketApi.INSTANCE.getFundHomeSection(key).enqueue(object : RequestCallback<FPageResult<Fund>> {
            override fun onReqSuccess(result: FPageResult<Fund>?) {
                (sectionFunds(key) as MutableLiveData).value = result?.list.orEmpty()
            }
        })
    }

    companion object {
        private const val RISK_ASSESSMENT = "risk_assessment"
        private const val RECOMMEND = "recommend"
    }
}
