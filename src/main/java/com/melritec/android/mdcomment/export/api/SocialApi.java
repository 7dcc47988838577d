package com.melritec.android.mdcomment.export.api;

import com.melritec.android.mdcomment.export.entity.MemberSocial;
import com.melritec.android.mdcomment.export.entity.TopicActivityFeaturedWrapper;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.network.annotation.GET;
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
}
