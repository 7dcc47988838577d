/*
 * Runs a board screen from NotionBoardViewModel. initDataBinding creates the view model and calls
 * loadData. initViews uses the launch extra to choose loadByConceptId or loadByConceptIndex, then
 * wires the chart tabs, scroll effects and drawer. initObserver redraws the rise/fall view, inflow
 * text, chart, legend, news list and share button whenever each LiveData emits. A tab click writes
 * chartType, whose observer requests timeline data; that data comes back through priceData into
 * the chart.
 */
package com.melritec.market.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.libui.drawer.VerticalDrawerLayout
import com.melritec.common.base.MBaseActivity
import com.melritec.common.dialog.ThirdShareDialog
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.extends_.setColorSpan
import com.melritec.common.kotlin.recycler.RecyclerViewItemDecoration
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.utils.ShareUtils
import com.melritec.market.R
import com.melritec.market.databinding.AcMarketNotionBoardBinding
import com.melritec.market.mvp.ui.adapter.NewsItemAdapter
import com.melritec.market.mvvm.viewmodel.NotionBoardViewModel
import formatter.ContentFormatter
import skin.support.content.res.SkinCompatResources

@Route(path = "/market/conceptBoard")
class NotionBoardActivity : MBaseActivity<AcMarketNotionBoardBinding>() {
    /**
     * Assigned in initDataBinding; initViews and every observer read it, so any use before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var model: NotionBoardViewModel
    /**
     * Stays empty unless the screen was opened through startByIndex; it is passed to
     * constituentDrawer.bind each time boardSymbol emits.
     */
    var conceptIndex: String = ""

    /**
     * The two launchers differ only in the extra key; because initViews checks concept_id first,
     * an intent carrying both extras loads by id.
     */
    companion object Launcher {
        fun start(id: String, context: Context) {
            val intent = Intent(context, NotionBoardActivity::class.java)
            intent.putExtra("concept_id", id)
            context.startActivity(intent)
        }

        fun startByIndex(indexId: String, context: Context) {
            val intent = Intent(context, NotionBoardActivity::class.java)
            intent.putExtra("concept_index", indexId)
            context.startActivity(intent)
        }
    }

    /**
     * Resolved once when the activity is constructed; the cast throws if the router returns null
     * or any other type.
     */
    var accountService: AccountService =
        AppRoutes.instance.openAccountService().navigation().target() as AccountService

    override fun getLayoutId(): Int {
        return R.layout.ac_market_notion_board
    }

    /**
     * The view model must be assigned before the binding and loadData use it.
     */
    override fun initDataBinding() {
        model = getActivityViewModel(NotionBoardViewModel::class.java)
        mBinding.vm = model
        mBinding.proxy = StockClickProxy()
        mBinding.lifecycleOwner = this
        model.loadData()
    }

