package com.melritec.wealth.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melritec.wealth.R

/** Plainest form: the fund service is being stopped (the fund page's status 3); Done closes it. */
class MMFCloseResultActivity : AppCompatActivity() {
    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MMFCloseResultActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(this).apply { setText(R.string.wealth_mmf_closing) })
        layout.addView(Button(this).apply {
            setText(R.string.wealth_exchange_result_done)
            setOnClickListener { finish() }
        })
        setContentView(layout)
    }
}
