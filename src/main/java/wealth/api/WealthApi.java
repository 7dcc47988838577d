/*
 * Declares the client-side contract for a remote wealth and portfolio service. The covered areas
 * are withdrawals and bank cards, currency conversion, fund and money-market holdings, corporate
 * actions, statements, and risk and margin queries. Each method's verb annotation (GET, POST or
 * PUT) and path give the endpoint. Parameter annotations name the request fields, and the generic
 * type of the returned NetworkRequest says which entity the response is read into. One
 * implementation, produced by NetworkConfig's factory, is shared through the constant field.
 * Nothing in the interface enforces an order of calls, so identifiers such as order ids, card ids
 * or refNo values must come from the caller.
 */
package wealth.api;

import androidx.annotation.NonNull;

import com.melritec.common.global.entity.AccountRisk;
import com.melritec.common.global.entity.AllWealthData;
import com.melritec.common.global.entity.CurrencyExchangeResult;
import com.melritec.common.global.entity.EntryGroup;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.global.entity.FundOrderDetail;
import com.melritec.common.global.entity.WUTHoldData;
import com.melritec.common.global.entity.WealthSummary;
import com.melritec.common.global.entity.re.ReFundOrderDetail;
import com.melritec.common.global.entity.wealth.StockHoldAction;
import com.melritec.core.network.annotation.CacheKeySuffix;
import com.melritec.core.network.annotation.Cacheable;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.IsTrade;
import com.melritec.core.network.annotation.POST;
import com.melritec.core.network.annotation.PUT;
import com.melritec.core.network.annotation.Param;
import com.melritec.core.network.annotation.ParamArray;
import com.melritec.core.network.annotation.ParamMap;
import com.melritec.core.network.annotation.Path;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.network.NetworkConfig;
import com.melritec.wealth.entity.MMFRecommend;
import com.melritec.wealth.mvp.model.entity.ATMAsset;
import com.melritec.wealth.mvp.model.entity.AccountFinanceInfo;
import com.melritec.wealth.mvp.model.entity.ApplyCreditLimitResult;
import com.melritec.wealth.mvp.model.entity.AssetBannerInfo;
import com.melritec.wealth.mvp.model.entity.BankCard;
import com.melritec.wealth.mvp.model.entity.BankCards;
import com.melritec.wealth.mvp.model.entity.BillInfo;
import com.melritec.wealth.mvp.model.entity.BillRecordsNew;
import com.melritec.wealth.mvp.model.entity.BonusChoose;
import com.melritec.wealth.mvp.model.entity.BonusChooseCalc;
import com.melritec.wealth.mvp.model.entity.CalculatorMarginCall;
import com.melritec.wealth.mvp.model.entity.CalculatorTradeStock;
import com.melritec.wealth.mvp.model.entity.CardReward;
import com.melritec.wealth.mvp.model.entity.CashInTransitList;
import com.melritec.wealth.mvp.model.entity.CashLabels;
import com.melritec.wealth.mvp.model.entity.CashLabelsList;
import com.melritec.wealth.mvp.model.entity.CashOutTime;
import com.melritec.wealth.mvp.model.entity.CashShortList;
import com.melritec.wealth.mvp.model.entity.ChargingItemSummary;
import com.melritec.wealth.mvp.model.entity.CompanyAction;
import com.melritec.wealth.mvp.model.entity.ConvertUnliquidated;
import com.melritec.wealth.mvp.model.entity.CountryNameInfo;
import com.melritec.wealth.mvp.model.entity.CreditApplyStatus;
import com.melritec.wealth.mvp.model.entity.CurrencyConvertBean;
import com.melritec.wealth.mvp.model.entity.CurrencyConvertTime;
import com.melritec.wealth.mvp.model.entity.CurrencySupportBean;
import com.melritec.wealth.mvp.model.entity.DepositWithDrawRecord;
import com.melritec.wealth.mvp.model.entity.DocType;
import com.melritec.wealth.mvp.model.entity.DocumentInfoBean;
import com.melritec.wealth.mvp.model.entity.ExchangeRecord;
import com.melritec.wealth.mvp.model.entity.FundRecords;
import com.melritec.wealth.mvp.model.entity.IPORecordDetail;
import com.melritec.wealth.mvp.model.entity.IdCardUrls;
import com.melritec.wealth.mvp.model.entity.InterestDetailList;
import com.melritec.wealth.mvp.model.entity.MMFChartDatas;
import com.melritec.wealth.mvp.model.entity.MMFFrozen;
import com.melritec.wealth.mvp.model.entity.MMFInfo;
import com.melritec.wealth.mvp.model.entity.MMFProfitDaily;
import com.melritec.wealth.mvp.model.entity.MMFStatus;
import com.melritec.wealth.mvp.model.entity.MMFSupplier;
import com.melritec.wealth.mvp.model.entity.ProfitSummary;
import com.melritec.wealth.mvp.model.entity.Questionnaire;
import com.melritec.wealth.mvp.model.entity.StockBonus;
import com.melritec.wealth.mvp.model.entity.TenantExternalAsset;
import com.melritec.wealth.mvp.model.entity.UTDivSummary;
import com.melritec.wealth.mvp.model.entity.UTProfitDaily;
import com.melritec.wealth.mvp.model.entity.UnsoldConvertRecord;
import com.melritec.wealth.mvp.model.entity.WithdrawCurrencyState;
import com.melritec.wealth.mvp.model.entity.WithdrawNotify;
import com.melritec.wealth.mvp.model.entity.WithdrawPreInfo;
import com.melritec.wealth.mvp.model.entity.WithdrawResult;
import com.melritec.wealth.service.MarginRatioService;
import com.melritec.wealth.service.PopupInfo;

