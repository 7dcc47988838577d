/*
 * Builds the combined "all results" list for a global search screen from the activity-scoped
 * GlobalSearchViewModel and renders it through an Epoxy controller. Each of twelve LiveData
 * sources triggers the same observer, and each change rebuilds every section: a profile card,
 * recommended words, a stock carousel, question answers, users, live and news, posts, help, topic
 * tags, share lists and institutions. Every section builder caps its rows and adds a header. Row
 * callbacks route to detail screens, save the query and send click and exposure tracking.
 * ResumeTask delays applying the built list until the fragment is resumed, and only the latest
 * list is ever applied.
 */
package com.melritec.search.ui.result.all

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.melritec.android.mdmarket.export.util.RecommendWordUtils.RecommendWordCallback
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.android.mdnews.export.service.MdNewsService
import com.melritec.common.base.Callbacks.Action
import com.melritec.common.base.Callbacks.IndexCallback
import com.melritec.common.base.MBaseFragment
import com.melritec.common.global.entity.OnUserFollowChangeEvent
import com.melritec.common.global.entity.SearchInstitution
import com.melritec.common.global.entity.SearchUser
import com.melritec.common.global.entity.Stock
import com.melritec.common.global.entity.StockListInfo
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.extends_.refresh
import com.melritec.common.kotlin.extends_.safeGet
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.H5HelpConfigManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.Router
import com.melritec.common.router.service.AccountService
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.uiLib.ProfileNavigator
import com.melritec.common.uiLib.epoxy.CarouselModel
import com.melritec.common.utils.AccountNameHelper
import com.melritec.common.utils.track.TrackUtils
import com.melritec.common.utils.track.TrackUtils2
import com.melritec.common.webview.FundNavigator
import com.melritec.core.multilingual.LanguageUtils
import com.melritec.core.uitls.JsonUtils
import com.melritec.core.uitls.LogUtils
import com.melritec.search.R
import com.melritec.search.databinding.FragSearchAllBinding
import com.melritec.search.entity.SearchDolphinResult
import com.melritec.search.entity.SearchHelpResult
import com.melritec.search.entity.SearchNewsInfo
import com.melritec.search.entity.SearchQuestionResult
import com.melritec.search.entity.SearchTopic
import com.melritec.search.entity.SearchTopicTag
import com.melritec.search.epoxy.EmptySimpleEpoxyController
import com.melritec.search.ui.result.all.view.DolphinCardModel
import com.melritec.search.ui.result.all.view.PortAiModel
import com.melritec.search.ui.result.all.view.RecommendWordModel
import com.melritec.search.ui.result.all.view.SearchLiveIndexItemViewModel
import com.melritec.search.ui.result.all.view.SearchUserModel
import com.melritec.search.ui.result.all.view.StockItemModel
import com.melritec.search.ui.result.community.view.HeaderModel
import com.melritec.search.ui.result.community.view.TopicModel
import com.melritec.search.ui.result.community.view.TopicTagModel
import com.melritec.search.ui.result.help.HelpItemModel
import com.melritec.search.ui.result.news.NewsModel
import com.melritec.search.ui.result.sharelist.ShareListModel
import com.melritec.search.ui.result.stock.StockCarouselModel
import com.melritec.search.ui.result.user.InstitutionModel
import com.melritec.search.viewmodel.GlobalSearchViewModel
import com.melritec.watchlist.export.router.WatchListManagerService
import eventbus.EventBusHelper
import visibility.VisibilityCallback
import event.SearchContentEvent
import skin.support.content.res.SkinCompatResources
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.min

/**
 * Data flow: initObserver registers one observer for all sources, updateModels reads every current
 * value and calls the create* builders, and ResumeTask applies the result to epoxyController.
 * initDataBinding must run before initObserver, because updateModels uses model, resumeTask and
 * epoxyController, which are lateinit.
 */
class SearchAllFragment : MBaseFragment<FragSearchAllBinding>() {
    private lateinit var model: GlobalSearchViewModel
    private lateinit var epoxyController: EmptySimpleEpoxyController
    /**
     * Created in initDataBinding with this fragment as lifecycle owner. updateModels hands every
     * rebuilt list to it instead of calling setModels directly.
     */
    private lateinit var resumeTask: ResumeTask

    val accountService by lazy { Router.service(AccountService::class.java) as AccountService }
    private val mdNewsService by lazy { Router.service(MdNewsService::class.java) as MdNewsService }
    val watchListManagerService by lazy { Router.service(WatchListManagerService::class.java) as WatchListManagerService }
    /**
     * Attached to the result RecyclerView in initDataBinding. The exposure callbacks given to the
     * row models below rely on it to report when rows become visible.
     */
    private val visibilityTracker by lazy { EpoxyVisibilityTracker() }

    /**
     * Adapter for a recommend-word list that chooses layouts and binds by index. Index 0 is
     * treated as a non-clickable slot, and every other entry holds a String word.
     */
    private val recommendWordCallback = object : RecommendWordCallback<Any> {
        // View type 0 maps to the placeholder layout, and any other view type maps to the
        // recommendation row layout.
        override fun getLayout(viewType: Int): Int {
            return if (viewType == 0) R.layout.item_recommend_search_placeholder else R.layout.market_view_stock_search_recommend
        }

        // Keeps two tags on the row: the index under R.id.item_index and the word as the default
        // tag. onClick reads both back, so the two methods must keep using the same keys.
        override fun bind(itemView: View?, data: Any?, index: Int) {
            val word = data as String
            val title = itemView?.findViewById<TextView>(android.R.id.text1)
            title?.text = word
            itemView?.setTag(R.id.item_index, index)
            itemView?.tag = data
        }

        override fun onClick(itemView: View?, index: Int, data: List<Any?>?) {
            // The index is read from the row tag written in bind, not taken from the callback's
            // own index argument.
            val position = itemView?.getTag(R.id.item_index) as Int
            // Index 0 is never acted on. For other rows, a String tag is pushed into queryTrigger,
            // which starts a new search for that word, and the word is then sent to tracking.
            if (position != 0 && (itemView.tag != null && itemView.tag is String)) {
                val word = itemView.tag as String
                model.queryTrigger().value = word
                LbTrackerManager.trackEventWithValue("10008", 30, word)
            }

        }
    }

