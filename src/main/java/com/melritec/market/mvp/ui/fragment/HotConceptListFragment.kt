package com.melritec.market.mvp.ui.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.RequestCallback
import com.melritec.common.router.AppRoutes
import com.melritec.common.utils.ToastUtils
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.model.entity.ConceptBoard
import com.melritec.market.mvp.model.entity.re.ReConceptBoard

/**
 * The hot concepts of one market (argument "market"), as the concept page shows them: each row the
 * concept's name and its leading stocks; a tap opens the concept board. refresh() loads again.
 */
class HotConceptListFragment : Fragment() {
    private val concepts = mutableListOf<ConceptBoard>()
    private val adapter = ConceptAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@HotConceptListFragment.adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refresh()
    }

    fun refresh() {
        val market = arguments?.getString("market") ?: ""
        MarketApi.requests.getHotConcepts(market, 0, PAGE_SIZE).bindLifecycle(viewLifecycleOwner)
            .enqueue(object : RequestCallback<ReConceptBoard> {
                override fun onReqSuccess(result: ReConceptBoard?) {
                    concepts.clear()
                    result?.items?.let { concepts.addAll(it) }
                    adapter.notifyDataSetChanged()
                }

                override fun onReqFailed(errorCode: Int, errorMsg: String?) {
                    ToastUtils.showToast(errorMsg)
                }
            })
    }

    private inner class ConceptAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = twoLineRow(parent)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val board = concepts[position]
            val row = holder.itemView as LinearLayout
            (row.getChildAt(0) as TextView).text = board.concept?.name
            (row.getChildAt(1) as TextView).text = board.top_stocks.orEmpty().joinToString(", ") { it.name ?: "" }
            row.setOnClickListener {
                board.concept?.counter_id?.let { id -> AppRoutes.instance.openConceptBoard(id).navigate() }
            }
        }

        override fun getItemCount(): Int = concepts.size
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}

/** A plain list row of two lines: a title (16sp) over a detail line. */
internal fun twoLineRow(parent: ViewGroup): RecyclerView.ViewHolder {
    val row = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
        setPadding(pad, pad, pad, pad)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(TextView(parent.context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f) })
        addView(TextView(parent.context))
    }
    return object : RecyclerView.ViewHolder(row) {}
}
