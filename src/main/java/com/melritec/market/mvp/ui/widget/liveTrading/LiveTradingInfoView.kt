/*
 * Renders the header of a live-trading board: the stock name and code, the last price with its
 * change amount and percent, a follow toggle, a refresh button and a live chat-room indicator with
 * an online count. It extends LiveTradingBaseView and reacts to its callbacks by reading quote
 * data from provider and sending user actions to watcher. The klineEnabled flag links the
 * callbacks: onLoadStarted clears it, onRetry sets it, and onPriceRangeChanged and onDataReset
 * check it. Chat-room data comes from an activity-scoped LiveTradingChatModel that is observed
 * from init, so the context must be an AppCompatActivity. Follow changes go through a FollowAgent
 * whose listener swaps the progress spinner for the heart icon.
 */
package com.melritec.market.mvp.ui.widget.liveTrading

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import quote.QuoteData as CandleEntry
import quote.Quote2
import com.melritec.android.mdmarket.export.entity.LiveTradingShowType
import com.melritec.android.mdtrade.export.inter.TradeBoardListener
import com.melritec.android.mdtrade.export.view.LiveTradingBaseView
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.DrawableUtils
import com.melritec.common.utils.FastClickUtils
import com.melritec.core.uitls.NumberFormatUtils
import com.melritec.core.uitls.NumberUtils
import com.melritec.market.R
import com.melritec.market.mvp.agent.StockFollowAgent as FollowAgent
import com.melritec.market.mvp.model.LiveTradingChatModel
import com.melritec.market.mvp.model.entity.LiveTradingChatRoom
import com.melritec.market.mvp.ui.dialog.LiveTradingMemberListDialog
import com.melritec.market.mvp.ui.dialog.StockListSelectionDialog
import com.melritec.watchlist.export.router.WatchListManagerService
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.view.IconicsImageView

import eventbus.EventBusHelper

import events.FollowEvent

import global.longbridge.libpierui.widget.CircleRippleView

import follow.FollowActionListener

import watchlist.ServiceLocator

import lb.quote.gateway.MarketClearOuterClass
import lb.quote.gateway.MarketTimeOuterClass

import skin.support.content.res.SkinCompatResources