    override fun initObserver() {
        // riseCount, fallCount and the emitted flat count are all forced with !!, so this throws
        // if either of the other counts has no value yet when the flat count arrives.
        model.flatCount?.observe(this) {
            mBinding.riseDownView.setData(model.riseCount?.value!!, it!!, model.fallCount?.value!!)
        }
        model.netInflow?.observe(this) {
            // A null or empty inflow shows the placeholder, but the trend colour is still computed
            // from the raw value; the span starts at title.length + 1 to skip the separator, so
            // only the value is coloured.
            val firstRise = if (TextUtils.isEmpty(it)) getString(R.string.market_text_placeholder) else it
            val title = getString(R.string.market_notion_inflow)
            val trend = ContentFormatter.getTrendColor(it)
            val text = "$title：$firstRise"
            mBinding.tvNotionInflow.setColorSpan(text, trend, title.length + 1, text.length)
        }
        model.riseCount?.observe(this) {
            val risingText = getString(R.string.market_stock_rise)
            val numText = getString(R.string.market_home_num)
            val text = "$risingText $it $numText"
            // The span covers 0 to risingText.length, so only the label is coloured and the count
            // and unit keep the normal text colour.
            mBinding.tvRiseNum.setColorSpan(text, accountService.getDefaultColor(), 0, risingText.length)
        }
        model.fallCount?.observe(this) {
            val fallingText = getString(R.string.market_stock_down)
            val numText = getString(R.string.market_home_num)
            val text = "$fallingText $it $numText"
            mBinding.tvDownNum.setColorSpan(text, accountService.getTextColor(), 0, fallingText.length)
        }
        model.priceData.observe(this) {
            // Tab 0 is the intraday view; only there does the chart also get a map from each
            // symbol to its previous close, while other ranges pass prices alone.
            if (model.chartType?.value?.toInt() == 0) {//分时
                val specifies = HashMap<String?, Float?>()
                specifies.put(model.boardSymbol?.value, model.boardPrevClose.value)
                specifies.put(model.compareSymbol?.value, model.comparePrevClose.value)
                mBinding.minutesChart.setPriceData(it, specifies)
            } else {
                mBinding.minutesChart.setPriceData(it)
            }
        }
        model.compareIndexName?.observe(this) {
            // Cleared first so that each new comparison name replaces the two legend entries
            // instead of appending to them.
            mBinding.legendLayout.removeAllViews()
            mBinding.legendLayout.addItem(R.color.common_color_new_quote_reb_night, getString(R.string.market_board_index))
            mBinding.legendLayout.addItem(R.color.common_color_new_market_us, model.compareIndexName?.value)
        }
        // Sets the market label on both titles and shows the inflow line only for HK, US or
        // A-share symbols. The constituent drawer is rebound on every emission, with boardType 2
        // as its last flag.
        model.boardSymbol?.observe(this) { symbol ->
            mBinding.headerTitle.setMarket(QuoteUtils.getMarketName(QuoteUtils.getMarket(symbol)))
            mBinding.floatTitle.setMarket(QuoteUtils.getMarketName(QuoteUtils.getMarket(symbol)))
            mBinding.tvNotionInflow.visibility =
                if (QuoteUtils.isHkStock(symbol) || QuoteUtils.isUsStock(symbol) || QuoteUtils.isAStock(symbol)) View.VISIBLE else View.GONE
            mBinding.constituentDrawer.bind(supportFragmentManager, mBinding.verticalDrawer, model.conceptId?.value, conceptIndex, model.conceptName?.value, model.boardType == 2)
        }
        // Also fires when a tab click sets chartType. Nothing is requested while compareSymbol is
        // null. The period sent is chartType - 1, so tab 0 sends -1 and tab 3 sends 2. A null
        // chartType passes the early checks but throws at the !!.
        model.chartType?.observe(this) { chartType ->
            if (chartType != null) {
                mBinding.chartTabs.selectTab(chartType)
            }
            if (model.compareSymbol?.value == null) {
                return@observe
            }
            mBinding.minutesChart.setSpecifyMax(
                if (chartType != null && chartType.toInt() == 0) QuoteUtils.getSpecifyMax(0, QuoteUtils.getMarket(model.boardSymbol?.value), -1) else 0
            )
            model.requestTimeLineData(arrayOf(model.boardSymbol?.value, model.compareSymbol?.value), chartType!! - 1)
        }
        // The adapter keeps the list given to it in initViews, so this only redraws that list. The
        // title and divider hide only for a non-null empty list; a null list keeps them visible.
        model.newsList.observe(this) {
            mBinding.rvNews.adapter?.notifyDataSetChanged()
            mBinding.tvNewsTitle.visibility = if (it != null && it.size == 0) View.GONE else View.VISIBLE
            mBinding.newsDivider.visibility = if (it != null && it.size == 0) View.GONE else View.VISIBLE
        }
        // The share button stays hidden until a comparison symbol arrives; the click listener is
        // set on the share button itself.
        model.compareSymbol?.observe(this) {
            // The keys are taken from the current symbol values: the board path uses color_FF5000
            // and the comparison path uses the US market colour. The share listener is replaced on
            // each emission.
            mBinding.minutesChart.setPathColors(hashMapOf(Pair(model.boardSymbol?.value, ContextCompat.getColor(this, R.color.color_FF5000)),
                Pair(model.compareSymbol?.value, ContextCompat.getColor(this, R.color.common_color_new_market_us))))
            mBinding.titleBar.getTitleBarRightBtn().visibility = View.VISIBLE
            mBinding.titleBar.getTitleBarRightBtn().setOnClickListener {
                share()
            }
        }
    }

    override fun initParams() {

    }

