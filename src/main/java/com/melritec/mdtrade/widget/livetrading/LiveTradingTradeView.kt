package com.melritec.mdtrade.widget.livetrading

import android.content.Context
import com.melritec.android.mdtrade.export.view.LiveTradingBaseView

/**
 * The trade board of a live room (MdTradeService.createLiveTradingView). Plainest form: nothing in
 * the tree hosts a live room's board yet, so it holds only what the base gives (the host's watcher).
 */
class LiveTradingTradeView(context: Context) : LiveTradingBaseView(context)
