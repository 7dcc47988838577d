package com.melritec.search.ui.result.all.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.search.R
import com.melritec.search.entity.SearchQuestionResult
import com.melritec.search.epoxy.SearchRowModel

/** The questions Port AI suggests for the keyword, one line each; a tap picks that question. */
class PortAiModel : SearchRowModel<PortAiModel>() {
    private var questions: List<SearchQuestionResult> = emptyList()
    private var indexSelected: ((Int) -> Unit)? = null

    fun setQuestions(questions: List<SearchQuestionResult>): PortAiModel = also { this.questions = questions }

    fun setIndexSelectedListener(listener: (Int) -> Unit): PortAiModel = also { indexSelected = listener }

    override fun title(): String? = null

    override fun getDefaultLayout(): Int = R.layout.search_item_list

    override fun bind(view: View) {
        val list = view.findViewById<LinearLayout>(R.id.ll_search_items)
        list.removeAllViews()
        questions.forEachIndexed { index, question ->
            val line = TextView(view.context)
            line.text = question.question
            line.setPadding(0, 8, 0, 8)
            line.setOnClickListener { indexSelected?.invoke(index) }
            list.addView(line)
        }
    }
}