    /**
     * Click tracking shared by every section, always reported under the fixed "all" tab label. The
     * position is sent 1-based, so index 0 is reported as "1". The keyword, the current query and
     * the search session id are read from the view model when the click happens.
     */
    private fun trackItemClick(
        itemType: String?,
        itemId: String?,
        itemTitle: String?,
        index: Int
    ) {
        TrackUtils2.trackSearchClick(
            model.keyword().value,
            "全部",
            itemType,
            itemId,
            itemTitle,
            (index + 1).toString(),
            model.currentQuery(),
            model.searchSessionId(),
        )
    }

    /**
     * Ids already reported by trackItemExposure. The per-section visibility callbacks check this
     * set first, so each id's exposure is normally sent once for the life of this fragment, even
     * after the list is rebuilt. A null id is stored as "", and a later null id never matches it.
     */
    private val clickedIds = mutableSetOf<String>()

    /**
     * Exposure tracking shared by the sections. It reports "1" or "0" depending on whether
     * hasResult is currently true, sends a 1-based position, and then records the id in
     * clickedIds. The live and question-answer sections call it without checking clickedIds first.
     */
    private fun trackItemExposure(
        itemType: String?,
        itemId: String?,
        itemTitle: String?,
        index: Int
    ) {
        val hasResult = if (model.hasResult().value == true) "1" else "0"
        TrackUtils2.trackSearchExposure(
            model.keyword().value,
            hasResult,
            "全部",
            itemType,
            itemId,
            itemTitle,
            (index + 1).toString(),
            model.currentQuery(),
            model.searchSessionId(),
        )
        clickedIds.add(itemId ?: "")
    }

    /**
     * Rebuilds the whole result list from the current value of every LiveData and not from the
     * value that fired the observer, so any single change re-renders every section. Missing lists
     * default to empty. Each section's builder returns an empty list for empty input, so empty
     * sections add nothing.
     */
    private fun updateModels() {
        val dolphinResult = model.dolphinResult().value
        val helpList = model.helpResults().value
        val recommendList = model.recommendWords().value ?: emptyArray()
        val stockList = model.stockList().value ?: emptyList()
        val topicTagList = model.topicTagList().value ?: emptyList()
        val newsList = model.newsList().value ?: emptyList()
        val topicList = model.topicList().value ?: emptyList()
        val shareList = model.shareLists().value ?: emptyList()
        val userList = model.userList().value ?: emptyList()
        val institutionList = model.institutionList().value ?: emptyList()
        val liveList = model.liveList().value ?: emptyList()
        val questionList = model.questionList().value ?: emptyList()

        // The profile card needs both the tenant feature flag and a non-null profile. A result
        // without a profile yields no card.
        val dolphinModel = if (TenantConfigManager.getInstance()
                .isFeatureEnabled("mainsearch_dolphin_card")
            && dolphinResult != null && dolphinResult.profile != null
        ) {
            createDolphinCardModel(dolphinResult)
        } else {
            null
        }
        // The recommended-word row is built only for a non-empty array. Otherwise no model is
        // created, so no empty row is shown.
        val recommendWordModel = if (recommendList.isNotEmpty()) {
            createStockSearchModel(recommendList)
        } else {
            null
        }
        // The stock section has no feature flag. It is empty only when the stock list is empty.
        val stockModels = createStockModels(stockList)
        // The question-answer section needs the same flag to be enabled in both the tenant config
        // and the app config, plus at least one question.
        val portAiModels =
            if (TenantConfigManager.getInstance()
                    .isFeatureEnabled("search_portai_qa")
                && AppConfigManager.getInstance()
                    .isFeatureEnabled("search_portai_qa")
                && questionList.isNotEmpty()
            ) {
                createPortAiModels(questionList)
            } else {
                null
            }
        val helpModels = if (!helpList.isNullOrEmpty()) {
            createHelpModels(helpList)
        } else {
            null
        }
        // Disabled sections are replaced by an empty list, so the addAll calls below stay
        // unconditional.
        val topicModels =
            if (TenantConfigManager.getInstance()
                    .isFeatureEnabled("mainsearch_community")
            ) {
                createTopicModels(topicList)
            } else {
                mutableListOf()
            }
        val newsModels = if (TenantConfigManager.getInstance()
                .isFeatureEnabled("mainsearch_news")
        ) {
            createNewsModels(newsList, liveList)
        } else {
            mutableListOf()
        }
        val topicTagLists = if (TenantConfigManager.getInstance()
                .isFeatureEnabled("mainsearch_community")
        ) {
            createTopicTagModels(topicTagList)
        } else {
            mutableListOf()
        }
        val shareListModels = if (TenantConfigManager.getInstance()
                .isFeatureEnabled("search_main_stocklist")
        ) {
            createShareListModels(shareList)
        } else {
            mutableListOf()
        }
        // Users whose member_id equals the profile card's member_id are filtered out so the same
        // person is not shown twice. When there is no profile, the comparison is against null, so
        // users with a null member_id are dropped as well.
        val usersModels = if (TenantConfigManager.getInstance()
                .isFeatureEnabled("mainsearch_users")
        ) {
            // 过滤自己
            val listTemp =
                userList.filter { it.member_id != dolphinResult?.profile?.member_id }

            createUserModels(listTemp)
        } else {
            mutableListOf()
        }
        val institutionModels = if (TenantConfigManager.getInstance()
                .isFeatureEnabled("mainsearch_institution")
        ) {
            createInstitutionModels(institutionList)
        } else {
            mutableListOf()
        }
        // This order fixes the on-screen order: profile card, recommended words, stocks, question
        // answers, users, live and news, posts, help, topic tags, share lists, institutions. Each
        // builder puts its own header first, so a section's header always comes just before its
        // rows.
        val finalModes = mutableListOf<EpoxyModel<*>>()
        if (dolphinModel != null) {
            finalModes.add(dolphinModel)
        }
        if (recommendWordModel != null) {
            finalModes.add(recommendWordModel)
        }
        finalModes.addAll(stockModels)
        if (!portAiModels.isNullOrEmpty()) {
            finalModes.addAll(portAiModels)
        }
        finalModes.addAll(usersModels)
        finalModes.addAll(newsModels)
        finalModes.addAll(topicModels)
        if (!helpModels.isNullOrEmpty()) {
            finalModes.addAll(helpModels)
        }
        finalModes.addAll(topicTagLists)
        // The share-list flag is tested again here. Because shareListModels is already empty when
        // the flag is off, this check alone changes nothing.
        if (TenantConfigManager.getInstance()
                .isFeatureEnabled("search_main_stocklist")
        ) {
            finalModes.addAll(shareListModels)
        }
        finalModes.addAll(institutionModels)
        LogUtils.info("SearchAllFragment", finalModes.size.toString())
        // Applying the models is deferred until the fragment is resumed. If several rebuilds
        // arrive while it is paused, only the last list is applied on resume.
        resumeTask.postWhenResumed {
            epoxyController.setModels(finalModes)
            // The scroll is posted 50 ms later so that it runs after the new models are laid out.
            // Scrolling right after setModels could target the old list.
            if (model.shouldScrollToTop()) {
                mBinding.recycleViewAll.postDelayed({
                    mBinding.recycleViewAll.scrollToPosition(0)
                }, 50)
            }
        }

    }

