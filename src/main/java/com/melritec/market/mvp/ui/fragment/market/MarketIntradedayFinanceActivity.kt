package com.melritec.market.mvp.ui.fragment.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.RequestCallback
import com.airbnb.epoxy.EpoxyController
import com.melritec.common.kotlin.extends_.dp
import com.melritec.market.R
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.ui.fragment.market.entity.DayFinanceRankConfig
import com.melritec.market.mvp.ui.fragment.market.entity.DayFinanceRankItem
import com.melritec.market.mvp.ui.fragment.market.entity.DayFinanceRankList
import com.melritec.market.mvp.ui.fragment.market.poxy.RankItemEpoxyModel2
import com.melritec.market.mvp.ui.fragment.market.poxy.RankTitleEpoxyModel2

/**
 * The intraday finance ranks of a market (the Markets page card's header opens it): the first
 * finance list, up to [PAGE_SIZE] rows, under its three indicators.
 */
class MarketIntradedayFinanceActivity : AppCompatActivity() {
    private var config: DayFinanceRankConfig? = null
    private var rows: List<DayFinanceRankItem> = emptyList()

    private val controller = object : EpoxyController() {
        override fun buildModels() {
            val indicators = config?.lists?.getOrNull(0)?.indicators ?: return
            add(RankTitleEpoxyModel2().id("title").firstIndicator(indicators.getOrNull(0)?.name)
                .secondIndicator(indicators.getOrNull(1)?.name).thirdIndicator(indicators.getOrNull(2)?.name))
            val counterIds = ArrayList(rows.map { it.counter_id })
            rows.forEachIndexed { index, row ->
                add(RankItemEpoxyModel2().id("row_$index").item(row).position(index).counterIds(counterIds).indicators(indicators))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = controller.adapter
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16), dp(12), dp(16), 0)
            addView(TextView(context).apply {
                textSize = 18f
                setText(R.string.wealth_function_menu_intraday_financing)
            })
            addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        })
        val market = intent.getStringExtra("market") ?: ""
        MarketApi.MarketApiRequests.getRankConfig(market).enqueue(object : RequestCallback<DayFinanceRankConfig> {
            override fun onReqSuccess(result: DayFinanceRankConfig?) {
                val keys = result?.lists?.getOrNull(0)?.indicators?.take(3)?.map { it.key }?.toTypedArray() ?: return
                MarketApi.MarketApiRequests.getRankList(market, keys, keys.getOrNull(0), "desc", 0, PAGE_SIZE)
                    .enqueue(object : RequestCallback<DayFinanceRankList> {
                        override fun onReqSuccess(list: DayFinanceRankList?) {
                            config = result
                            rows = list?.lists ?: emptyList()
                            controller.requestModelBuild()
                        }
                    })
            }
        })
    }

    companion object {
        const val PAGE_SIZE = 20

        @JvmStatic
        fun start(context: Context?, market: String) {
            context ?: return
            val intent = Intent(context, MarketIntradedayFinanceActivity::class.java).putExtra("market", market)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
