/*
 * Declares the client-side contract for HTTP endpoints that serve market data to stock, option,
 * ETF, industry and supply-chain screens. Each abstract method pairs a @GET or @POST path with
 * arguments bound to wire names through @Param or @ParamArray, and yields a NetworkRequest typed
 * to the entity the response is read into. Callers reach every endpoint through the shared
 * INSTANCE, which NetworkConfig builds from this interface once. Some methods add @Cacheable with
 * one of three validity windows (one, seven or thirty days), and the two valuation calls with a
 * date range also take a @CacheKeySuffix argument.
 */
package com.melritec.market.api;

import com.alibaba.fastjson.JSONObject;
import com.melritec.android.mdcomment.export.entity.HotRedEntity;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.global.entity.OptionChainDataList;
import com.melritec.common.global.entity.OptionChainDataListV4;
import com.melritec.common.global.entity.OptionChainInfoByDay;
import com.melritec.common.global.entity.OptionChainInfoByDayV4;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.global.entity.StockDlc;
import com.melritec.common.global.entity.StockProfile;
import com.melritec.common.global.entity.TradeStateData;
import com.melritec.common.global.entity.VirtualInfo;
import com.melritec.core.network.annotation.CacheKeySuffix;
import com.melritec.core.network.annotation.Cacheable;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.IsTrade;
import com.melritec.core.network.annotation.POST;
import com.melritec.core.network.annotation.Param;
import com.melritec.core.network.annotation.ParamArray;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.network.NetworkConfig;
import com.melritec.market.mvp.model.ConceptListModel;
import com.melritec.market.mvp.model.ConceptOverviewHistoricalModel;
import com.melritec.market.mvp.model.ConceptOverviewModel;
import com.melritec.market.mvp.model.FilterIndicatorsBody;
import com.melritec.market.mvp.model.FinancialNewDetailedReportModel;
import com.melritec.market.mvp.model.SupplyRecommendModel;
import com.melritec.market.mvp.model.data.bean.OptionQuoteExtendData;
import com.melritec.market.mvp.model.entity.BaseCombineData;
import com.melritec.market.mvp.model.entity.CompanyActItemList;
import com.melritec.market.mvp.model.entity.DividendDetailList;
import com.melritec.market.mvp.model.entity.DividendInfo;
import com.melritec.market.mvp.model.entity.IPOTimelineList;
import com.melritec.market.mvp.model.entity.IndustryComparesEntry;
import com.melritec.market.mvp.model.entity.IndustryRankWrapEntity;
import com.melritec.market.mvp.model.entity.InstitutionalViewEntity;
import com.melritec.market.mvp.model.entity.OptionVolumeStats;
import com.melritec.market.mvp.model.entity.RecommendStock;
import com.melritec.market.mvp.model.entity.RecommendationEntry;
import com.melritec.market.mvp.model.entity.ReportModel;
import com.melritec.market.mvp.model.entity.ScreenerResult;
import com.melritec.market.mvp.model.entity.StockABRandList;
import com.melritec.market.mvp.model.entity.StockDescription;
import com.melritec.market.mvp.model.entity.StockDescriptionCover;
import com.melritec.market.mvp.model.entity.StockEstimate;
import com.melritec.market.mvp.model.entity.StockFinancialData;
import com.melritec.market.mvp.model.entity.StockFinancialRecentReportCalendarLive;
import com.melritec.market.mvp.model.entity.StockFinancialReportListData;
import com.melritec.market.mvp.model.entity.StockMainBusinesses;
import com.melritec.market.mvp.model.entity.StockMainBusinessesOuterModel;
import com.melritec.market.mvp.model.entity.ValuationEntry;
import com.melritec.market.mvp.model.entity.ValuationV2Entry;
import com.melritec.market.mvp.model.entity.re.ReIndustries;
import com.melritec.market.mvp.model.entity.re.ReSupplyChains;
import com.melritec.market.mvvm.entity.AnalysisContainerEntity;
import com.melritec.market.mvvm.entity.CompanyImgTxtData;
import com.melritec.market.mvvm.entity.CompanyInstitutionHoldingDetail;
import com.melritec.market.mvvm.entity.CompanyInstitutionHoldingDetailItem;
import com.melritec.market.mvvm.entity.CompanyInvestRelationData;
import com.melritec.market.mvvm.entity.CompanyMajorShareholders;
import com.melritec.common.global.entity.CompanyOneWordData;
import com.melritec.market.mvvm.entity.CompanySeniorExecutiveData;
import com.melritec.market.mvvm.entity.CompanySeniorExecutiveDataV2;
import com.melritec.market.mvvm.entity.CompanyShareHolderData;
import com.melritec.market.mvvm.entity.CompanyShareHolderData2;
import com.melritec.market.mvvm.entity.CompanyShareHolderDataV2;
import com.melritec.market.mvvm.entity.ConceptTagInfo;
import com.melritec.market.mvvm.entity.ConceptsInfo;
import com.melritec.market.mvvm.entity.CustomModule;
import com.melritec.market.mvvm.entity.FinancialReportModel;
import com.melritec.market.mvvm.entity.IndicatorTips;
import com.melritec.market.mvvm.entity.IndustryBriefInfo;
import com.melritec.market.mvvm.entity.IndustryDetailData;
import com.melritec.market.mvvm.entity.IndustryIndicatorList;
import com.melritec.market.mvvm.entity.IndustryRank;
import com.melritec.market.mvvm.entity.InstitutionHoldingSummaryWrap;
import com.melritec.market.mvvm.entity.LargeMarketSupply;
import com.melritec.market.mvvm.entity.MarketSupply;
import com.melritec.market.mvvm.entity.NoQuoteStock;
import com.melritec.android.mdmarket.export.entity.MarketGuideTypeV2;
import com.melritec.market.mvvm.entity.OptionGuideConfig;
import com.melritec.market.mvvm.entity.OptionGuideSearchItem;
import com.melritec.market.mvvm.entity.PanoramaBean;
import com.melritec.market.mvvm.entity.RecommendStockListData;
import com.melritec.market.mvvm.entity.ShareholdersInsidersSummaryWrap;
import com.melritec.market.mvvm.entity.ShareholdersInsidersTrading;
import com.melritec.market.mvvm.entity.ShareholdersSingleTradingInfo;
import com.melritec.market.mvvm.entity.ShareholdersSummaryWrap;
import com.melritec.market.mvvm.entity.StatementEntity;
import com.melritec.market.mvvm.entity.StockETFDecInfo;
import com.melritec.market.mvvm.entity.StockETFPolicyInfo;
import com.melritec.market.mvvm.entity.StockFundBaseInfoData;
import com.melritec.market.mvvm.entity.StockGradeRankLatestData;
import com.melritec.market.mvvm.entity.StockHistoryIncomeData;
import com.melritec.market.mvvm.entity.StockHistoryIncomeDataV2;
import com.melritec.market.mvvm.entity.StockHistoryRatingData;
import com.melritec.market.mvvm.entity.StockIPOBaseInfoData;
import com.melritec.market.mvvm.entity.StockLabelData;
import com.melritec.market.mvvm.entity.StockOperatingStatementData;
import com.melritec.market.mvvm.entity.StockPerformanceForecastData;
import com.melritec.market.mvvm.entity.StockRatingIndicatorEntry;
import com.melritec.market.mvvm.entity.StockRelatedConcept;
import com.melritec.market.mvvm.entity.StockRelatedConceptList;
import com.melritec.market.mvvm.entity.StockRevenue;
import com.melritec.market.mvvm.entity.StockScoreAgreementData;
import com.melritec.market.mvvm.entity.StockScoreAgreementUpdate;
import com.melritec.market.mvvm.entity.StockScoreDetailData;
import com.melritec.market.mvvm.entity.StockScoreIndustryRatingData;
import com.melritec.market.mvvm.entity.StockSupplyData;
import com.melritec.market.mvvm.entity.StockTopNewsData;
import com.melritec.market.mvvm.entity.StockValuationIndustryRankData;
import com.melritec.market.mvvm.entity.SuppliersTabData;
import com.melritec.market.mvvm.entity.UnQuoteDetail;

