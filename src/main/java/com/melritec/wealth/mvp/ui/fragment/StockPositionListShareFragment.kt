package com.melritec.wealth.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.melritec.common.base.MBaseFragment
import com.melritec.common.global.entity.StockHold
import org.json.JSONObject

/**
 * The holdings list of the asset share card: one line per holding with its quantity; the extra
 * JSON's "title" heads it.
 */
class StockPositionListShareFragment : MBaseFragment<ViewDataBinding>() {
    companion object {
        private const val KEY_EXTRA = "extra"
        private const val KEY_HOLDS = "holds"

        fun newInstance(extra: JSONObject?, holds: ArrayList<StockHold>?): StockPositionListShareFragment =
            StockPositionListShareFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_EXTRA, extra?.toString())
                    putSerializable(KEY_HOLDS, holds)
                }
            }
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val args = arguments
        val extra = JSONObject(args?.getString(KEY_EXTRA) ?: "{}")
        @Suppress("UNCHECKED_CAST")
        val holds = args?.getSerializable(KEY_HOLDS) as ArrayList<StockHold>?
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = extra.optString("title") })
            for (hold in holds ?: arrayListOf()) {
                addView(TextView(context).apply { text = "${hold.name ?: hold.counter_id} ${hold.quantity}" })
            }
        }
    }
}