    //渲染大海豚卡片modl
    private fun createDolphinCardModel(dolphinResult: SearchDolphinResult): EpoxyModel<*> {
        val result = DolphinCardModel()
        // A fixed id means Epoxy treats each rebuilt card as the same item and updates it in
        // place.
        result.id("SearchMainDolphinCardViewModel")
        result.setKeyWord(model.keyword().value)
        result.setResult(dolphinResult)
        return result
    }

    /**
     * Shared section header. The title doubles as the Epoxy id, so two sections with the same
     * title string would get the same id. A null listener is passed when a section has no "more"
     * action.
     */
    private fun createHeaderModel(headerListener: View.OnClickListener?, title: String): HeaderModel {
        val result = HeaderModel()
        result.id(title)
        result.setTitle(title)
        result.setOnMoreClick(headerListener)
        return result
    }

    /**
     * Shows at most three help results under a help header. Clicking a row opens its url through
     * the router, saves the keyword as a past query and tracks the click.
     */
    private fun createHelpModels(helpList: List<SearchHelpResult>): List<EpoxyModel<*>> {
        // The exposure callback takes an index into helpList, the list captured when this section
        // was built, and skips ids already in clickedIds.
        val visibleCallback = IndexCallback<Int> { position ->
            val result = helpList.safeGet(position)
            val id = result?.id
            if (clickedIds.contains(id)) {
                return@IndexCallback
            }
            trackItemExposure(
                itemType = "帮助",
                itemId = id,
                itemTitle = result?.title,
                index = position
            )
        }
        val itemClickListener = IndexCallback<Int> { position ->
            val value = model.helpResults().value?.getOrNull(position) ?: return@IndexCallback
            Router.open(value.url)
            val keyword = model.keyword().value ?: ""
            model.saveQuery(keyword)
            trackItemClick(
                itemType = "帮助",
                itemId = value.id,
                itemTitle = value.title,
                index = position
            )
        }
        val keyword = model.keyword().value ?: ""
        // Each row's exposure is sent from its bind listener only when the listener's position
        // argument is 0. The row's own index is used for tracking, not that argument.
        val result = helpList
            .subList(0, min(3, helpList.size))
            .mapIndexed { index, it ->
                HelpItemModel()
                    .id("SearchHelpItemViewModel_${it.id}")
                    .setKeyWord(keyword)
                    .setHelpResult(it)
                    .setItemClickListener { helper ->
                        itemClickListener.onIndex(index)
                    }
                    .setOnBindListener { model, view, position ->
                        if (position == 0) {
                            visibleCallback.onIndex(index)
                        }
                    }
            }
            .toMutableList<EpoxyModel<*>>()
        // The header is added only when there are rows. Its action always opens the help center,
        // whatever the number of results.
        if (result.isNotEmpty()) {
            val headerListener = View.OnClickListener {
                H5HelpConfigManager.getInstance().openHelpCenter()
            }
            result.add(0, createHeaderModel(headerListener, getString(R.string.search_params_help)))
        }
        return result
    }

