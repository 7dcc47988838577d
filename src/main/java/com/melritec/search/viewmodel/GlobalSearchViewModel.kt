package com.melritec.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melritec.android.mdmarket.export.entity.MarketTabHotListBean
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.common.global.entity.SearchInstitution
import com.melritec.common.global.entity.SearchSignalData
import com.melritec.common.global.entity.SearchUser
import com.melritec.common.global.entity.Stock
import com.melritec.common.global.entity.StockListInfo
import com.melritec.search.entity.SearchDolphinResult
import com.melritec.search.entity.SearchHelpResult
import com.melritec.search.entity.SearchNewsInfo
import com.melritec.search.entity.SearchQuestionResult
import com.melritec.search.entity.SearchTopic
import com.melritec.search.entity.SearchTopicTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import prefs.SharedPrefs
import java.util.UUID

/**
 * The state of the global search page, shared by its tabs: the keyword, each section's results
 * (filled by applySearchContainer and the other apply functions), paging of news and help, and
 * the search history.
 */
class GlobalSearchViewModel : ViewModel() {
    companion object {
        const val PAGE_SIZE = 20
        private const val HISTORY_KEY = "search_history"
    }

    private val keyword = MutableLiveData<String>()
    private val queryTrigger = MutableLiveData<String>()
    private val tabTrigger = MutableLiveData<String>()
    private val hasResult = MutableLiveData<Boolean>()
    private val exposureFlag = MutableLiveData<Boolean>()
    private val researchData = MutableLiveData<SearchDolphinResult?>()
    private val recommendWords = MutableLiveData<Array<String>>()
    private val stockList = MutableLiveData<ArrayList<Stock>>()
    private val stockEmpty = MutableLiveData<Boolean>()
    private val questionList = MutableLiveData<List<SearchQuestionResult>>()
    private val helpList = MutableLiveData<List<SearchHelpResult>>()
    private val helpListEnd = MutableLiveData<Boolean>()
    private val liveAllList = MutableLiveData<ArrayList<LiveEntity>>()
    private val liveList = MutableLiveData<ArrayList<LiveEntity>>()
    private val newsList = MutableLiveData<ArrayList<SearchNewsInfo>>()
    private val newsEmpty = MutableLiveData<Boolean>()
    private val newsLoadMoreResult = MutableLiveData<Boolean>()
    private val hashtagList = MutableLiveData<ArrayList<SearchTopicTag>>()
    private val topicList = MutableLiveData<ArrayList<SearchTopic>>()
    private val topicEmpty = MutableLiveData<Boolean>()
    private val shareList = MutableLiveData<ArrayList<StockListInfo>>()
    private val shareEmpty = MutableLiveData<Boolean>()
    private val userList = MutableLiveData<ArrayList<SearchUser>>()
    private val userEmpty = MutableLiveData<Boolean>()
    private val institutionList = MutableLiveData<ArrayList<SearchInstitution>>()
    private val institutionEmpty = MutableLiveData<Boolean>()
    private val hotRankData = MutableLiveData<MarketTabHotListBean>()
    private val searchSignal = MutableLiveData<SearchSignalData>()

    private var sessionId = UUID.randomUUID().toString()
    private var currentQuery = ""
    private var helpPage = 0
    private var newsPage = 0
    private var loadMoreNewsJob: Job? = null
    private var requestFailed = false
    private var scrollToTop = false

    fun keyword() = keyword
    fun queryTrigger() = queryTrigger
    fun tabTrigger() = tabTrigger
    fun hasResult() = hasResult
    fun exposureFlag() = exposureFlag
    fun researchData() = researchData
    fun dolphinResult() = researchData
    fun recommendWords() = recommendWords
    fun stockList() = stockList
    fun stockEmpty() = stockEmpty
    fun questionList() = questionList
    fun helpList() = helpList
    fun helpResults() = helpList
    fun helpListEnd() = helpListEnd
    fun liveAllList() = liveAllList
    fun liveList() = liveList
    fun newsList() = newsList
    fun newsEmpty() = newsEmpty
    fun newsLoadMoreResult() = newsLoadMoreResult
    fun hashtagList() = hashtagList
    fun topicTagList() = hashtagList
    fun topicList() = topicList
    fun topicEmpty() = topicEmpty
    fun shareList() = shareList
    fun shareLists() = shareList
    fun shareEmpty() = shareEmpty
    fun userList() = userList
    fun userEmpty() = userEmpty
    fun institutionList() = institutionList
    fun institutionEmpty() = institutionEmpty
    fun hotRankData() = hotRankData
    fun searchSignal() = searchSignal

    fun hotRankKey(): String = "search"
    fun currentQuery(): String = currentQuery
    fun searchSessionId(): String = sessionId
    fun trackSource(): String = "search"
    fun trackExtra(): String = currentQuery

    /** True once after each new search, so the result list starts at its top. */
    fun shouldScrollToTop(): Boolean = scrollToTop.also { scrollToTop = false }

    fun setHelpPage(page: Int) {
        helpPage = page
    }

    fun setRequestFailed(failed: Boolean) {
        requestFailed = failed
    }

    fun isRequestFailed(): Boolean = requestFailed

    fun onRequestFinished() {
        hasResult.value = !requestFailed && (!stockList.value.isNullOrEmpty() || !newsList.value.isNullOrEmpty()
            || !topicList.value.isNullOrEmpty() || !userList.value.isNullOrEmpty() || !shareList.value.isNullOrEmpty())
    }

    /** Searches every section for the keyword; an empty keyword clears nothing and sends nothing. */
    fun search(word: String?) {
        val query = word?.trim() ?: return
        if (query.isEmpty()) {
            return
        }
        keyword.value = query
        currentQuery = query
        requestFailed = false
        scrollToTop = true
        loadMoreNewsJob?.cancel()
        newsPage = 0
        viewModelScope.launch {
            applySearchContainer(SearchApi.api.searchAll(query, sessionId).await())
        }
        viewModelScope.launch(Dispatchers.IO) {
            loadSearchSignal(query)
        }
    }

    fun loadMoreNews() {
        val query = keyword.value ?: return
        loadMoreNewsJob = viewModelScope.launch {
            val result = SearchApi.api.searchNews(query, newsPage + 1, PAGE_SIZE).await()
            val more = result.data?.list
            if (result.isSuccess() && more != null) {
                newsPage++
                newsList.value = ArrayList(newsList.value ?: arrayListOf()).apply { addAll(more) }
            }
            newsLoadMoreResult.value = !more.isNullOrEmpty()
        }
    }

    fun loadMoreHelp() {
        val query = keyword.value ?: return
        viewModelScope.launch {
            helpPage++
            applyHelpList(SearchApi.api.searchHelp(query, helpPage, PAGE_SIZE).await())
        }
    }

    /** Keeps the keyword first in the search history (at most 10). */
    fun saveQuery(query: String) {
        if (query.isBlank()) {
            return
        }
        val history = getHistory().filter { it != query }.toMutableList()
        history.add(0, query)
        SharedPrefs.putString(HISTORY_KEY, history.take(10).joinToString("\n"))
    }

    fun saveKeyword(word: String) = saveQuery(word)

    fun getHistory(): List<String> = SharedPrefs.getString(HISTORY_KEY)?.split("\n")?.filter { it.isNotEmpty() } ?: emptyList()

    /** Marks the user followed or not in the user results. */
    fun updateFollowState(memberId: String?, followed: Boolean) {
        val users = userList.value ?: return
        for (user in users) {
            if (user.member_id == memberId) {
                user.following = followed
            }
        }
        userList.value = users
    }
}
