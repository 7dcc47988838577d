package com.melritec.market.mvvm.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melritec.market.mvp.ui.fragment.market.entity.MarketOptionsListIndexItem
import com.melritec.market.mvp.ui.fragment.market.viewmodel.MarketOptionsListPageView

/**
 * The option rows of one index, opened from the "more" arrow of the home index-options pages
 * (MarketOptionsListView): the index key, whether pre/post-market data is on, and the market.
 */
class OptionsListDetailActivity : AppCompatActivity() {

    object launcher {
        fun start(activity: Activity, key: String, beforeStatus: Boolean, market: String) {
            activity.startActivity(
                Intent(activity, OptionsListDetailActivity::class.java)
                    .putExtra(EXTRA_KEY, key)
                    .putExtra(EXTRA_BEFORE_STATUS, beforeStatus)
                    .putExtra(EXTRA_MARKET, market)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = MarketOptionsListPageView(this)
        page.bindTab(MarketOptionsListIndexItem().apply { key = intent.getStringExtra(EXTRA_KEY) ?: "" },
            if (intent.getBooleanExtra(EXTRA_BEFORE_STATUS, false)) "extend" else "")
        setContentView(page)
    }

    companion object {
        const val EXTRA_KEY = "key"
        const val EXTRA_BEFORE_STATUS = "before_status"
        const val EXTRA_MARKET = "market"
    }
}
