package api

import com.melritec.android.mdcomment.export.entity.ArticleList
import com.melritec.android.mdcomment.export.entity.ContainerList
import com.melritec.android.mdcomment.export.entity.LikeToggleResultWrapper
import com.melritec.android.mdcomment.export.entity.TopicCountInfo
import com.melritec.common.global.entity.ProfileBadgesSetting
import com.melritec.libcomment.entity.ArticleCreateWrapper
import com.melritec.libcomment.entity.Guessing
import com.melritec.libcomment.entity.TopicActivityFeaturedItemList
import com.melritec.libcomment.entity.TopicFeaturedCount
import com.melritec.android.mdcomment.export.entity.TopicStockSecurityList
import com.melritec.libcomment.entity.ProfileBadges
import com.melritec.libcomment.entity.RankAccountList
import com.melritec.android.mdcomment.export.entity.TopicStockPriceLine
import com.melritec.android.mdcomment.export.entity.TopicStockTrendMention
import com.melritec.core.network.NetworkConfig
import com.melritec.core.network.NetworkRequest
import com.melritec.core.network.annotation.GET
import com.melritec.core.network.annotation.POST
import com.melritec.core.network.annotation.Param

/**
 * The community article HTTP API (drafts, privacy, follows, likes, comments, reports, blocks).
 * [ArticleApi] is the one object callers reach it through (Kotlin `ArticleApi.x()`, Java
 * `ArticleApi.INSTANCE.x()`).
 */
interface ArticleRequests {
    @POST("/v1/social/drafts/save")
    fun saveDraft(@Param("topic_id") topicId: String?, @Param("body") draft: String?): NetworkRequest<Any>

    @POST("/v1/social/topics/private")
    fun setPrivate(@Param("target_type") targetType: String?, @Param("target_id") id: String?, @Param("action") action: Int): NetworkRequest<Any>

    /** Toggles following a member; answers {"target_id", "following"}. */
    @POST("/v1/social/follow")
    fun follow(@Param("member_id") memberId: String?): NetworkRequest<Map<String, Any>>

    /** Toggles a like on an article, or on one of its comments when commentId is set. */
    @POST("/v1/social/like")
    fun like(@Param("target_id") targetId: String?, @Param("comment_id") commentId: String?): NetworkRequest<LikeToggleResultWrapper>

    @POST("/v1/social/comments/delete")
    fun deleteComment(@Param("target_id") targetId: String?, @Param("comment_id") commentId: String?): NetworkRequest<Any>

    @POST("/v1/social/comments")
    fun sendComment(@Param("target_type") targetType: String?, @Param("target_id") targetId: String?,
                    @Param("parent_id") parentId: String?, @Param("body") body: String?): NetworkRequest<Map<String, Any>>

    @POST("/v1/social/report")
    fun report(@Param("target_id") targetId: String?, @Param("reason") reason: String?, @Param("status") status: Int): NetworkRequest<Any>

    /** Publishes a long post (or saves it as a draft when isDraft). */
    @POST("/v1/social/articles")
    fun createArticle(@Param("content_type") contentType: Int, @Param("license") license: Int, @Param("kind") kind: String?,
                      @Param("title") title: String?, @Param("body") body: String?, @Param("images") images: String?,
                      @Param("counter_ids") counterIds: String?, @Param("target_type") targetType: String?,
                      @Param("target_id") targetId: String?, @Param("order_type") orderType: Int, @Param("order_id") orderId: String?,
                      @Param("is_draft") isDraft: Boolean, @Param("draft_id") draftId: String?, @Param("price") price: String?,
                      @Param("currency") currency: String?, @Param("hashtag_id") hashtagId: String?, @Param("parent_id") parentId: String?,
                      @Param("parent_type") parentType: String?, @Param("tags") tags: Array<String>?,
                      @Param("is_private") isPrivate: Int): NetworkRequest<ArticleCreateWrapper>

    @POST("/v1/social/articles/update")
    fun updateArticle(@Param("id") id: String?, @Param("content_type") contentType: Int, @Param("license") license: Int,
                      @Param("kind") kind: String?, @Param("title") title: String?, @Param("body") body: String?,
                      @Param("images") images: String?, @Param("counter_ids") counterIds: String?,
                      @Param("target_type") targetType: String?, @Param("target_id") targetId: String?,
                      @Param("order_type") orderType: Int, @Param("order_id") orderId: String?, @Param("is_draft") isDraft: Boolean,
                      @Param("draft_id") draftId: String?, @Param("price") price: String?, @Param("currency") currency: String?,
                      @Param("tags") tags: Array<String>?, @Param("is_private") isPrivate: Int): NetworkRequest<ArticleCreateWrapper>

    @POST("/v1/social/drafts/update")
    fun updateDraft(@Param("id") id: String?, @Param("counter_ids") counterIds: Array<String>?, @Param("title") title: String?,
                    @Param("body") body: String?, @Param("images") images: String?, @Param("kind") kind: String?,
                    @Param("license") license: Int, @Param("order_type") orderType: Int, @Param("order_id") orderId: String?,
                    @Param("is_draft") isDraft: Boolean, @Param("price") price: String?, @Param("currency") currency: String?): NetworkRequest<Any>

