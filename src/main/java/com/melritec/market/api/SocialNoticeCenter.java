package com.melritec.market.api;

import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.global.entity.OrderPoints;
import com.melritec.common.global.entity.OrderPointsOpenGL;
import com.melritec.common.quoteCenter.quotews.QuoteTask;
import com.melritec.core.network.NetworkConfig;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.network.annotation.Cmd;
import com.melritec.core.network.annotation.DELETE;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.PBParam;
import com.melritec.core.network.annotation.POST;
import com.melritec.core.network.annotation.PUT;
import com.melritec.core.network.annotation.Param;
import com.melritec.market.mvp.model.data.bean.FinancialDataResponse;
import com.melritec.market.mvvm.entity.KlineMilestoneInfo;

import java.util.Map;

import lb.quote.gateway.KlineResponseOuterClass.KlineResponse;
import lb.quote.gateway.TimeShareResponse.TimeshareResponse;
import quote.api.KlineRequestOuterClass.KlineRequest;

/**
 * The chart HTTP API of the stock detail (K-lines, minute lines, extra indicators, chip
 * distribution, drawings, milestones and the user's deal points). The code names no paths: these
 * are the stand-in server's (stubs/server MarketDetailEndpoints).
 */
public interface SocialNoticeCenter {

    SocialNoticeCenter instance = NetworkConfig.getInstance().create(SocialNoticeCenter.class);

    @GET("/v1/quote/kline/source")
    NetworkRequest<String> getSourceKline(@Param("kline_type") int klineType, @Param("line_num") int lineNum,
                                          @Param("timestamp") String timestamp, @Param("counter_id") String counterId,
                                          @Param("direction") int direction, @Param("adjust_type") int adjustType,
                                          @Param("account_channel") String accountChannel, @Param("extend") String extend,
                                          @Param("market_type") int marketType, @Param("with_prev_close") boolean withPrevClose,
                                          @Param("with_factor") boolean withFactor);

    @GET("/v1/quote/kline")
    NetworkRequest<KlineResponse> getKline(@Param("kline_type") int klineType, @Param("line_num") int lineNum,
                                           @Param("timestamp") String timestamp, @Param("counter_id") String counterId,
                                           @Param("direction") int direction, @Param("adjust_type") int adjustType,
                                           @Param("account_channel") String accountChannel);

    @Cmd(21)
    @GET("/v1/quote/kline")
    QuoteTask<KlineResponse> getKlineByWS(@PBParam KlineRequest request);

    @GET("/v1/quote/kline/extra")
    NetworkRequest<String> getKlineExtra(@Param("kline_type") int klineType, @Param("line_num") int lineNum,
                                         @Param("timestamp") String timestamp, @Param("counter_id") String counterId,
                                         @Param("direction") int direction, @Param("adjust_type") int adjustType,
                                         @Param("keys") String keys);

    @GET("/v1/quote/minute")
    NetworkRequest<String> getMinute(@Param("counter_id") String counterId, @Param("days") int days,
                                     @Param("trade_session") int tradeSession, @Param("merge") int merge);

    @GET("/v1/quote/minute/five-day")
    NetworkRequest<String> getFiveDayMinute(@Param("counter_id") String counterId, @Param("days") int days,
                                            @Param("trade_session") int tradeSession, @Param("adjust_type") int adjustType,
                                            @Param("merge") int merge);

    @GET("/v1/quote/minute/us-ba")
    NetworkRequest<TimeshareResponse> getUsBAMinute(@Param("counter_id") String counterId, @Param("days") int days,
                                                    @Param("merge") int merge);

    @GET("/v1/quote/cyq")
    NetworkRequest<String> getCyqData(@Param("counter_id") String counterId, @Param("kline_type") String klineType,
                                      @Param("timestamp_end") String timestampEnd, @Param("adjust_type") String adjustType);

    @GET("/v1/quote/kline/draw-shapes")
    NetworkRequest<String> getDrawShape(@Param("counter_id") String counterId, @Param("kline_type") int klineType,
                                        @Param("timestamp_min") long timestampMin, @Param("timestamp_max") long timestampMax);

    @POST("/v1/quote/kline/draw-shapes")
    NetworkRequest<String> saveDrawShape(@Param("counter_id") String counterId, @Param("kline_type") int klineType,
                                         @Param("timestamp_min") long timestampMin, @Param("timestamp_max") long timestampMax,
                                         @Param("shape_data") Map shapeData);

    @PUT("/v1/quote/kline/draw-shapes")
    NetworkRequest<String> updateDrawShape(@Param("id") String id, @Param("timestamp_min") long timestampMin,
                                           @Param("timestamp_max") long timestampMax, @Param("shape_data") Map shapeData);

    @DELETE("/v1/quote/kline/draw-shapes")
    NetworkRequest<String> deleteDrawShape(@Param("id") String id);

    @DELETE("/v1/quote/kline/draw-shapes/all")
    NetworkRequest<String> deleteDrawShapes(@Param("counter_id") String counterId, @Param("kline_type") String klineType);

    @GET("/v1/quote/kline/activities")
    NetworkRequest<KlineMilestoneInfo> getStockActivityKlines(@Param("kline_type") int klineType, @Param("counter_id") String counterId);

    @GET("/v1/quote/kline/milestones")
    NetworkRequest<FinancialDataResponse> getMilestoneV3(@Param("kline_type") int klineType, @Param("counter_id") String counterId);

    @GET("/v1/quote/order-points")
    NetworkRequest<FPageResult<OrderPoints>> getOrderPoints(@Param("counter_id") String counterId, @Param("timestamp") long timestamp,
                                                            @Param("page") String page, @Param("kline_type") String klineType,
                                                            @Param("line_time") String lineTime, @Param("account_channel") String accountChannel);

    @GET("/v1/quote/order-points/chart")
    NetworkRequest<OrderPointsOpenGL> getOrderPointsOpenGL(@Param("counter_id") String counterId, @Param("page") String page,
                                                           @Param("limit") String limit, @Param("kline_type") String klineType,
                                                           @Param("line_time") String lineTime, @Param("account_channel") String accountChannel);
}