import java.util.List;
import java.util.Map;

public interface MarketApi2 {

    /**
     * As an interface field this is implicitly public, static and final. Because it is a String
     * initialised from a literal, it is a compile-time constant, so reading apiVersion does not
     * initialise the interface and never triggers the create call behind INSTANCE. Code compiled
     * against it holds the inlined value "3" until that code is recompiled. The version segments
     * written into the paths below, from /v1 up to /v7, are separate literals and are not built
     * from this field.
     */
    String apiVersion = "3";

    /**
     * Implicitly public static final, so one object is shared by every caller. It is built by
     * NetworkConfig.getInstance().create the first time the JVM initialises this interface,
     * typically on the first read of INSTANCE, not when the app starts. It is therefore made from
     * whatever NetworkConfig.getInstance() returns at that moment. If create throws,
     * initialisation fails with ExceptionInInitializerError, and every later read of INSTANCE
     * fails with NoClassDefFoundError instead of retrying.
     */
    MarketApi2 INSTANCE = NetworkConfig.getInstance().create(MarketApi2.class);

    /**
     * 期权是否支持扩展
     */
    @GET("/v1/newmarket/option/extend/support")
    NetworkRequest<OptionQuoteExtendData> getOptionExtendSupport(@Param("underlying_counter_id") String counterId);

    /**
     * 获取市盈率排名相关内容
     */
    @Cacheable(cacheValidity = 2592000000L, value = true)
    @GET("/stock-info/valuation-rank")
    @IsTrade(false)
    NetworkRequest<IndustryRankWrapEntity> getValuationRank(@Param("counter_id") String counterId,
                                                            @Param("start_date") String start_date,
                                                            @Param("end_date") String end_date,
                                                            @CacheKeySuffix(value = "lb_cache_suffix") String lb_cache_suffix);

