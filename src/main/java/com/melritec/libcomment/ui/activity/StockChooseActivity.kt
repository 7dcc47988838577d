package com.melritec.libcomment.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity

/**
 * Picks a stock for a post: the code typed (e.g. 700.HK) comes back as the result's "counter_id",
 * with the request's "id" and "is_article" as given.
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
            setResult(RESULT_OK, Intent(intent).putExtra("counter_id", code.uppercase()))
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
