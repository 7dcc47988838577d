package com.melritec.market.mvp.ui.widget.stocknoquote

import android.content.Context
import android.util.AttributeSet
import com.melritec.market.mvp.ui.widget.stockDetail.BaseStockDetailView

/*
 * Detail modules of a counter without quotes (StockDetailModuleManager maps them by name) that no
 * data of their own reaches: the page builds them and each stays hidden.
 */

class StockDetailNoQuoteBaseInfoNewView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailNoQuoteCompanyIntroView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailNoQuoteCompanyOverView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailNoQuoteCompanyProductView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailNoQuoteGroupNoticeView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailNoQuoteGroupQueryView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
