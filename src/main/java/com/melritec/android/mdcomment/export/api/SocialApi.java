package com.melritec.android.mdcomment.export.api;

import com.melritec.android.mdcomment.export.entity.CollectionInfoWrapper;
import com.melritec.android.mdcomment.export.entity.MemberSocial;
import com.melritec.android.mdcomment.export.entity.MemberStocks;
import com.melritec.android.mdcomment.export.entity.ProfileFollowRecommend;
import com.melritec.android.mdcomment.export.entity.ShareListLogPage;
import com.melritec.android.mdcomment.export.entity.UserWrapper;
import com.melritec.android.mdcomment.export.entity.TopicActivityFeaturedWrapper;
import com.melritec.android.mdcomment.export.entity.TopicStockTrendData;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.POST;
import com.melritec.core.network.annotation.Param;

/**
 * The community HTTP API, reached through {@link SocialApiClient#inApi}.
 */
public interface SocialApi {
    @GET("/v1/social/profile")
    NetworkRequest<MemberSocial> fetchMemberSocial(@Param("member_id") String memberId);

    /** The featured activities shown on a page (e.g. the write-topic page's tip). */
    @GET("/v1/social/topic_activity/featured")
    NetworkRequest<TopicActivityFeaturedWrapper> fetchTopicActivityFeatured(@Param("key") String key);

    /** A page of the featured feed ("for you"); tail_mark is the last page's mark, null for the first page. */
    @GET("/v1/social/feed/featured")
    NetworkRequest<TopicActivityFeaturedWrapper> fetchFeaturedActivities(@Param("refresh") boolean refresh, @Param("with_top") boolean withTop,
                                                                         @Param("limit") int limit, @Param("tail_mark") String tailMark);

    /** A page of the latest activities. */
    @GET("/v1/social/feed")
    NetworkRequest<TopicActivityFeaturedWrapper> fetchActivities(@Param("refresh") boolean refresh, @Param("limit") int limit,
                                                                 @Param("tail_mark") String tailMark);

    /** The signed-in member's own profile (with what only the owner sees). */
    @GET("/v1/social/profile/own")
    NetworkRequest<MemberSocial> fetchOwnSocial(@Param("member_id") String memberId);

    /** A profile's header target (member or institution) with its follow state. */
    @GET("/v1/social/profile/target")
    NetworkRequest<UserWrapper> fetchUserWrapper(@Param("target_id") String targetId, @Param("target_type") String targetType);

    @GET("/v1/social/collections")
    NetworkRequest<CollectionInfoWrapper> fetchCollections(@Param("member_id") String memberId);

    /** Members recommended to follow on a profile. */
    @GET("/v1/social/follow_recommend")
    NetworkRequest<ProfileFollowRecommend> fetchFollowRecommend(@Param("member_id") String memberId);

    /** Stops recommending the member. */
    @POST("/v1/social/follow_recommend/ignore")
    NetworkRequest<Object> ignoreRecommend(@Param("member_id") String memberId);

    /** Sets the cover image of a profile. */
    @POST("/v1/social/profile/cover")
    NetworkRequest<Object> setCover(@Param("target_type") String targetType, @Param("target_id") String targetId, @Param("cover") String cover);

    /** The stocks a member watches (the profile's stocks tab). */
    @GET("/v1/social/profile/stocks")
    NetworkRequest<MemberStocks> fetchMemberStocks(@Param("member_id") String memberId);

    /** A member's follow list: type "following" or "followers" (User.TYPE_FOLLOWING / TYPE_FOLLOWERS). */
    @GET("/v1/social/relationship")
    NetworkRequest<ProfileFollowRecommend> fetchRelationship(@Param("member_id") String memberId, @Param("type") String type);

    /** A stock's community figures (the stock page's star count). */
    @GET("/v1/social/topic/stock_trend")
    NetworkRequest<TopicStockTrendData> fetchTopicStockTrend(@Param("counter_id") String counterId);

    /** A page of a share list's change log, newest first: page 1 is the latest. */
    @GET("/v1/social/sharelist/logs")
    NetworkRequest<ShareListLogPage> fetchShareListLogs(@Param("id") String id, @Param("page") int page, @Param("limit") int limit);
}
