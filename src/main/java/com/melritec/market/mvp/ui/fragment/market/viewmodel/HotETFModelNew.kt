/*
 * Shows a hot-ETF ranking card: it first fetches a rank config for the current market, then
 * fetches one short ranked list for the selected category and stores it per category key.
 * buildModel turns the stored state into Epoxy models: a fixed header tag, a row of category tabs,
 * and a carousel with one page per category, each holding a column header and either ranked rows
 * with dividers or a blank placeholder. The list request depends on the config, because the
 * category key and indicator keys come from it, so loadData always fetches the config before the
 * list. Choosing a tab or swiping the carousel writes selectedTabIndex, reloads that category and
 * requests a rebuild through requestBuildModelCallBack.
 */
package com.melritec.market.mvp.ui.fragment.market.viewmodel

import android.view.ViewGroup
import appcontext.AppContextHolder
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.melritec.android.mdmarket.export.market.BaseMarketEpoxyViewModel
import com.melritec.common.kotlin.extends_.updateList
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.epoxy.CarouselEpoxyModel
import com.melritec.common.uiLib.epoxy.EpoxyDividerModel
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import com.melritec.common.uiLib.epoxy.SpaceEpoxyModel
import com.melritec.common.utils.track.TrackUtils2
import com.melritec.core.cache.CacheRequestHelper
import com.melritec.market.R
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.ui.fragment.market.MarketETFRankDetailActivity
import com.melritec.market.mvp.ui.fragment.market.entity.MarketETFRankConfig
import com.melritec.market.mvp.ui.fragment.market.entity.MarketETFRankListData
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankFirstTag
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankItemData
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankSecTag
import com.melritec.market.mvp.ui.fragment.market.poxy.MarketRankPoxy
import com.melritec.market.mvp.ui.fragment.market.poxy.MarketRankTabChildView
import com.melritec.market.mvp.ui.fragment.market.poxy.RankColumnHeaderModel
import com.melritec.market.mvp.ui.fragment.market.poxy.RankItemEpoxyModel
import com.melritec.market.mvp.ui.fragment.market.poxy.RankListEpoxyModel
import com.melritec.market.mvp.ui.fragment.market.poxy.RankTagEpoxyModel
import com.melritec.market.mvp.ui.fragment.market.poxy.RankTitleEpoxyModel
import callback.RequestCallback2

class HotETFModelNew : BaseMarketEpoxyViewModel() {

    /**
     * Night mode is read on every build, so divider colors and the tab row follow the current mode
     * each time the models are rebuilt.
     */
    private val accountService = (AppRoutes.instance.openAccountService().provider().get() as AccountService)
    /**
     * Pixel values are truncated by toInt, so a fractional dp result such as the half-dp divider
     * can round down.
     */
    private val horizontalPadding = dp(16).toInt()
    private val dividerHeight = dp(0.5f).toInt()

    /**
     * Stays null until a config request succeeds, and loadData takes null as the sign that the
     * config still has to be fetched.
     */
    private var rankConfig: MarketETFRankConfig? = null
    /**
     * Built from the config's first two return indicators and passed to every ranked row; it is
     * null when the config has no returns.
     */
    private var secTag: MarketRankSecTag? = null
    /**
     * Holds one list per category key and is filled by loadRankList and read by buildModel; a key
     * with no list makes its page show the placeholder.
     */
    val itemsByKey = HashMap<String, ArrayList<MarketRankItemData>>()
    /**
     * Serves as the requested page size and also caps how many received items are stored, so each
     * page shows at most five rows.
     */
    private val pageSize = 5
    /**
     * Shared by the tab row, the carousel position and the detail screen launch; the two selection
     * listeners and the carousel's initial position all use it.
     */
    var selectedTabIndex = 0

    private fun resetSelection() {
    }

    private fun getIndicatorKeys(): List<String> {
        // Takes at most the first two return keys, for example three returns give only the first
        // two keys; it yields an empty list while the config or its returns are null.
        return rankConfig?.returns?.take(2)?.map { it.key } ?: emptyList()
    }

