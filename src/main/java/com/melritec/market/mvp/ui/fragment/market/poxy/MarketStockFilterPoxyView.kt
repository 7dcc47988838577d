/*
 * A vertical layout that shows a strategy capsule menu, a row of filter labels for one screener,
 * and a horizontally scrolling row of sortable indicator headers. The host sets the public
 * properties (strategyTab, indicators, sortBy, sortOrder, the callbacks and the scroll holder) and
 * then calls refreshData, which copies the tabs into mDatas and rebuilds the menu, the labels and
 * the headers in that order. Taps are not handled here: menu picks go to mCall, header taps go to
 * mSortCall, and label or "more" taps open StockFilterResultActivity for the screener at
 * mFirstTagIndex. applySkin redraws the title shadow after a theme change.
 */
package com.melritec.market.mvp.ui.fragment.market.poxy

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Pools
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.android.libui.linearlayout.DividerLinearLayout
import com.melritec.android.libui.scroll.ScrollStateHolder
import com.melritec.android.libui.scroll.SyncHorizontalScrollView
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.expansion.setDrawable
import com.melritec.common.kotlin.extends_.safeGet
import com.melritec.common.kotlin.extends_.updateList
import com.melritec.common.router.AppRoutes
import com.melritec.common.uiLib.CapsuleMenuView
import com.melritec.common.utils.DrawableUtils
import com.melritec.common.utils.ThemeColorUtils
import com.melritec.common.utils.ViewInjector
import com.melritec.common.utils.track.TrackUtils2
import com.melritec.core.uitls.ColorUtils
import com.melritec.market.R
import com.melritec.market.databinding.ItemRankDetailSecTagMarginEndBinding
import com.melritec.market.databinding.MarketItemStockFilterArgOutBinding
import com.melritec.market.mvp.model.entity.ScreenerResultItemIndicator
import com.melritec.market.mvp.model.entity.StockFilter
import com.melritec.market.mvp.model.entity.UserScreener
import com.melritec.market.mvp.ui.activity.StockFilterResultActivity
import com.melritec.market.mvp.ui.utils.FilterUtils
import global.longbridge.libpierui.adapter.BaseBindingAdapter
import global.longbridge.libpierui.adapter.CommonAdapter
import skin.support.content.res.SkinCompatResources
import skin.support.widget.SkinCompatLinearLayout
import unnamed.setRoundBackground

@SuppressLint("NonConstantResourceId")
class MarketStockFilterPoxyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinCompatLinearLayout(context, attrs, defStyleAttr) {
    /**
     * Resolved on first access, so this and the other lazy finders work only after the layout is
     * inflated in init.
     */
    private val bgLabelShadow by lazy {
        findViewById<View>(R.id.bg_label_shadow)
    }

    private val recyclerViewStrategy by lazy {
        findViewById<CapsuleMenuView>(R.id.recyclerView_strategy)
    }

    private val recyclerViewLabel by lazy {
        findViewById<RecyclerView>(R.id.recyclerView_label)
    }

    private val groupIndicator by lazy {
        findViewById<DividerLinearLayout>(R.id.group_indicator)
    }

    private val groupIndicatorScroll by lazy {
        findViewById<SyncHorizontalScrollView>(R.id.group_indicator_scroll)
    }

    private val llTitle by lazy {
        findViewById<View>(R.id.ll_title)
    }

    var isNightMode = false

    /**
     * Index into mDatas that picks the screener whose groups feed the filter labels and which
     * openResultPage passes on; when safeGet yields null, no labels are built and no page opens.
     */
    var mFirstTagIndex = 0

    var strategyTab: List<UserScreener>? = null

    var indicators: List<ScreenerResultItemIndicator>? = null

    /**
     * Position of the indicator column being sorted, compared against each header's index in
     * bindIndicatorView; null means no header is highlighted.
     */
    var sortBy: Int? = null

