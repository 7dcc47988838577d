package com.melritec.libcomment.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import api.ArticleApi
import callback.RequestCallback
import com.melritec.android.mdcomment.export.entity.ArticleList

/**
 * The member's long-post drafts, one row each (title, else the start of the body); a tap hands
 * the draft back to the editor (result 1000, extra "draft").
 */
class DraftRichActivity : AppCompatActivity() {
    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(list) })
        ArticleApi.fetchDrafts().bindLifecycle(this).enqueue(object : RequestCallback<ArticleList> {
            override fun onReqSuccess(result: ArticleList?) {
                result?.list.orEmpty().forEach { draft ->
                    list.addView(TextView(this@DraftRichActivity).apply {
                        text = draft.title?.takeIf { it.isNotEmpty() } ?: draft.body?.take(40)
                        minHeight = (48 * resources.displayMetrics.density).toInt()
                        setOnClickListener {
                            setResult(RESULT_DRAFT, Intent().putExtra("draft", draft))
                            finish()
                        }
                    })
                }
            }
        })
    }

    companion object {
        const val REQUEST_CODE = 999
        const val RESULT_DRAFT = 1000

        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, DraftRichActivity::class.java), REQUEST_CODE)
        }
    }
}
