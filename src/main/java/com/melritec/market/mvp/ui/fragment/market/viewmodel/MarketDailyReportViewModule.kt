package com.melritec.market.mvp.ui.fragment.market.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.RequestCallback
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.ui.fragment.market.entity.MarketDailyReport

/** The market daily report screen's data: the report of the asked day (the latest when none). */
class MarketDailyReportViewModule : ViewModel() {

    private val report = MutableLiveData<MarketDailyReport>()

    fun dailyReport(): LiveData<MarketDailyReport> = report

    fun loadDailyReport(date: String?) {
        MarketApi.INSTANCE.getDailyReport(date ?: "").enqueue(object : RequestCallback<MarketDailyReport> {
            override fun onReqSuccess(result: MarketDailyReport?) {
                report.value = result ?: MarketDailyReport()
            }

            override fun onReqFailed(code: Int, message: String?) {
                // An unanswered day shows the empty sections ("no update").
                report.value = MarketDailyReport()
            }
        })
    }
}
