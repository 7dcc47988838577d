/*
 * Builds the home-page ranking section as Epoxy models for the current market. Each market gets
 * its own MarketRankHelper, which holds the tab config, the selected first and second indexes,
 * cached item lists and cumulative section offsets. loadData loads the config once and then the
 * first item list. buildModel reads the helper's state and adds a tag row, a second-level title
 * row when needed, and a carousel with one page per second-level category. It also starts an item
 * load whenever the selected list is empty. Tab and page changes update the helper's indexes and
 * ask for a rebuild, and finished loads call invalidate().
 */
package com.melritec.market.mvp.ui.fragment.market.viewmodel

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.lifecycle.viewModelScope
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.melritec.android.mdmarket.export.market.BaseMarketEpoxyViewModel
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.extends_.updateList
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.epoxy.CarouselEpoxyModel
import com.melritec.common.uiLib.epoxy.EpoxyDividerModel
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import com.melritec.common.uiLib.epoxy.SpaceEpoxyModel
import com.melritec.common.utils.track.ITrackCallback
import com.melritec.common.utils.track.TrackUtils2
import com.melritec.core.cache.CacheRequestHelper
import com.melritec.market.R
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankConfig
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankFirstTag
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankItemData
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankListData
import com.melritec.market.mvp.ui.fragment.market.poxy.MarketRankTabChildView
import com.melritec.market.mvp.ui.fragment.market.poxy.RankColumnHeaderModel
import com.melritec.market.mvp.ui.fragment.market.poxy.RankItemEpoxyModel
import com.melritec.market.mvp.ui.fragment.market.poxy.RankListEpoxyModel
import com.melritec.market.mvp.ui.fragment.market.poxy.RankTagEpoxyModel
import com.melritec.market.mvp.ui.fragment.market.poxy.RankTitleEpoxyModel
import kotlinx.coroutines.CoroutineScope
import callback.RequestCallback

/**
 * 首页榜单试图
 */
open class MarketRankViewModel: BaseMarketEpoxyViewModel() {
  private val padding = dp(16).toInt()
  private val dividerHeight = dp(0.5f).toInt()
  private val spacings = intArrayOf(padding, padding, padding, dp(20).toInt())
  /**
   * Used only to pick night or day colors for dividers and the title row.
   */
  private val accountService: AccountService = AppRoutes.instance.openAccountService().provider().get() as AccountService
  /**
   * Keyed by market string, so switching markets keeps each market's tabs, selection and cached
   * lists.
   */
  private val helpers = HashMap<String,MarketRankHelper>()

  /**
   * A helper is created lazily, and loading happens only while its firstTags is empty. The items
   * request is chained after the config succeeds, so items are never requested before the tabs
   * exist.
   */
  override fun loadData(forceLoad: Boolean) {
    val market = getCurrentMarket()
    if(helpers.containsKey(market).not()){
      helpers[market] = MarketRankHelper(viewModelScope, market)
    }
    val helper = helpers[market]
    if (helper?.firstTags.isNullOrEmpty()) {
      helper?.loadTabConfig(){
        requestTabItems(helper)
      }
    }
  }

  /**
   * Reloads only the selected item list. If no helper exists yet for the market, helper is null
   * and the call does nothing.
   */
  override fun forceRefresh(){
    val market = getCurrentMarket()
    val helper = helpers[market]

    requestTabItems(helper)
  }

