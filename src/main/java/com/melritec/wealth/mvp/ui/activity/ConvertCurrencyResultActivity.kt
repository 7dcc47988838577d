package com.melritec.wealth.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import callback.RequestCallback
import com.melritec.common.dataCenter.utils.AmountFormatUtils
import com.melritec.common.global.entity.FPageResult
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.ExchangeRecord
import wealth.api.WealthApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The result page of a currency conversion: from and to currencies, the amounts (the newest conversion
 * between them, from the account's conversion records), and when it will be dealt (outAt, ms; 0 when
 * it is dealt now). Done closes it with RESULT_OK.
 */
class ConvertCurrencyResultActivity : AppCompatActivity() {
    companion object {
        const val KEY_FROM = "from"
        const val KEY_TO = "to"
        const val KEY_OUT_AT = "out_at"
        const val KEY_EXTERNAL = "is_external"
        const val KEY_EXTERNAL_JSON = "external_json"

        fun start(activity: Activity, type: Int, status: Int, outAt: Long, isExternalData: Boolean, externalDataJson: String?,
                  to: String?, from: String?, currencyTo: String?, requestCode: Int) {
            val intent = Intent(activity, ConvertCurrencyResultActivity::class.java)
                .putExtra(KEY_FROM, from)
                .putExtra(KEY_TO, currencyTo ?: to)
                .putExtra(KEY_OUT_AT, outAt)
                .putExtra(KEY_EXTERNAL, isExternalData)
                .putExtra(KEY_EXTERNAL_JSON, externalDataJson)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val outAt = intent.getLongExtra(KEY_OUT_AT, 0)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(this).apply { setText(R.string.wealth_exchange_result_title) })
        layout.addView(TextView(this).apply { text = "${intent.getStringExtra(KEY_FROM)} → ${intent.getStringExtra(KEY_TO)}" })
        val amounts = TextView(this).apply { id = R.id.wealth_exchange_result_amounts }
        layout.addView(amounts)
        showAmounts(amounts)
        if (outAt > 0) {
            val time = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(Date(outAt))
            layout.addView(TextView(this).apply { text = getString(R.string.wealth_exchange_result_time, time) })
        }
        layout.addView(Button(this).apply {
            id = R.id.wealth_exchange_result_done
            setText(R.string.wealth_exchange_result_done)
            setOnClickListener {
                setResult(RESULT_OK)
                finish()
            }
        })
        setContentView(layout)
    }

    /** The amounts of the conversion: the newest one from and to these currencies. */
    private fun showAmounts(view: TextView) {
        val account = AppRoutes.instance.openAccountService().route().navigation() as AccountService
        WealthApi.api.getConvertRecords(account.accountChannel, 1, 1, intent.getStringExtra(KEY_FROM), intent.getStringExtra(KEY_TO), null, null, null)
            .request(object : RequestCallback<FPageResult<ExchangeRecord>> {
                override fun onReqSuccess(result: FPageResult<ExchangeRecord>?) {
                    val record = result?.list?.firstOrNull() ?: return
                    view.text = getString(R.string.wealth_exchange_result_amounts, record.from,
                        AmountFormatUtils.formatAmount(record.amount), record.to, AmountFormatUtils.formatAmount(record.target_amount))
                }

                override fun onReqFailed(code: Int, message: String?) {
                }
            })
    }
}