    /**
     * 获取产品全景数据
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/v1/stock-info/panorama")
    NetworkRequest<PanoramaBean> getPanorama(@Param("counter_id") String counterId);

    /**
     * 美股点评 获取净收益预期、预期主营收益及股料
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/fa/forecast-eps")
    NetworkRequest<StockPerformanceForecastData> getEpsForecast(@Param("counter_id") String counterId);

    /**
     * 查询当前是否存在供应链受益行业
     */
    @Cacheable(cacheValidity = 86400000L, value = true)
    @GET("/stock-info/supplychain-tab")
    NetworkRequest<FPageResult<String>> getSupplyChainTab(@Param("counter_id") String counterId);

    /**
     * 美股点评 获取最新事件信息【警惕风险】
     */
    @GET("/stock/pinned_activities")
    NetworkRequest<StockTopNewsData> getPinnedActivities(@Param("counter_id") String counterId, @Param("omit_actions") String omit_actions);

    /**
     * 获取标签下的证券列表
     */
    @GET("/stock-info/tag-securities")
    NetworkRequest<FPageResult<NoQuoteStock>> getTagSecurities(@Param("tag_id") String tag_id, @Param("page") int page, @Param("size") int size);

    /**
     * ETF 基础信息
     */
    @GET("/v1/stock-info/etf-info")
    NetworkRequest<StockFundBaseInfoData> getEtfInfo(@Param("counter_id") String counterId);

    /**
     * 获取最新发布的财报
     */
    @GET("/v1/stock-info/latest-report-list")
    NetworkRequest<StockFinancialReportListData> getLatestReportList(@Param("market") String market, @Param("page") int page);

    /**
     * 公司股东概览
     */
    @GET("stock-info/company-shareholders")
    NetworkRequest<CompanyShareHolderDataV2> getCompanyShareholdersSummary(@Param("counter_id") String counterId);

    /**
     * 行业指标概览/concept_id
     */
    @GET("/stock-info/concept-overview")
    NetworkRequest<ConceptOverviewModel> getConceptOverview(@Param("id") String counterId, @Param("order_by") String order_by, @Param("currency") String currency, @Param("counter_id") String excludedCounterId);

    /**
     * 获取指标在行业内具体排名
     */
    @GET("/stock-info/ranking-details-in-industry")
    NetworkRequest<IndustryDetailData> getIndustryRankingDetails(@Param("counter_id") String counterId,
                                                                 @Param("fcounter_id") String fcounterId,
                                                                 @Param("currency") String currency);

    /**
     * 获取同行估值对比
     */
    @GET("/v1/stock-info/industry-valuation-comparison")
    NetworkRequest<IndustryComparesEntry> getIndustryValuationComparison(@Param("counter_id") String counterId, @Param("comparison_counter_ids") List<String> comparison_counter_ids, @Param("currency") String currency);

    /**
     * 盈投推荐
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/newmarket/invest_style/recommend")
    NetworkRequest<RecommendStockListData> getInvestStyleRecommend(@Param("counter_id") String counterId, @Param("last_id") int last_id, @Param("limit") int limit);

    /**
     * 获取期权chain中的volume统计数据
     */
    @GET("/v1/quote/option/volume_stats")
    NetworkRequest<OptionVolumeStats> getOptionVolumeStats(@Param("underlying_counter_id") String counterId);

    /**
     * 查询公司董监高/员工单次持股交易详细信息
     */
    @Cacheable(cacheValidity = 86400000L, value = true)
    @GET("/v1/stock-info/get_company_single_holding_trading_info")
    NetworkRequest<ShareholdersSingleTradingInfo> getSingleHoldingTradingInfo(@Param("counter_id") String counterId, @Param("object_id") String object_id);

    /**
     * 美股点评 主营历史
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/v1/stock-info/business-historical")
    NetworkRequest<StockMainBusinessesOuterModel> getBusinessHistorical(@Param("counter_id") String counterId);

    /**
     * 个股关联个股
     */
    @POST("/v2/recommend/get_stock_by_stock")
    NetworkRequest<FPageResult<RecommendStock>> postStockByStock(@Param("counter_id") String counterId, @Param("last_id") String last_id);

    /**
     * 行业简述
     */
    @GET("/v1/stock-info/industry-intro")
    NetworkRequest<IndustryBriefInfo> getIndustryIntro(@Param("counter_id") String counterId);

    /**
     * 公司公告
     */
    @GET("/v2/stock-info/companyact")
    NetworkRequest<CompanyActItemList> getCompanyActions(@Param("counter_id") String counterId, @Param("req_type") int req_type, @Param("version") String version);

    /** The announce tab's notice categories of a counter. */
    @GET("/v1/stock-info/notice-categories")
    NetworkRequest<com.melritec.market.mvvm.viewmodel.NoticeCategoryList> getNoticeCategories(@Param("counter_id") String counterId);

    /** One page of a category's notices. */
    @GET("/v1/stock-info/notices")
    NetworkRequest<com.melritec.market.mvvm.viewmodel.NoticePage> getNotices(@Param("counter_id") String counterId, @Param("category") String category, @Param("page") int page, @Param("size") int size);

