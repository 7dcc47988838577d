package com.melritec.libnews.api;

import com.melritec.core.network.NetworkRequest;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.Param;

import java.util.Map;

/**
 * The news HTTP API of the news module's service.
 */
public interface NewsApi {
    /** A page of a news channel's list ({"list": [...]}). */
    @GET("/v1/news/list")
    NetworkRequest<Map<String, Object>> fetchNewsList(@Param("channel") String channel, @Param("refresh") boolean refresh);
}
