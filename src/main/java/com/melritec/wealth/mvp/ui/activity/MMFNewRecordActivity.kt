package com.melritec.wealth.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melritec.common.dataCenter.utils.AmountFormatUtils
import com.melritec.wealth.R
import com.melritec.wealth.service.wealthdata.WealthDataManager

/**
 * Plainest form of the fund records (the fund page's title-bar button): the last income of each
 * currency's fund, with its date, from the portfolio's fund summary.
 */
class MMFNewRecordActivity : AppCompatActivity() {
    companion object {
        const val KEY_CURRENCY = "currency"

        /** currency narrows the records to one currency's fund; the other two are not used here. */
        fun start(context: Context, currency: String?, counterId: String?, type: String?) {
            context.startActivity(Intent(context, MMFNewRecordActivity::class.java).putExtra(KEY_CURRENCY, currency))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(this).apply { setText(R.string.wealth_mmf_records) })
        val currency = intent.getStringExtra(KEY_CURRENCY).orEmpty()
        WealthDataManager.getInstance().getMmfSummary()?.holdings.orEmpty()
            .filter { currency.isEmpty() || it.currency == currency }
            .forEach { hold ->
                layout.addView(TextView(this).apply {
                    text = "${hold.last_pl_dt.orEmpty()}  ${hold.currency}  ${AmountFormatUtils.formatAmount(hold.last_pl)}"
                })
            }
        setContentView(layout)
    }
}