    /**
     * Shows at most three institutions. Clicking opens the linked user's profile and sends two
     * tracking events. The header gets a "more" action that switches to the institution tab only
     * when more than three results exist. For example, four results show three rows plus an active
     * header.
     */
    private fun createInstitutionModels(institutionList: List<SearchInstitution>): List<EpoxyModel<*>> {
        val visibleCallback = IndexCallback<Int> { position ->
            val result = institutionList.safeGet(position)
            val id = result?.id
            if (clickedIds.contains(id)) {
                return@IndexCallback
            }
            val title = result?.title
            trackItemExposure(
                itemType = "机构追踪",
                itemId = id,
                itemTitle = title,
                index = position
            )
        }
        val result = mutableListOf<EpoxyModel<*>>()
        val keyword = model.keyword().value ?: ""
        val institutionAdapterItemClick = IndexCallback<Int> { position ->
            val value = model.institutionList().value?.getOrNull(position) ?: return@IndexCallback
            ProfileNavigator.open(requireContext(), value.user)
            val extraParams = hashMapOf("source" to "all")
            LbTrackerManager.trackEventWithParams(
                "10008",
                27,
                value.id,
                extraParams
            )
            trackItemClick(
                itemType = "机构追踪",
                itemId = value.id,
                itemTitle = value.title,
                index = position
            )
        }
        result.addAll(
            institutionList
                .subList(0, min(institutionList.size, 3))
                .mapIndexed { index, institution ->
                    InstitutionModel()
                        .id("institution_${institution.id}")
                        .setUser(institution.user)
                        .setPosition(index)
                        .setKeyWord(keyword)
                        .setItemClick(institutionAdapterItemClick)
                        .setVisibleCallback(visibleCallback)
                }
                .toMutableList()
        )
        if (result.isNotEmpty()) {
            var headerListener: View.OnClickListener? = null
            // With three or fewer results the header has no listener, because every result is
            // already on screen.
            if (institutionList.size > 3) {
                headerListener = View.OnClickListener {
                    model.tabTrigger().value = "institution"
                    LbTrackerManager.trackEvent(
                        "10008",
                        31
                    )
                }
            }
            result.add(0, createHeaderModel(headerListener, getString(R.string.common_insititution)))
        }
        return result
    }

    /**
     * Puts every live entry, with no cap, into one horizontal carousel. An empty input returns an
     * empty list so that no empty carousel is added. createNewsModels places the carousel above
     * the news rows.
     */
    private fun createLiveModels(liveList: List<LiveEntity>): List<EpoxyModel<*>> {
        if (liveList.isEmpty()) {
            return mutableListOf()
        }
        // Exposure fires each time an entry reports visible. The position comes from indexOf on
        // the captured list, which compares entries by equality. There is no clickedIds check
        // here, so repeated visibility can be tracked repeatedly.
        val visibilityCallback = object : VisibilityCallback<LiveEntity> {
            override fun onVisibilityChanged(position: Int?, data: LiveEntity, visible: Boolean) {
                if (visible) {
                    trackItemExposure("直播", data.id, data.title, liveList.indexOf(data))
                }
            }
        }
        // Clicking a live entry opens its detail by id and then tracks the click with the index
        // passed as index + 1.
        val infoList = liveList
            .mapIndexed { index, it ->
                SearchLiveIndexItemViewModel().id("live_${it.id}")
                    .setKeyWord(model.keyword().value)
                    .setLiveEntity(it)
                    .setItemClickListener { _ ->
                        AppRoutes.instance
                            .openNewsLiveDetail(it.id)
                            .go()
                        trackItemClick("直播", it.id, it.title, index + 1)
                    }
                    .setVisibleListener(visibilityCallback)
            }
            .toMutableList()

        val dataResult = mutableListOf<EpoxyModel<*>>()
        dataResult.addAll(infoList)
        val liveIfoList = mutableListOf<EpoxyModel<*>>()
        // dataResult is non-empty here whenever liveList was non-empty, so the carousel is only
        // skipped for an empty input, which already returned early.
        if (dataResult.isNotEmpty()) {
            liveIfoList.add(
                CarouselModel().id("lives_model")
                    .setPaddingLeft(12.dp)
                    .setPaddingRight(12.dp)
                    .setItemSpacing(12)
                    .setModels(dataResult)
            )
        }
        return liveIfoList
    }