    /**
     * 获取标的图文数据
     */
    @GET("/v1/stock-info/ticker-imgtxt")
    NetworkRequest<CompanyImgTxtData> getTickerImageText(@Param("counter_id") String counterId);

    /**
     * 美股点评 获取财务报表 资产负债表/利润表/现金流量表
     *
     * @param counterId 标的id
     * @param kind      为空表示返回合并报表（默认），ifrs表示返回母公司报表
     * @param report    报告类型
     */
    @GET("/v2/stock-info/statement")
    NetworkRequest<StatementEntity> getStatement(@Param("counter_id") String counterId, @Param("kind") String kind, @Param("report") String report);

    /**
     * 获取期权按到期日的期权链
     */
    @GET("/v2/gemini/option-list")
    NetworkRequest<OptionChainInfoByDay> getOptionChainByDay(@Param("underlying_counter_id") String counterId, @Param("expire_date") String expire_date);

    /**
     * 获取股票的期权到期日列表
     */
    @GET("/v3/gemini/optionchain-date-list")
    NetworkRequest<OptionChainDataList> getOptionChainDateList(@Param("underlying_counter_id") String counterId);

    /**
     * 供应链概览页-不同类别产业龙头股TOP10
     */
    @GET("/stock-info/supply-chains-top-list")
    NetworkRequest<FPageResult<MarketSupply>> getSupplyChainsTopList(@Param("market") String market, @Param("page") Integer page, @Param("size") Integer size);

    /**
     * 获取指标在行业内榜样 / 0-市盈率，大于0的元素；1-负债率；2-收入slope；3-收入/净利润slope；4-净利润
     * slope；5-EV/EBITDA,大于0的元素；6-ROA；7-收入/资产slope；8-股息率
     */
    @GET("/stock-info/ranking-indicator-details-in-industry")
    NetworkRequest<IndustryIndicatorList> getIndustryIndicatorDetails(@Param("counter_id") String counterId,
                                                                      @Param("fcounter_id") String fcounterId,
                                                                      @Param("currency") String currency,
                                                                      @Param("code") String code,
                                                                      @Param("page") int page,
                                                                      @Param("size") int size);

    /**
     * 统一在行业详情获取行业指标-名称
     */
    @GET("/v1/stock-info/indicator-tips")
    NetworkRequest<IndicatorTips> getIndicatorTips();

    /**
     * 获取标的标签
     */
    @GET("/v1/stock/lables")
    NetworkRequest<StockLabelData> getStockLabels(@Param("counter_ids") String counter_ids, @Param("location") String location);

    /**
     * 美股点评 报告
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("v4/stock-info/latest-financial-report")
    NetworkRequest<StockFinancialData> getLatestFinancialReportV4(@Param("counter_id") String counterId);

    /**
     * 机构观点数据
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/stock-info/institutional-views")
    NetworkRequest<InstitutionalViewEntity> getInstitutionalViews(@Param("counter_id") String counterId);

    /**
     * 个股关联个股
     */
    @POST("/v1/recommend/get_stock_by_stock")
    NetworkRequest<FPageResult<RecommendStock>> postRecommendByStock(@Param("counter_id") String counterId, @Param("last_id") String last_id);

    /**
     * 美股点评 报告
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/v2/stock-info/latest-financial-report")
    NetworkRequest<FinancialNewDetailedReportModel> getLatestFinancialReportV2(@Param("counter_id") String counterId);

    /**
     * 加入表 / 同表中请求当前专享接口/获取当前标的是否在表中
     */
    @POST("/v1/watchlist/superimposition")
    NetworkRequest<Object> postSuperimposition(@Param("counter_id") String counter_id, @ParamArray("counter_ids") String[] counter_ids, @Param("json_data") JSONObject jsonObject);

    /**
     * 交易中心大盘 估值分析
     */
    @Cacheable(cacheValidity = 2592000000L, value = true)
    @GET("/v1/stock-info/valuation")
    @IsTrade(true)
    NetworkRequest<ValuationEntry> getValuation(@Param("counter_id") String counterId);

    /**
     * 查询公司董监高持股详情
     */
    @Cacheable(cacheValidity = 86400000L, value = true)
    @GET("/v1/stock-info/get_company_insider_holding_detail")
    NetworkRequest<CompanyInstitutionHoldingDetailItem> getInstitutionHoldingDetailItem(@Param("counter_id") String counter_id, @Param("period") String period);

    /**
     * 智能看盘 | 美股点评请求机构最新评级数据
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/v3/fa/institution-rating-latest")
    NetworkRequest<StockGradeRankLatestData> getInstitutionRatingLatest(@Param("counter_id") String counterId);

    /**
     * 数组里面的表群组id存在 则返回true 不存在返回 false
     */
    @POST("/v1/quote/change/list/exist")
    NetworkRequest<Map<String, List<String>>> postChangeListExist(@Param("counter_ids") String counter_ids);

    /**
     * 认沽认购每日成交量比
     */
    @GET("/v1/quote/option/volume_stats_daily")
    NetworkRequest<TradeStateData> getOptionVolumeStatsDaily(@Param("counter_id") String counter_id, @Param("timestamp") String timestamp, @Param("line_num") String line_num, @Param("direction") String direction);