import java.util.List;
import java.util.Map;

/**
 * Holds only abstract endpoint declarations and one constant. Adding a method means adding the
 * same annotations the factory reads from the existing ones, because the interface contains no
 * request-building code of its own.
 */
public interface WealthApi {

    /**
     * Interface fields are implicitly public, static and final, so this runs once, when the
     * interface is first initialized. Every caller then shares the same factory-built
     * implementation. NetworkConfig.getInstance() must already be usable at that moment, because
     * an exception thrown here surfaces as an initialization error on first access to
     * WealthApi.api.
     */
    WealthApi api = NetworkConfig.getInstance().create(WealthApi.class);

    /**
     * 货币基金开关
     */
    @IsTrade(true)
    @POST("/v1/portfolio/mmf/switch")
    NetworkRequest<String> switchMmf(@Param("account_channel") String accountChannel, @Param("operate") int operate);

    /**
     * 查询货币兑换列表 :
     */
    @IsTrade(true)
    @Cacheable(value = true, cacheValidity = 31536000000L)
    @GET("/v1/forex/convert/historyinfo")
    NetworkRequest<CurrencyExchangeResult> getCurrencyConvertHistory(@Param("account_channel") String account_channel, @Param("app_cacheParam") String cacheParam);

    /**
     * 获取保证金比例列表
     */
    @POST("/v1/app/risk/batch_account_stock_margin_ratio/query")
    NetworkRequest<MarginRatioService.MarginRatio> queryBatchStockMarginRatio(@ParamArray("counter_ids") String[] symbols,
                                                                              @Param("aaid") String aaid, @Param("account_channel") String accountChannel);

    @GET("/v1/asset/cash/in_transit/detail")
    NetworkRequest<CashInTransitList> getCashInTransitDetail(@Param("currency") String currency);

    /**
     * 货币兑换详情
     *
     */
    @GET("/v1/forex/convert/detail")
    @IsTrade(true)
    NetworkRequest<ExchangeRecord> getExchangeRecordDetail(@Param("account_channel") String channel, @Param("id") String convertId);

    /**
     * 资金提现记录
     */
    @GET("/v6/portfolio/withdraw/record")
    @IsTrade(true)
    NetworkRequest<FPageResult<DepositWithDrawRecord>> getWithdrawRecords(@Param("account_channel") String channel,
                                                                          @Param("page") int page, @Param("size") int size,
                                                                          @Param("begin") String dateBegin, @Param("end") String dateEnd, @Param("currencys") String currencys, @Param("states") String state);

    /**
     * Takes no parameters, and its path is written without the leading slash the other paths use.
     * Resolving it against the base address is left to the network layer.
     */
    @GET("v1/support/asset_tab_banners")
    NetworkRequest<AssetBannerInfo> getAssetTabBanners();

    /**
     * 获取ATM取现记录
     */
    @GET("/v2/portfolio/atm/assets")
    @IsTrade(true)
    NetworkRequest<FPageResult<ATMAsset>> getAtmAssets(@Param("account_channel") String account_channel);

