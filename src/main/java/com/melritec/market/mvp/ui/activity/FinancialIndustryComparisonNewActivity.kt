package com.melritec.market.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Plainest form: the industry comparison page of a counter (the stock page's PK card opens it); it shows the
 * counter's name(code.market) as its title. Nothing else of the page is in the tree.
 */
class FinancialIndustryComparisonNewActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_COUNTER_ID = "counter_id"
        const val EXTRA_MARKET_TYPE = "market_type"
        const val EXTRA_STOCK_NAME = "stock_name"

        @JvmStatic
        fun startComparison(context: Context, counterId: String, marketType: String?, stockName: String) {
            context.startActivity(Intent(context, FinancialIndustryComparisonNewActivity::class.java)
                .putExtra(EXTRA_COUNTER_ID, counterId)
                .putExtra(EXTRA_MARKET_TYPE, marketType)
                .putExtra(EXTRA_STOCK_NAME, stockName))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_STOCK_NAME)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(this).apply { text = title })
        setContentView(layout)
    }
}