    /**
     * Combines the live carousel with at most three news rows under a single news header. The
     * header's tab-switch action exists only when the news list itself has more than three
     * entries. Live entries alone still produce a header, but one without an action.
     */
    private fun createNewsModels(
        newsList: List<SearchNewsInfo>,
        liveList: List<LiveEntity>
    ): List<EpoxyModel<*>> {
        val visibleCallback = IndexCallback<Int> { position ->
            val result = newsList.safeGet(position)
            val id = result?.id
            if (clickedIds.contains(id)) {
                return@IndexCallback
            }
            // Uses the description as the tracked title when the news title is empty or null.
            val title = if (TextUtils.isEmpty(result?.title)) {
                result?.description
            } else {
                result?.title
            }
            trackItemExposure(
                itemType = "资讯",
                itemId = id,
                itemTitle = title,
                index = position
            )
        }
        val result = mutableListOf<EpoxyModel<*>>()
        val newsAdapterItemClick = IndexCallback<Int> { position ->
            val value = model.newsList().value?.getOrNull(position) ?: return@IndexCallback
            mdNewsService.markNewsRead(value.id)
            AppRoutes.instance.openNewsDetail(value.id, 0, "").go()
            model.keyword().value?.also { model.saveQuery(it) }
            refresh(model.newsList())
            val extraParams =
                hashMapOf(
                    "news_order" to (position + 1).toString(),
                    "search_query" to model.keyword().value.toString(),
                    "source" to "all"
                )
            LbTrackerManager.trackEventWithParams("10008", 24, value.id, extraParams)
            val title = if (TextUtils.isEmpty(value?.title)) {
                value?.description
            } else {
                value?.title
            }
            trackItemClick(
                itemType = "资讯",
                itemId = value?.id,
                itemTitle = title,
                index = position
            )
        }
        // Live models are added before the news rows. The header is inserted at index 0
        // afterwards, so it stays above both.
        result.addAll(createLiveModels(liveList))
        result.addAll(
            newsList
                .subList(0, min(newsList.size, 3))
                .mapIndexed { index, newsInfo ->
                    NewsModel()
                        .id("news_${newsInfo.id}")
                        .setNews(newsInfo)
                        .setStat(mdNewsService.isNewsRead(newsInfo.id))
                        .setPosition(index)
                        .setItemClick(newsAdapterItemClick)
                        .setVisibleCallback(visibleCallback)
                }
                .toMutableList()
        )
        if (result.isNotEmpty()) {
            var headerListener: View.OnClickListener? = null
            // The threshold looks only at newsList. A list of exactly three news items gets no
            // "more" action, however many live entries there are.
            if (newsList.size > 3) {
                headerListener = View.OnClickListener {
                    model.tabTrigger().value = "news"
                    LbTrackerManager.trackEvent(
                        "10008",
                        23
                    )
                }
            }
            result.add(0, createHeaderModel(headerListener, getString(R.string.search_information)))
        }
        return result
    }

    /**
     * Always returns a header plus one model that holds every question, with no cap. Callers only
     * invoke it for a non-empty list. The header title takes the display name as a format argument
     * except when the language is English.
     */
    private fun createPortAiModels(questionList: List<SearchQuestionResult>): List<EpoxyModel<*>> {
        val result = mutableListOf<EpoxyModel<*>>()
        val title = if (LanguageUtils.isEnglish()) {
            getString(R.string.market_search_port_ai_title)
        } else {
            getString(R.string.market_search_port_ai_title, AccountNameHelper.getDisplayName())
        }
        result.add(createHeaderModel(null, title))
        // Click and exposure reports include the counter_id of the first stock in the current
        // stock list, or null when there are no stocks, alongside the question serialized to JSON.
        val itemClickListener = IndexCallback<Int> { position ->
            val value = questionList.safeGet(position) ?: return@IndexCallback
            trackItemClick("portai智能回答", value.id, value.question, position)
            TrackUtils2.trackAiClick(
                "search",
                "aiSmartAnswer",
                "suggest_question",
                model.stockList().value?.firstOrNull()?.counter_id,
                position.toString(),
                JsonUtils.toJson(value),
                value.question_type_str
            )
        }
        // A single action reports exposure for every question at once, and it skips the clickedIds
        // check.
        val visibilityCallback = Action {
            questionList.forEachIndexed { index, search ->
                trackItemExposure("portai智能回答", search.id, search.question, index)
                TrackUtils2.trackAiExposure(
                    "search",
                    "aiSmartAnswer",
                    "suggest_question",
                    model.stockList().value?.firstOrNull()?.counter_id,
                    index.toString(),
                    JsonUtils.toJson(search),
                    search.question_type_str
                )
            }
        }
        val portAiModel = PortAiModel()
            .id("SearchPortAiViewModel")
            .setKeyWord(model.keyword().value)
            .setQuestions(questionList)
            .setIndexSelectedListener { itemClickListener.onIndex(it) }
            .setOnBindListener { model, holder, position ->
                if (position == 0) {
                    // Runs only when the bind listener's position argument is 0, so exposure is
                    // tied to binding the model rather than to the visibility tracker.
                    visibilityCallback.onAction()
                }
            }
        result.add(portAiModel)
        return result
    }

    /**
     * The whole recommend-word array goes into one model with a fixed id, so updates replace the
     * same row.
     */
    private fun createStockSearchModel(recommendList: Array<String>): EpoxyModel<*> {
        val modelAll = RecommendWordModel()
        modelAll.id("StockSearchAdapterModel")
        modelAll.setWords(recommendList)
        return modelAll
    }

    /**
     * Shows at most three share lists, passing the current night-mode flag from AccountService
     * into each row. A header action that switches to the share-list tab exists only for more than
     * three results, and this section sends no separate event when that header is clicked.
     */
    private fun createShareListModels(shareList: List<StockListInfo>): List<EpoxyModel<*>> {
        val visibleCallback = IndexCallback<Int> { position ->
            val result = shareList.safeGet(position)
            val id = result?.id
            if (clickedIds.contains(id)) {
                return@IndexCallback
            }
            trackItemExposure(
                itemType = "股单",
                itemId = id,
                itemTitle = result?.title,
                index = position
            )
        }
        val result = mutableListOf<EpoxyModel<*>>()
        val keyword = model.keyword().value ?: ""
        val shareListAdapterItemClick = IndexCallback<Int> { position ->
            val value = model.shareLists().value?.getOrNull(position) ?: return@IndexCallback
            AppRoutes.instance.openSharelistDetail(value.id, false).go()
            model.saveQuery(model.keyword().value ?: "")
            trackItemClick(
                itemType = "股单",
                itemId = value.id,
                itemTitle = value.title,
                index = position
            )
        }
        result.addAll(
            shareList
                .subList(0, min(shareList.size, 3))
                .mapIndexed { index, info ->
                    ShareListModel()
                        .id("share_${info.id}")
                        .setShareList(info)
                        .setPosition(index)
                        .setNightMode(accountService.isNightMode())
                        .setKeyWord(keyword)
                        .setItemClick(shareListAdapterItemClick)
                        .setVisibleCallback(visibleCallback)
                }
                .toMutableList()
        )
        if (result.isNotEmpty()) {
            var headerListener: View.OnClickListener? = null
            if (shareList.size > 3) {
                headerListener = View.OnClickListener {
                    model.tabTrigger().value = "sharelist"
                }
            }
            result.add(0, createHeaderModel(headerListener, getString(R.string.search_follow_tab_title)))
        }
        return result
    }

