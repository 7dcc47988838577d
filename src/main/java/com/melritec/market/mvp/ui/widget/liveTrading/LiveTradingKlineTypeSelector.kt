/*
 * Interval bar for the live-trading chart with six tabs (one minute, five minutes, day, week,
 * month, year), a candle/line toggle and a menu icon. A tab tap marks that tab selected and
 * reports its code (1, 5, 1000, 2000, 3000 or 4000) through listener.onIndexChanged. mCurrentType
 * changes only when this view's own onIndexChanged override runs, and the click guards compare
 * against that value. The toggle reads the current show type from dataSource and asks the listener
 * for the other type. The toggle icon itself changes only in onCountChanged. The menu icon and its
 * divider are visible only when tenant config enables the US market.
 */
package com.melritec.market.mvp.ui.widget.liveTrading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melritec.android.mdmarket.export.entity.LiveTradingShowType
import com.melritec.android.mdmarket.export.router.MarketTenantConfigService
import com.melritec.android.mdtrade.export.view.LiveTradingBaseView
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.market.R
import marketrouter.TrackerHelper
import unnamed.setVisible

class LiveTradingKlineTypeSelector(context: Context, attrs: AttributeSet?) : LiveTradingBaseView(context, attrs) {
    /**
     * These lazies resolve their views on first access, after init has inflated the layout. Their
     * declaration order does not matter.
     */
    private val oneMinuteViewLazy = bindView<TextView>(R.id.tv_one_minute)
    private val tvOneMinute by oneMinuteViewLazy
    private val fiveMinuteViewLazy = bindView<TextView>(R.id.tv_five_minute)
    private val oneDayViewLazy = bindView<TextView>(R.id.tv_1day)
    private val oneWeekViewLazy = bindView<TextView>(R.id.tv_1week)
    private val oneMonthViewLazy = bindView<TextView>(R.id.tv_1month)
    private val oneYearViewLazy = bindView<TextView>(R.id.tv_1year)
    private val menuIconLazy = bindView<ImageView>(R.id.iv_menu)
    private val ivMenu by menuIconLazy
    private val brokenLineIconLazy = bindView<ImageView>(R.id.iv_broken_line)
    private val ivBrokenLine by brokenLineIconLazy
    private val menuLineLazy = bindView<View>(R.id.menu_line)
    private val menuLine by menuLineLazy
    private val tvFiveMinute by fiveMinuteViewLazy
    private val tvOneDay by oneDayViewLazy
    private val tvOneWeek by oneWeekViewLazy
    private val tvOneMonth by oneMonthViewLazy
    private val tvOneYear by oneYearViewLazy
    /**
     * Starts at 1, which matches the one-minute tab selected in init. The click handlers compare
     * against this value to ignore taps on the active interval.
     */
    var mCurrentType = 1
    private val tenantConfigService = (TrackerHelper.tenantConfigRoute().routeService().target() as MarketTenantConfigService)

    init {
        LayoutInflater.from(context).inflate(R.layout.market_view_live_trading_kline_type_selector, this, true)
        // Clearing every tab before selecting one keeps exactly one tab marked selected. The click
        // handlers below use the same order.
        clearSelection()
        setSelectedView(tvOneMinute)
        menuLine.setVisible(tenantConfigService.isMarketUsEnabled)
        ivMenu.setVisible(tenantConfigService.isMarketUsEnabled)
        tvOneMinute.setOnClickListener {
            // Tapping the interval already recorded in mCurrentType returns early, so no repeat
            // notification reaches the listener.
            if (mCurrentType == 1) {
                return@setOnClickListener
            }
            clearSelection()
            setSelectedView(tvOneMinute)
            listener?.onIndexChanged(1)
        }
        tvFiveMinute.setOnClickListener {
            if (mCurrentType == 5) {
                return@setOnClickListener
            }
            clearSelection()
            setSelectedView(tvFiveMinute)
            listener?.onIndexChanged(5)
        }
        tvOneDay.setOnClickListener {
            if (mCurrentType == 1000) {
                return@setOnClickListener
            }
            clearSelection()
            setSelectedView(tvOneDay)
            listener?.onIndexChanged(1000)
        }
        tvOneWeek.setOnClickListener {
            if (mCurrentType == 2000) {
                return@setOnClickListener
            }
            clearSelection()
            setSelectedView(tvOneWeek)
            listener?.onIndexChanged(2000)
        }
        tvOneMonth.setOnClickListener {
            if (mCurrentType == 3000) {
                return@setOnClickListener
            }
            clearSelection()
            setSelectedView(tvOneMonth)
            listener?.onIndexChanged(3000)
        }
        tvOneYear.setOnClickListener {
            if (mCurrentType == 4000) {
                return@setOnClickListener
            }
            clearSelection()
            setSelectedView(tvOneYear)
            listener?.onIndexChanged(4000)
        }
        // Toggle between the candlestick and the line chart
        ivBrokenLine.setOnClickListener {
            // Only SHOW_KLINE and SHOW_LINE trigger a change; any other show type leaves the
            // toggle without effect. The requested type travels through onCountChanged.
            dataSource.config().showType().let { currentType ->
                if (currentType == LiveTradingShowType.SHOW_KLINE) {
                    listener?.onCountChanged(LiveTradingShowType.SHOW_LINE)
                } else if (currentType == LiveTradingShowType.SHOW_LINE) {
                    listener?.onCountChanged(LiveTradingShowType.SHOW_KLINE)
                }
            }
        }
        ivMenu.setOnClickListener {
            // The menu sends position 0 first and then onDetached, in that order.
            listener?.onPositionChanged(0)
            listener?.onDetached()
        }
    }

    /**
     * Only sets the flag. Callers clear the other tabs first so that a single tab stays selected.
     */
    private fun setSelectedView(selectTv: TextView) {
        selectTv.isSelected = true
    }

    private fun clearSelection() {
        tvOneMinute.isSelected = false
        tvFiveMinute.isSelected = false
        tvOneDay.isSelected = false
        tvOneWeek.isSelected = false
        tvOneMonth.isSelected = false
        tvOneYear.isSelected = false
    }

    /**
     * Records the reported type after the base handling. This is the only place mCurrentType is
     * updated.
     */
    override fun onIndexChanged(type: Int) {
        super.onIndexChanged(type)
        mCurrentType = type
    }

    /**
     * The icon shows the mode the toggle would switch to: the broken-line image while candles
     * show, and the kline image while the line shows.
     */
    override fun onCountChanged(type: Int) {
        super.onCountChanged(type)
        if (type == LiveTradingShowType.SHOW_KLINE) {
            ivBrokenLine.setImageResource(R.mipmap.icon_live_trading_broken_line)
        } else if (type == LiveTradingShowType.SHOW_LINE) {
            ivBrokenLine.setImageResource(R.mipmap.icon_live_trading_broken_kline)
        }
    }
}