    /**
     * 非上架股票详情
     */
    @GET("/stock-info/unquoted")
    NetworkRequest<UnQuoteDetail> getUnquotedDetail(@Param("counter_id") String counter_id);

    /**
     * 个股信用评级数据
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/v2/stock-info/security-ratings")
    NetworkRequest<StockScoreDetailData> getSecurityRatings(@Param("counter_id") String counterId);

    /**
     * 查询标的分析容器
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/v1/stock-info/analysis-container")
    NetworkRequest<AnalysisContainerEntity> getAnalysisContainer(@Param("counter_id") String counterId, @Param("account_channel") String accountChannel);

    /**
     * 行业指标
     */
    @GET("/fa/valuation-in-industry")
    NetworkRequest<StockValuationIndustryRankData> getValuationInIndustry(@Param("counter_id") String counterId, @Param("valuation_type") String valuation_type, @Param("page") int page, @Param("size") int size);

    /**
     * 获取指标在行业内排名(智能看盘)
     */
    @GET("/stock-info/ranking-in-industry")
    NetworkRequest<IndustryRank> getIndustryRanking(@Param("counter_id") String counterId);

    /**
     * 查询上下游产业链集合
     */
    @GET("/v3/stock-info/supply-chains-detail")
    NetworkRequest<StockSupplyData> getSupplyChainsDetail(@Param("counter_id") String counterId, @Param("rel_type") String rel_type);

    /**
     * 美股点评 描述信息
     */
    @GET("/stock-info/descriptions")
    NetworkRequest<FPageResult<StockDescription>> getStockDescriptions(@Param("counter_id") String counterId, @Param("type") int type);


    /**
     * 获取公司股东分析数据（首次先查缓存数据）
     */
    @Cacheable(cacheValidity = 86400000L, value = true)
    @GET("/v1/stock-info/get_company_sharholders_summary")
    NetworkRequest<ShareholdersSummaryWrap> getShareholdersSummary(@Param("counter_id") String counterId);

    /**
     * 美股点评 报告
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/stock-info/latest-financial-report")
    NetworkRequest<ReportModel> getLatestFinancialReport(@Param("counter_id") String counterId);

    @GET("/v1/quote/page-guide")
    NetworkRequest<MarketGuideTypeV2> getMarketGuide(@Param("counter_id") String counterId, @Param("scene") String scene, @Param("position") String position);

    /**
     * Reads the option guide configuration for one underlying, with quote_color passed as a
     * primitive int, so it can never be null and the caller must always supply a value. It shares
     * the /v2/calc/op/guide prefix with postOptionGuideSearch. That method posts expire_date,
     * tendency, sort, leverage, filter, offset and limit as ints, plus price as a string, and
     * returns an FPageResult of OptionGuideSearchItem. Within this interface the two are
     * independent requests, and no value is carried from one to the other.
     */
    @GET("/v2/calc/op/guide/config")
    NetworkRequest<OptionGuideConfig> getOptionGuideConfig(@Param("counter_id") String counter_id, @Param("quote_color") int quote_color);

    /**
     * 美股点评 主营
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/v3/stock-info/business")
    NetworkRequest<StockRevenue> getBusinessRevenue(@Param("counter_id") String counterId);

    /**
     * 美股点评 榜单下的标签集合
     */
    @Cacheable(cacheValidity = 86400000L, value = true)
    @GET("/ranklist/top/tags")
    NetworkRequest<StockABRandList> getRankListTopTags(@Param("counter_id") String counterId, @Param("show_type") int show_type);

    /**
     * 美股点评 财报  查询/检查跳转 或者 预约行情状况
     */
    @GET("/stock/comp_act/report_detail")
    NetworkRequest<StockFinancialRecentReportCalendarLive> getReportDetail(@Param("id") String id);

    /**
     * 获取股票的期权到期日列表(v4)
     */
    @GET("/v4/gemini/optionchain-date-list")
    NetworkRequest<OptionChainDataListV4> getOptionChainDateListV4(@Param("underlying_counter_id") String counterId, @Param("expire_date") String expire_date, @Param("standard_attr") String standard_attr);

    /**
     * 拉取挂件状态
     */
    @GET("/v1/stock/custom_module/index")
    NetworkRequest<CustomModule> getCustomModuleIndex(@Param("target_id") String target_id);

    /**
     * 美股点评（供应链）
     */
    @GET("/v3/stock-info/supply-chains-detail")
    NetworkRequest<SupplyRecommendModel> getSupplyRecommend(@Param("counter_id") String counterId);