    @POST("/v1/social/drafts/delete")
    fun deleteDrafts(@Param("ids") ids: Array<String>?): NetworkRequest<Any>

    /** The member's saved long-post drafts. */
    @GET("/v1/social/drafts")
    fun fetchDrafts(): NetworkRequest<ArticleList>

    @GET("/v1/social/articles/count")
    fun getTopicCount(): NetworkRequest<TopicCountInfo>

    /** Follows (star) or unfollows a container (hashtag, topic); answers {"id", "is_star"}. */
    @POST("/v1/social/containers/follow")
    fun followContainer(@Param("id") id: String?, @Param("follow") follow: Boolean, @Param("hashtag_id") hashtagId: String?): NetworkRequest<Map<String, Any>>

    /** A page of a channel's articles (type e.g. "Post", slug the channel); tail_mark is the last page's mark. */
    @GET("/v1/social/articles/list")
    fun fetchArticles(@Param("type") type: String?, @Param("slug") slug: String?, @Param("counter_ids") counterIds: Array<String>?,
                      @Param("tail_mark") tailMark: String?): NetworkRequest<ArticleList>

    /** Topics (containers) recommended for a post being written, from its stocks, title and body. */
    @POST("/v1/social/containers/recommend")
    fun fetchRecommendSubjects(@Param("counter_ids") counterIds: Array<String>?, @Param("title") title: String?,
                               @Param("body") body: String?): NetworkRequest<ContainerList>

    /** Toggles blocking a member; answers {"target_id", "blocked"}. */
    @POST("/v1/social/block")
    fun block(@Param("member_id") memberId: String?): NetworkRequest<Map<String, Any>>

    /** A stock's daily closing prices from beginTime (seconds) on, for the community's price line. */
    @GET("/v1/social/stock/price_line")
    fun getStockPriceLine(@Param("counter_id") counterId: String?, @Param("line_type") lineType: String?,
                          @Param("begin_time") beginTime: Long): NetworkRequest<TopicStockPriceLine>

    /** Where a post's author marked a stock's trend (the points on its price line). */
    @GET("/v1/social/stock/trend_mention")
    fun getStockTrendMention(@Param("target_type") targetType: String?, @Param("target_id") targetId: String?,
                             @Param("counter_id") counterId: String?): NetworkRequest<TopicStockTrendMention?>

    /** A page of a member's activities (kind "0" all, "1" featured; action a type filter, "" for all). */
    @GET("/v1/social/profile/activities")
    fun fetchMemberActivities(@Param("member_id") memberId: String?, @Param("kind") kind: String?, @Param("action") action: String?,
                              @Param("tail_mark") tailMark: String?): NetworkRequest<TopicActivityFeaturedItemList>

    /** How many of a member's activities are featured. */
    @GET("/v1/social/profile/featured_count")
    fun fetchFeatureTotalCount(@Param("member_id") memberId: String?): NetworkRequest<TopicFeaturedCount>

    /** The securities talked about by a source's posts (source "Member": a member's). */
    @GET("/v1/social/topic_securities")
    fun fetchTopicSecurities(@Param("source") source: String?, @Param("id") id: String?): NetworkRequest<TopicStockSecurityList>
}

/** The member's badge settings: which badges and trading facts the profile shows (1 shown, 2 hidden). */
interface GuessingRequests {
    @GET("/v1/social/profile/badges_setting")
    fun fetchProfileBadgesSetting(): NetworkRequest<ProfileBadgesSetting>

    @POST("/v1/social/profile/badges_setting")
    fun updateProfileBadgesSetting(@Param("show_content") showContent: Int?, @Param("show_order") showOrder: Int?,
                                   @Param("show_stock") showStock: Int?, @Param("show_stock_rate") showStockRate: Int?,
                                   @Param("show_assets_rate") showAssetsRate: Int?, @Param("show_invest_rate") showInvestRate: Int?,
                                   @Param("dynamic_wear_stock") dynamicWearStock: Int?, @Param("dynamic_wear_stock_rate") dynamicWearStockRate: Int?,
                                   @Param("show_stock_amount") showStockAmount: Int?): NetworkRequest<ProfileBadgesSetting>

    /** A member's badge wall. */
    @GET("/v1/social/profile/badges")
    fun fetchProfileBadges(@Param("member_id") memberId: String?): NetworkRequest<ProfileBadges>

    /** The signed-in member's accounts that may rank the badges, the one in use selected. */
    @GET("/v1/social/profile/rank_accounts")
    fun fetchRankAccounts(): NetworkRequest<RankAccountList>

    @POST("/v1/social/profile/rank_account")
    fun switchRankAccount(@Param("aaid") aaid: String?): NetworkRequest<RankAccountList>

    /** A stock's rise-or-fall guessing. */
    @GET("/v1/social/stock/guessing")
    fun getGuessing(@Param("counter_id") counterId: String?): NetworkRequest<Guessing>
}

object ArticleApi : ArticleRequests by NetworkConfig.getInstance().create(ArticleRequests::class.java) {
    object GuessingApi : GuessingRequests by NetworkConfig.getInstance().create(GuessingRequests::class.java)
}