    private fun loadRankList(forceLoad: Boolean) {
        // Falls back to "" when the config is missing or the index is past the titles, and the
        // result is then stored under that key.
        val categoryKey = rankConfig?.titles?.getOrNull(selectedTabIndex)?.key ?: ""
        // The result is stored under the key captured here, not the tab selected when the reply
        // arrives, so a late reply after a tab switch still fills its own category.
        CacheRequestHelper.requestCached(
            1,
            MarketApi.MarketApiRequests.getRankList(
                currentMarket,
                categoryKey,
                "",
                emptyList(),
                getIndicatorKeys(),
                "r_chg",
                1,
                0,
                pageSize
            ),
            object : RequestCallback2<MarketETFRankListData> {
                override fun onStart() {
                }

                override fun onReqSuccess(
                    isCache: Boolean,
                    result: MarketETFRankListData
                ) {
                    // isCache is ignored, so a cached reply and a network reply are stored the
                    // same way; null items count as an empty list.
                    val list = result.items ?: emptyList()
                    itemsByKey.getOrPut(categoryKey) { ArrayList() }.let { accumulated ->
                        accumulated.updateList(list.take(pageSize))
                    }
                    requestBuildModelCallBack?.invoke()
                }
            }
        )
    }

    override fun loadData(forceLoad: Boolean) {
        super.loadData(forceLoad)
        // The config is requested only while rankConfig is null, so later loads go straight to the
        // list request.
        if (rankConfig == null) {
            CacheRequestHelper.requestCached(
                1,
                MarketApi.MarketApiRequests.getRankConfig(currentMarket),
                object : RequestCallback2<MarketETFRankConfig?> {
                    override fun onReqSuccess(
                        isCache: Boolean,
                        result: MarketETFRankConfig?
                    ) {
                        super.onReqSuccess(isCache, result)
                        // A null result leaves rankConfig null, so the next loadData requests the
                        // config again.
                        rankConfig = result

                        secTag = rankConfig?.returns?.let { returns ->
                            MarketRankSecTag().apply {
                                key = "hot_etf"
                                indicators = returns.take(2)
                            }
                        }
                        // The list is requested only after the config is set, and a rebuild is
                        // requested at once so tabs and column headers can show before rows
                        // arrive.
                        loadRankList(forceLoad)
                        requestBuildModelCallBack?.invoke()
                    }

                }
            )
        } else {
            loadRankList(forceLoad)
        }
    }

