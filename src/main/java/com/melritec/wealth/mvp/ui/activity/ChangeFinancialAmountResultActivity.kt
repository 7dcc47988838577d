package com.melritec.wealth.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melritec.wealth.R

/** Plainest form: the financing limit change is under way (the financing panel's button); Done closes it. */
class ChangeFinancialAmountResultActivity : AppCompatActivity() {
    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ChangeFinancialAmountResultActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(this).apply { setText(R.string.wealth_change_amount_result) })
        layout.addView(Button(this).apply {
            setText(R.string.wealth_exchange_result_done)
            setOnClickListener { finish() }
        })
        setContentView(layout)
    }
}
