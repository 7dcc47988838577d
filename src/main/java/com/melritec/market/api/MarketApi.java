package com.melritec.market.api;

import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.global.entity.Fund;
import com.melritec.common.global.entity.re.ReTradeToken;
import com.melritec.core.network.NetworkConfig;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.IsTrade;
import com.melritec.core.network.annotation.POST;
import com.melritec.core.network.annotation.Param;
import com.melritec.core.network.annotation.ParamMap;
import com.melritec.market.mvp.model.FilterIndicatorsBody;
import com.melritec.market.mvp.model.entity.FundDealInfo;
import com.melritec.market.mvp.model.entity.FundFinancing;
import com.melritec.market.mvp.model.entity.FundFinancingInterest;
import com.melritec.market.mvp.model.entity.FundOrderResult;
import com.melritec.market.mvp.model.entity.FundOrderValidate;
import com.melritec.market.mvp.model.entity.Industries;
import com.melritec.market.mvp.model.entity.QuoteChange;
import com.melritec.market.mvp.model.entity.QuoteChangeCategory;
import com.melritec.market.mvp.model.entity.ScreenerResult;
import com.melritec.market.mvp.model.entity.ShortSellData;
import com.melritec.market.mvp.model.entity.StockFilterMarketBean;
import com.melritec.market.mvp.model.entity.StockRecommendNewHandler;
import com.melritec.market.mvp.model.entity.StockSubject;
import com.melritec.market.mvp.model.entity.UsShortSellData;
import com.melritec.market.mvp.model.entity.UserScreener;
import com.melritec.market.mvp.model.entity.FilterIndicatorGroup;
import com.melritec.market.mvp.model.entity.re.ReAHCompareList;
import com.melritec.market.mvp.model.entity.re.ReConceptBoard;
import com.melritec.market.mvp.model.entity.ConceptBoardDetail;
import com.melritec.market.mvp.model.entity.ConceptTimeline;
import com.melritec.market.mvp.model.entity.re.ReHotTopics;
import com.melritec.market.mvp.model.entity.re.ReStockIndustry;
import com.melritec.market.mvp.ui.fragment.market.entity.DayFinanceRankList;
import com.melritec.market.mvp.ui.fragment.market.entity.MarketDailyReport;
import com.melritec.market.mvp.ui.fragment.market.entity.MarketETFRankConfig;
import com.melritec.market.mvp.ui.fragment.market.entity.MarketETFRankListData;
import com.melritec.market.mvp.ui.fragment.market.entity.MarketOptionsListDetailEntity;
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankConfig;
import com.melritec.market.mvp.ui.fragment.market.entity.MarketRankListData;
import com.melritec.market.mvp.ui.widget.stockDetail.broker.BrokerHoldingData;
import com.melritec.market.mvp.ui.widget.stockDetail.related.RelatedStockData;
import com.melritec.market.mvvm.entity.GlobalHotETFData;
import com.melritec.market.mvvm.entity.StockFlowAggregate;
import com.melritec.market.mvvm.entity.StockFlowInfo;

import java.util.List;
import java.util.Map;

/**
 * The market HTTP API: ranks, screener, concepts, industries, funds and fund orders, capital
 * flow, short selling, related stocks, quote-change alerts and the trade token. One proxy serves
 * every spelling the callers use (INSTANCE, MarketApiRequests, requests, service, api).
 */
public interface MarketApi {

    MarketApi INSTANCE = NetworkConfig.getInstance().create(MarketApi.class);
    MarketApi MarketApiRequests = INSTANCE;
    MarketApi requests = INSTANCE;
    MarketApi service = INSTANCE;
    MarketApi api = INSTANCE;

    /**
     * 行业所属板块
     */
    @GET("/v1/stock-info/industry")
    NetworkRequest<ReStockIndustry> getStockIndustry(@Param("counter_id") String counterId);

    /**
     * 相关股票（也看了）
     */
    @GET("/v1/stock-info/related-stocks")
    NetworkRequest<RelatedStockData> getRelatedStockInfo(@Param("counter_id") String counterId);

