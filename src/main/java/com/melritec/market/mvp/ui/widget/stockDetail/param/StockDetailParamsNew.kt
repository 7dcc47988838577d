/*
 * Shows a grid of quote parameters on a security's detail screen, each cell holding a parameter
 * title and its formatted value, and the grid can be collapsed. Each data callback from the base
 * view (counter change, stock detail, quote, option, warrant, market clear or refreshData) calls
 * refreshRecycler, which rebuilds configs from the current template and redraws the grid. The
 * adapter binds cells from configs, and the nested ParamsItem turns each DetailParam into text by
 * reading live data through the StockDetailView bridge. Tapping the toggle cycles the shared mode
 * field, which the adapter's item count reads to show one row, two rows or every item, and the new
 * mode is saved to MarketPreferences.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.param

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.common.global.entity.StockDetail
import com.melritec.common.kotlin.expansion.refresh
import com.melritec.common.kotlin.extends_.addAllValues
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.kotlin.extends_.formatValue
import com.melritec.common.kotlin.extends_.getString
import com.melritec.common.kotlin.extends_.initSpan
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.quoteCenter.entity.WarrantDetail
import com.melritec.common.utils.foldscreen.FoldScreenUtils
import com.melritec.common.utils.track.TrackUtils2
import com.melritec.core.uitls.NumberUtils2
import com.melritec.market.R
import com.melritec.market.config.MarketPreferences
import com.melritec.market.databinding.ItemStockDetailParamsNewBinding
import com.melritec.market.mvp.ui.widget.stockDetail.base.BaseStockDetailConstraintView
import com.melritec.market.mvp.ui.widget.stockDetail.config.DetailParam
import com.melritec.market.mvp.ui.widget.stockDetail.config.StockDetailTextBinder
import com.melritec.market.mvp.ui.widget.stockDetail.utils.StockDetailFormatter
import global.longbridge.libpierui.adapter.BaseBindingAdapter
import java.text.DecimalFormat
import kotlin.math.min
import lb.push.quote.gateway.OSLQuoteDetail
import lb.quote.gateway.MarketClearOuterClass
import lb.quote.gateway.OptionDetailResponseOuterClass
import quote.detail.StockDetailView
import unnamed.shrinkClick

/**
 * 行情界面的参数
 */