    override fun buildModel(controller: EpoxyController?) {
        super.buildModel(controller)
        val resources = AppContextHolder.get().resources
        val unit = resources.getDimensionPixelSize(R.dimen.common_list_item_padding_vertical_20)
        controller?.apply {
            val rankTagEpoxyModel = RankTagEpoxyModel()
            rankTagEpoxyModel.id("market_hot_etf_new")
            val title = resources.getString(R.string.market_hot_etf)
            val firstTags = ArrayList<MarketRankSecTag>()
            // A single first-level tag with an empty second-level list is shown, and index 0 is
            // always selected, so onFirstTabSelected has nothing to switch.
            rankTagEpoxyModel.setTags(listOf(MarketRankFirstTag().apply { name = title; sec_categories = firstTags }))
            rankTagEpoxyModel.setSelectedIndex(0)
            rankTagEpoxyModel.setOnMoreClickListener(object : MarketRankPoxy.OnMoreClickListener {
                override fun onFirstTabSelected(index: Int) {
                }

                override fun onMoreClicked() {
                    TrackUtils2.trackClickWithParams(
                        trackTitle, "更多"
                    ) {
                        it["market"] = currentMarket
                    }
                    // Opens the detail screen at the current tab and passes the config, which is
                    // still null if it has not loaded.
                    MarketETFRankDetailActivity.start(context, currentMarket, selectedTabIndex, rankConfig)
                }
            })
            add(rankTagEpoxyModel)
            val titles = rankConfig?.titles
            // The tab row is added only when the config has at least one title.
            if (!titles.isNullOrEmpty()) {
                val titleStrs = arrayListOf<String>()
                titles.forEach {
                    // Null title entries become empty names so tab positions stay aligned with the
                    // titles list and the carousel pages.
                    titleStrs.add(it?.name ?: "")
                }
                val rankTitleEpoxyModel = RankTitleEpoxyModel()
                rankTitleEpoxyModel.id("$currentMarket" + "_hotetf_first_title_new")
                rankTitleEpoxyModel.setSecNames(titleStrs)
                rankTitleEpoxyModel.setNightMode(accountService.isNightMode)
                rankTitleEpoxyModel.setSelectedIndex(selectedTabIndex)
                rankTitleEpoxyModel.setOnTabSelected(object : MarketRankTabChildView.OnTabSelectedListener {
                    override fun onTabSelected(position: Int) {
                        TrackUtils2.trackClickWithParams(
                            trackTitle, "一级分类"
                        ) {
                            it["market"] = currentMarket
                            it["tab"] = titleStrs.getOrNull(position) ?: ""
                        }
                        // Selecting a tab forces a reload of that category and a rebuild, the same
                        // path as swiping the carousel.
                        selectedTabIndex = position
                        loadRankList(true)
                        requestBuildModelCallBack?.invoke()
                    }
                })
                add(rankTitleEpoxyModel)
            }
            val models = mutableListOf<EpoxyModel<*>>()
            if (!titles.isNullOrEmpty()) {
                // One page per title, in title order, so a carousel position matches a tab index.
                titles.forEach { items ->
                    val list = mutableListOf<EpoxyModel<*>>()
                    val headerModel = RankColumnHeaderModel()
                    headerModel.id("Market_etf_new_header_${items.key} $currentMarket")
                    // Column names come from the first two returns, matching the two indicator
                    // keys sent in the list request; a missing one shows as empty.
                    headerModel.setLeftTitle(rankConfig?.returns?.getOrNull(0)?.name ?: "")
                    headerModel.setRightTitle(rankConfig?.returns?.getOrNull(1)?.name ?: "")
                    list.add(headerModel)
                    val pageItems = itemsByKey[items.key]
                    if (!pageItems.isNullOrEmpty()) {
                        val ids = ArrayList<String>()
                        // Every row on the page gets the same full list of counter ids, with a
                        // null id replaced by "".
                        pageItems.forEach { ids.add(it.counter_id ?: "") }
                        pageItems.forEachIndexed { index, element ->
                            element.indicators = element.indicators?.entries?.take(2)?.associate { it.toPair() }
                            val rankItemEpoxyModel = RankItemEpoxyModel()
                            rankItemEpoxyModel.id("Market_etf_new_$currentMarket ${items.key} $index")
                            rankItemEpoxyModel.setData(element)
                            rankItemEpoxyModel.setTag(secTag)
                            rankItemEpoxyModel.setIndex(index)
                            rankItemEpoxyModel.setCounterIds(ids)
                            rankItemEpoxyModel.setOnClick {
                                TrackUtils2.trackClickWithParams(
                                    trackTitle, "产品列表"
                                ) {
                                    it["market"] = currentMarket
                                    it["counter_id"] = element.counter_id ?: ""
                                }
                            }
                            list.add(rankItemEpoxyModel)
                            // Dividers go only between rows: five rows get dividers after indices
                            // 0 to 3.
                            if (index < pageItems.size - 1) {
                                list.add(EpoxyDividerModel().apply {
                                    id("hotEtfDivider_${items.key}_$index")
                                    layoutParams(EpoxyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight))
                                    setMarginStart(horizontalPadding)
                                    setMarginEnd(horizontalPadding)
                                    colorRes(
                                        if (accountService.isNightMode) {
                                            R.color.line_color_night
                                        } else {
                                            R.color.line_color
                                        }
                                    )
                                })
                            }
                        }
                    } else {
                        // With no stored rows for this key, a fixed 310dp space holds the page
                        // height until data arrives.
                        list.add(SpaceEpoxyModel().apply {
                            id("EpoxySpaceModel_hot_etf_new_empty_${items.key}")
                            setLayoutParams(
                                dp(310).toInt()
                                    .let { EpoxyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, it) }
                            )
                        })
                    }
                    val rankListViewModel = RankListEpoxyModel()
                    rankListViewModel.id("etf_hot_new_pager_item_${items.key}")
                    rankListViewModel.setChildModels(list)
                    // Horizontal padding fills the first three spacing values and 20dp the last.
                    rankListViewModel.setSpacings(
                        intArrayOf(
                            horizontalPadding,
                            horizontalPadding,
                            horizontalPadding,
                            dp(20).toInt()
                        )
                    )
                    models.add(rankListViewModel)
                }
            }
            val carouselEpoxyModel = CarouselEpoxyModel()
            carouselEpoxyModel.id("${currentMarket}_etf_new")
            carouselEpoxyModel.setCarouselHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            // The carousel reopens on the stored tab after each rebuild.
            carouselEpoxyModel.setInitialPosition(selectedTabIndex)
            // A swipe does what a tab tap does: it stores the index, reloads that category and
            // requests a rebuild.
            carouselEpoxyModel.setOnIndexChanged { position ->
                selectedTabIndex = position
                loadRankList(true)
                requestBuildModelCallBack?.invoke()
            }
            carouselEpoxyModel.setPages(models)
            // Visibility state follows the selected page position.
            carouselEpoxyModel.setOnPageSelectedListener { _, _, position ->
                updateModelVisibleState(position)
            }
            add(carouselEpoxyModel)
        }
    }

    fun releaseResources() {

    }

    /**
     * Every click event here is tracked under this title.
     */
    val trackTitle: String
        get() = "热门ETF"
}