    /**
     * 获取经纪人送股列表
     */
    @IsTrade(true)
    @POST("/v1/app/be/list")
    NetworkRequest<FPageResult<StockBonus>> getStockBonusList(@ParamMap("search") Map<String, Object> search, @Param("account_channel") String account_channel);

    /*激活卡*/
    @POST("/rewards/activate_card")
    NetworkRequest<Object> activateCard(@Param("card_id") String card_id);

    /**
     * @param currency (可空)
     *                 资金分布图
     * @return ProfitSummary
     */
    @GET("/v2/portfolio/asset/distribution")
    @IsTrade(true)
    NetworkRequest<ProfitSummary> getAssetDistribution(@Param("account_channel") String accountChannel, @Param("currency") String currency);

    /**
     * mmf 走势图
     */
    @GET("/v1/portfolio/mmf/charts/daily")
    NetworkRequest<MMFChartDatas> getMmfChartDaily(@Param("account_channel") String accountChannel, @Param("currency") @NonNull String currency, @Param("counter_id") @NonNull String counterId, @Param("days") int days);

    /**
     * 信用额度申请
     */
    @IsTrade(true)
    @POST("/v2/app/risk/credit_adjust/apply")
    NetworkRequest<ApplyCreditLimitResult> applyCreditAdjust(@Param("account_channel") String account_channel, @Param("credit_currency") String credit_currency, @Param("apply_amount") String apply_amount);

    /**
     * 可转换币种查询
     */
    @IsTrade(true)
    @Cacheable(value = true, cacheValidity = 3600000L)
    @GET("/v1/forex/support_currency")
    NetworkRequest<CurrencySupportBean> getSupportedCurrencies(@Param("account_channel") String account_channel);

    /**
     * 获取当前用户下的交易标签信息
     */
    @IsTrade(true)
    @GET("/v4/portfolio/asset/cashlabels")
    NetworkRequest<CashLabels> getCashLabels(@Param("account_channel") String account_channel);

    /**
     * Takes a single order_id, so the caller must already hold the id of the subscription being
     * revoked. The returned String is handed back unparsed.
     */
    @IsTrade(true)
    @POST("/v1/portfolio/corpaction/subscribe/reovke")
    NetworkRequest<String> revokeSubscription(@Param("order_id") String order_id);

    /**
     * Has no version segment in its path, which differs from the /v1 and /v2 style around it. The
     * result is a raw String, so any structure in the expected time must be parsed by the caller.
     */
    @GET("/forex/service_expected_time")
    NetworkRequest<String> getServiceExpectedTime(@Param("account_channel") String accountChannel, @Param("currency") String currency);

    /**
     * 资金提现详情
     */
    @GET("/v5/portfolio/withdraw/detail")
    @IsTrade(true)
    NetworkRequest<DepositWithDrawRecord> getWithdrawDetail(@Param("account_channel") String channel, @Param("id") String id);

    /**
     * 提现申请
     */
    @IsTrade(true)
    @POST("/v5/portfolio/withdraw")
    NetworkRequest<WithdrawResult> submitWithdraw(@Param("account_channel") String channel,
                                                  @Param("currency") @NonNull String currency,
                                                  @Param("amount") @NonNull String amount,
                                                  @Param("card_id") @NonNull String cardId,
                                                  @Param("bank_card_identity") String bankCardIdentity,
                                                  @Param("bank_operation_type_id") String bankOperationTypeId,
                                                  @Param("confirm") @NonNull int confirm,
                                                  @Param("is_pad_funded") @NonNull String isPadFunded);

    /**
     * 获取对账单链接
     */
    @GET("/v1/portfolio/statement/url")
    NetworkRequest<BillInfo> getStatementUrl(@Param("account_channel") String account_channel, @Param("key") @NonNull String key);

    /**
     * 获取mmf信息
     */
    @GET("/v1/portfolio/mmf/info")
    NetworkRequest<MMFInfo> getMmfInfo(@Param("account_channel") String account_channel, @Param("currency") @NonNull String currency, @Param("counter_id") @NonNull String counter_id);

    /**
     * 公司行动 - 获取行权信息详情
     */
    @POST("/v1/portfolio/corpaction/subscribe/detail")
    NetworkRequest<FPageResult<CompanyAction>> getCompanyActionDetail(@Param("order_id") String orderId);

