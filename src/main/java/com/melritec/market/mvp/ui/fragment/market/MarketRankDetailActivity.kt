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
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankConfig
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankItemData
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankListData
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankSecTag
import com.melritec.market.mvp.ui.fragment.market.poxy.RankColumnHeaderModel
import com.melritec.market.mvp.ui.fragment.market.poxy.RankItemEpoxyModel

/**
 * The whole of one rank list of a market (the rank card's "More"): its name over its rows, up to
 * [PAGE_SIZE] of them.
 */
class MarketRankDetailActivity : AppCompatActivity() {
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
        val firstIndex = intent.getIntExtra("firstIndex", 0)
        val secIndex = intent.getIntExtra("secIndex", 0)
        MarketApi.INSTANCE.getRankConfig(market, "index").enqueue(object : RequestCallback<MarketRankConfig> {
            override fun onReqSuccess(config: MarketRankConfig?) {
                val first = config?.first_categories?.getOrNull(firstIndex) ?: return
                val secTag = first.sec_categories.getOrNull(secIndex) ?: return
                title.text = secTag.name
                MarketApi.INSTANCE.getRankList(market, first.key, secTag.key, secTag.master_indicator, secTag.default_order,
                    0, PAGE_SIZE, false, "index").enqueue(object : RequestCallback<MarketRankListData> {
                    override fun onReqSuccess(result: MarketRankListData?) {
                        tag = secTag
                        rows = result?.list ?: emptyList()
                        controller.requestModelBuild()
                    }
                })
            }
        })
    }

    companion object {
        const val PAGE_SIZE = 20

        @JvmStatic
        fun start(context: Context?, market: String, firstIndex: Int, secIndex: Int) {
            context ?: return
            val intent = Intent(context, MarketRankDetailActivity::class.java)
                .putExtra("market", market)
                .putExtra("firstIndex", firstIndex)
                .putExtra("secIndex", secIndex)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
