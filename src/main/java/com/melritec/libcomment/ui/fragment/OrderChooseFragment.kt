package com.melritec.libcomment.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.melritec.android.mdtrade.export.entity.Order
import com.melritec.common.global.entity.BaseStock
import com.melritec.libcomment.R
import com.melritec.libcomment.util.EditorHelper
import com.melritec.libcomment.viewmodel.OrderPointViewModel

/**
 * The rich editor's order card step: the member's orders of the "stock" argument, one check box
 * each; the button hands the orders checked to the host's [OrderPointViewModel] and tells the
 * listener whether any was chosen.
 */
class OrderChooseFragment : Fragment() {
    private var chooseListener: ((Boolean) -> Unit)? = null

    fun setOnChooseListener(listener: (Boolean) -> Unit) {
        chooseListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val stock = arguments?.get("stock") as? BaseStock
        val boxes = EditorHelper.ordersOf(stock?.counter_id).map { order ->
            order to CheckBox(inflater.context).apply {
                text = listOf(order.name ?: order.counter_id, order.price, order.quantity).joinToString("  ")
            }
        }
        val done = Button(inflater.context).apply {
            setText(R.string.comment_insert_order_card)
            setOnClickListener {
                val chosen: List<Order> = boxes.filter { it.second.isChecked }.map { it.first }
                if (chosen.isNotEmpty()) {
                    ViewModelProvider(requireActivity()).get(OrderPointViewModel::class.java)
                        .choose(stock?.counter_id, stock?.name, chosen)
                }
                chooseListener?.invoke(chosen.isNotEmpty())
            }
        }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            boxes.forEach { addView(it.second) }
            addView(done)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(arguments: Bundle): OrderChooseFragment = OrderChooseFragment().apply { this.arguments = arguments }
    }
}
