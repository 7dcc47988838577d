package com.melritec.market.mvvm.viewmodel

import callback.RequestCallback
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.melritec.android.mdnews.export.entity.NewsNotice
import com.melritec.core.multilingual.LanguageUtils
import com.melritec.market.api.MarketApi2
import com.melritec.market.mvp.model.entity.CompanyActItemList

/** A notice category's title in the other languages. */
data class TitleLocales(val en: String? = null, val zh_HK: String? = null) {
    val titleByLanguage: String
        get() = (if (LanguageUtils.isEnglish()) en else zh_HK) ?: en ?: ""
}

/** A category of a counter's notices (results, dividends, meetings ...). */
data class NoticeCategory(val category: String = "", val title: String = "", val title_locales: TitleLocales = TitleLocales())

/** The answer of the notice categories endpoint. */
data class NoticeCategoryList(val categories: List<NoticeCategory>? = null)

/** One page of a category's notices. */
data class NoticePage(val items: List<NewsNotice>? = null, val has_more: Boolean = false)

/**
 * The announce tab of a stock: its company actions, its notice categories (the first one picked) and the picked
 * category's notices, page by page.
 */
data class CompanyListState(
    val counterId: String = "",
    val actItems: List<CompanyActItemList.Item> = emptyList(),
    val noticeCategories: List<NoticeCategory> = emptyList(),
    val categoryRequest: Async<List<NoticeCategory>> = Uninitialized,
    val currCategoryId: String = "",
    val notices: List<NewsNotice> = emptyList(),
    val noticeRequest: Async<NoticePage> = Uninitialized,
    val page: Int = 0,
    val hasMore: Boolean = false
) : MavericksState {
    /** The categories the menu shows. */
    val categoryList: List<NoticeCategory> get() = noticeCategories
}

class NewCompanyListViewModel(initialState: CompanyListState) : MavericksViewModel<CompanyListState>(initialState) {

    fun loadData(counterId: String?) {
        setState { copy(counterId = counterId ?: "") }
        refresh(true)
    }

    /** Reloads the company actions and the categories, then the first page of the picked category. */
    fun refresh(reloadCategories: Boolean) = withState { state ->
        MarketApi2.INSTANCE.getCompanyActions(state.counterId, 0, "").enqueue(object : RequestCallback<CompanyActItemList> {
            override fun onReqSuccess(result: CompanyActItemList?) {
                setState { copy(actItems = result?.items.orEmpty()) }
            }
        })
        if (!reloadCategories && state.currCategoryId.isNotEmpty()) {
            loadNotices(1)
            return@withState
        }
        setState { copy(categoryRequest = Loading()) }
        MarketApi2.INSTANCE.getNoticeCategories(state.counterId).enqueue(object : RequestCallback<NoticeCategoryList> {
            override fun onReqSuccess(result: NoticeCategoryList?) {
                val categories = result?.categories.orEmpty()
                setState {
                    val keep = categories.any { it.category == currCategoryId }
                    copy(
                        noticeCategories = categories,
                        categoryRequest = Success(categories),
                        currCategoryId = if (keep) currCategoryId else categories.firstOrNull()?.category ?: ""
                    )
                }
                if (categories.isNotEmpty()) loadNotices(1)
            }

            override fun onReqFailed(code: Int, message: String?) {
                setState { copy(categoryRequest = Fail(Throwable(message ?: code.toString()))) }
            }
        })
    }

    /** The next page of the picked category's notices. */
    fun loadMore() = withState { state ->
        if (state.hasMore && state.noticeRequest !is Loading) loadNotices(state.page + 1)
    }

    fun selectCategory(category: String) = withState { state ->
        if (category == state.currCategoryId) return@withState
        setState { copy(currCategoryId = category, notices = emptyList(), hasMore = false) }
        loadNotices(1)
    }

    private fun loadNotices(page: Int) = withState { state ->
        val category = state.currCategoryId
        setState { copy(noticeRequest = Loading()) }
        MarketApi2.INSTANCE.getNotices(state.counterId, category, page, PAGE_SIZE).enqueue(object : RequestCallback<NoticePage> {
            override fun onReqSuccess(result: NoticePage?) {
                val items = result?.items.orEmpty()
                setState {
                    if (currCategoryId != category) return@setState this
                    copy(
                        notices = if (page == 1) items else notices + items,
                        noticeRequest = Success(result ?: NoticePage()),
                        page = page,
                        hasMore = result?.has_more == true
                    )
                }
            }

            override fun onReqFailed(code: Int, message: String?) {
                setState { copy(noticeRequest = Fail(Throwable(message ?: code.toString()))) }
            }
        })
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