    /**
     * 历史分时
     */
    @GET("/v1/quote/history-timeline")
    NetworkRequest<String> fetchHistoryTimeline(@Param("counter_id") String counterId, @Param("trade_date") String tradeDate,
                                                @Param("extend_hours") int extendHours, @Param("precision") int precision,
                                                @Param("merge") int merge);

    @GET("/v1/stock-info/broker-holding-detail")
    NetworkRequest<BrokerHoldingData> getBrokerHoldingDetail(@Param("counter_id") String counterId);

    @GET("/market/concept/hot")
    NetworkRequest<ReConceptBoard> getHotConcepts(@Param("market") String market, @Param("offset") int offset, @Param("limit") int limit);

    /**
     * 概念板块: a concept's board (by its id or its index symbol): counts, inflow, compared index, news
     */
    @GET("/market/concept/board")
    NetworkRequest<ConceptBoardDetail> getConceptBoard(@Param("concept_id") String conceptId, @Param("concept_index") String conceptIndex);

    /**
     * The board's and the compared index's lines: type -1 intraday, 0 one month, 1 three months, 2 one year
     */
    @GET("/market/concept/timeline")
    NetworkRequest<ConceptTimeline> getConceptTimeline(@Param("counter_ids") String counterIds, @Param("type") int type);

    @GET("/market/concept/constituents")
    NetworkRequest<FPageResult<Stock>> getConceptConstituents(@Param("concept_id") String conceptId, @Param("concept_index") String conceptIndex);

    @GET("/market/etf/hot")
    NetworkRequest<FPageResult<GlobalHotETFData>> getHotETFList(@Param("market") String market, @Param("limit") int limit);

    @GET("/market/etf/hot")
    NetworkRequest<FPageResult<GlobalHotETFData>> getHotEtfList(@Param("market") String market, @Param("limit") int limit);

    @GET("/market/ah/compare")
    NetworkRequest<ReAHCompareList> getAHCompareList(@Param("offset") int offset, @Param("limit") int limit,
                                                     @Param("sort") int sort, @Param("verse") int verse);

    /** The market daily report of a day ("" = the latest); MarketDailyReportActivity. */
    @GET("/v1/market/daily-report")
    NetworkRequest<MarketDailyReport> getDailyReport(@Param("date") String date);

    @GET("/market/stock/subject")
    NetworkRequest<StockSubject> getStockSubject(@Param("offset") int offset, @Param("level_zero") String levelZero,
                                                 @Param("type") int type, @Param("market") String market);

    @GET("/market/topic/stocks")
    NetworkRequest<ReHotTopics> getHotTopicStocks(@Param("offset") int offset, @Param("limit") int limit, @Param("channel_id") String channelId,
                                                  @Param("market") String market, @Param("level_zero") String levelZero);

    @GET("/ranklist/config")
    NetworkRequest<MarketETFRankConfig> getRankConfig(@Param("market") String market);

    @GET("/ranklist/config")
    NetworkRequest<MarketRankConfig> getRankConfig(@Param("market") String market, @Param("scene") String scene);

    @GET("/ranklist/list")
    NetworkRequest<DayFinanceRankList> getRankList(@Param("market") String market, @Param("indicators") String[] indicators,
                                                   @Param("sort_key") String sortKey, @Param("order") String order,
                                                   @Param("offset") int offset, @Param("limit") int limit);

    @GET("/ranklist/list")
    NetworkRequest<MarketRankListData> getRankList(@Param("market") String market, @Param("indicators") String indicators,
                                                   @Param("key") String key, @Param("sort_key") String sortKey,
                                                   @Param("order") String order, @Param("offset") int offset,
                                                   @Param("limit") int limit, @Param("need_tags") boolean needTags,
                                                   @Param("scene") String scene);

    @GET("/ranklist/list")
    NetworkRequest<MarketETFRankListData> getRankList(@Param("market") String market, @Param("key") String key,
                                                      @Param("sec_key") String secKey, @Param("tags") List<String> tags,
                                                      @Param("indicators") List<String> indicators, @Param("sort_key") String sortKey,
                                                      @Param("order") int order, @Param("offset") int offset,
                                                      @Param("limit") int limit);

