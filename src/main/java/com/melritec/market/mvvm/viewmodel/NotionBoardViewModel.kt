package com.melritec.market.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.RequestCallback
import com.melritec.android.mdnews.export.entity.News
import com.melritec.core.network.NetworkRequest
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.model.entity.ConceptBoardDetail
import com.melritec.market.mvp.model.entity.ConceptTimeline

/**
 * The concept board page (/market/conceptBoard): the board of a concept (by its id or its index
 * symbol) with its rise/flat/fall counts, net inflow, the index it is compared with, its news, and
 * the two lines of the chosen chart range (chartType 0 intraday, 1 one month, 2 three months,
 * 3 one year).
 */
class NotionBoardViewModel : ViewModel() {
    val conceptId: MutableLiveData<String?>? = MutableLiveData()
    val conceptName: MutableLiveData<String?>? = MutableLiveData()
    val boardSymbol: MutableLiveData<String?>? = MutableLiveData()
    val compareSymbol: MutableLiveData<String?>? = MutableLiveData()
    val compareIndexName: MutableLiveData<String?>? = MutableLiveData()
    val boardPrevClose = MutableLiveData<Float?>()
    val comparePrevClose = MutableLiveData<Float?>()
    val riseCount: MutableLiveData<Int?>? = MutableLiveData()
    val flatCount: MutableLiveData<Int?>? = MutableLiveData()
    val fallCount: MutableLiveData<Int?>? = MutableLiveData()
    val netInflow: MutableLiveData<String?>? = MutableLiveData()
    val chartType: MutableLiveData<Int?>? = MutableLiveData()
    val priceData = MutableLiveData<Map<String?, List<Float>>>()
    /** One list for the page's life: the news adapter holds it, each load refills it. */
    val newsList = MutableLiveData<MutableList<News>>(mutableListOf())
    /** 2 for an industry board, else a concept. */
    var boardType = 0

    private var timelineRequest: NetworkRequest<ConceptTimeline>? = null

    /** The page starts on the intraday chart. */
    fun loadData() {
        if (chartType?.value == null) chartType?.value = 0
    }

    fun loadByConceptId(id: String?) {
        conceptId?.value = id
        load(MarketApi.MarketApiRequests.getConceptBoard(id ?: "", ""))
    }

    fun loadByConceptIndex(index: String) {
        load(MarketApi.MarketApiRequests.getConceptBoard("", index))
    }

    private fun load(request: NetworkRequest<ConceptBoardDetail>) {
        request.enqueue(object : RequestCallback<ConceptBoardDetail> {
            override fun onReqSuccess(result: ConceptBoardDetail?) {
                result ?: return
                boardType = result.board_type
                conceptId?.value = result.concept_id
                conceptName?.value = result.name
                boardPrevClose.value = result.board_prev_close
                comparePrevClose.value = result.compare_prev_close
                // the rise and fall counts are read when the flat count is posted
                riseCount?.value = result.rise_count
                fallCount?.value = result.fall_count
                flatCount?.value = result.flat_count
                netInflow?.value = result.net_inflow
                compareIndexName?.value = result.compare_name
                boardSymbol?.value = result.board_symbol
                compareSymbol?.value = result.compare_symbol
                newsList.value = newsList.value!!.apply {
                    clear()
                    addAll(result.news ?: emptyList())
                }
                // the chart asks for its lines once both symbols are known
                chartType?.value = chartType?.value ?: 0
            }
        })
    }

    /** Loads the symbols' lines of a range (-1 intraday, 0 one month, 1 three months, 2 one year). */
    fun requestTimeLineData(symbols: Array<String?>, type: Int) {
        timelineRequest?.cancel()
        timelineRequest = MarketApi.MarketApiRequests.getConceptTimeline(symbols.filterNotNull().joinToString(","), type).also {
            it.enqueue(object : RequestCallback<ConceptTimeline> {
                override fun onReqSuccess(result: ConceptTimeline?) {
                    priceData.value = result?.lines.orEmpty().associate { line -> line.counter_id as String? to line.prices.orEmpty() }
                }
            })
        }
    }

    override fun onCleared() {
        timelineRequest?.cancel()
    }
}