    /**
     * Returns nothing for an empty list. Otherwise it returns a header followed by one carousel of
     * at most six stock items, so the cap here is six rather than the three used by most sections.
     */
    private fun createStockModels(stockList: List<Stock>): List<EpoxyModel<*>> {
        val result = mutableListOf<EpoxyModel<*>>()
        if (!stockList.isNullOrEmpty()) {
            // Funds open through FundNavigator. Other types open stock detail only when the
            // counter id is valid. In both cases the keyword is still saved and the click is still
            // tracked.
            val stockAdapterItemClick = IndexCallback<Int> { position ->
                val value = model.stockList().value?.getOrNull(position) ?: return@IndexCallback
                if (QuoteUtils.isFund(value.type)) {
                    FundNavigator.openFund(value.counter_id, value.name)
                } else {
                    if (QuoteUtils.isValidCounterId(value.counter_id)) {
                        AppRoutes.instance
                            .openStockDetailFlagged(
                                0,
                                arrayListOf(value.counter_id)
                            )
                            .go()
                    }
                }
                // Saves the keyword only when it is non-null. It runs even when no screen was
                // opened because the counter id was invalid.
                model.keyword().value?.also { model.saveQuery(it) }
                val extraParams =
                    hashMapOf(
                        "stock_order" to (position + 1).toString(),
                        "search_query" to model.keyword().value.toString(),
                        "source" to "all"
                    )
                LbTrackerManager.trackEventWithParams("10008", 12, value?.counter_id, extraParams)
                trackItemClick(
                    itemType = "股票",
                    itemId = value?.counter_id,
                    itemTitle = value?.name,
                    index = position
                )
            }
            // Exposure is keyed by counter_id, not by a generic id, so clickedIds mixes counter
            // ids with the ids of other sections.
            val visibilityCallback = IndexCallback<Int> { position ->
                val result = stockList.safeGet(position)
                val counterId = result?.counter_id
                if (clickedIds.contains(counterId)) {
                    return@IndexCallback
                }
                trackItemExposure(
                    itemType = "股票",
                    itemId = counterId,
                    itemTitle = result?.name,
                    index = position
                )
            }
            // The "more" action exists only for more than six stocks, to match the six-item cap.
            // For example, seven stocks show six items and an active header.
            val headerListener = if (stockList.size > 6) {
                View.OnClickListener {
                    model.tabTrigger().value = "stock"
                    LbTrackerManager.trackEvent("10008", 22)
                }
            } else {
                null
            }
            val keyword = model.keyword().value ?: ""
            result.add(
                createHeaderModel(headerListener, getString(R.string.common_stock_quote))
            )
            // The follow state is read from the watch list service only while models are built, so
            // it updates only when updateModels runs again.
            val infoList = stockList
                .subList(0, min(stockList.size, 6))
                .mapIndexed { index, info ->
                    StockItemModel()
                        .id("stockItem_${info.counter_id ?: ""}")
                        .setStock(info)
                        .setKeyWord(keyword)
                        .setNameSpan(ForegroundColorSpan(SkinCompatResources.getColor(context, R.color.link_text_color)))
                        .setFollowed(watchListManagerService.isFollowed(info.counter_id))
                        .setPosition(index)
                        .setVisibleCallback(visibilityCallback)
                        .setItemClick(stockAdapterItemClick)
                }
            // The fixed carousel id lets Epoxy diff the stock carousel in place across rebuilds.
            result.add(
                StockCarouselModel().id("stock_ModelCommonCarouselModel").setModels(infoList)
            )
        }
        return result
    }