    @GET("/ranklist/index/detail")
    NetworkRequest<MarketOptionsListDetailEntity> getIndexDetail(@Param("key") String key, @Param("sort_key") String sortKey,
                                                                 @Param("order") String order, @Param("offset") int offset,
                                                                 @Param("limit") int limit, @Param("scene") String scene,
                                                                 @Param("data_type") String dataType);

    @GET("/market/board/list")
    NetworkRequest<FPageResult<Industries>> getBoardList(@Param("counter_id") String counterId);

    @GET("/market/industry/list")
    NetworkRequest<FPageResult<Industries>> getIndustryList(@Param("counter_id") String counterId);

    @GET("/v1/recommend/follow-stocks")
    NetworkRequest<StockRecommendNewHandler> getRecommendStocks();

    /**
     * 屏幕筛选
     */
    @GET("/screener/markets")
    NetworkRequest<StockFilterMarketBean> stockFilterMarkets();

    @GET("/screener/user/list")
    NetworkRequest<FPageResult<UserScreener>> getAllFilters();

    @POST("/screener/result")
    NetworkRequest<ScreenerResult> getScreenerResult(@Param("page") int page, @Param("size") int size, @Param("sort_field") int sortField,
                                                     @Param("sort_order") int sortOrder, @Param("market") String market,
                                                     @Param("industry_id") int industryId, @Param("plate_id") int plateId,
                                                     @Param("indicators") Object indicators, @Param("returns") String[] returns);

    @POST("/screener/result")
    NetworkRequest<ScreenerResult> queryResults(@Param("page") int page, @Param("size") int size, @Param("sort_field") int sortField,
                                                @Param("sort_order") int sortOrder, @Param("market") String market,
                                                @Param("industry_id") int industryId, @Param("plate_id") int plateId,
                                                @Param("indicators") List<FilterIndicatorsBody> indicators, @Param("is_tech") boolean isTech);

    @GET("/screener/indicator/groups")
    NetworkRequest<FPageResult<FilterIndicatorGroup>> getIndicatorGroups();

    @POST("/screener/user/create")
    NetworkRequest<Object> createFilter(@Param("market") String market, @Param("industry_id") int industryId,
                                        @Param("plate_id") int plateId, @Param("name") String name, @Param("indicators") List<FilterIndicatorsBody> indicators);

    @POST("/screener/user/update")
    NetworkRequest<Object> updateFilter(@Param("market") String market, @Param("industry_id") int industryId,
                                        @Param("plate_id") int plateId, @Param("id") int id,
                                        @Param("name") String name, @Param("indicators") List<FilterIndicatorsBody> indicators);

    /**
     * 沽空
     */
    @GET("/v1/stock-info/short-sell/deals")
    NetworkRequest<FPageResult<ShortSellData>> getShortSellDeals(@Param("counter_id") String counterId, @Param("timestamp") String timestamp, @Param("limit") String limit);

    @GET("/v1/stock-info/short-sell/holdings")
    NetworkRequest<FPageResult<ShortSellData>> getShortSellHoldings(@Param("counter_id") String counterId, @Param("timestamp") String timestamp, @Param("limit") String limit);

    @GET("/v1/stock-info/us-short-sell/deals")
    NetworkRequest<FPageResult<UsShortSellData>> getUsShortSellDeals(@Param("counter_id") String counterId, @Param("timestamp") String timestamp, @Param("limit") String limit);

    @GET("/v1/stock-info/us-short-sell/holdings")
    NetworkRequest<FPageResult<UsShortSellData>> getUsShortSellHoldings(@Param("counter_id") String counterId, @Param("timestamp") String timestamp, @Param("limit") String limit);

    /**
     * 资金流向
     */
    @GET("/v1/quote/capital-flow/kline")
    NetworkRequest<FPageResult<StockFlowInfo>> fetchKlineFlows(@Param("counter_id") String counterId, @Param("limit") int limit);