    /**
     * 美股点评 利润表
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/v2/stock-info/operatinglist")
    NetworkRequest<StockOperatingStatementData> getOperatingStatement(@Param("counter_id") String counterId, @Param("report") String report);

    /**
     * Pages through industry-level ratings for a counter using page and size, and asks for
     * caching. 604800000L equals 7 × 86400000, so the window is seven days when read as
     * milliseconds, compared with one day for the shareholder and insider lookups. The
     * single-stock getSecurityRatings and the quarterly getSecurityRatingHistory use the same
     * seven-day value, but each annotation is separate, so changing one window does not change the
     * others.
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/stock-info/security-industry-ratings")
    NetworkRequest<StockScoreIndustryRatingData> getSecurityIndustryRatings(@Param("counter_id") String counterId, @Param("page") int page, @Param("size") int size);

    /**
     * 公司简介
     */
    @GET("/v1/stock-info/basicinfo")
    NetworkRequest<CompanyOneWordData> getBasicInfo(@Param("counter_id") String counterId, @Param("ticker_dot_region") String ticker_dot_region);

    /**
     * 查询个股被同行业上市公司推荐内容(个股详情基础数据---百搭标的)
     */
    @GET("/v1/stock-info/industry-stock-recommendation")
    NetworkRequest<RecommendationEntry> getIndustryStockRecommendation(@Param("counter_id") String counterId);

    /**
     * 查询含dlc股票概念数据
     */
    @GET("/v1/stock-info/dlcinfo")
    NetworkRequest<StockDlc> getDlcInfo(@Param("counter_id") String counterId);

    /**
     * 美股点评 主营构成
     */
    @GET("/fa/history-revenues")
    NetworkRequest<StockHistoryIncomeData> getHistoryRevenues(@Param("counter_id") String counterId);

    /**
     * 上市时间轴
     */
    @GET("/stock-info/ipo-timeline")
    NetworkRequest<IPOTimelineList> getIpoTimeline(@Param("counter_id") String counterId, @Param("market") String market, @Param("account_channel") String accountChannel, @Param("flag") String flag);

    @GET("/v3/stock-info/latest-financial-report")
    NetworkRequest<FinancialReportModel> getLatestFinancialReportV3(@Param("counter_id") String counterId);

    /**
     * 更新协议开启状态
     */
    @POST("/fa/agreement")
    NetworkRequest<StockScoreAgreementUpdate> postAgreement(@Param("account_channel") String accountChannel, @Param("enable") boolean enable);

    /**
     * ETF 全景数据
     */
    @POST("/v1/stock-info/etf/panorama")
    NetworkRequest<StockETFDecInfo> postEtfPanorama(@Param("counter_id") String counterId);

    /**
     * 今日大盘概览- 系列交易相关概念轮动
     */
    @GET("/market/concept_hot_news")
    NetworkRequest<ConceptsInfo> getConceptHotNews(@Param("concept_index") String concept_index);

    /**
     * 智能看盘 今日大盘概览- 系列交易相关概念轮动
     */
    @GET("/stock-info/concept-list")
    NetworkRequest<ConceptListModel> getConceptList(@Param("id") String id, @Param("order_by") String order_by, @Param("currency") String currency, @Param("page") int page, @Param("limit") int limit);

    /**
     * Fetches the option chain for one expiry date of an underlying. Compared with
     * getOptionChainByDay on /v2, it adds standard_attr and parses into OptionChainInfoByDayV4
     * instead of OptionChainInfoByDay. It takes the same three parameters as
     * getOptionChainDateListV4, which returns OptionChainDataListV4, so the v4 date list and this
     * v4 chain form a matched pair. Mixing them with the /v2 chain or /v3 date list means handling
     * two unrelated result types.
     */
    @GET("/v4/gemini/option-list")
    NetworkRequest<OptionChainInfoByDayV4> getOptionChainByDayV4(@Param("underlying_counter_id") String counterId, @Param("expire_date") String expire_date, @Param("standard_attr") String standard_attr);

    /**
     * 个股行业渠道
     */
    @GET("/stock-info/industry-channels")
    NetworkRequest<ReIndustries> getIndustryChannels(@Param("counter_id") String counterId);

    /**
     * 查询协议开启状态
     */
    @GET("/fa/agreement")
    NetworkRequest<StockScoreAgreementData> getAgreement(@Param("account_channel") String accountChannel);

    /**
     * 获取指数概况
     */
    @GET("/v1/quote/index/detail")
    NetworkRequest<StockDetail> getIndexDetail(@Param("counter_id") String counter_id);

    /**
     * 概念跟指数的归属行业关系
     */
    @GET("/newmarket/industry/stock_belonged_industry")
    NetworkRequest<StockRelatedConcept> getBelongedIndustry(@Param("counter_id") String counter_id);

    /**
     * 获取公司高管列表
     */
    @GET("/stock-info/company-professionals")
    NetworkRequest<CompanySeniorExecutiveDataV2> getCompanyProfessionals(@Param("counter_ids") String counter_id);

    /**
     * 查询季度汇总持股详情
     */
    @Cacheable(cacheValidity = 86400000L, value = true)
    @GET("/v1/stock-info/get_company_institution_holding_detail")
    NetworkRequest<CompanyInstitutionHoldingDetail> getInstitutionHoldingDetail(@Param("counter_id") String counter_id, @Param("institution_type") String institution_type, @Param("period") String period);

