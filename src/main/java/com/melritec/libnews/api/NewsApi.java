package com.melritec.libnews.api;

import com.melritec.core.network.NetworkRequest;
import com.melritec.android.mdnews.export.entity.LiveDetailEntity;
import com.melritec.android.mdnews.export.entity.LiveEntity;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.POST;
import com.melritec.core.network.annotation.Param;

import java.util.Map;

/**
 * The news HTTP API of the news module's service.
 */
public interface NewsApi {
    /** A page of a news channel's list ({"list": [...]}). */
    @GET("/v1/news/list")
    NetworkRequest<Map<String, Object>> fetchNewsList(@Param("channel") String channel, @Param("refresh") boolean refresh);

    /** A live and its detail ({"live": {...}, "detail": {...}}). */
    @GET("/v1/lives/detail")
    NetworkRequest<LiveDetailResult> fetchLiveDetail(@Param("id") String id);

    /** The viewer enters (join), leaves (exit) or shared (share) a live room; remark is the page's label of it. */
    @POST("/v1/lives/behavior")
    NetworkRequest<Object> reportLiveBehavior(@Param("id") String id, @Param("behavior") String behavior, @Param("remark") String remark);

    /** Starts translating a live's subtitles onto its subtitle topics. */
    @POST("/v1/lives/subtitle/translate")
    NetworkRequest<Object> startSubtitleTranslate(@Param("id") String id, @Param("topic_id") String topicId);

    /** What fetchLiveDetail answers. */
    class LiveDetailResult {
        public LiveEntity live;
        public LiveDetailEntity detail;
    }
}
