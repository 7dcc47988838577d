/*
 * Builds the intraday financing section of a market page as Epoxy models and fetches its data
 * lazily for each market. buildModel keeps one FinanceRankLoader per current-market key. When that
 * loader has no config, buildModel starts a chained load: the config first, then the ranked items,
 * then a request to rebuild once the items arrive. On that rebuild it adds a clickable header and
 * one list model holding a title row and either item rows with dividers or a fixed-height space. A
 * loader's two requests share one requesting flag, so calls made while a request is in flight are
 * dropped.
 */
package com.melritec.market.mvp.ui.fragment.market.viewmodel

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyController
import com.melritec.android.mdmarket.export.market.BaseMarketEpoxyViewModel
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.extends_.dpFloat
import com.melritec.common.kotlin.extends_.dpInt
import com.melritec.common.kotlin.extends_.safeGet
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.epoxy.CommonHeaderViewModel
import com.melritec.common.uiLib.epoxy.EpoxyDividerModel
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import com.melritec.common.uiLib.epoxy.SpaceEpoxyModel
import com.melritec.core.cache.CacheRequestHelper
import com.melritec.market.R
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.ui.fragment.market.MarketIntradedayFinanceActivity
import com.melritec.market.mvp.ui.fragment.market.entity.DayFinanceRankConfig
import com.melritec.market.mvp.ui.fragment.market.entity.DayFinanceRankItem
import com.melritec.market.mvp.ui.fragment.market.entity.DayFinanceRankList
import com.melritec.market.mvp.ui.fragment.market.poxy.RankItemEpoxyModel2
import com.melritec.market.mvp.ui.fragment.market.poxy.RankListEpoxyModel
import com.melritec.market.mvp.ui.fragment.market.poxy.RankTitleEpoxyModel2
import com.melritec.market.mvvm.viewmodel.IntradedayFinanceViewModel
import kotlinx.coroutines.CoroutineScope
import market.MarketConfigOwner
import callback.RequestCallback2

/**
 * Loaders stay in financeLoaders for the life of this view model, so returning to a market reuses
 * its loaded config and items.
 */
