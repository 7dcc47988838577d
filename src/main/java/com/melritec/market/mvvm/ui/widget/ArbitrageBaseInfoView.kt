/*
 * Shows an A-share and its paired H-share side by side: each one's price and change rate, and the
 * A/H premium and price gap, all written through ArbitrageViewModel. setViewModel must be called
 * first: it stores and binds the model, starts watching pageActive, then requests the first quotes
 * and wires the click listeners. Later quote pushes enter through updateStocks, which runs the A,
 * H and premium updates in that order. While the page is active, and at most once per refresh
 * interval, it copies those values into an AHStockEntity and publishes it to the model's
 * ahStockList.
 */
package com.melritec.market.mvvm.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.melritec.common.global.entity.AHStockEntity
import com.melritec.common.global.entity.Stock
import com.melritec.common.global.entity.StockQuoteParam
import com.melritec.common.manager.CurrencyManager
import com.melritec.common.quoteCenter.QuoteDataCenter
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.core.uitls.NumberFormatUtils
import com.melritec.core.uitls.NumberUtils
import com.melritec.market.R
import com.melritec.market.databinding.ArbitrageBaseInfoBinding
import com.melritec.market.mvvm.viewmodel.arbitrageviewmodel.ArbitrageViewModel
import java.text.DecimalFormat
import lb.quote.gateway.MarketClearOuterClass
import skin.support.widget.SkinCompatLinearLayout

/**
 * 描述: A/H 股查看 页面 股票基本信息 view
 */