    /**
     * 奖励股票卡列表
     */
    @Deprecated
    @GET("/rewards/stock_card_list")
    NetworkRequest<FPageResult<CardReward>> getStockCardList(@Param("account_channel") String channel);

    /**
     * 更新提现地址
     */
    @IsTrade(true)
    @PUT("/v1/portfolio/withdraw/card/{id}")
    NetworkRequest<String> updateWithdrawCard(@Path("id") @NonNull String id,
                                              @Param("bank_id") @NonNull String bank_id,
                                              @Param("bank_en") @NonNull String bank_en,
                                              @Param("name") @NonNull String name,
                                              @Param("account") @NonNull String account,
                                              @Param("swift_code") @NonNull String swift_code,
                                              @Param("account_type") @NonNull String account_type,
                                              @Param("country") @NonNull String country,
                                              @Param("address") @NonNull String address,
                                              @Param("remark") @NonNull String remark,
                                              @Param("region") @NonNull String region,
                                              @Param("name_en") @NonNull String name_en,
                                              @Param("bank_code") String bank_code,
                                              @Param("account_channel") String accountChanel,
                                              @Param("need_certification") boolean need_certification,
                                              @Param("fps_id") String fps_id
    );

    /**
     * 信贷额度申请审核状态查询
     */
    @GET("/v2/app/risk/credit_adjust_review/query")
    @IsTrade(true)
    NetworkRequest<CreditApplyStatus> getCreditApplyStatus(@Param("account_channel") String account_channel);

    /**
     * 获取出金时间数据
     */
    @GET("/v1/portfolio/cash_out/times")
    NetworkRequest<CashOutTime> getCashOutTimes(@Param("account_channel") String account_channel, @Param("currency") String currency, @Param("card_id") String card_id);

    /**
     * 获取货币兑换的时间设置
     */
    @GET("/v1/portfolio/convert/time")
    NetworkRequest<CurrencyConvertTime> getCurrencyConvertTime();

    /**
     * Is the drill-down counterpart of getCashLabels. It uses the same path with /detail appended
     * and adds currency and label to narrow the list to one label within one currency.
     */
    @IsTrade(true)
    @GET("/v4/portfolio/asset/cashlabels/detail")
    NetworkRequest<CashLabelsList> getCashLabelsDetail(@Param("account_channel") String account_channel, @Param("currency") String currency, @Param("label") String label);

    /**
     * 取消转换
     */
    @IsTrade(true)
    @POST("/v1/forex/front/cancel/exchange")
    NetworkRequest<Object> cancelExchange(@Param("order_id") String order_id);

    /**
     * 获取取现通知
     */
    @GET("/v2/portfolio/atm/notices")
    NetworkRequest<FPageResult<WithdrawNotify>> getAtmNotices();

    /**
     * 公司行动 - 多种过滤(我的、全部、单个)
     */
    @POST("/v1/portfolio/corpaction/subscribe/list")
    NetworkRequest<FPageResult<CompanyAction>> listSubscriptions(@ParamMap("search") Map<String, Object> search);

    /**
     * 获取货币基金每日收益
     */
    @GET("/v2/portfolio/mmf/daily/returns")
    @IsTrade(true)
    NetworkRequest<MMFProfitDaily> getMmfDailyReturns(@Param("account_channel") String accountChannel, @Param("currency") String currency, @Param("counter_id") String counterId, @Param("page") int page, @Param("size") int size);

    /**
     * 账户的可用资金
     *
     * @return AccountFinanceInfo
     */
    @IsTrade(true)
    @GET("/v2/app/risk/account_finance/query")
    NetworkRequest<AccountFinanceInfo> getAccountFinanceInfo();


    /**
     * 模拟计算保证金
     */
    @POST("/v1/app/risk/simulate_margin_value")
    NetworkRequest<CalculatorMarginCall> simulateMarginValue(@Param("aaid") String aaid, @Param("main_currency") String main_currency, @ParamArray("position_changes") List<CalculatorTradeStock> symbols);


    /**
     * Fetches statement records page by page. The kind value and the start_dt and end_dt strings
     * select the statement type and range, and page and size control paging. The dates are passed
     * as strings, so their format is whatever the server expects.
     */
    @GET("/portfolio/statement/list")
    NetworkRequest<BillRecordsNew> getBillStatements(@Param("account_channel") String account_channel, @Param("kind") @NonNull int kind, @Param("start_dt") @NonNull String start_dt, @Param("end_dt") @NonNull String end_dt, @Param("page") int page, @Param("size") int size);