class LiveTradingInfoView(context: Context?, attrs: AttributeSet?) :
    LiveTradingBaseView(context, attrs) {
    /**
     * Built on the first member-list tap and reused after that; the dialog's own callback sets it
     * back to null.
     */
    private var memberListDialog: LiveTradingMemberListDialog? = null
    private val ivCancel by bindView<IconicsImageView>(R.id.iv_cancel)
    private val ivFollowStatus by bindView<IconicsImageView>(R.id.iv_follow_status)
    private val tvOnlineNumber by bindView<TextView>(R.id.tv_online_number)
    private val tvLiveIcon by bindView<TextView>(R.id.tv_live_icon)
    private val tvLastDone by bindView<TextView>(R.id.tv_last_done)
    private val tvNameCode by bindView<TextView>(R.id.tv_name_code)
    private val tvChangeAmountRate by bindView<TextView>(R.id.tv_change_amount_rate)
    private val viewEditFollow by bindView<LiveTradingEditFollowView>(R.id.view_edit_follow)
    private val klineTypeSelector by bindView<LiveTradingKlineTypeSelector>(R.id.kline_type_selector)
    private val viewBaseInfoBg by bindView<View>(R.id.view_baseInfo_bg)
    private val ivDelay by bindView<ImageView>(R.id.iv_delay)
    private val klineParamsDetail by bindView<LiveTradingKlineParamsDetail>(R.id.kline_params_detail)
    private val ivRefresh by bindView<IconicsImageView>(R.id.iv_refresh)
    private val ivFollowProgress by bindView<ProgressBar>(R.id.iv_follow_progress)
    private val circleRippleView by bindView<CircleRippleView>(R.id.circle_ripple_view)
    /**
     * Gates the chart-driven price updates: false from onLoadStarted until onRetry sets it to
     * true.
     */
    private var klineEnabled = false
    /**
     * Scoped to the host activity, so it is the same LiveTradingChatModel instance that other
     * views in that activity get; the cast throws if the context is not an AppCompatActivity.
     */
    private val chatModel by lazy {
        ViewModelProvider(context as AppCompatActivity)[LiveTradingChatModel::class.java]
    }
    /**
     * Supplies the three colors that updateChangeRate uses for rising, unchanged and falling
     * prices.
     */
    private val accountService =
        AppRoutes.instance.openAccountService().route().target() as AccountService
    private val watchListManager =
        ServiceLocator.openWatchlistService().route().target() as WatchListManagerService


    /**
     * Inflates the layout into this view first, because every bindView field needs the inflated
     * children; calling observeChatRoom here creates the lazy chatModel.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.market_view_live_trading_info, this, true)
        // Eight radii are four corners with an x and a y value each, so every corner is rounded by
        // 8dp.
        viewBaseInfoBg.background =
            DrawableUtils.createRoundRectDrawable(
                R.color.front_bg_color_1,
                floatArrayOf(dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat(), dpToPx(8).toFloat())
            )
        observeChatRoom()
    }

    /**
     * Colors are resolved when the spans and icons are built, so after a skin change the header
     * text and the close icon are rebuilt with the new colors.
     */
    override fun applySkin() {
        super.applySkin()
        updateHeader()
        ivCancel.icon = IconicsDrawable(context)
            .icon("lbf_b_close02")
            .color(SkinCompatResources.getColor(context, R.color.text_color_1))
            .sizeDp(20)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ivCancel.icon = IconicsDrawable(context)
            .icon("lbf_b_close02")
            .color(SkinCompatResources.getColor(context, R.color.text_color_1))
            .sizeDp(20)
        ivCancel.setOnClickListener {
            watcher.onCancel()
        }
        // Shows a placeholder count until the chat room's LiveData sends a real online count.
        tvOnlineNumber.text =
            "${context.getString(R.string.common_text_placeholder)} ${context.getString(R.string.live_trading_people)}"
        // The online count opens the member list for chatModel.counterId, while the live icon
        // below uses provider.counterId.
        tvOnlineNumber.setOnClickListener {
            showMemberList(chatModel.counterId)
        }
        tvLiveIcon.setOnClickListener {
            showMemberList(provider.counterId)
        }
        ivFollowStatus.setOnClickListener {
            // The followed state is read when the user taps, so the toggle always acts against the
            // current watchlist state.
            toggleFollow(watchListManager.isFollowed(provider.counterId), provider.counterId)
        }
        tvLastDone.setOnClickListener {
            provider.getQuoteDetail()?.apply {
                watcher.onStockCodeSubmitted(currentMarketPrice)
            }
        }
        // Opens the group picker for the current stock, using the host's fragment manager.
        viewEditFollow.setOnClickListener {
            StockListSelectionDialog.newInstance(provider.counterId)
                .show(provider.getSupportFragmentManager(), "StockGroupSelectionDialog")
        }
    }

    override fun onDataReset() {
        super.onDataReset()
        provider.getQuoteDetail()?.apply {
            // In line mode with the config enabled and klineEnabled set, the price shown by
            // onPriceRangeChanged is kept and not overwritten by the quote detail.
            if (provider.getLiveTradingConfig().getShowType() == LiveTradingShowType.SHOW_LINE && provider.getLiveTradingConfig()
                    .isEnabled() && klineEnabled
            ) return@apply
            tvLastDone.text = last_done
            updateChangeRate(last_done, prev_close)
        }
    }

    override fun onLoadStarted() {
        super.onLoadStarted()
        // Chart entries are ignored until onRetry sets the flag again, and the candle detail panel
        // stays hidden while loading.
        klineEnabled = false
        klineParamsDetail.visibility = GONE
        provider.getQuoteDetail()?.apply {
            tvLastDone.text = last_done
            updateChangeRate(last_done, prev_close)
        }
    }

    override fun onPriceRangeChanged(entry: Quote2?, preEntry: Quote2?) {
        super.onPriceRangeChanged(entry, preEntry)
        // Does nothing until onRetry has run after the last onLoadStarted.
        if (!klineEnabled) return
        if (provider.getLiveTradingConfig().getShowType() == LiveTradingShowType.SHOW_KLINE) {
            if (entry == null) return
            klineParamsDetail.visibility = VISIBLE
            // With no previous candle, bindEntry gets null as the previous entry.
            if (preEntry == null) {
                klineParamsDetail.bindEntry(
                    entry as CandleEntry,
                    null,
                    provider.getPriceScale(),
                    provider.counterId
                )
            } else {
                klineParamsDetail.bindEntry(
                    entry as CandleEntry,
                    preEntry as CandleEntry,
                    provider.getPriceScale(),
                    provider.counterId
                )
            }
        } else {
            // In any show type other than SHOW_KLINE the header shows the entry's close as the
            // last price, compared with the previous entry's close, or with the entry's own open
            // when there is no previous entry; for example, close 10.5 against a previous close of
            // 10.0 gives a change of +0.5.
            if (entry == null) return
            entry as CandleEntry
            val lastDone =
                NumberFormatUtils.format(entry.getClose().value.toString(), provider.getPriceScale())
            tvLastDone.text = lastDone
            updateChangeRate(
                lastDone,
                (preEntry as CandleEntry?)?.getClose()?.value?.toString() ?: entry.getOpen().value.toString()
            )
        }
    }

    /**
     * Rebuilds the whole header after more data has loaded.
     */
    override fun onLoadMoreEnd() {
        super.onLoadMoreEnd()
        updateHeader()
    }

    /**
     * Passes the same listener to the kline type selector so its selections reach the board.
     */
    override fun setWatcher(watcher: TradeBoardListener?) {
        super.setWatcher(watcher)
        klineTypeSelector.setWatcher(watcher)
    }

    /**
     * When the market closes, the header shows the quote detail's last price and previous close
     * again in place of chart values.
     */
    override fun onMarketClosed(data: MarketClearOuterClass.MarketClear?) {
        super.onMarketClosed(data)
        provider.getQuoteDetail()?.apply {
            tvLastDone.text = last_done
            updateChangeRate(last_done, prev_close)
        }
    }

    override fun onRetry() {
        super.onRetry()
        klineEnabled = true
    }

    /**
     * Formats the text as name, two spaces, code, a dot and the upper-cased market; for example,
     * name Foo, code 123 and market hk give "Foo  123.HK". The first span covers 0 to 3, the
     * second covers 4 to the end, and the space at 3 is left outside both spans.
     */
    private fun updateHeader() {
        provider.getQuoteDetail()?.apply {
            // A null or empty name falls back to the placeholder string, so the span ranges never
            // run past the text.
            val stockName = if (this.stock_name.isNullOrEmpty()) {
                context.getString(R.string.common_text_placeholder)
            } else {
                this.stock_name ?: ""
            }
            val code = QuoteUtils.getCodeFromCounterId(provider.counterId)
            val market = QuoteUtils.getMarketFromCounterId(provider.counterId).uppercase()
            val text = "$stockName  $code.$market"
            // Name in the primary text color, code and market in the secondary one
            val spannable = SpannableString(text)
            val firstColor = ForegroundColorSpan(SkinCompatResources.getColor(context, R.color.text_color_1))
            val secondColor = ForegroundColorSpan(SkinCompatResources.getColor(context, R.color.text_color_2))
            spannable.setSpan(firstColor, 0, stockName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(
                secondColor,
                stockName.length + 1,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvNameCode.text = spannable
            // Also resets the price, change, follow icon, delay badge and refresh button from the
            // same quote detail.
            tvLastDone.text = last_done
            updateChangeRate(last_done, prev_close)
            updateFollowIcon(provider.counterId)
            // Shows the delay badge only when provider reports latency.
            ivDelay.visibility = if (provider.isLatency) VISIBLE else GONE
            updateRefreshButton()
        }
    }

    /**
     * Returns without changing visibility if the counter id or quote detail is missing. The button
     * shows only for restricted markets whose template is not refresh-disabled and whose counter
     * is not excluded, and it is always hidden for other markets.
     */
    private fun updateRefreshButton() {
        provider?.let { marketTrading ->
            if (marketTrading.counterId.isNullOrEmpty() || marketTrading.getQuoteDetail() == null) {
                return
            }
            if (QuoteUtils.isRefreshDisabled(marketTrading.counterId)) {
                ivRefresh.visibility = GONE
                return
            }
            val marketId = QuoteUtils.getMarketFromCounterId(marketTrading.counterId)
            val showRefresh =
                if (AppConfigManager.getInstance().isMarketRestricted(marketId)) {
                    val tpl = marketTrading.getQuoteDetail()?.tpl
                    !CommonConst.isRefreshDisabledTpl(tpl!!) && !QuoteUtils.isRefreshExcluded(marketTrading.counterId)
                } else {
                    false
                }
            if (showRefresh) {
                ivRefresh.visibility = VISIBLE
            } else {
                ivRefresh.visibility = GONE
            }

            // The click listener and icon are set again on every call; onRefresh goes to the
            // current watcher.
            ivRefresh.setOnClickListener {
                watcher.onRefresh()
            }
            ivRefresh.icon = IconicsDrawable(context)
                .icon("lbf_b_sync")
                .color(SkinCompatResources.getColor(context, R.color.text_color_1))
                .sizeDp(20)
        }
    }

    /**
     * Creates a new FollowAgent on each call and shows the spinner before the request starts. On
     * failure the heart is restored; on success a FollowEvent is posted, the icon is updated, and
     * if the stock is now followed the edit-group view appears for two seconds.
     */
    private fun toggleFollow(isFollowed: Boolean, counterId: String) {
        val agent = FollowAgent(
            counterId,
            object : FollowActionListener {
                override fun onFollowFailed() {
                    showFollowProgress(false)
                }

                override fun onFollowChanged(follow: Boolean) {
                    EventBusHelper.post(FollowEvent())
                    updateFollowIcon(counterId)
                    if (watchListManager.isFollowed(counterId)) {
                        viewEditFollow.visibility = View.VISIBLE
                        // Hides the edit view again 2000 ms later.
                        viewEditFollow.postDelayed({ viewEditFollow.visibility = View.GONE }, 2000L)
                    } else {
                        viewEditFollow.visibility = View.GONE
                    }
                }
            }
        )

        showFollowProgress(true)
        if (isFollowed) {
            agent.unfollow()
        } else {
            // Passes the stock name from the quote detail when following.
            agent.follow(provider.getQuoteDetail()?.stock_name)
        }
    }

    /**
     * The precision comes from lastDone's decimals. If either price is null or empty, it shows a
     * zero change and 0.00% in the accent color and leaves tvLastDone's color as it was.
     */
    private fun updateChangeRate(lastDone: String?, prevClose: String?) {
        val precision = QuoteUtils.getPriceDecimals(provider.counterId, lastDone)
        if (lastDone.isNullOrEmpty() || prevClose.isNullOrEmpty()) {
            tvChangeAmountRate.text = String.format(
                "%s (%s)",
                QuoteUtils.formatPrice(0.0, precision),
                "0.00%"
            )
            tvChangeAmountRate.setTextColor(accountService.accentColor)
        } else {
            // The percent is computed from the formatted change text, so the rounded change feeds
            // it: last 10.50 and previous 10.00 give change 0.5 and a ratio of 0.05 before
            // formatPercent.
            val change = NumberUtils.subtract(lastDone, prevClose)
            val changeText = QuoteUtils.formatPrice(change, precision)
            tvChangeAmountRate.text = String.format(
                "%s (%s)",
                changeText,
                QuoteUtils.formatPercent(NumberUtils.divide(changeText, prevClose))
            )
            // A positive change uses defaultColor, zero uses accentColor, and a negative change
            // uses textColor, for both the price and the change text.
            when {
                change > 0 -> {
                    tvLastDone.setTextColor(accountService.defaultColor)
                    tvChangeAmountRate.setTextColor(accountService.defaultColor)
                }

                change == 0.0 -> {
                    tvLastDone.setTextColor(accountService.accentColor)
                    tvChangeAmountRate.setTextColor(accountService.accentColor)
                }

                else -> {
                    tvLastDone.setTextColor(accountService.textColor)
                    tvChangeAmountRate.setTextColor(accountService.textColor)
                }
            }
        }
    }

    /**
     * Always hides the spinner first, so this also ends a pending follow request in the UI; the
     * icon is a full heart if the stock is followed and an add-heart otherwise.
     */
    private fun updateFollowIcon(counterId: String) {
        showFollowProgress(false)
        if (watchListManager.isFollowed(counterId)) {
            ivFollowStatus.icon = IconicsDrawable(context)
                .icon("lbf_b_heart_full")
                .colorRes(R.color.common_color_new_brand1)
                .sizeDp(16)
        } else {
            ivFollowStatus.icon = IconicsDrawable(context)
                .icon("lbf_b_heart_add")
                .colorRes(R.color.text_color_2)
                .sizeDp(16)
        }
    }

    /**
     * The spinner and the heart take the same place: exactly one of them is visible.
     */
    private fun showFollowProgress(showLoading: Boolean) {
        if (showLoading) {
            ivFollowProgress.visibility = VISIBLE
            ivFollowStatus.visibility = GONE
        } else {
            ivFollowProgress.visibility = GONE
            ivFollowStatus.visibility = VISIBLE
        }
    }

    /**
     * Resets the count to the placeholder text when onMessageShown runs.
     */
    private fun setPlaceholderOnlineNumber() {
        tvOnlineNumber.text = "${context.getString(R.string.common_text_placeholder)} " +
                context.getString(R.string.live_trading_people)
    }

    override fun onMarketTimeChanged(data: MarketTimeOuterClass.MarketTime) {
        super.onMarketTimeChanged(data)
        // Passes the market from the new market time, together with the current counter id, to
        // QuoteUtils.
        QuoteUtils.updateMarketTime(data.market, provider.counterId)
    }

    override fun onMessageShown(counterId: String?) {
        super.onMessageShown(counterId)
        setPlaceholderOnlineNumber()
    }

    /**
     * Ignores fast repeated taps. The cached dialog keeps the counter id it was built with until
     * its callback gets false and sets the cache to null; a true result shows it again.
     */
    private fun showMemberList(counterId: String) {
        if (FastClickUtils.isFastClick()) return
        if (memberListDialog == null) {
            memberListDialog = LiveTradingMemberListDialog(counterId) {
                if (it) {
                    memberListDialog?.show(context)
                } else {
                    if (memberListDialog != null) memberListDialog = null
                }
            }
        }
        memberListDialog?.show(context)
    }

    /**
     * A null value is treated as false, so the ripple, the live icon and the count are all hidden.
     */
    private fun setLiveIndicatorVisible(show: Boolean?) {
        circleRippleView.visibility = if (show == true) VISIBLE else GONE
        tvLiveIcon.visibility = if (show == true) VISIBLE else GONE
        tvOnlineNumber.visibility = if (show == true) VISIBLE else GONE
    }

    /**
     * Both observers use the activity's lifecycle. A null room is skipped and keeps the last
     * count, and the live indicators show only when liveStatus is the string "1".
     */
    private fun observeChatRoom() {
        chatModel.chatRoom.observe(context as AppCompatActivity) { room: LiveTradingChatRoom? ->
            room ?: return@observe
            tvOnlineNumber.text =
                "${room.online_count} ${context.getString(R.string.live_trading_people)}"
        }
        chatModel.liveStatus.observe(context as AppCompatActivity) {
            setLiveIndicatorVisible(it == "1")
        }
    }

}