  override fun buildModel(controller: EpoxyController?) {
    // Any exception inside the build is printed and stops adding the remaining models for this
    // pass.
    try {
      super.buildModel(controller)
      val market = getCurrentMarket()
      if(helpers.containsKey(market).not()){
        helpers[market] = MarketRankHelper(viewModelScope, market)
      }
      val helper = helpers[market] ?: return

      // Nothing is added until the tab config has loaded.
      if (helper?.firstTags.isNullOrEmpty()) return

      controller ?: return

      val tabModel = RankTagEpoxyModel()
        .id("${"marketRankPoxy"} $market")
        .setOnTagBound { _, _, position ->
          if (position == 0) TrackUtils2.trackExposure(getTrackKey(), this.getCurrentMarket(true))
        }
        .setTags(helper.firstTags)
        .setSelectedIndex(helper.selectedFirstIndex)
        .setOnMoreClickListener(MarketRankTabListener(helper,this))
      controller.add(tabModel)

      // An out-of-range selectedFirstIndex throws here and ends up in the catch below.
      val selectFirst = helper.firstTags[helper.selectedFirstIndex]

      val selectSec = selectFirst.sec_categories

      if(helper.selectedSecIndex == -1 ){
        helper.selectedSecIndex = 0
      }
      // A first tag without second-level categories has no selection; its page shows the placeholder.
      val selectSecModel = selectSec.getOrNull(helper.selectedSecIndex)

      val selectSecKey = selectSecModel?.key
      // The key must match the itemsKey built in loadTabItems. For example, first key "hot" and
      // second key "up" give "hot-up". Without a second model the template yields "hot-null",
      // which no load ever fills.
      val selectItemsKey = "${selectFirst.key}-${selectSecKey}"
      var selectItems = helper.itemsByKey[selectItemsKey]

      // The helper's loading flag blocks duplicate in-flight requests. An empty result never calls
      // invalidate(), so an empty list does not trigger a rebuild loop.
      if(selectItems.isNullOrEmpty()){
        requestTabItems(helper)
      }

      val childModels = arrayListOf<EpoxyModel<*>>()
      childModels.add(
        RankColumnHeaderModel()
          .id("${"MarketRankDataHeaderPoxyModel_header"} $market")
          .setLeftTitle(selectSecModel?.indicators?.getOrNull(0)?.name
            ?: "")
          .setRightTitle(selectSecModel?.indicators?.getOrNull(1)?.name
            ?: "")
      )


      // A fixed 310dp spacer fills the page while items are missing.
      if(selectItems.isNullOrEmpty()){
        childModels.add(
          SpaceEpoxyModel().id("${"EpoxySpaceModel_line"} $market")
            .layoutParams(EpoxyLayoutParams(MATCH_PARENT, dp(310).toInt())))
      }

      // The counter ids of the first five items, with "" for a null id, are handed to every row
      // model.
      val counterIds = arrayListOf<String>()
      selectItems?.forEachIndexed { index2, itemData ->
        if (index2 < 5) {
          val counterId = itemData.counter_id ?: ""
          counterIds.add(counterId)
        }
      }

      selectItems?.take(5)?.forEachIndexed { index2, itemData ->
        if(index2<5){
          // This mutates the cached item object in itemsByKey, not a copy made here.
          itemData.is_pre_post = 0 //榜单没有盘前盘后

          childModels.add(RankItemEpoxyModel()
            .id("MarketRankDataItemPoxyModel_$market $index2")
            .setData(itemData)
            .setTag(selectSecModel)
            .setIndex(index2)
            .setCounterIds(counterIds)
            .setOnClick {
              TrackUtils2.trackClick(getTrackKey(),
                "tab-${getFirstTagKey(helper)}-${getSecName(helper)}-stock",StockTabTrackCallback())
            }
          )
          // Dividers go only between rows. With 3 items, min(3,5)-1 = 2, so dividers follow rows 0
          // and 1 but not row 2.
          if(index2 < ((selectItems?.count() ?: 0).coerceAtMost(5) -1)) {
            childModels.add(EpoxyDividerModel()
              .id("marketRankDivider_${market}_$index2")
              .layoutParams(EpoxyLayoutParams(MATCH_PARENT, dividerHeight))
              .setMarginStart(padding)
              .setMarginEnd(padding)
              .setColor(if (accountService.isNightMode()) R.color.line_color_night else R.color.line_color))
          }
        }
      }

      childModels.add(
        SpaceEpoxyModel()
          .id("${"MarketRankViewModel"}_${market}_${selectItemsKey}_bottom")
          .layoutParams(EpoxyLayoutParams(MATCH_PARENT, dp(8).toInt())))

      // Every page gets the same childModels list, which holds only the selected category's
      // content. The page count equals the last value in sectionOffsets.
      val pagerModels = mutableListOf<RankListEpoxyModel>()

      helper.firstTags.forEachIndexed { index, it ->
        it.sec_categories.forEachIndexed{index2, it2 ->
          //计算一个模块里的item间距
          val itemModel = RankListEpoxyModel()
            .id("${market} marketRankListPoxy_firstIndex_${index}_secIndex_${index2}")
            .setChildModels(childModels)
            .setSpacings(spacings)

          pagerModels.add(itemModel)
        }
      }
      //榜单条目超过一行，才展示榜单条目列表
      if(selectSec.count() >1) {
        val secNames = mutableListOf<String>()
        selectSec?.forEach {
          secNames.add(it?.name ?: "")
        }
        var titlePoxy = RankTitleEpoxyModel()
          .id("$market marketRankSecListPoxy_${helper.selectedFirstIndex}")
          .setSecNames(secNames)
          .setNightMode(accountService.isNightMode())
          .setSelectedIndex(helper.selectedSecIndex)
          .setOnTabSelected(object : MarketRankTabChildView.OnTabSelectedListener {
            // Only the second index changes here. The rebuild then fetches the new list if it is
            // not cached.
            override fun onTabSelected(tabIndex: Int) {
              val firstTabKey = getFirstTagKey(helper)
              TrackUtils2.trackClick(getTrackKey(),
                  "tab-${firstTabKey}-${secNames.getOrNull(tabIndex) ?: ""}",TabSwitchTrackCallback())
              helper.selectedSecIndex = tabIndex
              requestBuildModelCallBack?.invoke()
            }
          })
        controller.add(titlePoxy)
      }

      //榜单展示列表
      val carousePoxyModel = CarouselEpoxyModel()
        .id("$market marketRankFirListPoxy_${helper.selectedFirstIndex}")
        .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
        .setInitialPosition(
          toFlatPosition(
            helper?.selectedFirstIndex ?: 0,
            helper.selectedSecIndex, helper
          )
        )
        .setOnPageChanged {
          // The flat page position is mapped back to the first and second indexes before the
          // rebuild.
          val indexes = mapPositionToIndexes(it!!, helper)
          helper?.selectedFirstIndex = indexes[0]
          helper?.selectedSecIndex = indexes[1]
          requestBuildModelCallBack?.invoke()
        }
        .setItems(pagerModels)
        .setOnPageBound { _, _, position ->
          updateModelVisibleState(position)
        }
      controller.add(carousePoxyModel)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * With offsets [3,5,9], firstIndex 1 and secIndex 1 give 3+1 = 4, and firstIndex 0 returns
   * secIndex unchanged. A firstIndex with no offset returns 0.
   */
  private fun toFlatPosition(firstIndex: Int, secIndex: Int, helper: MarketRankHelper?): Int {
    if (helper == null || helper.firstTags.isEmpty()) return 0
    helper.sectionOffsets.forEachIndexed { index, offset ->
      if (firstIndex == index) {
        return if (index == 0) secIndex else helper.sectionOffsets[firstIndex - 1] + secIndex
      }
    }

    return 0
  }

  /**
   * This finds the first cumulative offset greater than position. With offsets [3,5,9], position 4
   * gives index 1 and 4-3 = 1, so (1,1). A position of 9 or more falls through to (0,0).
   */
  private fun mapPositionToIndexes(position: Int, helper: MarketRankHelper?): IntArray {
    if (helper == null || helper.firstTags.isEmpty()) return intArrayOf(0, 0)
    helper.sectionOffsets.forEachIndexed { index, offset ->
      if (position < offset) {
        return if (index == 0) intArrayOf(index, position) else intArrayOf(
          index,
          (position - helper.sectionOffsets[index - 1]).coerceAtLeast(0)
        )
      }
    }
    return intArrayOf(0, 0)
  }

  /**
   * The bounds checks return "" instead of throwing. The result is only used in the stock-click
   * track label.
   */
  private fun getSecName(helper: MarketRankHelper?): String {
    if(helper == null){
      return  ""
    }
    if(helper.firstTags.count() <= helper.selectedFirstIndex){
      return  ""
    }
    if(helper.firstTags[helper.selectedFirstIndex].sec_categories.count() <= helper.selectedSecIndex){
      return ""
    }
    return helper.firstTags[helper.selectedFirstIndex].sec_categories[helper.selectedSecIndex]?.name ?: ""
  }

  /**
   * Internal so MarketRankTabListener can build its track labels. An out-of-range index yields "".
   */
  internal fun getFirstTagKey(helper: MarketRankHelper?): String {
    if(helper == null){
      return  ""
    }
    if(helper.firstTags.count() <= helper.selectedFirstIndex){
      return  ""
    }
    return helper.firstTags[helper.selectedFirstIndex].key
  }

  /**
   * A successful load with a non-empty result calls invalidate() to rebuild the models.
   */
  private fun requestTabItems(helper: MarketRankHelper?) {
    helper?.loadTabItems { invalidate() }
  }

  open fun getTrackKey(): String {
    return "rank"
  }

  /**
   * This implementation returns the same market whatever isForTrack is. Subclasses may override
   * it.
   */
  open fun getCurrentMarket(isForTrack: Boolean = false):String{
    return mConfig?.getCurrentMarket() ?: ""
  }

  /**
   * Per-market state shared by the view model, its tab listener and the scroll and tab callbacks.
   */
  internal class MarketRankHelper(val viewModelScope: CoroutineScope, val market : String) {
    var selectedFirstIndex: Int = 0
    var selectedSecIndex: Int = 0
    /**
     * One flag guards both loads, so an item load is skipped while the config is loading, and the
     * other way round.
     */
    private var loading: Boolean = false
    private val api = MarketApi.INSTANCE
    val firstTags = arrayListOf<MarketRankFirstTag>()
    val itemsByKey = hashMapOf<String, ArrayList<MarketRankItemData>>()
    /**
     * Cumulative second-category counts per first tag. Tags with 3, 2 and 4 categories give
     * [3,5,9].
     */
    val sectionOffsets = arrayListOf<Int>()

    fun loadTabConfig(call: () -> Unit) {
      if (loading) return
      loading = true
      // Cleared before the request so that offsets are rebuilt from the updated firstTags on
      // success.
      sectionOffsets.clear()
      CacheRequestHelper.request(1, api.getRankConfig(market,"index"),
        object : RequestCallback<MarketRankConfig> {
          override fun onReqFailed() {
            loading = false
          }

          override fun onReqSuccess(isCache: Boolean, data: MarketRankConfig) {
            firstTags.updateList(data.first_categories)
            var sum = 0
            firstTags.forEachIndexed { index, it ->
              sum += it.sec_categories.size
              sectionOffsets.add(sum)
            }
            loading = false
            // call() runs only on success. After a failure firstTags stays as it was, so the next
            // loadData with empty tags tries again.
            call()
          }
        })
    }

    fun loadTabItems(call: () -> Unit) {
      if (loading) return
      if (firstTags.isNullOrEmpty()) return
      // These early returns happen before loading is set, so an invalid selection leaves the flag
      // unchanged.
      if (firstTags.size <= selectedFirstIndex) return
      val formatKey = firstTags[selectedFirstIndex].key
      if (firstTags[selectedFirstIndex].sec_categories.isNullOrEmpty() || firstTags[selectedFirstIndex].sec_categories.size <= selectedSecIndex) return
      val secTag = firstTags[selectedFirstIndex].sec_categories[selectedSecIndex]
      val itemsKey = "${formatKey}-${secTag.key}"
      loading = true
      val req = api.getRankList(market, formatKey, secTag.key, secTag.master_indicator, secTag.default_order, 0, 5, false, "index")
      CacheRequestHelper.request(1, req, object : RequestCallback<MarketRankListData> {
        override fun onReqFailed() {
          loading = false
        }

        override fun onReqSuccess(isCache: Boolean, result: MarketRankListData) {
          // One list per "first-second" key is created once and reused for later updates of that
          // key.
          if(!itemsByKey.containsKey(itemsKey)){
            itemsByKey[itemsKey] = arrayListOf()
          }
          itemsByKey[itemsKey]?.updateList(result.list)
          // With an empty result, call() is not invoked.
          loading = false
          if(itemsByKey[itemsKey].isNullOrEmpty().not()){
            call()
          }
        }
      })
    }
  }

  /**
   * No-op callback passed to trackClick for stock-row clicks.
   */
  private class StockTabTrackCallback() : ITrackCallback {
    override fun onTrackCallback(description: String?) {

    }
  }

  /**
   * No-op callback passed to trackClick for second-level tab switches.
   */
  private class TabSwitchTrackCallback() : ITrackCallback {
    override fun onTrackCallback(description: String?) {
    }
  }
}