class ArbitrageBaseInfoView(context: Context, attrs: AttributeSet?) : SkinCompatLinearLayout(context, attrs) {
    /**
     * Inflated without attaching; the init block adds the root once all property initializers
     * above it have run.
     */
    private val binding: ArbitrageBaseInfoBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.arbitrage_base_info, this, false)
    /**
     * Set only by setViewModel; any method here that reads model before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model: ArbitrageViewModel

    private var stockA: Stock? = null
    private var stockH: Stock? = null
    /**
     * priceDiffFormat keeps 2 decimals, while the A and H formats are replaced on each displayed
     * update using the scale QuoteUtils.getPriceScale gives for that counter and price.
     */
    private var priceDiffFormat: DecimalFormat = NumberFormatUtils.getDecimalFormat(2)
    private var hPriceFormat: DecimalFormat = NumberFormatUtils.getDecimalFormat(2)
    private var aPriceFormat: DecimalFormat = NumberFormatUtils.getDecimalFormat(2)

    // 本次更新待提交的 A/H 股价格数据
    private val entries = ArrayList<AHStockEntity>()

    // 当前刷新周期内的 A/H 股价格数据
    private var currentEntry = AHStockEntity()

    // 数据刷新时间间隔
    private val refreshIntervalMs: Long = 1 * 60000

    /**
     * -1 means nothing is recorded yet, or the page was just reactivated, so shouldRefresh returns
     * true at once while the page is active.
     */
    private var lastUpdateTime: Long = -1L

    // 行情数据是否已经加载，若没有，不展示
    private var dataLoaded = false


    /**
     * Asks for both counters in one request; the callback reads the cached stocks and updates with
     * fromFirstUpdate true, so they show even when quoteUpdateEnabled is false. Setting dataLoaded
     * last lets updateStocks accept a later push even if neither stock was found here.
     */
    private fun subscribeQuotes() {
        val stockQuoteParamList = arrayListOf<StockQuoteParam>()

        val stockAParam = StockQuoteParam()
        val stockHParam = StockQuoteParam()

        stockAParam.counter_id = model.aCounterId()
        stockHParam.counter_id = model.hCounterId()

        stockQuoteParamList.add(stockAParam)
        stockQuoteParamList.add(stockHParam)

        QuoteDataCenter.getInstance().requestQuotes(stockQuoteParamList) {

            stockH = QuoteDataCenter.getInstance().getStock(model.hCounterId())
            if (stockH != null) updateHStock(true)

            stockA = QuoteDataCenter.getInstance().getStock(model.aCounterId())
            if (stockA != null) updateAStock(true)

            updatePremium(true)

            dataLoaded = true
        }
    }

    /**
     * 更新 A 股数据
     */
    private fun updateAStock(fromFirstUpdate: Boolean = false) {
        stockA?.let {
            // Change rate is (last_done - prev_close) / prev_close; for example last 10.5 and prev
            // 10 give a difference of 0.5 and a rate of 0.05.
            val priceDiffValue = NumberUtils.subtract(it.last_done, it.prev_close)
            val priceDiff = priceDiffValue.toString()
            val priceDiffRate = NumberUtils.divide(priceDiff, it.prev_close)
            val priceDiffRateFormat = QuoteUtils.formatChangeRate(priceDiffRate)

            // The display changes only on the first load or while quote updates are enabled;
            // quoteUpdateEnabled must already hold a value because of the !!.
            if (fromFirstUpdate || model.quoteUpdateEnabled().value!!) {
                aPriceFormat = NumberFormatUtils.getDecimalFormat(QuoteUtils.getPriceScale(model.aCounterId(), it.last_done));
                model.aPrice().set(if (TextUtils.isEmpty(it.last_done)) {
                    context.getString(R.string.common_text_placeholder)
                } else {
                    NumberFormatUtils.format(it.last_done, aPriceFormat)
                })
                binding.tvAPrice.setTextColor(model.changeColor(priceDiffValue))
                // In clear status the rate shows zero in the zero-change colour, while the price
                // keeps the colour of the real difference.
                if (QuoteUtils.isClearStatus(it.trade_status)) {
                    model.aChangeRate().set(QuoteUtils.formatChangeRate(0.0))
                    binding.tvAChangeRate.setTextColor(model.changeColor(0.0))
                } else {
                    model.aChangeRate().set(priceDiffRateFormat)
                    binding.tvAChangeRate.setTextColor(model.changeColor(priceDiffValue))
                }
            }
            // The delay icon is set here whether or not the display update above ran.
            if (stockA != null && stockA!!.isLatency) {
                binding.tvAChangeRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_stock_delay_quote_without_bg, 0)
            }

            // 数据记录频率为 1次/60s
            if (shouldRefresh()) {
                // Stored as raw strings so the published entry holds unformatted values.
                currentEntry.aPrice = it.last_done
                currentEntry.aPriceRate = priceDiffRate.toString()
            }
        }
    }

    /**
     * 更新 H 股数据
     */
    private fun updateHStock(fromFirstUpdate: Boolean = false) {
        stockH?.let {
            val priceDiffValue = NumberUtils.subtract(it.last_done, it.prev_close)
            val priceDiff = priceDiffValue.toString()
            val priceDiffRate = NumberUtils.divide(priceDiff, it.prev_close)
            val priceDiffRateFormat = QuoteUtils.formatChangeRate(priceDiffRate)

            if (fromFirstUpdate || model.quoteUpdateEnabled().value!!) {
                hPriceFormat = NumberFormatUtils.getDecimalFormat(QuoteUtils.getPriceScale(model.hCounterId(), it.last_done));
                model.hPrice().set(if (TextUtils.isEmpty(it.last_done)) {
                    context.getString(R.string.common_text_placeholder)
                } else {
                    NumberFormatUtils.format(it.last_done, hPriceFormat)
                })
                binding.tvHPrice.setTextColor(model.changeColor(priceDiffValue))
                // Same clear-status rule as the A side: zero rate and neutral colour.
                if (QuoteUtils.isClearStatus(it.trade_status)) {
                    model.hChangeRate().set(QuoteUtils.formatChangeRate(0.0))
                    binding.tvHChangeRate.setTextColor(model.changeColor(0.0))
                } else {
                    model.hChangeRate().set(priceDiffRateFormat)
                    binding.tvHChangeRate.setTextColor(model.changeColor(priceDiffValue))
                }
                if (stockH != null && stockH!!.isLatency) {
                    binding.tvHChangeRate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_stock_delay_quote_without_bg, 0)
                }
            }

            // 数据记录频率为 1次/60s
            if (shouldRefresh()) {
                currentEntry.hPrice = it.last_done
                currentEntry.hPriceRate = priceDiffRate.toString()
            }
        }
    }

    /**
     * 更新 A/H 溢价
     */
    private fun updatePremium(fromFirstUpdate: Boolean = false) {
        // 港币折人民币汇率
        var fx = CurrencyManager.getInstance().getAverageRate("HKD", "CNY").toDouble()
        // A rate from the model replaces the CurrencyManager average rate, but only the model rate
        // is ever stored in an entry.
        if (model.exchangeRate() != null) {
            fx = model.exchangeRate()!!
        }

        // pageActive must hold a value because of the !!.
        if (model.pageActive().value!!) {

            // 有汇率数据时记录汇率
            if (model.exchangeRate() != null) {
                currentEntry.fx = fx.toString()
            }
        }

        if (stockA != null && stockH != null) {

            // The H price converted to CNY; premium = H * fx / A - 1, so H 10, fx 0.9 and A 10
            // give 9 / 10 - 1 = -0.1.
            val aPriceValue = NumberUtils.multiply(stockH!!.last_done, fx.toString())
            val premium = NumberUtils.divide(aPriceValue.toString(), stockA?.last_done) - 1
            val premiumFormat = QuoteUtils.formatChangeRate(premium)

            // Gap in HKD is H - A / fx; with the same numbers, 10 - 10 / 0.9 = -1.11, formatted to
            // 2 decimals.
            val priceDiffValue = NumberUtils.subtract(stockH!!.last_done, NumberUtils.divide(stockA!!.last_done, fx.toString()).toString())
            val priceDiffStr = NumberFormatUtils.format(priceDiffValue.toString(), priceDiffFormat)

            val priceDiffRateText = context.getString(R.string.market_ah_hkd, priceDiffStr)
            if (fromFirstUpdate || model.quoteUpdateEnabled().value!!) {
                model.priceDiffText().set(priceDiffRateText)
                model.premiumText().set(premiumFormat)
                val premiumColor = model.changeColor(premium)
                model.premiumColor().value = premiumColor
                binding.tvPremium.setTextColor(premiumColor)
            }

            if (shouldRefresh()) {
                // 有汇率数据时才视为有效数据
                if (model.exchangeRate() != null) {
                    currentEntry.premium = premium.toString()
                    currentEntry.priceDiff = priceDiffStr
                    currentEntry.valid = true
                }
            }
        }
    }

    /**
     * 跳转行情页
     */
    private fun openStockPage(counterId: String) {
        val list = arrayListOf<String>()
        list.add(counterId)
        AppRoutes.instance.openStockDetail(0, list).start()
    }

    private fun shouldRefresh(): Boolean {
        // With lastUpdateTime t and a 60000 ms interval, a call at t + 59999 returns false and one
        // at t + 60000 returns true; an inactive page always returns false.
        return model.pageActive().value!! && (lastUpdateTime == -1L || System.currentTimeMillis() - lastUpdateTime >= refreshIntervalMs)
    }

    private fun observeStatus() {
        // The context must be a FragmentActivity; the observer follows that activity's lifecycle.
        model.pageActive().observe((context as FragmentActivity), Observer {

            if (it) {
                // 重新激活时，下次更新立刻记录
                lastUpdateTime = -1L
            }
        })
    }

    private fun onPremiumClick(view: View) {
        val dialog = CommonDialog.newInstance(
            context.getString(R.string.market_ah_premium),
            context.getString(R.string.market_ah_premium_intro)
        )
        // The right button only closes the dialog.
        dialog.setRightBtn(R.string.market_i_know) { view ->
            dismissPremiumDialog(dialog, view)
        }
        dialog.show(context)
    }

    private fun dismissPremiumDialog(dialog: CommonDialog, view: View) {
        dialog.dismiss()
    }

    private fun onAStockClick(view: View) {
        openStockPage(model.aCounterId())
    }

    private fun onHStockClick(view: View) {
        openStockPage(model.hCounterId())
    }

    /**
     * Built as properties so initView can reuse them; they are ready before the init block runs.
     */
    private val stockAClickListener = OnClickListener {
        onAStockClick(it)
    }

    private val stockHClickListener = OnClickListener {
        onHStockClick(it)
    }

    fun updateStocks(stockA: Stock?, stockH: Stock?) {

        // Needs at least one new stock, and either a stock already held or a finished first load;
        // a null argument keeps the previous stock.
        if ((stockA != null || stockH != null)
            && (this.stockH != null || this.stockA != null || dataLoaded)) {

            if (stockA != null) this.stockA = stockA
            if (stockH != null) this.stockH = stockH

            // Cleared on each accepted call, so a published list holds at most one entry.
            entries.clear()

            // A fresh entity starts only when the interval has passed; otherwise the old one is
            // kept, and the update methods leave it alone because they check shouldRefresh too.
            if (shouldRefresh()) currentEntry = AHStockEntity()

            updateAStock()
            updateHStock()
            updatePremium()


            if (shouldRefresh()) {
                currentEntry.time = System.currentTimeMillis()
                entries.add(currentEntry)
            }

            // An invalid entry is not published and lastUpdateTime stays unchanged, so the next
            // push builds a new entry and tries again.
            if (currentEntry.valid && shouldRefresh()) {
                model.ahStockList().setValue(entries)
                // Starts the next interval only after a successful publish.
                lastUpdateTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Only the displayed change rate and its colour are reset; the stored stocks stay as they are.
     * A null message or a market that is not in clear status changes nothing.
     */
    fun onMarketClear(data: MarketClearOuterClass.MarketClear?) {
        if (data != null) {
            val tradeStatus = data.tradeStatus
            val market = data.market
            if (QuoteUtils.isClearStatus(tradeStatus)) {
                val isAStockClear = QuoteUtils.isAMarket(market)
                if (isAStockClear) {
                    model.aChangeRate().set(QuoteUtils.formatChangeRate(0.0))
                    binding.tvAChangeRate.setTextColor(model.changeColor(0.0))
                }
                val isHStockClear = QuoteUtils.isHKMarket(market)
                if (isHStockClear) {
                    model.hChangeRate().set(QuoteUtils.formatChangeRate(0.0))
                    binding.tvHChangeRate.setTextColor(model.changeColor(0.0))
                }
            }
        }
    }

    fun initView() {
        subscribeQuotes()
        // Runs after subscribeQuotes, so the first quote request goes out before the click
        // listeners are set.
        binding.ivPremiumTips.setOnClickListener { onPremiumClick(it) }
        binding.layoutStockA.setOnClickListener(stockAClickListener)
        binding.layoutStockH.setOnClickListener(stockHClickListener)
    }

    fun setViewModel(viewModel: ArbitrageViewModel) {
        // The model is set before observeStatus and initView because both read it.
        this.model = viewModel
        binding.viewModel = viewModel
        observeStatus()
        initView()
    }

    init {
        addView(binding.root)
    }
}
