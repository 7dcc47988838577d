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
import com.google.gson.Gson
import com.melritec.common.kotlin.extends_.dp
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.ui.fragment.market.entity.MarketETFRankConfig
import com.melritec.market.mvp.ui.fragment.market.entity.MarketETFRankListData
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankItemData
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankSecTag
import com.melritec.market.mvp.ui.fragment.market.poxy.RankColumnHeaderModel
import com.melritec.market.mvp.ui.fragment.market.poxy.RankItemEpoxyModel

/**
 * The whole of one hot ETF category of a market (the hot ETF section's "More"): the category's
 * name over its rows, up to [PAGE_SIZE], with the section's two return columns. The section hands
 * its rank configuration on; without it the page loads the market's.
 */
class MarketETFRankDetailActivity : AppCompatActivity() {
    private var tag: MarketRankSecTag? = null
    private var rows: List<MarketRankItemData> = emptyList()
    private lateinit var title: TextView

    private val controller = object : EpoxyController() {
        override fun buildModels() {
            val secTag = tag ?: return
            add(RankColumnHeaderModel().id("header")
                .setLeftTitle(secTag.indicators?.getOrNull(0)?.name ?: "")
                .setRightTitle(secTag.indicators?.getOrNull(1)?.name ?: ""))
            val counterIds = ArrayList(rows.map { it.counter_id })
            rows.forEachIndexed { index, row ->
                add(RankItemEpoxyModel().id("row_$index").setData(row).setTag(secTag).setIndex(index).setCounterIds(counterIds))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = TextView(this).apply { textSize = 18f }
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = controller.adapter
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16), dp(12), dp(16), 0)
            addView(title)
            addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        })
        val market = intent.getStringExtra("market") ?: ""
        val index = intent.getIntExtra("index", 0)
        val config = intent.getStringExtra("config")?.let { Gson().fromJson(it, MarketETFRankConfig::class.java) }
        if (config != null) {
            load(market, index, config)
        } else {
            MarketApi.MarketApiRequests.getRankConfig(market).enqueue(object : RequestCallback<MarketETFRankConfig> {
                override fun onReqSuccess(result: MarketETFRankConfig?) {
                    result?.let { load(market, index, it) }
                }
            })
        }
    }

    private fun load(market: String, index: Int, config: MarketETFRankConfig) {
        val category = config.titles?.getOrNull(index) ?: return
        val returns = config.returns.orEmpty().take(2)
        title.text = category.name
        MarketApi.MarketApiRequests.getRankList(market, category.key, "", emptyList(), returns.map { it.key },
            "r_chg", 1, 0, PAGE_SIZE).enqueue(object : RequestCallback<MarketETFRankListData> {
            override fun onReqSuccess(result: MarketETFRankListData?) {
                tag = MarketRankSecTag().apply { key = category.key; indicators = returns }
                rows = result?.items ?: emptyList()
                controller.requestModelBuild()
            }
        })
    }

    companion object {
        const val PAGE_SIZE = 20

        @JvmStatic
        fun start(context: Context?, market: String, index: Int, config: MarketETFRankConfig?) {
            context ?: return
            val intent = Intent(context, MarketETFRankDetailActivity::class.java)
                .putExtra("market", market)
                .putExtra("index", index)
            config?.let { intent.putExtra("config", Gson().toJson(it)) }
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
