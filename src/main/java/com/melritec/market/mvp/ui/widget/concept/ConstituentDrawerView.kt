package com.melritec.market.mvp.ui.widget.concept

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.melritec.android.libui.drawer.VerticalDrawerLayout
import com.melritec.market.R
import com.melritec.market.mvp.ui.fragment.ConstituentStockFragment

/**
 * The constituents drawer of a concept board: a handle with the board's name that opens and
 * closes the drawer, and the board's stocks (ConstituentStockFragment: name, price, change), each
 * opening its detail.
 */
class ConstituentDrawerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val handle = TextView(context).apply { setPadding(40, 30, 40, 30) }
    val rows = FrameLayout(context).apply { id = View.generateViewId() }
    private var drawer: VerticalDrawerLayout? = null

    init {
        orientation = VERTICAL
        addView(handle)
        addView(rows)
        rows.visibility = GONE
        handle.setOnClickListener { drawer?.let { if (it.isOpened) it.closeDrawer() else it.openDrawer() } }
    }

    private val drawerListener = object : VerticalDrawerLayout.OnDrawerListener {
        override fun onOpen() {
            rows.visibility = VISIBLE
        }

        override fun onClose() {
            rows.visibility = GONE
        }
    }

    /** Shows the constituents of the concept (by id, else by its index symbol) in the drawer. */
    fun bind(fragmentManager: FragmentManager, drawer: VerticalDrawerLayout, conceptId: String?, conceptIndex: String,
             name: String?, industry: Boolean) {
        this.drawer = drawer
        drawer.addOnDrawerListener(drawerListener)
        handle.text = context.getString(
            if (industry) R.string.market_industry_constituents else R.string.market_concept_constituents, name ?: "")
        val board = if (conceptId.isNullOrEmpty()) conceptIndex else conceptId
        fragmentManager.beginTransaction().replace(rows.id, ConstituentStockFragment.newInstance(board, 1, "0"))
            .commitNowAllowingStateLoss()
    }
}