class StockDetailParamsNew(context: Context, attrs: AttributeSet?)
    : BaseStockDetailConstraintView(context, attrs) {

    /**
     * The params of the counter's template (StockDetailTextBinder) in the template's order, so that
     * order decides which params stay visible when the grid is collapsed; refreshRecycler fills it.
     */
    private val configs = ArrayList<DetailParam>()
    /**
     * Sets how many rows the adapter shows: 1 is one row, 2 is two rows, and any other value such
     * as Int.MAX_VALUE shows every item. initView overwrites it from preferences before the first
     * layout.
     */
    private var mode = 2
    /**
     * Shorthand for securityInfoProvider; used only for the tracking call's name and template
     * arguments.
     */
    private val stockInfo get() = securityInfoProvider
    private var layoutManager: GridLayoutManager? = null
    /**
     * Built on first use, normally during the first bind. Because it keeps iStockDetailInterface
     * as its bridge, it reads fresh data on every call and is never rebuilt.
     */
    private val mParamsItem by lazy {
        ParamsItem(context, iStockDetailInterface)
    }
    private val recyclerView: RecyclerView
    private val clickContainer: FrameLayout
    private val clickIcon: ImageView

    init {
        // The layout must be inflated before the findViewById calls below, and initView must run
        // after them, because it wires the click listener and the adapter onto these views.
        LayoutInflater.from(context).inflate(R.layout.market_view_param_detail_new, this, true)
        recyclerView = findViewById(R.id.rv_params)
        clickContainer = findViewById(R.id.group_iv_click)
        clickIcon = findViewById<ImageView>(R.id.iv_click_mode)
        setBackgroundResource(R.color.front_bg_color_1)
        initView()
    }

    private fun defaultIndexOf(param: DetailParam): Int {
        return 0
    }

    private val clickListener: (View?) -> Unit = {
        mode = when {
            mode == 2 -> Int.MAX_VALUE
            mode == Int.MAX_VALUE -> 1
            else -> 2
        }
        MarketPreferences.saveStockParamsLineCount(mode)
        TrackUtils2.trackStockDetailParams(stockInfo.stockName, counterId, stockInfo.tpl.toString())
        updateIcon()
        refreshRecycler()
    }

    private fun getParamText(param: DetailParam): String {
        return mParamsItem.getValueText(param)
    }

    private fun updateIcon() {
        if (mode <= 2) {
            clickIcon.setImageResource(R.mipmap.market_common_down_small)
        } else {
            clickIcon.setImageResource(R.mipmap.up_small_double)
        }
    }

    private fun refreshRecycler() {
        // A null stock detail or tpl falls back to template 1. A null template list gives no
        // names, which leaves configs empty and the grid blank.
        val names = StockDetailTextBinder.getTemplateItems(iStockDetailInterface?.stockDetail?.tpl ?: 1)?.flatten()?.map { it.name }.orEmpty()
        configs.clear()
        // Keeps the template's order, so that order decides which params survive the row limit.
        // Names that match no DetailParam constant are dropped.
        names.mapNotNullTo(configs) { name -> DetailParam.values().firstOrNull { it.name == name } }
        // Needed because configs is the adapter's backing list and was changed in place rather
        // than replaced.
        recyclerView.refresh()
    }

    override fun onCounterIdChanged(counterId: String?) {
        refreshRecycler()
    }

    override fun onStockDetailUpdated(pStockDetail: StockDetail?) {
        super.onStockDetailUpdated(pStockDetail)
        refreshRecycler()
    }

    override fun onQuoteDetailUpdated(data: OSLQuoteDetail.QuoteDetail?) {
        super.onQuoteDetailUpdated(data)
        refreshRecycler()
    }

    override fun onOptionDetailUpdated(optionDetailResponse: OptionDetailResponseOuterClass.OptionDetailResponse?) {
        super.onOptionDetailUpdated(optionDetailResponse)
        refreshRecycler()
    }

    override fun onWarrantDetailUpdated(warrantDetail: WarrantDetail?) {
        super.onWarrantDetailUpdated(warrantDetail)
        refreshRecycler()
    }

    override fun onMarketClear(data: MarketClearOuterClass.MarketClear?) {
        super.onMarketClear(data)
        refreshRecycler()
    }

    override fun refreshData() {
        super.refreshData()
        refreshRecycler()
    }

    private fun doNothing() {}

    private fun initView() {
        // Cycles 2 → Int.MAX_VALUE → 1 → 2. Any other value, such as a saved 1, goes to 2.
        // Example: starting at 1, three taps give 2, Int.MAX_VALUE, then 1.
        clickContainer.shrinkClick {
            mode = when {
                mode == 2 -> Int.MAX_VALUE
                mode == Int.MAX_VALUE -> 1
                else -> 2
            }
            // The mode is saved before the icon and grid update, so a new instance reads the
            // latest choice in initView.
            MarketPreferences.saveStockParamsLineCount(mode)
            TrackUtils2.trackStockDetailParams(stockInfo.stockName, counterId, stockInfo.tpl.toString())
            updateIcon()
            refreshRecycler()
        }
        // A saved Int.MAX_VALUE (fully expanded) or 0 is turned back into 2, so the view always
        // opens collapsed to two rows unless one row was saved.
        mode = MarketPreferences.getStockParamsLineCount()
        if (mode == Int.MAX_VALUE || mode == 0) {
            mode = 2
        }
        // The span count is both the number of columns and the row width that getItemCount uses to
        // cap items: 8 on fold screens, otherwise 4.
        layoutManager = GridLayoutManager(context, if (FoldScreenUtils.isFoldScreen()) 8 else 4)
        recyclerView.layoutManager = layoutManager
        // The adapter shares the configs list by reference, which is why refreshRecycler clears
        // and refills it instead of assigning a new list.
        recyclerView.adapter = object : BaseBindingAdapter<ItemStockDetailParamsNewBinding, DetailParam>(configs) {
            override fun getItemCount(): Int {
                // Example with 13 configs and 4 spans: mode 1 shows 4, mode 2 shows min(13, 8) =
                // 8, and Int.MAX_VALUE shows all 13. On a fold screen, mode 2 shows min(13, 16) =
                // 13.
                var count = super.getItemCount()
                when (mode) {
                    // The fallback of 4 only applies if layoutManager is unset. It matches the
                    // non-fold span count.
                    1 -> count = min(count, layoutManager?.spanCount ?: 4)
                    2 -> count = min(count, (layoutManager?.spanCount ?: 4) * 2)
                }
                return count
            }

            override fun getLayoutResId(viewType: Int) = R.layout.item_stock_detail_params_new

            override fun onBindItem(binding: ItemStockDetailParamsNewBinding?, item: DetailParam, position: Int, helper: BaseViewHolder?) {
                // A binding that failed to be created is left unbound.
                binding ?: return
                // Holders are recycled, so listeners left over from an earlier item are cleared
                // before this item sets its own.
                binding.tvTitle.setOnClickListener(null)
                binding.tvContent.setOnClickListener(null)
                binding.tvTitle.initSpan {
                    appendText(getString(item.titleRes))
                    if (item.rightTopTitleRes != 0) {
                        // The right-top label and the currency label below are both drawn at 7dp
                        // with the same gravity, so they sit as small tags beside the main title.
                        appendText(getString(item.rightTopTitleRes), textSize = 7.dpToPx(), gravity = 48)
                    }
                    if (item.showCurrencyType) {
                        // US counters always show USD and HK counters show HKD. Other markets show
                        // the stock detail's own currency field.
                        appendText(if (mParamsItem.isUsStock) "USD" else if (mParamsItem.isHkStock) "HKD" else iStockDetailInterface.stockDetail.currency, textSize = 7.dpToPx(), gravity = 48)
                    }
                    if (item.titleRightDrawable != 0) {
                        appendImage(item.titleRightDrawable)
                        binding.tvTitle.shrinkClick { }
                    }
                }
                // Params without a value show only their title. The content text is still reset to
                // empty so a recycled holder keeps no old value.
                if (item.needValue) binding.tvContent.initSpan {
                    appendText(getParamText(item))
                } else binding.tvContent.text = ""
            }
        }
    }


    /**
     * Holds no data of its own: each property reads through bridge at the moment it is accessed,
     * so values follow the latest updates without any refresh step. Any param with no matching
     * branch below formats as "--".
     */
    internal class ParamsItem(val context2: Context, val bridge: StockDetailView) : ParamsProvider {
        override val stockDetail: StockDetail?
            get() = bridge.stockDetail
        override val warrantDetail: WarrantDetail?
            get() = bridge.warrantDetail
        override val optionDetail: OptionDetailResponseOuterClass.OptionDetailResponse?
            get() = bridge.optionDetail
        override val lastDoneFormat: DecimalFormat
            get() = bridge.priceFormat
        override val counterId: String?
            get() = bridge.counterId
        override val isHkStock: Boolean
            get() = QuoteUtils.isHkStock(counterId)
        override val isUsStock: Boolean
            get() = QuoteUtils.isUsStock(counterId)
        /**
         * True for any counter that QuoteUtils classes as neither HK nor US.
         */
        override val isOtherMarket: Boolean
            get() = !(isHkStock || isUsStock)

        override fun getValueText(params: DetailParam): String {
            // While no stock detail has arrived, every param shows "--". The branches below may
            // therefore read detail without null checks.
            val detail = stockDetail ?: return "--"
            return when (params) {
                DetailParam.OPEN -> detail.open.formatValue { "--" }
                DetailParam.HIGH -> detail.high.formatValue { "--" }
                DetailParam.LOW -> detail.low.formatValue { "--" }
                DetailParam.VOLUME_RATIO -> NumberUtils2.parseNumber(detail.volume_rate).formatValue { "--" }
                DetailParam.ETF_SHARES -> StockDetailFormatter.getShares(detail.total_shares, context2)
                // 昨收
                DetailParam.PRE_CLOSE -> detail.prev_close.formatValue { "--" }
                // The raw balance first goes through StockDetailFormatter. Its result is formatted
                // again, with "--" when that result gives no value.
                DetailParam.BALANCE -> StockDetailFormatter.formatOrPlaceholder(context2, detail.balance).formatValue { "--" }
                DetailParam.AMOUNT -> StockDetailFormatter.formatScaledValue(detail.amount, counterId, context2, detail.amount_precision)
                // 市值
                DetailParam.MARKET_VALUE -> if (TextUtils.isEmpty(detail.market_cap)) {
                    detail.total_shares.getCapText(context2, detail.last_done)
                } else {
                    StockDetailFormatter.formatOrPlaceholder(context2, detail.market_cap)
                }
                // 平均价
                DetailParam.AVE_PRICE -> StockDetailFormatter.getRatioText(counterId, detail.last_done, detail.amount, detail.balance).formatValue { "--" }
                // 52周最高
                DetailParam.HIGH_52_WEEK -> StockDetailFormatter.getYearHighText(context2, stockDetail, lastDoneFormat)
                // 52周最低
                DetailParam.LOW_52_WEEK -> StockDetailFormatter.getYearLowText(context2, stockDetail, lastDoneFormat)
                // 每股收益 TTM
                DetailParam.EPS_TTM -> NumberUtils2.parseNumber(detail.eps_ttm).formatValue { "--" }
                // 市盈率 TTM
                DetailParam.PE_TTM -> StockDetailFormatter.getPeRatio(detail.eps_ttm, detail.last_done, context2)
                // 动态市盈率
                DetailParam.PE_DYNAMIC -> detail.eps_forecast.getPeText(detail.last_done)
                // 静态市盈率
                DetailParam.PE_STATIC -> detail.eps.getPeText(detail.last_done)
                // 市净率
                DetailParam.PB -> StockDetailFormatter.getPb(detail.bps, detail.last_done, context2)
                // 每股净资产
                DetailParam.BPS -> NumberUtils2.parseNumber(detail.bps).formatValue { "--" }
                // 动态每股收益
                DetailParam.EPS_DYNAMIC -> NumberUtils2.parseNumber(detail.eps_forecast).formatValue { "--" }
                // 静态每股收益
                DetailParam.EPS_STATIC -> NumberUtils2.parseNumber(detail.eps).formatValue { "--" }
                // 股息率
                DetailParam.DIVIDEND_RATIO_TTM -> StockDetailFormatter.getDivYield(detail.dps_rate, detail.dividend_yield, detail.last_done, context2)
                // 股息 TTM
                DetailParam.DIVIDEND_TTM -> detail.dividend_yield.formatValue { "--" }
                // 每手股数
                DetailParam.LOT_SIZE -> StockDetailFormatter.getCountText(detail.unit, context2).formatValue { "--" }
                // 总股本
                DetailParam.TOTAL_SHARES -> StockDetailFormatter.getShares(detail.total_shares, context2)
                // 流通股本
                DetailParam.FLOAT_SHARES -> when {
                    // Index and warrant counters pass circulating_shares as it is. CN stocks below
                    // swap a null for "0", so they get a formatted zero where others may not.
                    QuoteUtils.isIndex(counterId) || QuoteUtils.isWarrant(counterId) -> StockDetailFormatter.getStockUnitText(detail.circulating_shares, context2)
                    QuoteUtils.isCnStock(counterId) -> StockDetailFormatter.getStockUnitText(detail.circulating_shares
                            ?: "0", context2)
                    // Counters that match none of these checks show "--" instead of circulating
                    // shares.
                    QuoteUtils.isOtherStock(counterId) -> StockDetailFormatter.getStockUnitText(detail.circulating_shares, context2)
                    else -> "--"
                }
                // 流通市值
                DetailParam.FLOAT_CAP_VALUE -> when {
                    // Uses the same counter split as FLOAT_SHARES, but the float cap comes from
                    // circulating shares times the last price through getCapText.
                    QuoteUtils.isIndex(counterId) || QuoteUtils.isWarrant(counterId) -> detail.circulating_shares.getCapText(context2, detail.last_done)
                    QuoteUtils.isCnStock(counterId) -> (detail.circulating_shares
                            ?: "0").getCapText(context2, detail.last_done)
                    QuoteUtils.isOtherStock(counterId) -> detail.circulating_shares.getCapText(context2, detail.last_done)
                    else -> "--"
                }
                // 换手率
                DetailParam.TUROVER_RATIO -> when {
                    // Turnover uses total shares as the denominator for counters that QuoteUtils
                    // marks as total-shares counters. All others divide by circulating shares.
                    QuoteUtils.isTotalSharesCounter(counterId) -> StockDetailFormatter.getPercentFromRatio(detail.amount, detail.total_shares, counterId)
                    else -> StockDetailFormatter.getPercentFromRatio(detail.amount, detail.circulating_shares, counterId)
                }
                // 振幅
                DetailParam.AMPLITUDE -> StockDetailFormatter.getAmplitude(detail.high, detail.low, detail.prev_close)
                // 委比
                DetailParam.BID_ASK_RATIO -> detail.depth_rate.getBidAskRatioText()
                DetailParam.RISE_UP -> detail.rise.formatValue { "--" }
                DetailParam.EQUAL -> detail.flatline.formatValue { "--" }
                DetailParam.DOWN_LOW -> detail.fall.formatValue { "--" }
                // 资产管理规模
                DetailParam.AUM -> detail.total_shares.getCapText(context2, detail.last_done).formatValue { "--" }
                // 虚拟资产 24小时最高
                DetailParam.FICTITIOUS_ASSETS_24_HOUR_HIGH -> detail.high.formatValue { "--" }
                // 虚拟资产 24小时最低
                DetailParam.FICTITIOUS_ASSETS_24_HOUR_LOW -> detail.low.formatValue { "--" }
                // The 24-hour amount and balance for fictitious assets are formatted exactly like
                // AMOUNT and BALANCE above.
                DetailParam.FICTITIOUS_ASSETS_24_HOUR_AMOUNT -> StockDetailFormatter.formatScaledValue(detail.amount, counterId, context2, detail.amount_precision)
                DetailParam.FICTITIOUS_ASSETS_24_HOUR_BALANCE -> StockDetailFormatter.formatOrPlaceholder(context2, detail.balance).formatValue { "--" }
                // 币种
                DetailParam.CURRENCY -> {
                    // An empty currency gives an empty cell, not "--" as most other params do.
                    if (detail.currency.isNullOrEmpty()) {
                        ""
                    } else {
                        detail.currency.uppercase()
                    }
                }
                // 虚拟资产参数中的最大供应量 MAX_SUPPLY
                DetailParam.FICTITIOUS_ASSETS_MAX_SUPPLY -> {
                    // A max supply is formatted with precision 0 only when total_shares is
                    // non-empty. The cap below reuses the same total_shares with the last price.
                    if (detail.total_shares.isNotEmpty()) {
                        StockDetailFormatter.formatScaledValue(detail.total_shares, counterId, context2, 0)
                    } else "--"
                }
                // 最大供应量的市值
                DetailParam.FICTITIOUS_ASSETS_MAX_SUPPLY_MARKET_CAP -> detail.total_shares.getCapText(context2, detail.last_done).formatValue { "--" }
                // 流通的供应量
                DetailParam.FICTITIOUS_ASSETS_CIRCULATING_SUPPLY -> StockDetailFormatter.formatScaledValue(detail.circulating_shares, counterId, context2, 0)
                // 流通市值
                DetailParam.FICTITIOUS_ASSETS_PARAMS_FLOAT_CAP -> detail.circulating_shares.getCapText(context2, detail.last_done).formatValue { "--" }
                else -> "--"
            }
        }
    }
}