    /**
     * Shows at most three topic tags. Every exposure and click sends both the shared search
     * tracking and a separate topic event.
     */
    private fun createTopicTagModels(topicTagList: List<SearchTopicTag>): List<EpoxyModel<*>> {
        val visibleCallback = IndexCallback<Int> { position ->
            val result = topicTagList.safeGet(position)
            val id = result?.id
            if (clickedIds.contains(id)) {
                return@IndexCallback
            }
            trackItemExposure(
                itemType = "话题",
                itemId = id,
                itemTitle = result?.title,
                index = position
            )
            TrackUtils.trackTopicExposure(
                id,
                "全局搜索",
                "话题",
                "搜索结果",
                null
            )
        }
        val result = mutableListOf<EpoxyModel<*>>()
        val keyword = model.keyword().value ?: ""
        val topicTagAdapterItemClick = IndexCallback<Int> { position ->
            val value = model.topicTagList().value?.getOrNull(position) ?: return@IndexCallback
            // Hashtag items open by hashtag_id. Other items open by their container id, and the
            // event value follows the same choice. The shared click tracking always uses value.id.
            if (value.isHashTag) {
                AppRoutes.instance.openCommentContainerHashtagById(value.hashtag_id).go()
                LbTrackerManager.trackEventWithValue("10008", 26, value.hashtag_id)
            } else {
                AppRoutes.instance.openCommentContainerHashtagByContainer(value.id).go()
                LbTrackerManager.trackEventWithValue("10008", 26, value.id)
            }

            model.saveQuery(model.keyword().value ?: "")
            trackItemClick(
                itemType = "话题",
                itemId = value.id,
                itemTitle = value.title,
                index = position
            )
            TrackUtils.trackTopicClick(
                value.id,
                "全局搜索",
                "话题",
                "搜索结果",
                null
            )
        }
        result.addAll(
            topicTagList
                .subList(0, min(3, topicTagList.size))
                .mapIndexed { index, info ->
                    TopicTagModel()
                        .id("SearchTopicTagModel${info.hashtag_id}${info.id}")
                        .setTopicTag(info).setKeyWord(keyword)
                        .setItemClick(topicTagAdapterItemClick)
                        .setPosition(index)
                        .setVisibleCallback(visibleCallback)
                }
                .toMutableList()
        )
        if (result.isNotEmpty()) {
            var headerListener: View.OnClickListener? = null
            // The "more" action opens a hashtag search for the current keyword instead of
            // switching tabs, and it exists only for more than three tags.
            if (topicTagList.size > 3) {
                headerListener = View.OnClickListener {
                    AppRoutes.instance.openHashtagSearchByKeyword(model.keyword()?.value ?: "")
                        .go()
                    LbTrackerManager.trackEvent("10008", 29)
                }
            }
            result.add(0, createHeaderModel(headerListener, getString(R.string.common_topic)))
        }
        return result
    }

    /**
     * Shows at most three posts. The read state comes from mdNewsService for the current user id.
     * Each click marks the post read and re-emits topicList, which triggers a rebuild that shows
     * the new read state.
     */
    private fun createTopicModels(topicList: List<SearchTopic>): List<EpoxyModel<*>> {
        val visibleCallback = IndexCallback<Int> { position ->
            val result = topicList.safeGet(position)
            val id = result?.id
            if (clickedIds.contains(id)) {
                return@IndexCallback
            }
            val title = if (TextUtils.isEmpty(result?.title)) {
                result?.description
            } else {
                result?.title
            }
            trackItemExposure(
                itemType = "帖子",
                itemId = id,
                itemTitle = title,
                index = position
            )
        }
        val result = mutableListOf<EpoxyModel<*>>()
        val keyword = model.keyword().value ?: ""
        val titleList = topicList
            .subList(0, min(topicList.size, 3))
            .mapIndexed { index, info ->
                TopicModel()
                    .id("SearchTopicModel${info.id}")
                    .setTopic(info).setKeyWord(keyword)
                    .setItemClick(IndexCallback { position ->
                        val value = model.topicList().value?.getOrNull(position) ?: return@IndexCallback
                        AppRoutes.instance.openTopicDetail(value.id, "").go()
                        mdNewsService.markTopicRead(value.id, mdNewsService.getCurrentUserId())
                        model.keyword().value?.also { model.saveQuery(it) }
                        val title = if (TextUtils.isEmpty(value?.title)) {
                            value?.description
                        } else {
                            value?.title
                        }
                        trackItemClick(
                            itemType = "帖子",
                            itemId = value?.id,
                            itemTitle = title,
                            index = position
                        )
                        // Re-emitting topicList fires the shared observer and rebuilds all
                        // sections, so the read state just set by markTopicRead is shown.
                        refresh(model.topicList())
                        LbTrackerManager.trackEventWithValue("10008", 26, value.id)
                    })
                    .setVisibleCallback(visibleCallback)
                    .setPosition(index)
                    .setFollowState(mdNewsService.isTopicRead(info.id, mdNewsService.getCurrentUserId()))
            }
        result.addAll(titleList)
        if (result.isNotEmpty()) {
            var headerListener: View.OnClickListener? = null
            // The "more" action sets the tab and also posts SearchContentEvent(3) on the event
            // bus, so any subscriber can react to the switch.
            if (topicList.size > 3) {
                headerListener = View.OnClickListener {
                    model.tabTrigger().value = "content"
                    EventBusHelper.post(SearchContentEvent(3))
                    LbTrackerManager.trackEvent("10008", 29)
                }
            }
            result.add(0, createHeaderModel(headerListener, getString(R.string.common_post)))
        }
        return result
    }

    /**
     * Places up to ten users in one carousel under a user header. Unlike the capped sections
     * above, the header's tab-switch action is always attached whenever at least one user is
     * shown.
     */
    private fun createUserModels(userList: List<SearchUser>): List<EpoxyModel<*>> {
        val visibleCallback = IndexCallback<Int> { position ->
            val result = userList.safeGet(position)
            val id = result?.id
            if (clickedIds.contains(id)) {
                return@IndexCallback
            }
            trackItemExposure(
                itemType = "用户",
                itemId = id,
                itemTitle = result?.nickname,
                index = position
            )
        }
        val keyword = model.keyword().value ?: ""
        val userAdapterItemClick =
            IndexCallback<Int> { position ->
                val value = userList.getOrNull(position) ?: return@IndexCallback
                ProfileNavigator.open(requireContext(), value)
                val extraParams = hashMapOf("source" to "all")
                LbTrackerManager.trackEventWithParams("10008", 27, value.id, extraParams)
                trackItemClick(
                    itemType = "用户",
                    itemId = value.id,
                    itemTitle = value.nickname,
                    index = position
                )
                TrackUtils.trackUserClick("搜索用户", position, value.name, value.member_id)
            }
        val result = userList
            .subList(0, min(userList.size, 10))
            .mapIndexed { index, searchUser ->
                SearchUserModel()
                    .id("user_recommend_${searchUser.id}")
                    .setPosition(index)
                    .setKeyWord(keyword)
                    .setUser(searchUser)
                    .setItemClick(userAdapterItemClick)
                    .setVisibleCallback(visibleCallback)
            }.toMutableList()

        val infoList = mutableListOf<EpoxyModel<*>>()
        if (result.isNotEmpty()) {
            infoList.add(
                CarouselModel().id("users_model")
                    .setPaddingLeft(12.dp)
                    .setItemSpacing(12)
                    .setModels(result)
            )
            // No size check applies here, so even a single user gets the "more" action.
            val headerListener = View.OnClickListener {
                model.tabTrigger().value = "user"
                LbTrackerManager.trackEvent(
                    "10008",
                    31
                )
            }
            infoList.add(0, createHeaderModel(headerListener, getString(R.string.common_user)))
        }
        return infoList
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_search_all
    }