    @GET("/v1/quote/capital-flow/minute")
    NetworkRequest<FPageResult<StockFlowInfo>> fetchMinuteFlows(@Param("counter_id") String counterId);

    @GET("/v1/quote/capital-flow/aggregate")
    NetworkRequest<StockFlowAggregate> fetchAggregate(@Param("counter_id") String counterId, @Param("limit") int limit);

    /**
     * 异动提醒
     */
    @GET("/v1/quote/change/categories")
    NetworkRequest<FPageResult<QuoteChangeCategory>> getQuoteChangeCategories();

    @POST("/v1/quote/change/config")
    NetworkRequest<Object> updateQuoteChangeConfig(@Param("id") int id, @Param("enable") int enable);

    /** The latest market moves of one market (HK, US, CN, SG), newest first. */
    @GET("/v1/quote/change/list")
    NetworkRequest<FPageResult<QuoteChange>> getQuoteChangeList(@Param("market") String market);

    /** The funds of one fund-home module (cash_plus, popular_fund, ..., recommend). */
    @GET("/v1/fund/home/section")
    NetworkRequest<FPageResult<Fund>> getFundHomeSection(@Param("key") String key);

    /**
     * 基金交易
     */
    @GET("/fund/deal/info")
    @IsTrade(true)
    NetworkRequest<FundDealInfo> getFundDealInfo(@Param("symbol") String symbol);

    @GET("/fund/deal/fee")
    @IsTrade(true)
    NetworkRequest<String> estimateFundFee(@Param("symbol") String symbol, @Param("type") String type, @Param("amount") String amount);

    @POST("/fund/order/check")
    @IsTrade(true)
    NetworkRequest<FundOrderValidate> checkFundOrder(@Param("symbol") String symbol, @Param("side") String side,
                                                     @Param("order_type") String orderType, @Param("dividend") String dividend,
                                                     @Param("amount") String amount, @Param("currency") String currency,
                                                     @Param("quantity") String quantity, @Param("account_id") String accountId);

    @POST("/fund/order/create")
    @IsTrade(true)
    NetworkRequest<FundOrderResult> createFundOrder(@Param("symbol") String symbol, @Param("side") String side,
                                                    @Param("currency") String currency, @Param("amount") String amount,
                                                    @Param("buy_sell_type") String buySellType, @Param("order_type") String orderType,
                                                    @Param("dividend") String dividend, @Param("quantity") String quantity,
                                                    @Param("channel") String channel, @Param("balance_channel") String balanceChannel,
                                                    @Param("auth_token") String authToken,
                                                    @Param("account_id") String accountId, @Param("financing_confirmed") boolean financingConfirmed);

    @GET("/fund/financing")
    @IsTrade(true)
    NetworkRequest<FundFinancing> getFundFinancing(@Param("settle_currency") String settleCurrency, @Param("symbol") String symbol);

    @GET("/fund/financing/interest")
    @IsTrade(true)
    NetworkRequest<FundFinancingInterest> estimateFinancingInterest(@Param("currency") String currency, @Param("amount") String amount);

    @GET("/fund/announcement/email")
    NetworkRequest<String> getAnnouncementEmail();

    @POST("/fund/announcement/email")
    NetworkRequest<String> sendAnnouncementEmail(@Param("email") String email);

    /**
     * 交易解锁
     */
    @POST("/v3/member/trade/auth")
    @IsTrade(true)
    NetworkRequest<ReTradeToken> submitCaptcha(@Param("account_channel") String accountChannel, @ParamMap("captcha") Map<String, ?> captcha,
                                               @Param("password") String password, @Param("token") String token);

    @POST("/v1/member/trade/refresh_token")
    @IsTrade(true)
    NetworkRequest<ReTradeToken> fetchTradeToken(@Param("token") String token);

    @POST("/v1/member/trade/check_token")
    @IsTrade(true)
    NetworkRequest<ReTradeToken> fetchTradeTokenAlt(@Param("token") String token);
}
