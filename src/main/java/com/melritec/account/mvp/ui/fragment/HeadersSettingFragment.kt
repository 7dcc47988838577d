package com.melritec.account.mvp.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.melritec.account.R
import com.melritec.common.dataCenter.entity.ColumnHeader
import com.melritec.common.dataCenter.entity.ColumnHeaders
import global.longbridge.libpierui.adapter.drag.BaseTouchDragAdapter
import global.longbridge.libpierui.adapter.drag.TouchCallback

/**
 * The shown columns of a list in their order; a row is dragged by its handle to move it. Each move
 * hands the new order (the column keys joined by ",") to the listener with the preference key.
 */
class HeadersSettingFragment : Fragment() {

    fun interface OnOrderChangedListener {
        fun onOrderChanged(preference: String, order: String)
    }

    private var listener: OnOrderChangedListener? = null
    private val adapter = HeadersAdapter()

    fun setOnOrderChangedListener(listener: OnOrderChangedListener?) {
        this.listener = listener
    }

    /** Shows these columns; with notify the order is handed on as if the user had moved them. */
    fun setColumnHeaders(headers: ColumnHeaders?, notify: Boolean) {
        adapter.setNewData(ArrayList(headers?.headers ?: emptyList()))
        if (notify) notifyOrder()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = RecyclerView(inflater.context)
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        val touchHelper = ItemTouchHelper(TouchCallback(adapter))
        touchHelper.attachToRecyclerView(recyclerView)
        adapter.setOnDragFlagClickListener { touchHelper.startDrag(it) }
        adapter.bindToRecyclerView(recyclerView)
        setColumnHeaders(arguments?.getSerializable(KEY_HEADERS) as ColumnHeaders?, false)
        return recyclerView
    }

    private fun notifyOrder() {
        val preference = arguments?.getString(KEY_PREFERENCE) ?: return
        listener?.onOrderChanged(preference, adapter.data.joinToString(",") { it.key })
    }

    private inner class HeadersAdapter : BaseTouchDragAdapter<ColumnHeader, BaseViewHolder>(R.layout.account_item_follow_list_setting, null) {
        @SuppressLint("ClickableViewAccessibility")
        override fun convert(helper: BaseViewHolder, item: ColumnHeader) {
            helper.setText(R.id.tv_name, item.name)
            helper.getView<View>(R.id.iv_drag).setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) onDragFlagClickListener?.onDragFlagClick(helper)
                false
            }
        }

        override fun onItemMove(fromPosition: Int, toPosition: Int) {
            super.onItemMove(fromPosition, toPosition)
            notifyOrder()
        }
    }

    companion object {
        private const val KEY_HEADERS = "key_column_headers"
        private const val KEY_PREFERENCE = "key_preference"

        fun newInstance(headers: ColumnHeaders?, preference: String?): HeadersSettingFragment =
            HeadersSettingFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_HEADERS, headers)
                    putString(KEY_PREFERENCE, preference)
                }
            }
    }
}
