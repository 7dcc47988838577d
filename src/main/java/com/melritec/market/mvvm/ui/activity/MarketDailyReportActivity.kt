/*
 * Shows a market daily report for an optional date: the screen asks the view model to load the
 * report, then rebuilds an Epoxy list each time the report LiveData emits. initViews sets things
 * up in a fixed order. It wires the app bar fade, then the list controller, then the observer, and
 * only then starts the load. The list has four sections: stock events, deep sectors, screeners and
 * shared lists. Each section has a sticky header, a placeholder when its data is null or empty,
 * and spacers between items. The report's date_time, in seconds, feeds both the list header date
 * and the app bar date texts.
 */
package com.melritec.market.mvvm.ui.activity

import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.melritec.android.mdcomment.export.service.CommentBuildService
import com.melritec.common.base.MBaseActivity
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.extends_.DrawableTintUtils
import com.melritec.common.kotlin.extends_.StringExtKt
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import com.melritec.common.uiLib.epoxy.SpaceEpoxyModel
import com.melritec.common.uiLib.epoxy.TextModel
import com.melritec.core.multilingual.LanguageUtils
import com.melritec.core.uitls.DateUtils
import com.melritec.core.uitls.stutusbar.QMUIStatusBarHelper
import com.melritec.core.uitls.systemui.SystemUiUtils
import com.melritec.market.R
import com.melritec.market.databinding.MarketActivityDailyReportBinding
import com.melritec.market.mvp.ui.fragment.market.poxy.HotStockItemModel
import com.melritec.market.mvp.ui.fragment.market.viewmodel.MarketDailyReportViewModule
import com.melritec.market.mvvm.ui.widget.DailyReportTitleModel
import com.melritec.market.mvvm.ui.widget.DeepSectorItemModel
import com.melritec.market.mvvm.ui.widget.ScreenerItemModel
import skin.support.content.res.SkinCompatResources
import java.util.Date

@Route(path = "/discovery/market-daily-report")
class MarketDailyReportActivity : MBaseActivity<MarketActivityDailyReportBinding>() {

    /**
     * Passed unchanged to loadDailyReport, so it may be null when no "date" argument arrives.
     */
    @Autowired(name = "date")
    @JvmField
    var date: String? = null

    /**
     * Kept as Lazy objects so the activity-scoped view model and the router service are created
     * only on first access.
     */
    private val viewModuleLazy = lazy {
        ViewModelProvider(this).get(MarketDailyReportViewModule::class.java)
    }

    private val commentServiceLazy = lazy {
        // Looked up through ARouter; used only to add shared-list models to the controller.
        ARouter.getInstance().navigation(CommentBuildService::class.java)
    }

    private val viewModule by viewModuleLazy

    private val commentService by commentServiceLazy

    override fun getLayoutId(): Int = R.layout.market_activity_daily_report

    override fun initDataBinding() {
    }

    override fun setFitsSystemWindows() {
    }