    /**
     * Compared only against 0 and 1: 0 selects drawable level 3 and any other value level 2; a tap
     * on the sorted header asks for 0 only when this is 1.
     */
    var sortOrder: Int? = null

    var mSyncScrollManager: ScrollStateHolder? = null

    /**
     * Receives the position picked in the capsule menu; the view does not change mFirstTagIndex
     * itself.
     */
    var mCall: ((Int) -> Unit)? = null

    /**
     * The key passed is the header's list index, not indicator.key.
     */
    var mSortCall: ((key: Int, order: Int) -> Unit)? = null

    private var strategyAdapter: BaseBindingAdapter<ItemRankDetailSecTagMarginEndBinding, UserScreener>? =
        null

    private var stockFilterAdapter: BaseBindingAdapter<MarketItemStockFilterArgOutBinding, StockFilter>? =
        null

    private lateinit var stockFilterList: MutableList<StockFilter>

    /**
     * Filled from strategyTab in refreshData; its entries supply the menu names and the screener
     * that openResultPage sends.
     */
    var mDatas = arrayListOf<UserScreener>()

    /**
     * Holds up to 16 detached header TextViews so refreshIndicators can reuse them rather than
     * allocate new ones on each refresh.
     */
    private val viewPool = Pools.SynchronizedPool<TextView>(16)
    /**
     * 40dp by 2dp spacer appended after the last header.
     */
    private val separatorParams =
        LinearLayout.LayoutParams(40.dp().toInt(), 2.dp().toInt())
    /**
     * One instance is reused on every refresh; removeAllViews detaches it first, so adding it
     * again does not fail because it already has a parent.
     */
    private val separatorView = View(context)

    /**
     * Inflation must come before the lazy finders are touched on the following lines and in
     * initView.
     */
    init {
        orientation = VERTICAL
        ViewInjector.inject(this)
        View.inflate(context, R.layout.market_layout_stock_filter_model, this)
        setBackgroundResource(R.color.front_bg_color_1)
        groupIndicator.setRoundBackground(12.dp(), R.color.transparent)
        initView()
    }

    private fun showStrategyMenu() {
        // Keeps the current checked position so a refresh does not reset the user's selection.
        recyclerViewStrategy.setItems(mDatas.map { it.name }, recyclerViewStrategy.checkedPosition) {
            mCall?.invoke(it)
        }
    }

    private fun initView() {
        updateTitleBackground()
        llTitle.setOnClickListener {
            AppRoutes.instance.openStockScreener().navigate()
        }

        findViewById<View>(R.id.iv_label_more)
            .setOnClickListener {
                TrackUtils2.trackClick(
                    "strategy",
                    "more"
                )

                // Sends a fixed id through the same path as a label tap, so it opens only when
                // that id is not a market filter.
                openResultPage(-10)
            }

        // Setting a listener makes these views clickable, so their taps are consumed here and do
        // not reach any clickable ancestor.
        findViewById<View>(R.id.tv_name).setOnClickListener { }
        findViewById<View>(R.id.v_seperate).setOnClickListener { }
    }

    private fun openResultPage(id: Int) {
        // Market filter ids never open a result page; source is 2 for a user-created strategy and
        // 1 otherwise.
        if (!FilterUtils.isMarketFilter(id)) {
            val userScreener =
                mDatas.safeGet(mFirstTagIndex)

            userScreener?.let {
                val source =
                    if (it.isUserStrategy) 2 else 1
                StockFilterResultActivity.start(context, source, id, it)
            }
        }
    }

    private fun updateTitleBackground() {
        bgLabelShadow.background = DrawableUtils.createGradientDrawable(
            R.color.transparent,
            R.color.front_bg_color_1,
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
        )
    }

