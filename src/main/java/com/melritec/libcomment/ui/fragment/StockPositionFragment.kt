package com.melritec.libcomment.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.melritec.common.router.service.WealthService
import com.melritec.libcomment.R
import com.melritec.libcomment.viewmodel.StockPositionViewModel

/**
 * The rich editor's holding card step: the member's holdings (of the "counter_id" argument when
 * given) are drawn as a card that shows here; the button closes the step, and the host inserts
 * the card.
 */
class StockPositionFragment : Fragment() {
    interface StockPositionClose {
        fun close()
    }

    private var closeListener: StockPositionClose? = null

    fun setCloseListener(listener: StockPositionClose?) {
        closeListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val counterId = arguments?.getString("counter_id")
        val holds = ARouter.getInstance().navigation(WealthService::class.java)?.getHoldings(false).orEmpty()
            .filter { counterId.isNullOrEmpty() || it.counter_id == counterId }
        val viewModel = ViewModelProvider(requireActivity()).get(StockPositionViewModel::class.java)
        viewModel.setPositions(holds)
        val card = ImageView(inflater.context).apply { setImageBitmap(viewModel.positionBitmaps()[0]) }
        val insert = Button(inflater.context).apply {
            setText(R.string.comment_insert_holding_card)
            setOnClickListener { closeListener?.close() }
        }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(card)
            addView(insert)
        }
    }
}