    /**
     * Lists withdrawal bank cards. The int withdraw flag and the from_app_page string are sent
     * unchanged, so a different calling screen can pass its own page identifier without any change
     * here.
     */
    @IsTrade(true)
    @GET("/v3/portfolio/withdraw/cards")
    NetworkRequest<BankCards> getWithdrawCards(@Param("withdraw") int withdraw, @Param("from_app_page") String from_app_page);

    /**
     * Sends main_currency as an array parameter rather than a single value. That lets one request
     * return risk entries for several currencies, collected in an FPageResult of AccountRisk.
     */
    @IsTrade(true)
    @POST("/v1/portfolio/rms_gateway/get_account_risk_info")
    NetworkRequest<FPageResult<AccountRisk>> getAccountRiskInfo(@Param("account_channel") String account_channel, @ParamArray("main_currency") String[] main_currency);

    /**
     * 撤回IPO申购
     */
    @IsTrade(true)
    @POST("/v1/ipo/withdraw")
    NetworkRequest<String> withdrawIpo(@Param("order_id") String order_id);

    /**
     * Posts the whole id_document map as one request field. The keys and values the caller puts in
     * the map become the recognition input, and the result comes back as a DocumentInfoBean.
     */
    @POST("/v1/account/id/ocridcard")
    NetworkRequest<DocumentInfoBean> recognizeIdCard(@ParamMap("id_document") Map<String, String> idDocument);

    /**
     * 公司行动 - 计算认购手续费
     */
    @POST("/v1/portfolio/corpaction/subscribe/calculate_fee")
    NetworkRequest<String> calculateSubscriptionFee(@Param("ann_id") String ann_id, @Param("quantity") String quantity);

    /**
     * 查询持仓资产详情
     *
     * @return WealthSummary
     */
    @IsTrade(true)
    @GET("/v3/portfolio/detail")
    NetworkRequest<WealthSummary> getWealthDetail();

    /**
     * 获取国家名称
     */
    @POST("/v1/portfolio/bank_core/get_country_name")
    NetworkRequest<FPageResult<CountryNameInfo>> getCountryNames();

    /**
     * Queries by account_channel and currency and returns the response as a plain String, so the
     * caller interprets the currency information itself.
     */
    @GET("/v1/ut/mmf/currency")
    NetworkRequest<String> getUtMmfCurrency(@Param("account_channel") String account_channel, @Param("currency") String currency);


    @GET("/portfolio/mmf/get_mmf_mainpage")
    @IsTrade(true)
    NetworkRequest<MMFStatus> getMmfMainPage();

    @Cacheable(value = true, cacheValidity = 604800000L)
    @GET("/ut/fundamental/mmf_funds")
    NetworkRequest<FPageResult<MMFRecommend>> getMmfFundsRecommend(@Param("api_cache_key") String cacheKey);

    /**
     * Returns the per-currency breakdown of unsold conversions. Its companion
     * getUnsoldConvertTotal uses the same /v2/forex/convert/unsold path prefix but returns only a
     * String total for the channel.
     */
    @IsTrade(true)
    @GET("/v2/forex/convert/unsolddetails")
    NetworkRequest<UnsoldConvertRecord> getUnsoldConvertDetails(@Param("account_channel") String account_channel, @Param("currency") String currency);

    /**
     * Loads fund and bond holdings for one account channel into a WUTHoldData. No paging
     * parameters are sent, so the whole holding set arrives in one response.
     */
    @GET("/v1/portfolio/fund_bond/general")
    @IsTrade(true)
    NetworkRequest<WUTHoldData> getFundBondHoldings(@Param("account_channel") String accountChannel);

    /**
     * 问卷调查
     */
    @GET("/v1/questionnaire/has")
    NetworkRequest<Questionnaire> hasQuestionnaire(@Param("position") String position,  @Param("account_channel") String account_channel);

    /**
     * 佣金减免总额
     */
    @POST("/commssion-free/total")
    NetworkRequest<String> getCommissionFreeTotal();