    /**
     * 查询某个美股评级指标历史数据
     * <p>
     * 2-流动比率
     * 3-经营性现金流
     * 4-自由现金流
     * 5-有息/息税前利润
     * 6-本期费用化利息费用/扣非净利润-本期非经常性损益
     * 7-归母净利润增长率(同比)
     * 8-归母ROE
     */
    @GET("/fa/rating-indicators-history")
    NetworkRequest<StockRatingIndicatorEntry> getRatingIndicatorsHistory(@Param("counter_id") String counter_id, @Param("rating_indicator") String rating_indicator);

    /**
     * 获取etf platform data(etf派息，etf策略)
     */
    @GET("/v1/stock-info/get-content-notice")
    NetworkRequest<StockETFPolicyInfo> getContentNotice(@Param("counter_id") String counter_id, @Param("type") String type);

    /**
     * 收益预测 /PE (PS) 估值  OperatingIncome/Deduction/EPS
     */
    @GET("/v1/stock-info/estimate")
    NetworkRequest<StockEstimate> getEstimate(@Param("counter_id") String counter_id, @Param("item") String item);

    /**
     * 查询上下游产业链
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/v2/stock-info/supply_chains")
    NetworkRequest<ReSupplyChains> getSupplyChains(@Param("counter_id") String counterId);

    /**
     * 查询上市公司分红详情
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/stockfeed/dividend")
    NetworkRequest<DividendInfo> getDividend(@Param("counter_id") String counter_id, @Param("size") Integer size);

    @GET("/v2/stock-info/company-invest-relations")
    NetworkRequest<CompanyInvestRelationData> getInvestRelations(@Param("counter_id") String counter_id, @Param("count") int count);

    /**
     * 美股点评 财报报表 收益汇总
     */
    @GET("/stock-info/financial-reports")
    NetworkRequest<FPageResult<BaseCombineData>> getFinancialReports(@Param("counter_id") String counter_id, @Param("report") String report);

    /**
     * 查询公司董监高/员工持仓股交易汇总
     */
    @Cacheable(cacheValidity = 86400000L, value = true)
    @GET("/v1/stock-info/get_company_insider_holding_summary")
    NetworkRequest<ShareholdersInsidersSummaryWrap> getInsiderHoldingSummary(@Param("counter_id") String counterId);

    /**
     * 公司股东概览
     */
    @POST("/v1/kg/get_share_holder_by_stock")
    NetworkRequest<CompanyShareHolderData> postShareHolderByStock(@Param("stock_id") String stock_id);

    /**
     * 查询相关性高的概念标签
     */
    @GET("/v2/market/concept_tags")
    NetworkRequest<ConceptTagInfo> getConceptTags(@Param("counter_id") String counterId);


    /**
     * 查询季度机构持股汇总详情
     */
    @Cacheable(cacheValidity = 86400000L, value = true)
    @GET("/v1/stock-info/get_company_institution_holding_summary")
    NetworkRequest<InstitutionHoldingSummaryWrap> getInstitutionHoldingSummary(@Param("counter_id") String counterId);

    /**
     * 加入表 / 同表中专享
     */
    @GET("/v1/watchlist/superimposition")
    NetworkRequest<String> getSuperimposition(@Param("counter_id") String counter_id);

    /**
     * 查询标的虚拟数据
     */
    @GET("/v1/stock-info/virtual-info")
    NetworkRequest<VirtualInfo> getVirtualInfo(@Param("counter_id") String counter_id);

    /**
     * 美股点评 描述信息封面信息
     */
    @GET("/stock-info/description_cover")
    NetworkRequest<StockDescriptionCover> getDescriptionCover(@Param("counter_id") String counterId);

    /**
     * 查询公司董监高/员工持仓股交易详细信息
     */
    @Cacheable(cacheValidity = 86400000L, value = true)
    @GET("/v1/stock-info/get_company_insider_trading_detail")
    NetworkRequest<ShareholdersInsidersTrading> getInsiderTradingDetail(@Param("counter_id") String counterId, @Param("period") String period);

    /**
     * 美股点评 主营构成
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/v1/stock-info/business")
    NetworkRequest<StockMainBusinesses> getMainBusinesses(@Param("counter_id") String counterId);

    /**
     * 交易中心大盘 估值分析
     */
    @Cacheable(cacheValidity = 2592000000L, value = true)
    @GET("/v7/stock-info/valuation")
    @IsTrade(false)
    NetworkRequest<ValuationV2Entry> getValuationV7(@Param("counter_id") String counter_id,
                                                    @Param("kind") String kind,
                                                    @Param("start_date") String start_date,
                                                    @Param("end_date") String end_date,
                                                    @CacheKeySuffix(value = "lb_cache_suffix") String lb_cache_suffix);

    /**
     * 上游供应链相关 reasons
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/stock-info/supply-chains-top-config")
    NetworkRequest<SuppliersTabData> getSupplyChainsTopConfig();

    /**
     * 供应链筛选
     */
    @POST("/v2/stock-info/supply-chains-stock-screener")
    NetworkRequest<FPageResult<LargeMarketSupply>> postSupplyChainsScreener(@Param("page") int page, @Param("size") int size, @Param("sort_by") int sort_by, @Param("sort_order") String sort_order, @Param("market") String market, @Param("industry") int industry, @ParamArray("filters") List<FilterIndicatorsBody> filterList);