    /**
     * Old TextView headers go back to the pool before removeAllViews; separatorView is not a
     * TextView, so it is never pooled. A view enters the pool at most once, since it leaves the
     * layout when released and comes back only after acquire.
     */
    private fun refreshIndicators() {
        var child: View?
        for (i in 0 until groupIndicator.childCount) {
            child = groupIndicator.getChildAt(i)
            if (child is TextView) {
                viewPool.release(child)
            }
        }

        // 移除所有子View
        groupIndicator.removeAllViews()
        // Each header's index here is what sortBy is matched against and what mSortCall reports.
        indicators?.forEachIndexed { index, ScreenerResultItemIndicator ->
            val indicatorView = viewPool.acquire() ?: TextView(context)
            bindIndicatorView(ScreenerResultItemIndicator, indicatorView, index)
            groupIndicator.addView(indicatorView)
        }

        // 末尾占位View
        groupIndicator.addView(separatorView, separatorParams)
    }

    private fun refreshStockFilters() {
        // With no tabs this does nothing, so the label list keeps whatever adapter it had before.
        if (mDatas.isNotEmpty()) {
            val tab = mDatas.safeGet(mFirstTagIndex)
            val groups = tab?.groups
            this.stockFilterList = FilterUtils.getFilterListFromUser(groups, true)
            // The adapter is created once; later refreshes only swap in the new list.
            if (stockFilterAdapter == null) {
                stockFilterAdapter = object : BaseBindingAdapter<MarketItemStockFilterArgOutBinding, StockFilter>(stockFilterList) {
                    override fun getLayoutResId(res: Int): Int {
                        return R.layout.market_item_stock_filter_arg_out
                    }

                    override fun onBindItem(
                        binding: MarketItemStockFilterArgOutBinding,
                        item: StockFilter,
                        position: Int,
                        holder: BaseViewHolder?
                    ) {
                        // Default chip is the brand color at 12% alpha with 12dp corners; only
                        // market filters replace it with a drawable.
                        var backColor: Drawable = DrawableUtils.createRoundedDrawable(
                            ColorUtils.withAlpha(SkinCompatResources.getColor(
                                context,
                                R.color.common_color_new_brand
                            ), 0.12f),
                            12.dp()
                        )

                        val result: String
                        val color: Int
                        // Checks run in order, so an id matching several tests is shown as market
                        // first, then industry, then board; any other id shows as a technical
                        // value.
                        when {
                            FilterUtils.isMarketFilter(item.id) -> {
                                backColor =
                                    SkinCompatResources.getDrawable(context, R.drawable.market_main_bg_radius_12)
                                result = "${mContext.getString(R.string.common_market)}：${item.name}"
                                color = SkinCompatResources.getColor(context, R.color.text_color_2)
                            }
                            FilterUtils.isIndustryFilter(item.id) -> {
                                result =
                                    "${mContext.getString(R.string.market_industry)}：${item.name}"
                                color = SkinCompatResources.getColor(
                                    context,
                                    R.color.common_color_new_brand
                                )
                            }
                            FilterUtils.isBoardFilter(item.id) -> {
                                result =
                                    "${mContext.getString(R.string.market_board)}：${item.name}"
                                color = SkinCompatResources.getColor(
                                    context,
                                    R.color.common_color_new_brand
                                )
                            }
                            else -> {
                                // With no techValue, the label is built from the min/max range and
                                // unit, formatted by FilterUtils.formatRange.
                                result =
                                    if (item.techValue.isNullOrEmpty()) {
                                        "${item.name}：${FilterUtils.formatRange(item.min, item.max, item.unit)}"
                                    } else {
                                        "${item.name}：${item.techValue}"
                                    }
                                color = SkinCompatResources.getColor(
                                    context,
                                    R.color.common_color_new_brand
                                )
                            }
                        }
                        binding.tvLabel.background = backColor

                        binding.tvLabel.setTextColor(color)
                        binding.tvLabel.text = result
                    }
                }
            } else {
                stockFilterAdapter!!.setNewData(stockFilterList)
            }

            //筛选器点击
            stockFilterAdapter?.setOnItemClickListener(object : CommonAdapter.OnItemClickListener<StockFilter> {
                override fun onItemClick(
                    data: StockFilter,
                    viewHolder: RecyclerView.ViewHolder,
                    position: Int
                ) {
                    if (position > 0) {//忽略第一项
                        openResultPage(data.id)
                    }
                }
            })

            // The adapter is set again even when it is unchanged, so the list rebinds against the
            // new data.
            recyclerViewLabel.setItemViewCacheSize(20)
            recyclerViewLabel.adapter = stockFilterAdapter

        }
    }