    /**
     * 获取当前账户的外账信息
     */
    @GET("/v1/portfolio/asset/tenant_external_info")
    NetworkRequest<TenantExternalAsset> getTenantExternalAsset(@Param("currency") String currency);

    /**
     * Cached with a validity of 31536000000, which equals 365 × 24 × 3600 × 1000 (a year if read
     * as milliseconds). The app_cacheParam argument is a request field, so passing a different
     * value produces a different request, which a cache keyed on parameters would treat as a
     * separate entry.
     */
    @IsTrade(true)
    @GET("/v2/portfolio/transactionhistory/currencies")
    @Cacheable(value = true, cacheValidity = 31536000000L)
    NetworkRequest<FPageResult<String>> getTransactionCurrencies(@Param("account_channel") String account_channel, @Param("app_cacheParam") String cacheParam);


    /**
     * Takes the same ann_id and quantity pair as calculateSubscriptionFee. A caller can therefore
     * preview the fee with exactly the arguments it will later submit here.
     */
    @IsTrade(true)
    @POST("/v1/portfolio/corpaction/subscribe/apply")
    NetworkRequest<String> applySubscription(@Param("ann_id") String ann_id, @Param("quantity") String quantity);

    /**
     * Identifies the frozen entry by the pair refNo and bizCode, which the caller must obtain
     * elsewhere. It returns an InterestDetailList rather than a paged result.
     */
    @POST("/v1/billing/frozen_detail")
    NetworkRequest<InterestDetailList> getFrozenDetails(@Param("ref_no") String refNo, @Param("biz_code") String bizCode);

    @GET("/v1/asset/cash/short/detail")
    NetworkRequest<CashShortList> getCashShortDetail(@Param("currency") String currency);

    /**
     * Its path also lacks a leading slash. It returns the document types accepted for withdrawals
     * on the given account channel, wrapped in an FPageResult.
     */
    @GET("portfolio/withdraw/doc_types")
    NetworkRequest<FPageResult<DocType>> getWithdrawDocTypes(@Param("account_channel") String account_channel);

    @POST("/v1/menu_for_assets")
    @Cacheable(value = true, cacheValidity = 604800000L)
    NetworkRequest<FPageResult<EntryGroup.EntryBean>> getAssetMenuEntries(@ParamArray("list") List<EntryGroup.EntryParam> params, @CacheKeySuffix("lb_cache_suffix") String suffix);

    /**
     * Pages through profit details for one counter_id between start and end. The end parameter's
     * type is split onto the following line, but it is an ordinary String parameter like start.
     */
    @IsTrade(true)
    @GET("/v2/portfolio/ut/profit/detail_list")
    NetworkRequest<UTProfitDaily> getUtProfitDetails(@Param("account_channel") String account_channel, @Param("counter_id") String counterId, @Param("page") int page, @Param("size") int size, @Param("start") String start, @Param("end")
            String end);

    /**
     * Shares the year-long cache validity of getCurrencyConvertHistory. It takes only
     * app_cacheParam, with no account channel, so whatever varies between cached entries must be
     * encoded in that value.
     */
    @IsTrade(true)
    @Cacheable(value = true, cacheValidity = 31536000000L)
    @GET("/v1/portfolio/withdraw/historyinfo")
    NetworkRequest<WithdrawCurrencyState> getWithdrawCurrencyHistory(@Param("app_cacheParam") String appCacheParam);

    /**
     * 查询货币兑换列表
     *
     */
    @IsTrade(true)
    @GET("/v1/forex/converts/records")
    NetworkRequest<FPageResult<ExchangeRecord>> getConvertRecords(@Param("account_channel") String channel, @Param("page") Integer page, @Param("size") Integer size, @Param("source_currencys") String currencyFrom, @Param("target_currencys") String currencyTo, @Param("status") String status, @Param("begin") String dateBegin, @Param("end") String dateEnd);

    /**
     * 按名称获取对账单
     */
    @GET("/v1/portfolio/statement/name")
    NetworkRequest<BillInfo> getStatementByName(@Param("account_channel") String account_channel, @Param("name") @NonNull String name);

    /**
     * 货币基金订单列表
     */
    @IsTrade(true)
    @GET("/mmf/orders")
    NetworkRequest<FPageResult<FundOrderDetail>> getMmfOrders(@Param("states") String states, @Param("actions") String actions, @Param("start") String start, @Param("end") String end, @Param("currency") String currency, @Param("counter_id") String counterId, @Param("page") int page, @Param("size") int size);

