package com.melritec.market.mvp.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melritec.common.global.entity.BaseStock
import com.melritec.common.router.RouterPaths
import com.melritec.common.router.service.TradeService
import com.melritec.market.R
import com.melritec.market.mvp.ui.adapter.DealSelectStockAdapter
import com.melritec.watchlist.export.router.WatchListManagerService
import trade.TradeUiAware
import watchlist.ServiceLocator

/**
 * The trade pages' stock picker (/market/stock_choose): the watchlist's stocks in the picker's rows, under the row
 * of a code typed in its box (700.HK or ST/HK/700). A tap on a row tells the page that opened it and closes the
 * sheet; leaving the sheet without a pick tells the page to close.
 */
@Route(path = RouterPaths.MarketPaths.stockChoose)
class DealSelectStockDialog : BottomSheetDialogFragment(), TradeUiAware {
    private var listener: TradeService.TradeUiListener? = null
    private var typed: BaseStock? = null

    private val watchList: WatchListManagerService? by lazy {
        ServiceLocator.watchListManager().route().navigate() as? WatchListManagerService
    }

    override fun setUiListener(listener: TradeService.TradeUiListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        val adapter = DealSelectStockAdapter(ArrayList(rows()))
        adapter.setItemClickListener { _, _, position -> adapter.getItem(position).let { pick(it.counter_id, it.name) } }
        watchList?.refreshFollowStocksFromRemote { if (isAdded) adapter.setList(rows()) }
        val code = EditText(context).apply {
            id = R.id.market_stock_choose_code
            setHint(R.string.market_stock_choose_code_hint)
            setSingleLine()
            doAfterTextChanged { typed = stockOf(it.toString().trim().uppercase()); adapter.setList(rows()) }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, 0)
            addView(TextView(context).apply {
                setText(R.string.market_stock_choose_title)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            })
            addView(code)
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
            })
        }
    }

    private fun rows(): List<BaseStock> = listOfNotNull(typed) + watchList?.getAllStocks().orEmpty()

    /** 700.HK is the counter ST/HK/700, named 700; a code with a slash is a counter id; anything else is none. */
    private fun stockOf(code: String): BaseStock? {
        if (!code.contains('/') && !code.contains('.')) return null
        return BaseStock().apply {
            counter_id = if (code.contains('/')) code else "ST/${code.substringAfterLast('.')}/${code.substringBeforeLast('.')}"
            name = code.substringAfterLast('/').substringBeforeLast('.')
        }
    }

    private fun pick(counterId: String?, name: String?) {
        listener?.onSelectStock(counterId, name, null)
        dismissAllowingStateLoss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCloseDealActivity()
    }
}