    /**
     * 查询榜单下的标签("0", "hot", "short", "long")
     */
    @POST("/ranklist/top/tags/exist")
    NetworkRequest<Map<String, List<String>>> postRankListTagsExist(@Param("counter_ids") String counter_ids);

    /**
     * 美股点评 IPO信息
     */
    @GET("/v1/stock-info/ipobasic")
    NetworkRequest<StockIPOBaseInfoData> getIpoBasicInfo(@Param("counter_id") String counterId);


    /**
     * 行业指标概览/concept_id/历史
     */
    @GET("/stock-info/concept-overview-historical")
    NetworkRequest<ConceptOverviewHistoricalModel> getConceptOverviewHistorical(@Param("counter_id") String counterId, @Param("currency") String currency);

    /**
     * 公司 wiki 整合数据
     */
    @GET("/stock-info/company-wiki-agg")
    NetworkRequest<String> getCompanyWikiAgg(@Param("counter_id") String counterId);
    /**
     * 公司股东概览
     */
    @GET("/v2/stock-info/company-shareholders")
    NetworkRequest<CompanyShareHolderData2> getCompanyShareholdersV2(@Param("counter_id") String counterId,
                                                                     @Param("position") String position,
                                                                     @Param("range") String range,
                                                                     @Param("sort_field") String sort_field,
                                                                     @Param("sort_order") String sort_order);

    /**
     * 基础数据美股历史收入信息
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/v3/fa/history-revenues")
    NetworkRequest<StockHistoryIncomeDataV2> getHistoryRevenuesV3(@Param("counter_id") String counter_id,
                                                                  @Param("start_date") String start_date,
                                                                  @Param("end_date") String end_date);

    /**
     * 查询公司派息详情
     */
    @GET("/v1/stock-info/dividend/details")
    NetworkRequest<DividendDetailList> getDividendDetails(@Param("page") int page,
                                                          @Param("size") int size,
                                                          @Param("counter_id") String symbol);

    /**
     * 搜索期权
     */
    @POST("/v2/calc/op/guide/search")
    NetworkRequest<FPageResult<OptionGuideSearchItem>> postOptionGuideSearch(@Param("counter_id") String counterId,
                                                                             @Param("expire_date") int expire_date,
                                                                             @Param("price") String price,
                                                                             @Param("tendency") int tendency,
                                                                             @Param("sort") int sort,
                                                                             @Param("leverage") int leverage,
                                                                             @Param("filter") int filter,
                                                                             @Param("offset") int offset,
                                                                             @Param("limit") int limit);

    /**
     * 热资讯/视频相关新闻
     *
     * @param counter_id 标的
     */
    @GET("/content/stock/latest-releases")
    NetworkRequest<HotRedEntity> getLatestReleases(@Param("counter_id") String counter_id);

    /**
     * 股票关联概念
     */
    @GET("/newmarket/concept/stock_related_concepts")
    NetworkRequest<StockRelatedConceptList> getStockRelatedConcepts(@Param("counter_id") String counter_id);

    /**
     * 获取美股 最近12季度的信用评级
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/stock-info/security-rating-history")
    NetworkRequest<StockHistoryRatingData> getSecurityRatingHistory(@Param("counter_id") String counter_id);

    /**
     * 根据标的查询高管信息
     */
    @POST("/v1/kg/get_senior_executive_by_stock")
    NetworkRequest<CompanySeniorExecutiveData> postSeniorExecutivesByStock(@ParamArray("stock_id_list") String[] stock_id_list);

    /**
     * 查询公司重大股东分析
     *  (如果有缓存返回，优先调用缓存，然后重新请求一份新的缓存)
     */
    @Cacheable(cacheValidity = 86400000L, value = true)
    @GET("/v1/stock-info/get_company_major_shareholders")
    NetworkRequest<CompanyMajorShareholders> getMajorShareholders(@Param("counter_id") String counterId);

    /**
     * 交易中心，公司简介
     */
    @GET("/v2/stock-info/profile")
    NetworkRequest<StockProfile> getCompanyProfile(@Param("counter_id") String counterId);

    /**
     * 供应链筛选
     */
    @POST("/stock-info/supply-chains-stock-screener")
    NetworkRequest<ScreenerResult> postStockScreener(@Param("page") int page, @Param("size") int size, @Param("sort_by") int sort_by, @Param("sort_order") String sort_order, @Param("market") String market, @Param("industry") int industry, @ParamArray("filters") List<FilterIndicatorsBody> filterList);


    /**
     * 美股点评 利润表
     */
    @Cacheable(cacheValidity = 604800000L, value = true)
    @GET("/stock-info/operatinglist")
    NetworkRequest<StockOperatingStatementData> getOperatingStatementByLatest(@Param("counter_id") String counterId, @Param("report") String report, @Param("latest") boolean latest);
}