    @GET("/v1/portfolio/names")
    NetworkRequest<FPageResult<String>> getPortfolioNames(@Param("account_channel") String account_channel);

    /**
     * 获取我的投资数据
     */
    @GET("/v1/portfolio/ob/details")
    @IsTrade(true)
    NetworkRequest<AllWealthData> getWealthOverview(@Param("account_type") String account_type);

    /**
     * Takes no parameters and posts an empty body. The server decides which PopupInfo entries to
     * return for the session.
     */
    @POST("/v1/account/get_popup_list")
    NetworkRequest<FPageResult<PopupInfo>> getPopupList();

    /**
     * Requests timeshare data for one counter_id over the given number of days and trade_session.
     * The result is a raw String, so the chart data must be parsed by the caller.
     */
    @GET("/v5/quote/stock/timeshares")
    NetworkRequest<String> getStockTimeshares(@Param("counter_id") String counterId, @Param("days") int days, @Param("trade_session") int trade_session);

    /**
     * 确认面证结果
     */
    @POST("/v1/account/id/facepp/verify/app")
    NetworkRequest<Object> verifyFace();

    /**
     * 获取用户所绑定的银行卡数量
     */
    @GET("/v1/portfolio/withdraw/card/count")
    NetworkRequest<String> getWithdrawCardCount(@Param("account_channel") String account_channel);

    /**
     * Addresses a card by both id and bank_card_identity, the same pair deleteWithdrawCard needs.
     * Both values therefore have to be kept together wherever a card is shown.
     */
    @IsTrade(true)
    @GET("/v2/portfolio/withdraw/card_detail")
    NetworkRequest<BankCard> getWithdrawCardDetail(@Param("id") String id, @Param("bank_card_identity") String bankCardIdentity);

    /**
     * 货币转换
     */
    @IsTrade(true)
    @POST("/v1/forex/convert")
    NetworkRequest<CurrencyConvertBean> convertCurrency(@Param("from") @NonNull String currencyFrom,
                                                        @Param("to") @NonNull String currencyTo,
                                                        @Param("amount") @NonNull String amountTran,
                                                        @Param("target_amount") @NonNull String currencyTarget,
                                                        @Param("account_channel") String account_channel);

    /**
     * 获取资金历史
     *
     * @param channel     资金账户
     * @param page        第几页
     * @param size        每页大小
     * @param type        全部业务类型
     * @param currentType 当前业务类型
     * @param category    分类
     * @param currencies  货币
     * @param startDate   开始时间
     * @param endDate     结束时间
     */
    @IsTrade(true)
    @POST("/v6/portfolio/transactionhistory")
    NetworkRequest<FundRecords> getTransactionHistory(@Param("account_channel") String channel,
                                                      @Param("page") int page, @Param("size") @NonNull int size,
                                                      @ParamArray("channel_all_business_types") String[] type,
                                                      @Param("current_business_type") String currentType,
                                                      @Param("category") String category,
                                                      @Param("currencies") String currencies,
                                                      @Param("start") String startDate,
                                                      @Param("end") String endDate);

    /**
     * 获取提现信息
     */
    @IsTrade(true)
    @GET("/v4/portfolio/withdraw/pre")
    NetworkRequest<WithdrawPreInfo> getWithdrawPreInfo(@Param("currency") String currency, @Param("account_channel") String channel, @Param("card_id") String cardId);

    /**
     * IPO 详情
     */
    @GET("/v1/ipo/detail")
    @IsTrade(true)
    NetworkRequest<IPORecordDetail> getIpoDetail(@Param("order_id") String order_id);

    @GET("/v1/member/id/cards")
    NetworkRequest<IdCardUrls> getIdCards();

    /**
     * 获取持仓标的的活动信息
     *
     * @param counter_ids 标的id
     */
    @IsTrade(true)
    @POST("/stock/activity/for_holding")
    NetworkRequest<FPageResult<StockHoldAction>> getStockHoldActions(@ParamArray("counter_ids") String[] counter_ids);

    /**
     * 计算经纪人送股
     *
     */
    @POST("/v1/app/be/calc")
    NetworkRequest<BonusChooseCalc> calculateBonus(@Param("ann_id") String ann_id,
                                                   @Param("divided_stock_quantity") String divided_stock_quantity,
                                                   @Param("stock_surplus_value") String stock_surplus_value,
                                                   @Param("exchange_price") String exchange_price,
                                                   @Param("cash_surplus_value") String cash_surplus_value, @Param("origin_quantity") String origin_quantity);