class MarketIntradedayFinanceViewModel : BaseMarketEpoxyViewModel(),
        MarketConfigOwner {

    override fun buildModel(controller: EpoxyController?) {
        // With no default account nothing is added and nothing is loaded.
        if (accountService.getDefaultAccountItem() == null) {
            return
        }
        // A missing config or current market falls back to the empty key, which then gets its own
        // loader like any other market.
        val market = mConfig?.currentMarket ?: ""
        if (!financeLoaders.containsKey(market)) {
            financeLoaders[market] = FinanceRankLoader(viewModelScope, market)
        }
        val financeLoader = financeLoaders[market]
        // A null config means nothing usable is held yet, either on the first build or after a
        // failed item request dropped it, and this build adds no models.
        if (financeLoader?.getConfig() == null) {
            // When canLoadDataOnBuildModel() is false no request starts and nothing is drawn, so a
            // later build must retry.
            if (canLoadDataOnBuildModel() && financeLoader != null) {
                // Load the config first, then the ranked items that depend on it
                financeLoader.loadConfig {
                    // This can run because loadConfig clears requesting before invoking its
                    // callback; if the config request fails, the chain stops here.
                    financeLoader.loadItems {
                        // Only a non-null item response reaches this, so a null or failed response
                        // triggers no rebuild.
                        setContentChanged(true)
                    }
                }
                return
            }
        } else if (!financeLoader.isLoaded()) {
            // This point is reached only when a config exists and loaded is false, so after a
            // response with no items the whole section, header included, is left out.
            val topPadding = AppContextHolder.get().resources.getDimensionPixelSize(R.dimen.common_list_item_padding_vertical_20)
            controller?.apply {
                val headerModel = CommonHeaderViewModel()
                headerModel.modelId("market_intrade_day_finance")
                headerModel.setTitleRes(R.string.wealth_function_menu_intraday_financing)
                headerModel.setPadding(intArrayOf(topPadding, 16.dpInt))
                headerModel.onClick(View.OnClickListener {
                    MarketIntradedayFinanceActivity.start(context, market)
                })
                add(headerModel)

                val models = ArrayList<EpoxyModel<*>>()
                val titleModel = RankTitleEpoxyModel2()
                titleModel.id("market_intrade_day_finance_title")
                // The title shows the names of the first three indicators of the first configured
                // list, the same entries whose keys loadItems requests.
                titleModel.firstIndicator(financeLoader.getConfig()?.lists?.safeGet(0)?.indicators?.safeGet(0)?.name)
                titleModel.secondIndicator(financeLoader.getConfig()?.lists?.safeGet(0)?.indicators?.safeGet(1)?.name)
                titleModel.thirdIndicator(financeLoader.getConfig()?.lists?.safeGet(0)?.indicators?.safeGet(2)?.name)
                models.add(titleModel)

                // Null here means no item response has been stored yet, and the space model below
                // holds the place until one is.
                val rankItems = financeLoader.getItemsByMarket()[market]
                if (!rankItems.isNullOrEmpty()) {
                    // One shared list of all counter ids goes to every row, along with that row's
                    // own index.
                    val counterIds = rankItems.mapTo(ArrayList()) { it.counter_id }
                    val size = rankItems.size
                    rankItems.forEachIndexed { i, item ->
                        val itemModel = RankItemEpoxyModel2()
                        // The index is part of the id, so two rows with the same counter_id still
                        // get distinct Epoxy ids.
                        itemModel.id("market_intrade_day_finance_item_${item.counter_id}_$i")
                        itemModel.item(item)
                        itemModel.position(i)
                        itemModel.counterIds(counterIds)
                        itemModel.indicators(financeLoader.getConfig()?.lists?.safeGet(0)?.indicators)
                        models.add(itemModel)

                        // Dividers go only between rows: five items give four dividers, with none
                        // after the last row.
                        if (i < size - 1) {
                            val divider = EpoxyDividerModel()
                            divider.id("intradayFinanceDivider_${market}_$i")
                            divider.layoutParams(EpoxyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerLineHeight))
                            divider.marginStart(horizontalPadding)
                            divider.marginEnd(horizontalPadding)
                            // Night mode is read at build time, so a theme change shows only after
                            // the next rebuild.
                            divider.colorRes(if (accountService.isNightMode()) R.color.line_color_night else R.color.line_color)
                            models.add(divider)
                        }
                    }
                } else {
                    val space = SpaceEpoxyModel()
                    space.id("EpoxySpaceModel_line $market")
                    space.layoutParams(EpoxyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 255.dp.toInt()))
                    models.add(space)
                }

                val listModel = RankListEpoxyModel()
                listModel.modelId("market_intrade_day_finance_list")
                listModel.models(models)
                listModel.padding(intArrayOf(16.dp.toInt(), 0.dp.toInt(), 16.dp.toInt(), 20.dp.toInt()))
                listModel.onVisibilityChanged { _, _, position -> updateModelVisibleState(position) }
                add(listModel)
            }
        }
    }


    /**
     * Loads the rank config and the top rank items of one market.
     */
    private class FinanceRankLoader(private val scope: CoroutineScope, private val market: String) {
        /**
         * Null until loadConfig succeeds, and reset to null when an item request fails, or returns
         * null from the network, while no items are stored.
         */
        fun getConfig(): DayFinanceRankConfig? {
            return config
        }

        private var config: DayFinanceRankConfig? = null
        /**
         * One flag guards both loadConfig and loadItems, so neither can start while the other is
         * in flight, and a blocked call never runs its callback.
         */
        private var requesting = false
        /**
         * True only after a non-null item response whose list was empty or null; buildModel draws
         * the section only while this is false.
         */
        fun isLoaded(): Boolean {
            return loaded
        }

        // True when the last item request returned no items
        private var loaded = false
        private val marketApi = MarketApi.MarketApiRequests
        /**
         * Only this loader's own market key is ever written, and each non-null response replaces
         * that list instead of appending to it.
         */
        private val itemsByMarket: HashMap<String, ArrayList<DayFinanceRankItem>> = hashMapOf()

        /**
         * On success the config is also put in IntradedayFinanceViewModel's config cache under
         * this market; on failure only the flag is cleared and call is not invoked.
         */
        fun loadConfig(call: () -> Unit) {
            if (requesting) {
                return
            }
            requesting = true
            CacheRequestHelper.requestOnce(marketApi.getRankConfig(market), object : RequestCallback2<DayFinanceRankConfig> {
                override fun onReqFailed() {
                    requesting = false
                }

                override fun onReqSuccess(isCache: Boolean, result: DayFinanceRankConfig) {
                    config = result
                    IntradedayFinanceViewModel.ViewModelCache.getConfigCache().put(market, result)
                    requesting = false
                    call.invoke()
                }
            })
        }

        fun loadItems(call: () -> Unit) {
            if (requesting) {
                return
            }
            requesting = true
            // The keys of the first three indicators of the first configured list are used,
            // matching the title columns, and keys[0] is also passed on its own with "desc".
            val keys = arrayOf(
                    config?.lists?.safeGet(0)?.indicators?.safeGet(0)?.key,
                    config?.lists?.safeGet(0)?.indicators?.safeGet(1)?.key,
                    config?.lists?.safeGet(0)?.indicators?.safeGet(2)?.key
            )
            CacheRequestHelper.request(1, marketApi.getRankList(market, keys, keys[0], "desc", 0, 5),
                    object : RequestCallback2<DayFinanceRankList> {
                        override fun onReqFailed() {
                            requesting = false
                            // Without items the config is dropped so the next build loads again.
                            if (itemsByMarket[market].isNullOrEmpty()) {
                                config = null
                            }
                        }

                        override fun onReqSuccess(isCache: Boolean, result: DayFinanceRankList?) {
                            if (result == null) {
                                requesting = false
                                // A null result from the cache keeps the config; only a null
                                // network result with no stored items drops it.
                                if (!isCache && itemsByMarket[market].isNullOrEmpty()) {
                                    config = null
                                }
                            } else {
                                // For example, a null or empty lists gives loaded = true and an
                                // empty stored list, which hides the section on the next build,
                                // while five entries give loaded = false and five rows.
                                loaded = result.lists?.isEmpty() ?: true
                                itemsByMarket[market] = ArrayList()
                                itemsByMarket[market]?.addAll(result.lists.orEmpty())
                                // The rebuild callback fires for any non-null response; an empty
                                // response marks the market as loaded with no items. requesting is
                                // cleared before the callback runs.
                                requesting = false
                                call.invoke()
                            }
                        }
                    })
        }

        fun getItemsByMarket(): HashMap<String, ArrayList<DayFinanceRankItem>> = itemsByMarket

        fun getMarket(): String {
            return market
        }

        fun getScope(): CoroutineScope {
            return scope
        }

        /**
         * Setting null makes the next buildModel start over with loadConfig.
         */
        fun setConfig(config: DayFinanceRankConfig?) {
            this.config = config
        }

        /**
         * Setting true leaves the section out of builds for as long as a config is held.
         */
        fun setLoaded(loaded: Boolean) {
            this.loaded = loaded
        }

    }


    private val accountService: AccountService

    init {
        // The router result is cast with as, so anything other than an AccountService throws
        // ClassCastException when this view model is created.
        accountService = AppRoutes.instance.openAccountService().navigator.navigation() as AccountService
    }


    /**
     * Used as both the start and the end margin of every divider between rank rows.
     */
    private val horizontalPadding: Int = 16.dp.toInt()
    private val dividerLineHeight = 0.5f.dpFloat.toInt()


    /**
     * Keyed by the market string taken in buildModel; this class never removes entries.
     */
    private val financeLoaders: HashMap<String, FinanceRankLoader> = hashMapOf()
}
