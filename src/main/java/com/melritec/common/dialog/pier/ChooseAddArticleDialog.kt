package com.melritec.common.dialog.pier

import android.app.Activity
import android.app.AlertDialog
import com.melritec.common.R

/** Asks what to write from a feed's add button: a short post (topic) or a long article. */
class ChooseAddArticleDialog {
    interface OnChooseListener {
        fun onChooseTopic()
        fun onChooseArticle()
    }

    private var listener: OnChooseListener? = null
    private var dialog: AlertDialog? = null

    fun setOnChooseListener(listener: OnChooseListener?) {
        this.listener = listener
    }

    fun show(activity: Activity?) {
        if (activity == null || activity.isFinishing) return
        val items = arrayOf(activity.getString(R.string.comment_add_topic), activity.getString(R.string.comment_add_article))
        dialog = AlertDialog.Builder(activity)
            .setItems(items) { _, which -> if (which == 0) listener?.onChooseTopic() else listener?.onChooseArticle() }
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
