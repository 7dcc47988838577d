package com.melritec.android.mdcomment.export.api;

import com.melritec.android.mdcomment.export.entity.MemberSocial;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.Param;

/**
 * The community HTTP API, reached through {@link SocialApiClient#inApi}.
 */
public interface SocialApi {
    @GET("/v1/social/profile")
    NetworkRequest<MemberSocial> fetchMemberSocial(@Param("member_id") String memberId);
}