    override fun initViews() {
        val backView = mBinding.c
        // The !! throws if the skin lookup returns no drawable; the icon is tinted white before it
        // is set on c, and clicking c finishes the activity.
        val backDrawable = SkinCompatResources.getDrawable(this, R.mipmap.common_title_bar_back)!!
        DrawableTintUtils.tint(backDrawable, R.color.white)
        backView.setImageDrawable(backDrawable)
        mBinding.c.setOnClickListener {
            finish()
        }
        val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
        val layoutParams = mBinding.f.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes f down by the status bar height, since the status bar inset is handled here by
        // hand.
        layoutParams.setMargins(0, statusBarHeight, 0, 0)
        // Fade the title texts out and back in while the app bar collapses
        mBinding.a.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            val size = Math.abs(offset)
            // With totalScrollRange 200 the half is 100. An offset of -40 gives f = (100-40)/100 =
            // 0.6, fading out, and -150 gives (150-100)/100 = 0.5, fading in. Exactly 100 matches
            // neither branch, so nothing changes at that point.
            if (size < appBarLayout.totalScrollRange / 2) {
                val f = (appBarLayout.totalScrollRange / 2 - size * 1.0f) / (appBarLayout.totalScrollRange / 2)
                // Texts are blanked in the first half so only a fading empty view remains.
                mBinding.i.text = ""
                mBinding.i.alpha = f
                mBinding.h.text = ""
                mBinding.h.alpha = f
            } else if (size > appBarLayout.totalScrollRange / 2) {
                val f = (size - appBarLayout.totalScrollRange / 2) * 1.0f / (appBarLayout.totalScrollRange / 2)
                mBinding.i.alpha = f
                mBinding.i.text = getString(R.string.market_daily_report)
                mBinding.h.alpha = f
                // Refills h with the formatted report date. The call does nothing while date_time
                // is missing or unparsable.
                updateDateText()
            }
        })
        SystemUiUtils.fitNavigationBar(mBinding.d, true)
        // No item animator, so the frequent rebuilds do not animate changes.
        mBinding.d.itemAnimator = null
        mBinding.d.setPreserveFocusAfterLayout(false)
        // This layout manager asks the controller's isStickyHeader for each position.
        mBinding.d.layoutManager = StickyHeaderLinearLayoutManager(this)
        mBinding.d.setController(object : EpoxyController() {
            override fun buildModels() {
                val activity = this@MarketDailyReportActivity
                // Until the report arrives nothing is built, so the list stays empty instead of
                // showing placeholders.
                val reportData = viewModule.dailyReport().value ?: return
                val spaceHeight = dp(12)
                // date_time is a string of seconds; toLongOrZero yields 0 when it cannot be
                // parsed, and it is scaled by 1000 to milliseconds for formatting.
                val dateTime = StringExtKt.toLongOrZero(viewModule.dailyReport().value?.date_time)
                val eventTopTitle = activity.getString(R.string.market_daily_report_event_top).apply {
                    if (!LanguageUtils.isChinese()) {
                        (reportData.stock_events?.size ?: "").toString()
                    }
                }
                add(DailyReportTitleModel().apply {
                    id("dailyReportEventTitleView")
                    title(eventTopTitle)
                    dateText(DateUtils.formatTimestamp(dateTime * 1000))
                })
                // Null and empty lists both get the same placeholder row under the header.
                if (reportData.stock_events.isNullOrEmpty()) {
                    addNoUpdateItem("dailyReportEventTitleView_empty")
                }
                reportData.stock_events?.forEachIndexed { index, stockHotItemEntry ->
                    add(HotStockItemModel().apply {
                        // The id combines stock name and counter id so that Epoxy can match a
                        // stock's model across rebuilds.
                        id(stockHotItemEntry.stock?.name + "_" + stockHotItemEntry.stock?.counter_id)
                        tagBackground(R.drawable.common_tag_bg_color_r2)
                        position(index)
                        hotItem(stockHotItemEntry)
                    })
                    // Spacers go only between items, not after the last one, so 3 events give 2
                    // spacers.
                    if (index != reportData.stock_events.lastIndex) {
                        add(SpaceEpoxyModel().apply {
                            id("hotStockItemViewThing_space_$index")
                            size(EpoxyLayoutParams(0, spaceHeight))
                        })
                    }
                }
                // 钻透板块
                add(TextModel().apply {
                    id("deep_sectors_title")
                    textSize(16f)
                    textColor(SkinCompatResources.getColor(activity.context, R.color.text_color_1))
                    text(activity.getString(R.string.market_financial_deep_data))
                    paddingTop(dp(20))
                    paddingBottom(dp(12))
                    backgroundColor(SkinCompatResources.getColor(activity.context, R.color.front_bg_color_1))
                    boldText(true)
                })
                if (reportData.deep_sectors.isNullOrEmpty()) {
                    addNoUpdateItem("deep_sectors_title_empty")
                }
                reportData.deep_sectors?.forEachIndexed { index, stockHotItemEntry ->
                    add(DeepSectorItemModel().apply {
                        // Deep sector ids depend on position alone, so reordering reuses ids for
                        // different entries.
                        id("deep_sectors_$index")
                        deepDataItem(stockHotItemEntry)
                    })
                    if (index != reportData.deep_sectors.lastIndex) {
                        add(SpaceEpoxyModel().apply {
                            id("deep_sectors_space_$index")
                            size(EpoxyLayoutParams(0, spaceHeight))
                        })
                    }
                }

                // 全球选股
                add(TextModel().apply {
                    id("screeners_title")
                    textSize(16f)
                    textColor(SkinCompatResources.getColor(activity.context, R.color.text_color_1))
                    text(activity.getString(R.string.market_daily_report_screeners_title))
                    paddingTop(dp(20))
                    paddingBottom(dp(12))
                    backgroundColor(SkinCompatResources.getColor(activity.context, R.color.front_bg_color_1))
                    boldText(true)
                })
                if (reportData.screeners.isNullOrEmpty()) {
                    addNoUpdateItem("screeners_title_empty")
                }
                reportData.screeners?.forEachIndexed { index, screenerStocks ->
                    add(ScreenerItemModel().apply {
                        // Screener ids are also position based, with the index appended to a fixed
                        // prefix.
                        id("dailyReportScreenerItemView$index")
                        screener(screenerStocks)
                    })
                    if (index != reportData.screeners.lastIndex) {
                        add(SpaceEpoxyModel().apply {
                            id("screeners_space_$index")
                            size(EpoxyLayoutParams(0, spaceHeight))
                        })
                    }
                }

                // 用户共享
                add(TextModel().apply {
                    id("sharelists_title")
                    textSize(16f)
                    textColor(SkinCompatResources.getColor(activity.context, R.color.text_color_1))
                    text(activity.getString(R.string.market_daily_report_sharelist_title))
                    paddingTop(dp(20))
                    paddingBottom(dp(12))
                    backgroundColor(SkinCompatResources.getColor(activity.context, R.color.front_bg_color_1))
                    boldText(true)
                })
                if (reportData.sharelists.isNullOrEmpty()) {
                    addNoUpdateItem("sharelists_title_empty")
                }
                reportData.sharelists?.forEachIndexed { index, stockListInfo ->
                    commentService.addStockListModel(this, stockListInfo)
                    if (index != reportData.sharelists.lastIndex) {
                        add(SpaceEpoxyModel().apply {
                            id("sharelists_space_$index")
                            size(EpoxyLayoutParams(0, spaceHeight))
                        })
                    }
                }
                // A fixed 20dp tail spacer is added once report data exists, after the shared-list
                // section.
                add(SpaceEpoxyModel().apply {
                    id("epoxy_bottom_space")
                    size(EpoxyLayoutParams(0, dp(20)))
                })
            }

            // Every DailyReportTitleModel and TextModel sticks. Placeholders from addNoUpdateItem
            // are TextModels too, so they are treated as sticky headers as well.
            override fun isStickyHeader(position: Int): Boolean {
                val model = adapter.getModelAtPosition(position)
                return model is DailyReportTitleModel || model is TextModel
            }
        })
        observeDailyReport()
        viewModule.loadDailyReport(date)
    }


    /**
     * Each emission refreshes the date texts and asks Epoxy for a rebuild. buildModels then reads
     * the latest value again instead of using the emitted one.
     */
    private fun observeDailyReport() {
        viewModule.dailyReport().observe(this, Observer {
            updateDateText()
            mBinding.d.requestModelBuild()
        })
    }


    /**
     * Declared as an EpoxyController extension so add() targets the controller being built. vh
     * becomes the model id, so each section passes its own distinct string.
     */
    private fun EpoxyController.addNoUpdateItem(vh: String) {
        val model = TextModel()
        model.id(vh)
        model.textSize(14f)
        model.textColor(SkinCompatResources.getColor(context, R.color.text_color_1_supplement))
        model.text(getString(R.string.common_no_update))
        model.paddingTop(dp(30))
        model.paddingBottom(dp(30))
        model.gravityCenter(true)
        add(model)
    }


    /**
     * A zero timestamp returns early, so missing or unparsable data leaves the previous texts in
     * place. Otherwise, seconds become a Date and the same string goes to both h and j.
     */
    private fun updateDateText() {
        val date = StringExtKt.toLongOrZero(viewModule.dailyReport().value?.date_time)
        if (date == 0L) return
        val dateStr = DateUtils.formatDate(Date(date * 1000))
        mBinding.h.text = dateStr
        mBinding.j.text = dateStr
    }
}
