package com.melritec.libcomment.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.melritec.common.global.entity.Stock

/**
 * Picks a stock for a post: the code typed (e.g. 700.HK) comes back as the result's "counter_id"
 * and as its "stock" (ST/HK/700), with the request's "id" and "is_article" as given.
 */
class StockChooseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = EditText(this)
        val done = Button(this).apply { setText(android.R.string.ok) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(done)
        })
        done.setOnClickListener {
            val code = input.text.toString().trim()
            if (code.isEmpty()) return@setOnClickListener
            val symbol = code.uppercase()
            // the stock as the editor inserts it: ST/<market>/<code>, named by its code
            val stock = Stock().apply {
                counter_id = symbol.substringAfterLast('.', "").takeIf { it.isNotEmpty() }
                    ?.let { "ST/$it/${symbol.substringBeforeLast('.')}" } ?: symbol
                name = symbol.substringBeforeLast('.')
            }
            setResult(RESULT_OK, Intent(intent).putExtra("counter_id", symbol).putExtra("stock", stock))
            finish()
        }
    }

    companion object {
        const val REQUEST_CODE = 255

        @JvmStatic
        fun start(activity: Activity, selected: Any?) {
            activity.startActivityForResult(Intent(activity, StockChooseActivity::class.java), REQUEST_CODE)
        }

        @JvmStatic
        fun start(activity: Activity, id: String?, isArticle: Boolean) {
            val intent = Intent(activity, StockChooseActivity::class.java).putExtra("id", id).putExtra("is_article", isArticle)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
