package com.melritec.mdtrade.widget.strategy

import android.content.Context
import com.melritec.android.mdtrade.export.view.StockDetailOrderProviderView

/**
 * Stock-detail panel of the counter's grid strategy orders, made by OrderServiceImpl. The tree holds none of its
 * parts (layout, adapter, data source), so it is an empty panel in its plainest form.
 */
class StockDetailGridOrderView(context: Context) : StockDetailOrderProviderView(context)
