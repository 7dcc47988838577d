package com.melritec.search.entity

import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.common.global.entity.MemberSocialProfile
import com.melritec.common.global.entity.SearchInstitution
import com.melritec.common.global.entity.SearchUser
import com.melritec.common.global.entity.Stock
import com.melritec.common.global.entity.StockListInfo
import com.melritec.android.mdnews.export.entity.LiveEntity

/**
 * The "All" search result (GET /v1/search/all): each section's items.
 */
class SearchContainerWrapper {
    var dophin_research: SearchDolphinResult? = null
    var recommend_list: List<String>? = null
    var product_list: List<Stock>? = null
    var question_list: List<SearchQuestionResult>? = null
    var help_topic_list: List<SearchHelpResult>? = null
    var lives_all_list: List<LiveEntity>? = null
    var lives_list: List<LiveEntity>? = null
    var news_list: List<SearchNewsInfo>? = null
    var hashtag_list: List<SearchTopicTag>? = null
    var topic_list: List<SearchTopic>? = null
    var share_list: List<StockListInfo>? = null
    var user_list: List<SearchUser>? = null
    var institution_list: List<SearchInstitution>? = null
}

/** A page of help topics. */
class SearchHelpListResult {
    var help_topic_list: List<SearchHelpResult>? = null
    var total: Int = 0
}

class SearchHelpResult {
    var id: String? = null
    var title: String? = null
    var url: String? = null
}

class SearchQuestionResult {
    var id: String? = null
    var question: String? = null
    var question_type_str: String? = null
}

class SearchNewsInfo {
    var id: String? = null
    var title: String? = null
    var description: String? = null
    var source_url: String? = null
}

class SearchTopic {
    var id: String? = null
    var title: String? = null
    var description: String? = null
}

/** A topic: a hashtag (hashtag_id) or a topic container (id). */
class SearchTopicTag {
    var id: String? = null
    var name: String? = null
    var title: String? = null
    var hashtag_id: String? = null

    val isHashTag: Boolean
        get() = !hashtag_id.isNullOrEmpty()
}

/** The research card of a member or institution that matches the keyword. */
class SearchDolphinResult {
    var profile: MemberSocialProfile? = null
    /** The member's research posts; the card shows the first two. */
    var articles: List<Article>? = null
}
