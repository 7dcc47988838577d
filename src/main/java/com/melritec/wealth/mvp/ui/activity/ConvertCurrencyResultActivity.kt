package com.melritec.wealth.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melritec.wealth.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The result page of a currency conversion: from and to currencies, and when it will be dealt
 * (outAt, ms; 0 when it is dealt now). Done closes it with RESULT_OK.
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
}