    /**
     * Wires the controller to the RecyclerView. It runs before initObserver, which is what makes
     * the lateinit fields ready for updateModels.
     */
    override fun initDataBinding() {
        resumeTask = ResumeTask(this)
        // The view model is scoped to the activity, so the keyword and result LiveData are shared
        // with other parts of that activity.
        model = getActivityViewModel(GlobalSearchViewModel::class.java)
        epoxyController = EmptySimpleEpoxyController()
        epoxyController.setEmptyLayout(requireContext(), R.layout.empty_search_result)
        // The predicate given to the controller is true only when the current keyword is
        // non-empty.
        epoxyController.setPreShowEmptyCallBack {
            !TextUtils.isEmpty(model.keyword().value)
        }
        visibilityTracker.attach(mBinding.recycleViewAll)
        // Item animations are turned off, so replacing the whole model list on every rebuild does
        // not animate each change.
        mBinding.recycleViewAll.itemAnimator = null
        mBinding.recycleViewAll.adapter = epoxyController.adapter

    }

    override fun initObserver() {
        // One observer instance serves every source, so a burst of emissions causes one rebuild
        // per emission. ResumeTask still applies only the latest list if the fragment is not
        // resumed.
        val observer = Observer<Any?> {
            LogUtils.info("searchrefresh", "SearchAllFragment")
            updateModels()
        }
        // Observed with the fragment itself as the lifecycle owner.
        model.dolphinResult().observe(this, observer)
        model.helpResults().observe(this, observer)
        model.recommendWords().observe(this, observer)
        model.stockList().observe(this, observer)
        model.topicList().observe(this, observer)
        model.topicTagList().observe(this, observer)
        model.liveList().observe(this, observer)
        model.newsList().observe(this, observer)
        model.userList().observe(this, observer)
        model.shareLists().observe(this, observer)
        model.institutionList().observe(this, observer)
        model.questionList().observe(this, observer)
    }

    override fun initViews() {
    }

    /**
     * Holds at most one pending Runnable and runs it once the owner is resumed. It registers
     * itself with the lifecycle when it is constructed.
     */
    class ResumeTask(lifecycleOwner: LifecycleOwner) : LifecycleEventObserver {
        /**
         * A later post replaces any task that has not run yet. For example, if three rebuilds
         * happen while paused, only the third runs on resume.
         */
        private var pendingTask: Runnable? = null
        /**
         * Set from each event's target state. It starts as false until the first lifecycle event
         * arrives.
         */
        private var resumed = false

        init {
            lifecycleOwner.lifecycle.addObserver(this)
        }

        /**
         * Clears the task after running it, so a later ON_RESUME does not apply a stale list
         * again.
         */
        private fun runIfResumed() {
            if (resumed) {
                pendingTask?.run()
                pendingTask = null
            }
        }

        /**
         * Runs the task at once if the owner is already resumed. Otherwise it is stored until the
         * next event whose target state is at least RESUMED.
         */
        fun postWhenResumed(runnable: Runnable) {
            this.pendingTask = runnable
            runIfResumed()
        }

        /**
         * ON_RESUME sets resumed to true and runs any pending task. ON_PAUSE targets STARTED and
         * sets it to false. ON_DESTROY unregisters the observer and drops the task before resumed
         * becomes false.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    source.lifecycle.removeObserver(this)
                    pendingTask = null
                    Unit
                }
                else -> Unit
            }
            // Uses targetState rather than the current state, so during ON_RESUME this already
            // counts as resumed.
            resumed = event.targetState.isAtLeast(Lifecycle.State.RESUMED)
            runIfResumed()
        }
    }

    /**
     * An item decoration that gives every item top and left spacing. Odd positions also get right
     * spacing.
     */
    class SpaceItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The layout position is used, so the parity follows the item's place in the layout.
            val position = parent.getChildLayoutPosition(view)
            // Top spacing for all items
            outRect.top = spacing

            // Left spacing for all items
            outRect.left = spacing

            // For an even position, the left spacing set above stays and no right spacing is
            // added. An odd position gets both left and right spacing.
            if (position % 2 == 0) {
                // Even position (0, 2, 4...)
                outRect.left = spacing
            } else {
                // Odd position (1, 3, 5...)
                outRect.right = spacing
            }
        }
    }

    /**
     * Event bus registration spans onCreate to onDestroy, so follow-change events arrive even
     * while the view is not visible.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Delivered on the main thread. It forwards the member's new follow state to the shared view
     * model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserFollowChangeEvent(userEvent: OnUserFollowChangeEvent) {
        model.updateFollowState(userEvent.member, userEvent.isFollowing)
    }
}
