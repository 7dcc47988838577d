/*
 * Declares the app's HTTP endpoints as annotated interface methods and exposes one shared
 * implementation built by NetworkConfig. Each abstract method describes its request entirely
 * through annotations: the verb and path, query or body parameters, path segments, an optional
 * per-call base URL, cache rules and a trade flag. Each call returns a NetworkRequest that the
 * caller still has to run, as requestOtp does with execute(). The default and static methods add
 * no endpoints of their own. They forward to abstract methods, so several names can reach the same
 * endpoint.
 */
package app.api;

import androidx.annotation.NonNull;

import com.melritec.common.global.entity.AllStockBroker;
import com.melritec.common.global.entity.AppGuide;
import com.melritec.common.global.entity.AvailableWithdraw;
import com.melritec.common.global.entity.Banner;
import com.melritec.common.global.entity.BannerResultBean;
import com.melritec.common.global.entity.BindCardsEntity;
import com.melritec.common.global.entity.BookmarkEntity;
import com.melritec.common.global.entity.CheckTradableResult;
import com.melritec.common.global.entity.CommunityStatusSummary;
import com.melritec.common.global.entity.CompanyOneWordData;
import com.melritec.common.global.entity.ConfigFileUrl;
import com.melritec.common.global.entity.CurrencyExchangeBean;
import com.melritec.common.global.entity.CurrencyExchangeList;
import com.melritec.common.global.entity.EventStep;
import com.melritec.common.global.entity.ExchangesRateResult;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.global.entity.FeatureFlags;
import com.melritec.common.global.entity.GuideTaskConfigData;
import com.melritec.common.global.entity.InterestPointInfo;
import com.melritec.common.global.entity.LiveUnReadEntity;
import com.melritec.common.global.entity.MessageDevice;
import com.melritec.common.global.entity.MultiRate;
import com.melritec.common.global.entity.NewsLanguageConfig;
import com.melritec.common.global.entity.PublicCert;
import com.melritec.common.global.entity.QuoteAnnouncement;
import com.melritec.common.global.entity.SearchSignalData;
import com.melritec.common.global.entity.Security;
import com.melritec.common.global.entity.ShareCardConfigWrapper;
import com.melritec.common.global.entity.SocialUrlParseResult;
import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.global.entity.StockIndex;
import com.melritec.common.global.entity.StockStartWrap;
import com.melritec.common.global.entity.UploadImageParam;
import com.melritec.common.global.entity.UploadUrl;
import com.melritec.common.global.entity.WarrantConfigBean;
import com.melritec.common.global.entity.WarrantListBean;
import com.melritec.common.global.entity.WxSceneInfo;
import com.melritec.common.global.entity.re.ReMarketConfig;
import com.melritec.common.global.entity.re.ReQuoteConfig;
import com.melritec.common.global.entity.re.ReStockDetailProfile;
import com.melritec.common.global.entity.re.ReTradeToken;
import com.melritec.common.webview.offlinepkg.OfflinePackage;
import com.melritec.common.webview.offlinepkg.OfflinePackageInfo;
import com.melritec.core.network.annotation.BaseUrl;
import com.melritec.core.network.annotation.CacheKeySuffix;
import com.melritec.core.network.annotation.Cacheable;
import com.melritec.core.network.annotation.DELETE;
import com.melritec.core.network.annotation.GET;
import com.melritec.core.network.annotation.Headers;
import com.melritec.core.network.annotation.IsTrade;
import com.melritec.core.network.annotation.Multipart;
import com.melritec.core.network.annotation.POST;
import com.melritec.core.network.annotation.Param;
import com.melritec.core.network.annotation.ParamArray;
import com.melritec.core.network.annotation.ParamEncrypt;
import com.melritec.core.network.annotation.ParamMap;
import com.melritec.core.network.annotation.Path;
import com.melritec.core.network.ApiResponse;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.network.NetworkConfig;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface ApiService {
    /**
     * Built once, when the interface is first initialized, because interface fields are implicitly
     * static and final. Every accessor here returns this object. An exception thrown inside
     * create() would surface as an ExceptionInInitializerError on first use of ApiService.
     */
    ApiService api = NetworkConfig.getInstance().create(ApiService.class);
    /**
     * Second name for the same object as api, so ApiService.INSTANCE, ApiService.api and
     * getInstance() are interchangeable.
     */
    ApiService INSTANCE = api;

    static ApiService getInstance() {
        return api;
    }

    /**
     * Static shortcut to getSupportTopicUrls on the shared instance. It hands back the
     * NetworkRequest, and the caller still has to run it.
     */
    static NetworkRequest<Map<String, String>> fetchHelpUrls() {
        return api.getSupportTopicUrls();
    }

    /** The quote-socket calls of this API (requestOtp). */
    default ApiService quote() {
        // Returns the receiver itself rather than a separate client, so quote().requestOtp() and
        // requestOtp() go through the same object and build the same request.
        return this;
    }

    /**
     * Runs the request with execute() and returns its ApiResponse, so the calling thread waits for
     * the round trip. It uses /v1/websocket/otp, not the /v1/socket/otp endpoint behind
     * getSocketOtp.
     */
    default ApiResponse<Map<String, String>> requestOtp() {
        return getWebSocketOtp().execute();
    }

    /**
     * Alias for requestApiToken. url replaces the configured base URL for this one call, and the
     * request also carries the fixed x-from header declared there.
     */
    default NetworkRequest<Object> exchangeToken(String url, String appToken, String bridgeToken) {
        return requestApiToken(url, appToken, bridgeToken);
    }

    /**
     * These default methods are renamed entry points. Each passes its arguments unchanged and in
     * the same order to one abstract method, so a change to that method's parameters has to be
     * made in the alias as well.
     */
    default NetworkRequest<StockStartWrap> updateStockStars(String counterIds) {
        return getStockStars(counterIds);
    }

    /**
     * cancel stays a boxed Boolean all the way to performSocialAction, so unlike the other flags
     * in this interface it can be null.
     */
    default NetworkRequest<BookmarkEntity> socialAction(String actionType, String targetType, long targetId, Boolean cancel) {
        return performSocialAction(actionType, targetType, targetId, cancel);
    }

    default NetworkRequest<CommunityStatusSummary> getCommunityProfileSummary(int limit) {
        return getCommunityStatusSummary(limit);
    }

    default NetworkRequest<NewsLanguageConfig> getNewsLanguage() {
        return getNewsLanguageConfig();
    }

    default NetworkRequest<AllStockBroker> getAllStockBrokers(String lastUpdated) {
        return getStockBrokers(lastUpdated);
    }

    default NetworkRequest<ExchangesRateResult> getUniversalExchanges() {
        return getExchangeRates();
    }

    default NetworkRequest<CurrencyExchangeList> exchangeCurrencies(List<CurrencyExchangeBean> params) {
        return estimateExchangeAmounts(params);
    }

    default NetworkRequest<String> getConfigs(String[] accountChannels, String cacheKeySuffix) {
        return getPlatformCurrencies(accountChannels, cacheKeySuffix);
    }

    /**
     * This alias and the next one forward identical arguments to sendSmsCode, so both build the
     * same /v1/account/sms/send_code request. Neither uses the /v1/auth/send_code endpoint of
     * sendAuthCode.
     */
    default NetworkRequest<Object> sendAccountSmsCode(String mobile, String type, String sendType, int countryCode, Map<String, Map<String, Object>> captcha) {
        return sendSmsCode(mobile, type, sendType, countryCode, captcha);
    }

    default NetworkRequest<Object> sendEncryptedAccountSmsCode(String mobile, String type, String sendType, int countryCode, Map<String, Map<String, Object>> captcha) {
        return sendSmsCode(mobile, type, sendType, countryCode, captcha);
    }

    /**
     * Reaches /v2/auth/send_code. Unlike the v1 send-code calls, countryCode is a String here and
     * verifyCredentials comes first, matching the parameter order of sendAuthCodeV2.
     */
    default NetworkRequest<Object> sendVerifyCodeV2(String verifyCredentials, String mobile, String countryCode, String type, String sendType, Map<String, Map<String, Object>> captcha) {
        return sendAuthCodeV2(verifyCredentials, mobile, countryCode, type, sendType, captcha);
    }

    @GET("/v2/quote/app_config")
    NetworkRequest<ReMarketConfig> getMarketConfig(@Param("hash_code") String hashCode);

    @IsTrade(true)
    @GET("/v1/member/trade/check_token")
    NetworkRequest<Object> checkTradeToken();

    @GET("/v5/orders/tradable")
    NetworkRequest<CheckTradableResult> checkTradable(@Param("counter_id") String counterId);

    @Headers("x-from:appandroid")
    @POST("/api/token")
    NetworkRequest<Object> requestApiToken(@BaseUrl("url") String url, @Param("appToken") String appToken, @Param("bridgeToken") String bridgeToken);

    /**
     * All ten values are sent as strings, including width, height and devicePixelRatio, so callers
     * format numbers before passing them.
     */
    @Headers("x-from:appandroid")
    @POST("/v1/popubomb/match_channel_info")
    NetworkRequest<Object> matchChannelInfo(@Param("pkg") String pkg, @Param("version") String version, @Param("model") String model, @Param("width") String width, @Param("height") String height, @Param("devicePixelRatio") String devicePixelRatio, @Param("ip") String ip, @Param("local_ip") String localIp, @Param("platform") String platform, @Param("originalChannel") String originalChannel);

    @GET("/v1/gemini/newcode")
    NetworkRequest<Security> getNewCodeSecurity(@Param("counter_id") String counterId);

    /**
     * Sends the order id twice, as order_id and order_id_str. It also sends the account_channel,
     * org_id and aaid values that cancelAttachedOrder takes.
     */
    @IsTrade(true)
    @POST("/v2/orders/withdraw")
    NetworkRequest<Object> withdrawOrder(@Param("order_id") String orderId, @Param("order_id_str") String orderIdStr, @Param("account_channel") String accountChannel, @Param("org_id") String orgId, @Param("aaid") String aaid);

    @Deprecated
    @GET("/v1/quote/config")
    NetworkRequest<ReQuoteConfig> getQuoteConfig();

    @IsTrade(true)
    @GET("/ut/withdraw/cash")
    NetworkRequest<AvailableWithdraw> getAvailableWithdraw(@Param("currency") @NonNull String currency, @Param("counter_id") String counterId);

    @GET("/v1/auth/captcha")
    NetworkRequest<Map<String, String>> getCaptcha(@Param("type") String type);

    @GET("/lives/{id}/unread")
    NetworkRequest<LiveUnReadEntity> getLiveUnread(@Path("id") String id);

    @POST("/social/parse_url")
    NetworkRequest<SocialUrlParseResult> parseSocialUrl(@Param("url") String url);

    @GET
    NetworkRequest<Object> requestUrl(@BaseUrl("url") String url);

    @POST("/v2/app/config")
    NetworkRequest<Map<String, String>> getAppConfig(@Param("platform") String platform, @ParamArray("keys") String[] keys);

    @GET("/support/topic_url")
    NetworkRequest<Map<String, String>> getSupportTopicUrls();

    @GET("wechat_redirect_configs/{id}/info")
    NetworkRequest<WxSceneInfo> getWxSceneInfo(@Path("id") String id);

    @Multipart
    @POST("/file/upload")
    NetworkRequest<Object> uploadFile(@BaseUrl("url") String url, @Param("file") File file, @Param("member") String member, @Param("start_time") long startTime, @Param("end_time") long endTime);

    @POST("/file/logs")
    NetworkRequest<Object> uploadLogs(@BaseUrl("url") String url, @Param("logs") String logs, @Param("member") String member, @Param("start_time") long startTime, @Param("end_time") long endTime);

    /**
     * Same endpoint as getUploadUrl further down. This variant adds prefix, and both send the
     * device clock as device_time_stamp.
     */
    @GET("/v1/file/upload_url")
    NetworkRequest<UploadUrl> getUploadUrlWithPrefix(@Param("service") String service, @Param("prefix") String prefix, @Param("content_type") String contentType, @Param("device_time_stamp") long deviceTimeStamp);

    @GET("/social/upload")
    NetworkRequest<UploadImageParam> getUploadImageParam(@Param("time") long time);

    @GET("/operation/banners")
    NetworkRequest<FPageResult<Banner>> getOperationBanners(@Param("types") String types, @Param("counter_tpl_id") String counterTplId, @Param("counter_market") String counterMarket, @Param("counter_id") String counterId, @Param("underlying_counter_id") String underlyingCounterId);

    @GET("/v1/domain/cert/public")
    NetworkRequest<PublicCert> getPublicCert(@Param("checksum") String checksum);

    /**
     * year and month go as separate ints, and the reply is a raw String for the caller to parse.
     */
    @POST("/v1/gemini/bond_yield_rate")
    NetworkRequest<String> getBondYieldRate(@Param("year") int year, @Param("month") int month);

    @GET("/v1/auth/logout")
    NetworkRequest<Object> logout();

    @Cacheable(cacheValidity = 604800000, value = true)
    @POST("/v2/portfolio/platform/currency/list")
    NetworkRequest<String> getPlatformCurrencies(@ParamArray("account_channels") String[] accountChannels, @CacheKeySuffix("lb_cache_suffix") String cacheKeySuffix);

    @GET("/v1/support/share_card_configs")
    NetworkRequest<ShareCardConfigWrapper> getShareCardConfigs(@Param("kinds") int kinds);

    @POST("/v1/gemini/multi-rate")
    NetworkRequest<MultiRate> getMultiRate();

    @GET("/social/task_config")
    NetworkRequest<GuideTaskConfigData> getGuideTaskConfig();

    @GET("/v2/portfolio/getexchangerates")
    NetworkRequest<ExchangesRateResult> getExchangeRates();

    @POST("/app/guides")
    NetworkRequest<FPageResult<AppGuide>> getAppGuides();

    /**
     * The whole list is posted under one array key, so several currency conversions are estimated
     * in one round trip and returned together as a CurrencyExchangeList.
     */
    @POST("/v1/atm/calc/multi/estimate/exchange/amount")
    NetworkRequest<CurrencyExchangeList> estimateExchangeAmounts(@ParamArray("params") List<CurrencyExchangeBean> params);

    @POST("/v1/auth/send_code")
    NetworkRequest<Object> sendAuthCode(@Param("mobile") String mobile, @Param("type") String type, @Param("send_type") String sendType, @Param("country_code") int countryCode, @ParamMap("captcha") Map<String, Map<String, Object>> captcha);

    @POST("/bi/eventtracking/uploadmsg")
    NetworkRequest<Object> uploadTrackingMessage(@Param("platform") String platform, @Param("data") String data, @Param("session_id") String sessionId, @Param("timestamp") String timestamp, @Param("error_msg") String errorMsg);

    @POST("/v1/account/email/send_code")
    NetworkRequest<Object> sendEmailCode(@Param("email") String email, @Param("type") String type, @ParamMap("captcha") Map<String, Map<String, Object>> captcha);

    @IsTrade(true)
    @POST("/v1/attached_order/cancel")
    NetworkRequest<Object> cancelAttachedOrder(@Param("order_id") String orderId, @Param("account_channel") String accountChannel, @Param("org_id") String orgId, @Param("aaid") String aaid);

    @GET("/v1/websocket/otp")
    NetworkRequest<Map<String, String>> getWebSocketOtp();

    @POST("/news/topic_focus")
    NetworkRequest<Object> focusTopic(@Param("topic_id") String topicId, @Param("focus") boolean focus);

    @GET("/v1/quote/brokers")
    NetworkRequest<AllStockBroker> getStockBrokers(@Param("last_updated") String lastUpdated);

    /**
     * This cached call and getFeatureFlags below both use /v1/featureflags. The suffix comes first
     * because Java allows varargs only in the last position. With no keys passed, keys is an empty
     * array.
     */
    @Cacheable(cacheValidity = 604800000, value = true)
    @POST("/v1/featureflags")
    NetworkRequest<FeatureFlags> getCachedFeatureFlags(@CacheKeySuffix("lb_cache_suffix") String cacheKeySuffix, @ParamArray("keys") String... keys);

    @POST("/v1/featureflags")
    NetworkRequest<FeatureFlags> getFeatureFlags(@ParamArray("keys") String... keys);

    @POST("/v6/message/devices")
    NetworkRequest<MessageDevice> registerMessageDevice(@Param("push_enable") int pushEnable, @Param("device_id") String deviceId);

    /**
     * Counterpart of registerMessageDevice. The device id goes into the path, not into the
     * parameters.
     */
    @DELETE("/v6/message/devices/{device_id}")
    NetworkRequest<String> unregisterMessageDevice(@Path("device_id") String deviceId);

    @POST("/social/actions")
    NetworkRequest<BookmarkEntity> performSocialAction(@Param("action_type") String actionType, @Param("target_type") String targetType, @Param("target_id") long targetId, @Param("cancel") Boolean cancel);

    /**
     * properties is a string-to-string map sent under one key, so numeric or boolean properties
     * must be turned into strings first.
     */
    @POST("/v1/task-system/client_event_track")
    NetworkRequest<Object> trackClientEvent(@Param("event_name") String eventName, @ParamMap("properties") Map<String, String> properties);

    @POST("/v1/ad/device-activities")
    NetworkRequest<Object> reportDeviceActivity(@Param("oaid") String oaid, @Param("imei") String imei, @Param("android_id") String androidId);

    @GET("/v1/announcements")
    NetworkRequest<FPageResult<QuoteAnnouncement>> getAnnouncements();

    @POST("/v1/auth/report_vpn_intercepted")
    NetworkRequest<Object> reportVpnIntercepted();

    @POST("/news/posts/{id}/error")
    NetworkRequest<Object> reportPostError(@Path("id") String id, @Param("type") int type, @Param("error") String error);

    @GET("/v1/socket/otp")
    NetworkRequest<Map<String, String>> getSocketOtp();

    @DELETE("/v1/app/banner/{id}")
    NetworkRequest<Object> deleteBanner(@Path("id") String id);

    /**
     * Target of both sendAccountSmsCode aliases. country_code is an int here, while sendAuthCodeV2
     * takes it as a String.
     */
    @POST("/v1/account/sms/send_code")
    NetworkRequest<Object> sendSmsCode(@Param("mobile") String mobile, @Param("type") String type, @Param("send_type") String sendType, @Param("country_code") int countryCode, @ParamMap("captcha") Map<String, Map<String, Object>> captcha);

    @GET("/newmarket/warrant/filter/config")
    NetworkRequest<WarrantConfigBean> getWarrantFilterConfig();

    @GET("/newmarket/va/config")
    NetworkRequest<Map<String, Boolean>> getVaConfig();

    @GET("/market/indexes")
    NetworkRequest<FPageResult<StockIndex>> getMarketIndexes(@Param("market") String market);

    @POST("/v2/auth/send_code")
    NetworkRequest<Object> sendAuthCodeV2(@Param("verify_credentials") String verifyCredentials, @Param("mobile") String mobile, @Param("country_code") String countryCode, @Param("type") String type, @Param("send_type") String sendType, @ParamMap("captcha") Map<String, Map<String, Object>> captcha);

    @GET("/v1/newmarket/op/holidays")
    NetworkRequest<String> getMarketHolidays();

    @POST("/v1/qiyu/token")
    NetworkRequest<String> getQiyuToken(@Param("identifier") String identifier);

    @GET("/content/language")
    NetworkRequest<NewsLanguageConfig> getNewsLanguageConfig();

    @POST("/newmarket/warrant/filter/lists")
    NetworkRequest<WarrantListBean> getWarrantList(@Param("counter_id") String counterId, @Param("sort_by") String sortBy, @Param("sort_order") String sortOrder, @Param("sort_offset") String sortOffset, @Param("sort_count") String sortCount, @ParamMap("filter_keys") Map<String, String> filterKeys, @ParamArray("return_keys") String[] returnKeys);

    @GET("/v2/auth/captcha")
    NetworkRequest<Map<String, String>> getCaptchaV2(@Param("type") String type);

    @POST("/translate/html")
    NetworkRequest<String> translateHtml(@Param("html") String html, @Param("from") String from, @Param("to") String to);

    @POST("/v1/account/facepp/app_verify")
    NetworkRequest<Object> verifyFacepp(@Param("meglive_data") String megliveData, @Param("biz_token") String bizToken);

    @GET("/app/accesspoints")
    NetworkRequest<String> getAccessPoints();

    @POST("/v2/watchlist/stock/stars")
    NetworkRequest<StockStartWrap> getStockStars(@Param("counter_ids") String counterIds);

    @GET("/v1/pay/cards")
    NetworkRequest<BindCardsEntity> getBindCards(@Param("entity_code") String entityCode);

    @Cacheable(cacheValidity = 604800000, value = true)
    @GET("/v1/config/for_app")
    NetworkRequest<String> getConfigForApp(@Param("format") String format, @Param("type") String type);

    @GET("/v3/quote/stock/detail")
    NetworkRequest<StockDetail> getStockDetail(@Param("counter_id") String counterId);

    @POST("/v3/member/trade/auth")
    NetworkRequest<ReTradeToken> authTrade(@ParamEncrypt("trade_password") String tradePassword, @Param("type") String type, @Param("android_device_tag") String androidDeviceTag);

    @POST("/v1/member/trade/refresh_token")
    NetworkRequest<ReTradeToken> refreshTradeToken(@Param("refresh_token") String refreshToken);

    /**
     * Both offline-package calls take their host from url. This one adds appId as a second path
     * segment, while getOfflinePackageInfo stops at {app}.
     */
    @GET("/api/front/offline_package/{app}/{appId}")
    NetworkRequest<OfflinePackage> getOfflinePackage(@BaseUrl("url") String url, @Path("app") String app, @Path("appId") String appId, @Param("env") String env);

    @GET("/api/front/offline_package/{app}")
    NetworkRequest<OfflinePackageInfo> getOfflinePackageInfo(@BaseUrl("url") String url, @Path("app") String app, @Param("env") String env);

    @GET("/v1/file/upload_url")
    NetworkRequest<UploadUrl> getUploadUrl(@Param("service") String service, @Param("content_type") String contentType, @Param("device_time_stamp") long deviceTimeStamp);

    @POST("/v1/record/questionnaire")
    NetworkRequest<Object> submitQuestionnaire(@Param("type") String type, @ParamMap("items") Map<String, String> items);

    @POST("wechat_redirect_configs/{id}/send_subscribe_msg")
    NetworkRequest<Object> sendWxSubscribeMessage(@Path("id") String id, @Param("open_id") String openId);

    @GET("/v1/config/file_url")
    NetworkRequest<FPageResult<ConfigFileUrl>> getConfigFileUrls(@Param("types") String types, @Param("format") String format, @Param("account_channel") String accountChannel, @Param("org_id") String orgId);

    /**
     * 2592000000 is 30 days if read as milliseconds. It exceeds Integer.MAX_VALUE (2147483647), so
     * the literal needs the L suffix to compile.
     */
    @Cacheable(cacheValidity = 2592000000L, value = true)
    @GET("/v3/stock-info/profile_quote")
    NetworkRequest<ReStockDetailProfile> getStockProfileQuote(@Param("counter_id") String counterId);

    @POST("/v1/popup/startup/read")
    NetworkRequest<Object> markStartupPopupRead(@ParamMap("meta") Map<String, String> meta);

    @GET("/v1/app/tenant_config")
    NetworkRequest<Map<String, String>> getTenantConfig();

    @GET("v1/support/asset_tab_interest_point")
    NetworkRequest<InterestPointInfo> getAssetTabInterestPoint(@Param("account_channel") String accountChannel);

    @GET("/v1/search/signal_codes")
    NetworkRequest<SearchSignalData> searchSignalCodes(@Param("name") String name);

    /**
     * Both popup calls return an EventStep and send enable_kind3 as a boolean. This one selects
     * the popup by its path id, while getStartupPopup passes is_hot_start instead.
     */
    @GET("/v1/popup/for_pull/{id}")
    NetworkRequest<EventStep> getPullPopup(@Path("id") String id, @Param("enable_kind3") boolean enableKind3);

    @GET("/v2/popup/startup")
    NetworkRequest<EventStep> getStartupPopup(@Param("is_hot_start") boolean isHotStart, @Param("enable_kind3") boolean enableKind3);

    /**
     * Same endpoint as getAppBannersByKeys, but this form posts no keys at all.
     */
    @POST("/v2/app/banners")
    NetworkRequest<BannerResultBean> getAppBanners();

    @POST("/v2/app/banners")
    NetworkRequest<BannerResultBean> getAppBannersByKeys(@ParamArray("keys") String[] keys);

    @POST("/v1/social/share")
    NetworkRequest<Object> reportShare(@Param("target_type") String targetType, @Param("target_id") String targetId);

    @GET("/v2/social/profile_featured")
    NetworkRequest<CommunityStatusSummary> getCommunityStatusSummary(@Param("limit") int limit);

    @GET("/v1/stock-info/basicinfo")
    NetworkRequest<CompanyOneWordData> getCompanyOneWord(@Param("counter_id") String counterId, @Param("ticker_dot_region") String tickerDotRegion);

    /**
     * build and channel go as strings and bit as an int, and the reply is a raw String for the
     * caller to parse.
     */
    @POST("/v2/app/build_version")
    NetworkRequest<String> getBuildVersion(@Param("build") String build, @Param("channel") String channel, @Param("bit") int bit);
}