    /**
     * 获取MMF冻结列表
     */
    @GET("/mmf/frozen")
    NetworkRequest<FPageResult<MMFFrozen>> getMmfFrozenList();

    /**
     * UT 订单列表
     */
    @GET("/v2/ut/order")
    NetworkRequest<ReFundOrderDetail> getUtOrders(@Param("states") String states, @Param("actions") String actions, @Param("start") String begin, @Param("end") String end, @Param("counter_id") String counterId, @Param("currency") String currency, @Param("page") String page, @Param("size") String size);

    /**
     * Returns the same ReFundOrderDetail type as getUtOrders, so one parser serves both. This call
     * is scoped by channel, action, counter_id and currency, and it carries no paging fields.
     */
    @GET("/ut/outstanding/detail")
    NetworkRequest<ReFundOrderDetail> getUtOutstandingDetail(@Param("account_channel") String channel, @Param("action") String action, @Param("counter_id") String counterId, @Param("currency") String currency);

    /**
     * Returns only a String total for the channel. Use getUnsoldConvertDetails when the
     * per-currency breakdown is needed.
     */
    @IsTrade(true)
    @GET("/v2/forex/convert/unsoldtotal")
    NetworkRequest<String> getUnsoldConvertTotal(@Param("account_channel") String account_channel);

    /**
     * Pages dividend cash entries for one counter_id and currency. The page and size values are
     * ints, while the start and end strings bound the period.
     */
    @IsTrade(true)
    @GET("/v2/portfolio/ut/divcashlist")
    NetworkRequest<UTDivSummary> getUtDivCashList(@Param("account_channel") String account_channel,
                                                  @Param("currency") String currency,
                                                  @Param("counter_id") String counterId,
                                                  @Param("page") int page,
                                                  @Param("size") int size,
                                                  @Param("start") String start,
                                                  @Param("end") String end);

    /**
     * 拉取用户在APP做身份认证的结果
     */
    @GET("/v1/member/id/info")
    NetworkRequest<DocumentInfoBean> getMemberInfo();

    /**
     * Queries unliquidated conversion data for one account channel and currency, read into a
     * ConvertUnliquidated.
     */
    @IsTrade(true)
    @GET("/v1/portfolio/convert/unliquidated")
    NetworkRequest<ConvertUnliquidated> getUnliquidatedConvert(@Param("account_channel") String account_channel, @Param("currency") String currency);

    /**
     * Deletes by POST instead of a DELETE verb, sending the card id and its bank_card_identity as
     * parameters. These are the same two values getWithdrawCardDetail takes.
     */
    @IsTrade(true)
    @POST("/v3/portfolio/withdraw/card/delete")
    NetworkRequest<String> deleteWithdrawCard(@Param("id") String id, @Param("bank_card_identity") String identity);

    /**
     * 已绑定的商户列表
     */
    @GET("/v1/pay/bound/mchs")
    NetworkRequest<FPageResult<MMFSupplier>> getBoundMerchants();

    /**
     * 历史公司行动
     */
    @POST("/v1/portfolio/corpaction/subscribe/history")
    NetworkRequest<FPageResult<CompanyAction>> getSubscriptionHistory(@ParamMap("search") Map<String, Object> search);

    /**
     * 选择经纪人送股
     */
    @IsTrade(true)
    @POST("/v1/app/be/choose")
    NetworkRequest<Object> chooseBonus(@Param("ann_id") String ann_id,
                                       @Param("event_id") String event_id,
                                       @ParamArray("details") List<BonusChoose> chooses,
                                       @Param("account_channel") String account_channel);


    /**
     * 收费项目及收费详情
     */
    @IsTrade(true)
    @GET("/v2/portfolio/asset/charge_billing_details")
    NetworkRequest<ChargingItemSummary> getChargingBillingDetails(@Param("ref_no") String refNo);

    /**
     * 取消提现
     */
    @IsTrade(true)
    @POST("/v1/portfolio/withdraw/cancel")
    NetworkRequest<Object> cancelWithdraw(@Param("account_channel") String channel, @Param("order_id") String order_id);
}