    override fun initViews() {
        // concept_id is checked first; with neither extra, no load call is made here.
        if (intent.hasExtra("concept_id")) {
            model.loadByConceptId(intent.getStringExtra("concept_id"))
        } else if (intent.hasExtra("concept_index")) {
            // The string template turns a missing extra into the text "null" rather than a null
            // value.
            conceptIndex = "${intent.getStringExtra("concept_index")}"
            model.loadByConceptIndex(conceptIndex)
        }
        // Hidden until the compareSymbol observer shows it.
        mBinding.titleBar.getTitleBarRightBtn().visibility = View.GONE
        // Built with the list reference held by newsList at this moment.
        mBinding.rvNews.adapter = NewsItemAdapter(1, model.newsList.value)
        // fade the header title out and the floating title in during the first 40dp of scrolling
        mBinding.scrollView.scrollCallback = { top ->
            mBinding.floatTitle.translationY = if (top < 40.dp) 40.dp - top.toFloat() else 0F
            mBinding.floatTitle.alpha = if (top < 40.dp) top.toFloat() / 40.dp else 1F
            mBinding.headerTitle.alpha = if (top < 40.dp) 1 - top.toFloat() / 40.dp else 0F
        }
        // Opening the drawer always shows the floating title. Closing it hides the title again
        // only while scrollTop is under 40dp, matching the scroll callback. Each state also swaps
        // the root background and sends a tracking event.
        mBinding.verticalDrawer.addOnDrawerListener(object : VerticalDrawerLayout.OnDrawerListener {
            override fun onOpen() {
                mBinding.floatTitle.animate().translationY(0F).alpha(1F)
                mBinding.root.setBackgroundColor(SkinCompatResources.getColor(this@NotionBoardActivity, R.color.market_notion_dark_bg))
                LbTrackerManager.trackEvent("20029", 19, "展开")
            }

            override fun onClose() {
                if (mBinding.scrollView.scrollTop < 40.dp) {
                    mBinding.floatTitle.animate().translationY(40.dp.toFloat()).alpha(0F)
                }
                mBinding.root.setBackgroundColor(SkinCompatResources.getColor(this@NotionBoardActivity, R.color.market_notion_bg))
                LbTrackerManager.trackEvent("20029", 19, "收起")
            }
        })
        // Draws a divider between news items, inset 20dp on each side.
        mBinding.rvNews.addItemDecoration(RecyclerViewItemDecoration.Builder(this)
            .color(SkinCompatResources.getColor(this, R.color.common_color_line_layer))
            .height(1).marginLeft(20.dp).marginRight(20.dp)
            .build())
        mBinding.chartTabs.setTabs(
            getString(R.string.common_kline_minute),
            getString(R.string.common_one_month),
            getString(R.string.common_three_month),
            getString(R.string.common_one_year)
        )
        // The tab index is only written to chartType, and its observer does the loading. Tracking
        // maps 1, 2 and 3 to month and year labels; any other index is reported as intraday.
        mBinding.chartTabs.setItemClickCallback {
            model.chartType?.value = it
            LbTrackerManager.trackClick("20029", 3, when (it) {
                1 -> "1月"
                2 -> "3月"
                3 -> "1年"
                else -> "分时"
            })
        }
        // This night background is overwritten once the drawer opens or closes, because both
        // drawer callbacks set their own colour.
        if (accountService.isNightMode()) {
            mBinding.root.setBackgroundColor(Color.parseColor("#101113"))
        }
    }

    /**
     * Page start and end tracking follow window attach and detach rather than the activity
     * lifecycle callbacks.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LbTrackerManager.onPageStart("20029")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LbTrackerManager.onPageEnd("20029")
    }

    fun share() {
        val shareInfo = ShareUtils.createShareInfo()
        shareInfo.title = model.conceptName?.value
        shareInfo.text = getString(R.string.market_board_share_desc)
        // conceptId is substituted into the link template, and a null id is formatted as the text
        // "null".
        val conceptShareUrl = String.format(CommonConst.LinkUrlBuilder.market_concept_channels, model.conceptId?.value)
        shareInfo.targetUrl = conceptShareUrl
        val thirdShareDialog = ThirdShareDialog.newInstance(shareInfo)
        thirdShareDialog.setShareListener(ShareListener())
        thirdShareDialog.show(supportFragmentManager)
    }

    /**
     * Reached through mBinding.proxy; a null id is ignored, and any other id opens stock detail
     * with a one-element list before the click is tracked.
     */
    class StockClickProxy {
        fun onClick(id: String?) {
            if (id != null) {
                AppRoutes.instance.openStockDetail(0, arrayListOf(id)).navigation()
                LbTrackerManager.trackClick("20029", 2, id)
            }
        }
    }
}