    /**
     * Pooled views keep their state from earlier bindings, so every property a header uses is set
     * again here, including its text, color, drawable, tags and listener.
     */
    private fun bindIndicatorView(
        indicator: ScreenerResultItemIndicator,
        indicatorView: TextView,
        index: Int
    ) {
        indicatorView.text = indicator.name
        indicatorView.textSize = 12f
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            indicatorView,
            10,
            12,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )
        val drawable =
            DrawableUtils.createSortDrawable(
                R.mipmap.market_follow_sort_normal,
                R.mipmap.market_follow_sort_fall,
                R.mipmap.market_follow_sort_rise
            )
        // True only when sortBy is non-null and equals this header's index.
        val isIndicatorSortIng = sortBy?.let { it == index } == true

        // Example: with sortBy = 2, header 2 gets level 3 when sortOrder = 0 and level 2
        // otherwise, while every other header gets level 1.
        val level =
            if (isIndicatorSortIng) if (sortOrder == 0) 3 else 2 else 1

        indicatorView.setTextColor(
            ThemeColorUtils.getThemeColor(
                R.color.text_color_2,
                R.color.common_color_new_brand,
                ThemeColorUtils.ColorStyle.SELECT,
                true
            )
        )

        indicatorView.isSelected = isIndicatorSortIng
        drawable.level = level
        indicatorView.setDrawable(drawable, 6.dp(), 10.dp(), 0, direction = 3)
        // The plain tag holds the drawable level, and rank_header_data holds the indicator's key.
        indicatorView.tag = level
        indicatorView.setTag(R.id.rank_header_data, indicator.key)

        indicatorView.compoundDrawablePadding = 4.dp().toInt()
        // Fixed 80dp width per header at full row height, so the row is wider than the screen and
        // scrolls inside groupIndicatorScroll.
        val params = LinearLayout.LayoutParams(80.dp().toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        indicatorView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        indicatorView.layoutParams = params
        // isIndicatorSortIng is fixed when the header is bound, but sortOrder is read at tap time.
        // For example, with the sorted header and sortOrder = 1, a tap requests 0; in every other
        // case it requests 1.
        indicatorView.setOnClickListener {
            mSortCall?.invoke(index, if (isIndicatorSortIng && sortOrder == 1) 0 else 1)
        }
    }

    /**
     * FilterBodyModel calls this after all props are set. mDatas must be filled before the strategy menu and
     * the filter labels are built, since both read it.
     */
    fun refreshData() {
        //同步滑动控制
        mSyncScrollManager?.bindScrollView(groupIndicatorScroll)

        // After this copy, the menu and labels read mDatas, not strategyTab.
        mDatas.updateList(strategyTab)

        // The menu is built through showStrategyMenu only when strategyAdapter is null.
        strategyAdapter?.let {
            it.notifyDataSetChanged()
        } ?: showStrategyMenu()

        refreshStockFilters()

        // Headers are rebuilt on each call from the current sortBy and sortOrder, so the host must
        // set these before calling refreshData for a sort change to show.
        refreshIndicators()
    }

    /**
     * Rebuilds the shadow gradient so it picks up the colors of the new skin.
     */
    override fun applySkin() {
        super.applySkin()
        updateTitleBackground()
    }
}
