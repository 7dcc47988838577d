/*
 * Holds the vendor's feature switches and URLs, read from Android resources through
 * LocaleFormatter, from tenant settings through TenantConfigManager (sometimes together with
 * AppConfigManager), and from a LongPortService found through AppRoutes. Most values are private
 * lazy properties, each behind a public getter. A lazy property is computed on its first read and
 * then stays fixed for the life of the process. The other getters go back to their source on every
 * call. Some lazies read other lazies: the online client flag reads the customer service URL, and
 * the third-party login order is filtered by the resource platform list. AppContextHolder must
 * hold a context before the first read of any resource-backed value.
 */
package com.melritec.common.utils

import androidx.annotation.BoolRes
import androidx.annotation.StringRes
import appcontext.AppContextHolder
import com.melritec.common.R
import com.melritec.common.global.constant.CommonConst.LinkUrlBuilder
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.LongPortService
import com.melritec.core.uitls.LocaleFormatter

/**
 * A Kotlin object, so every caller shares one instance and the cached lazy values are shared
 * app-wide.
 */
object VendorFeatureConfig {
    /** Java callers reach the object as instance, INSTANCE and Companion. */
    @JvmField
    val instance: VendorFeatureConfig = this

    @JvmField
    val Companion: VendorFeatureConfig = this

    /**
     * Runtime state that the set… methods below overwrite. These fields start as false, an empty
     * string or an empty list until a setter is called, and no setter checks its input.
     */
    private var tradeNoticeEnabled = false
    private var quickLoginFlag = false
    private var overnightOptionFlag = false
    private var fundsUrlCache = ""
    private var biometricHintFlag = false
    private var positionOpportunityFlag = false
    private var assetSummaryFlag = false
    private var loginModeFlag = false
    private var walletVisibleFlag = false
    private var splashShownFlag = false
    private var fundCacheReady = false
    private var assetStatementUrlCache = ""
    private var accountSwitchFlag = false
    /**
     * setCachedList stores the caller's list reference as given, so later changes the caller makes
     * to a mutable list show up here.
     */
    private var cachedList: List<String> = ArrayList()

    /**
     * All flags declared in this pattern resolve their boolean resource once, with Kotlin's
     * default synchronized lazy, on first access. A later locale or configuration change does not
     * refresh them.
     */
    private val onePassSupport: Boolean by lazy {
        getBoolResource(R.bool.vendor_function_support_one_pass)
    }

    fun isOnePassSupported(): Boolean {
        return onePassSupport
    }

    private val loginStyleWhite: Boolean by lazy {
        getBoolResource(R.bool.login_style_white)
    }

    fun isLoginStyleWhite(): Boolean {
        return loginStyleWhite
    }

    private val loginWidgetAutoTheme: Boolean by lazy {
        getBoolResource(R.bool.login_widget_auto_theme)
    }

    fun isLoginWidgetAutoTheme(): Boolean {
        return loginWidgetAutoTheme
    }

    private val geeCheckSupport: Boolean by lazy {
        getBoolResource(R.bool.vendor_function_support_gee_check)
    }

    fun isGeeCheckSupported(): Boolean {
        return geeCheckSupport
    }

    // On when the flag is set or a customer service URL is configured
    private val onlineClientFlag: Boolean by lazy {
        // Reading this flag forces customerServiceUrl to resolve too. For example, a false
        // resource with an empty URL gives false, and a false resource with any non-empty URL
        // gives true. Because of the ||, the URL is not read when the resource is true.
        getBoolResource(R.bool.online_client) ||
                getCustomerServiceUrl().isNotEmpty()
    }

    fun isOnlineClient(): Boolean {
        return onlineClientFlag
    }

    private val guideImageHead: Boolean by lazy {
        getBoolResource(R.bool.guide_image_show_head_image)
    }

    fun isGuideImageHeadEnabled(): Boolean {
        return guideImageHead
    }

    private val redPacket: Boolean by lazy {
        getBoolResource(R.bool.vendor_function_red_packet)
    }

    fun isRedPacketEnabled(): Boolean {
        return redPacket
    }

    private val wxShare: Boolean by lazy {
        getBoolResource(R.bool.vendor_open_wx_share)
    }

    fun isWxShareEnabled(): Boolean {
        return wxShare
    }

    private val shareCardQrcode: Boolean by lazy {
        getBoolResource(R.bool.vendor_share_card_qrcode)
    }

    fun isShareCardQrcodeEnabled(): Boolean {
        return shareCardQrcode
    }

    private val userProfileQrcode: Boolean by lazy {
        getBoolResource(R.bool.user_profile_share_qrcode)
    }

    fun isUserProfileQrcodeEnabled(): Boolean {
        return userProfileQrcode
    }

    private val multiLogin: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_multi_login)
    }

    fun isMultiLoginEnabled(): Boolean {
        return multiLogin
    }

    /**
     * Alias that returns the same cached multi-login value, so account switching cannot be turned
     * on apart from multi-login.
     */
    fun isAccountSwitchEnabled(): Boolean = isMultiLoginEnabled()

    private val exchangeRecord: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_exchange_record)
    }

    fun isExchangeRecordEnabled(): Boolean {
        return exchangeRecord
    }

    private val frozenDetail: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_frozen_detail)
    }

    fun isFrozenDetailEnabled(): Boolean {
        return frozenDetail
    }

    private val costPl: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_cost_pl)
    }

    fun isCostPlEnabled(): Boolean {
        return costPl
    }

    private val forceHomeTitleWhite: Boolean by lazy {
        getBoolResource(R.bool.force_home_title_white)
    }

    fun isForceHomeTitleWhite(): Boolean {
        return forceHomeTitleWhite
    }

    private val cashRecordFilter: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_cash_record_filter)
    }

    fun isCashRecordFilterEnabled(): Boolean {
        return cashRecordFilter
    }

    private val cashRecordDetail: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_cash_record_detail)
    }

    fun isCashRecordDetailEnabled(): Boolean {
        return cashRecordDetail
    }

    private val markQrCodeAsDownload: Boolean by lazy {
        getBoolResource(R.bool.mark_qr_code_as_download)
    }

    fun isMarkQrCodeAsDownload(): Boolean {
        return markQrCodeAsDownload
    }

    /**
     * The JvmName on this and the other private lazies gives the generated getter a different JVM
     * name, so it does not clash with the explicit public getX() function of the same signature.
     */
    @get:JvmName("wealthBlurGroupsValue")
    private val wealthBlurGroups: Array<String> by lazy {
        // The array is read once and the same array instance is returned on every call. A caller
        // that writes into it changes what all later callers see.
        AppContextHolder.getContext().resources.getStringArray(R.array.vendor_wealth_blur_group)
    }

    fun getWealthBlurGroups(): Array<String> {
        return wealthBlurGroups
    }

    private val maxPurchase: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_max_purchase)
    }

    fun isMaxPurchaseEnabled(): Boolean {
        return maxPurchase
    }

    @get:JvmName("accountInfoConfigValue")
    private val accountInfoConfig: String by lazy {
        // The tenant value is fixed at the first read. Tenant configuration loaded or changed
        // after that point is not seen here.
        TenantConfigManager.getInstance()
            .getUrlValue("account_information_configuration")
    }

    fun getAccountInfoConfig(): String {
        return accountInfoConfig
    }

    @get:JvmName("jsBridgeWhitelistValue")
    private val jsBridgeWhitelist: List<String> by lazy {
        TenantConfigManager.getInstance()
            .getStringList("jsbridge_domain_whitelist")
    }

    fun getJsBridgeWhitelist(): List<String> {
        return jsBridgeWhitelist
    }

    // Prefer the v2 customer service URL, fall back to the older key
    @get:JvmName("customerServiceUrlValue")
    private val customerServiceUrl: String by lazy {
        // The v2 key wins unless it is null, empty or only whitespace. For example, a v2 value of
        // "  " is blank, so the older key's value is returned instead.
        val localizedUrl = TenantConfigManager.getInstance()
            .getLocalizedValue("customer_service_URL_v2")
        if (!localizedUrl.isNullOrBlank()) localizedUrl
        else TenantConfigManager.getInstance()
            .getLocalizedValue("customer_service_URL")
    }

    fun getCustomerServiceUrl(): String {
        return customerServiceUrl
    }

    private val onlineClientMessageCenter: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_online_client_message_center)
    }

    fun isOnlineClientMessageCenter(): Boolean {
        return onlineClientMessageCenter
    }

    @get:JvmName("openMarketUrlValue")
    private val openMarketUrl: String? by lazy {
        // Unlike most URL properties here, this one is typed String?, so callers of
        // getOpenMarketUrl must handle null.
        getStringResource(R.string.vendor_func_open_market)
    }

    fun getOpenMarketUrl(): String? {
        return openMarketUrl
    }

    private val showZeroHold: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_show_zero_hold)
    }

    fun isShowZeroHold(): Boolean {
        return showZeroHold
    }

    private val pushSmallIcon: Boolean by lazy {
        getBoolResource(R.bool.push_small_icon_enable)
    }

    fun isPushSmallIconEnabled(): Boolean {
        return pushSmallIcon
    }

    @get:JvmName("thirdLoginPlatformsValue")
    private val thirdLoginPlatforms: List<String> by lazy {
        val platformArray = AppContextHolder.getContext().resources.getStringArray(R.array.vendor_third_login_platform)
        // Only the first entry is checked. An array of one blank item gives an empty list, but
        // ["a", ""] is kept whole, blank entry included.
        if (platformArray.isNotEmpty() && !platformArray[0].isNullOrBlank()) {
            platformArray.toList()
        } else {
            emptyList()
        }
    }

    /**
     * Private, so the platform list is reached from outside only through the filtered login order
     * below.
     */
    private fun getThirdLoginPlatforms(): List<String> {
        return thirdLoginPlatforms
    }

    // Configured order, without duplicates, limited to the platforms this vendor offers
    @get:JvmName("loginThirdPlatformOrderValue")
    private val loginThirdPlatformOrder: List<String> by lazy {
        // The tenant list sets the order, and the resource list sets what is allowed. Example:
        // order ["b","a","b","c"] with platforms ["a","b"] becomes ["b","a","c"] after distinct
        // and ["b","a"] after the filter.
        val order = TenantConfigManager.getInstance().getStringList("login_third_platform_order")
        // If either list is empty the result is empty. So a tenant order with no vendor platforms,
        // or platforms with no tenant order, shows no third-party logins.
        if (order.isNullOrEmpty() || getThirdLoginPlatforms().isEmpty()) {
            emptyList()
        } else {
            order.distinct().filter { getThirdLoginPlatforms().contains(it) }
        }
    }

    fun getLoginThirdPlatformOrder(): List<String> {
        return loginThirdPlatformOrder
    }

    @get:JvmName("forceMarginUrlValue")
    private val forceMarginUrl: String by lazy {
        getStringResource(R.string.vendor_func_force_margin)
    }

    fun getForceMarginUrl(): String {
        return forceMarginUrl
    }

    private val menuExpand: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_menu_expand)
    }

    fun isMenuExpandEnabled(): Boolean {
        return menuExpand
    }

    private val uiExpand: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_ui_expand)
    }

    fun isUiExpandEnabled(): Boolean {
        return uiExpand
    }

    private val fundBuyFee: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_fund_buy_fee)
    }

    fun isFundBuyFeeEnabled(): Boolean {
        return fundBuyFee
    }

    /**
     * Alias that returns the cached fund buy fee flag, so the two features always agree.
     */
    fun isFundFeeEstimateEnabled(): Boolean = isFundBuyFeeEnabled()

    private val fundBuyMax: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_fund_buy_max)
    }

    fun isFundBuyMaxEnabled(): Boolean {
        return fundBuyMax
    }

    private val fundFinancing: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_fund_financing)
    }

    fun isFundFinancingEnabled(): Boolean {
        return fundFinancing
    }

    private val agreeCheckAdapt: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_agree_check_adapt)
    }

    fun isAgreeCheckAdaptEnabled(): Boolean {
        return agreeCheckAdapt
    }

    private val dealQuantity: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_deal_quantity)
    }

    fun isDealQuantityEnabled(): Boolean {
        return dealQuantity
    }

    private val dealWarehouse: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_deal_warehouse)
    }

    fun isDealWarehouseEnabled(): Boolean {
        return dealWarehouse
    }

    private val orderTypeFilter: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_order_type_filter)
    }

    fun isOrderTypeFilterEnabled(): Boolean {
        return orderTypeFilter
    }

    @get:JvmName("stockBorrowUrlValue")
    private val stockBorrowUrl: String by lazy {
        getStringResource(R.string.vendor_func_stock_borrow_url)
    }

    fun getStockBorrowUrl(): String {
        return stockBorrowUrl
    }

    private val enableSplashScreen: Boolean by lazy {
        getBoolResource(R.bool.vendor_enable_splash_screen)
    }

    fun isEnableSplashScreen(): Boolean {
        return enableSplashScreen
    }

    private val splashGuide: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_splash_guide)
    }

    fun isSplashGuideEnabled(): Boolean {
        return splashGuide
    }

    private val showDelistedHoldings: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_show_delisted_holdings)
    }

    fun isShowDelistedHoldings(): Boolean {
        return showDelistedHoldings
    }

    private val maxBuyCount: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_maximum_purchasing_power_max_can_buy_count)
    }

    fun isMaxBuyCountEnabled(): Boolean {
        return maxBuyCount
    }

    @get:JvmName("forgetPasswordUrlValue")
    private val forgetPasswordUrl: String by lazy {
        val url = getStringResource(R.string.vendor_func_forget_password_url)
        // Placeholder substitution runs only on a non-empty resource value. A missing or empty URL
        // gives "" without calling LinkUrlBuilder. The substituted result is then cached.
        if (!url.isNullOrEmpty()) LinkUrlBuilder.replaceUrlPlaceHolder(url) else ""
    }

    fun getForgetPasswordUrl(): String {
        return forgetPasswordUrl
    }

    @get:JvmName("changePasswordUrlValue")
    private val changePasswordUrl: String by lazy {
        val url = getStringResource(R.string.vendor_func_change_password_url)
        if (!url.isNullOrEmpty()) LinkUrlBuilder.replaceUrlPlaceHolder(url) else ""
    }

    fun getChangePasswordUrl(): String {
        return changePasswordUrl
    }

    private val replaceDisplaySecurity: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_replace_display_security)
    }

    fun isReplaceDisplaySecurity(): Boolean {
        return replaceDisplaySecurity
    }

    private val loginDurationGuide: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_login_duration_guide)
    }

    fun isLoginDurationGuideEnabled(): Boolean {
        return loginDurationGuide
    }

    private val userLoginInfo: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_user_login_info)
    }

    fun isUserLoginInfoEnabled(): Boolean {
        return userLoginInfo
    }

    private val tradeContactTip: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_setting_trade_contact_tip)
    }

    fun isTradeContactTipEnabled(): Boolean {
        return tradeContactTip
    }

    private val showMaxBuy: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_show_max_buy)
    }

    fun isShowMaxBuyEnabled(): Boolean {
        return showMaxBuy
    }

    private val bioLoginEmailNotify: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_security_bio_login_email_notify)
    }

    fun isBioLoginEmailNotifyEnabled(): Boolean {
        return bioLoginEmailNotify
    }

    private val skipNegativeTotalCash: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_skip_negative_total_cash)
    }

    fun isSkipNegativeTotalCash(): Boolean {
        return skipNegativeTotalCash
    }

    private val orderDoneIgnorePartial: Boolean by lazy {
        getBoolResource(R.bool.vendor_order_status_done_ignore_partial_filled)
    }

    fun isOrderDoneIgnorePartialFilled(): Boolean {
        return orderDoneIgnorePartial
    }

    private val multiSecurity: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_multi_security)
    }

    /** Members may sign in with accounts of several securities firms (keys then carry the firm). */
    fun isMultiSecurityEnabled(): Boolean {
        return multiSecurity
    }

    private val cashBuy: Boolean by lazy {
        getBoolResource(R.bool.vendor_func_cash_buy)
    }

    fun isCashBuyEnabled(): Boolean {
        return cashBuy
    }

    private val limitBankCardEnable: Boolean by lazy {
        getBoolResource(R.bool.vendor_limit_bank_card_enable)
    }

    fun isLimitBankCardEnabled(): Boolean {
        return limitBankCardEnable
    }

    /**
     * These setters only assign a value. They do not affect any lazy property or any of the
     * is…Enabled methods in this object.
     */
    fun setOvernightOptionFlag(flag: Boolean) { overnightOptionFlag = flag }
    fun setAssetSummaryFlag(flag: Boolean) { assetSummaryFlag = flag }
    fun setFundCacheReady(flag: Boolean) { fundCacheReady = flag }
    fun setCachedList(list: List<String>) { cachedList = list }
    fun setTradeNoticeEnabled(flag: Boolean) { tradeNoticeEnabled = flag }
    fun setBiometricHintFlag(flag: Boolean) { biometricHintFlag = flag }
    fun setFundsUrlCache(value: String) { fundsUrlCache = value }
    fun setQuickLoginFlag(flag: Boolean) { quickLoginFlag = flag }
    fun setWalletVisibleFlag(flag: Boolean) { walletVisibleFlag = flag }
    fun setPositionOpportunityFlag(flag: Boolean) { positionOpportunityFlag = flag }
    fun setAssetStatementUrlCache(value: String) { assetStatementUrlCache = value }
    fun setLoginModeFlag(flag: Boolean) { loginModeFlag = flag }
    fun setAccountSwitchFlag(flag: Boolean) { accountSwitchFlag = flag }
    fun setSplashShownFlag(flag: Boolean) { splashShownFlag = flag }

    /**
     * Not cached: both managers are asked on every call, and both must report the feature. For
     * example, app true and tenant false gives false.
     */
    fun isPositionOpportunityEnabled(): Boolean {
        return AppConfigManager.getInstance().isFeatureEnabled("position_opportunity") && TenantConfigManager.getInstance().isFeatureEnabled("position_opportunity")
    }

    fun isOptionsOvernightEnabled(): Boolean {
        return AppConfigManager.getInstance().isFeatureEnabled("options_overnight") && TenantConfigManager.getInstance().isFeatureEnabled("options_overnight")
    }

    /** Property forms for Kotlin callers. */
    val isOptionsOvernightEnabled: Boolean
        /**
         * The property's default JVM getter would be named isOptionsOvernightEnabled and would
         * clash with the method above, so it is renamed. Each read calls the method again instead
         * of caching.
         */
        @JvmName("optionsOvernightEnabled") get() = isOptionsOvernightEnabled()

    val isAssetFundLatestPlEnabled: Boolean
        /**
         * Same renaming for the fund latest-P/L property; each read asks TenantConfigManager
         * again.
         */
        @JvmName("assetFundLatestPlEnabled") get() = isAssetFundLatestPlEnabled()

    fun isFundDocumentSendEmail(): Boolean {
        return TenantConfigManager.getInstance().isFeatureEnabled("fund_document_send_email")
    }

    fun isTouchIdLoginEnabled(): Boolean {
        // The resource flag is read on every call here, not cached, and the tenant switch must
        // also be on. Either one being false disables Touch ID login.
        return getBoolResource(R.bool.vendor_support_touch_id) && TenantConfigManager.getInstance().isFeatureEnabled("face_fingerprint_settings")
    }

    fun isUpdateTradePwSettingEnabled(): Boolean {
        return getBoolResource(R.bool.vendor_func_setting_trade_pwd) && TenantConfigManager.getInstance().isFeatureEnabled("set_update_trade_pw_settings")
    }

    fun isTradeNotifySettingEnabled(): Boolean {
        // The default passed here is false, while the credit purchase check below passes true.
        // Which default applies when the service has no value for the key depends on
        // checkDisplayFlag.
        return getRouterBool(R.bool.vendor_trade_notify_setting, false)
    }

    fun isCreditPurchaseEnabled(): Boolean {
        return getRouterBool(R.bool.vendor_func_credit_purchase, true)
    }

    fun getFundsRecordScreening(): List<String> {
        return TenantConfigManager.getInstance().getStringList("funds_record_screening")
    }

    fun getAssetStatementSettingUrl(): String {
        // Goes through the router service and is read fresh on each call, with its result trimmed;
        // a null result becomes "".
        return getRouterString(R.string.vendor_func_asset_statement_setting_url, "")
    }

    fun getFundsHomeUrl(): String {
        return getRouterString(R.string.vendor_func_funds_home_url, "")
    }

    fun getRouterUrlWithPlaceholders(@StringRes resId: Int): String {
        // Unlike the password URLs, substitution runs even when the router value is empty, so
        // LinkUrlBuilder always receives a string, possibly "".
        return LinkUrlBuilder.replaceUrlPlaceHolder(getRouterString(resId, ""))
    }

    fun isAssetFundLatestPlEnabled(): Boolean {
        // This and the asset getters below pass a fixed key straight to TenantConfigManager on
        // each call, with no caching.
        return TenantConfigManager.getInstance().isFeatureEnabled("asset_fund_latest_pl")
    }

    fun isAssetFundTotalReturnEnabled(): Boolean {
        return TenantConfigManager.getInstance().isFeatureEnabled("asset_fund_totalreturn")
    }

    fun isAssetBondLatestPl(): Boolean {
        return TenantConfigManager.getInstance().isFeatureEnabled("asset_bond_latest_pl")
    }

    fun isAssetBondTotalReturn(): Boolean {
        return TenantConfigManager.getInstance().isFeatureEnabled("asset_bond_totalreturn")
    }

    fun isAssetOtcOtherLatestPl(): Boolean {
        return TenantConfigManager.getInstance().isFeatureEnabled("asset_otc_other_latest_pl")
    }

    /**
     * The return type follows LocaleFormatter.getString, and the application context from
     * AppContextHolder is used, so no Activity is needed.
     */
    private fun getStringResource(@StringRes resId: Int) =
        LocaleFormatter.getString(AppContextHolder.getContext(), resId)

    /**
     * Used by the lazy flags and by the uncached combined checks above.
     */
    private fun getBoolResource(@BoolRes resId: Int): Boolean {
        return LocaleFormatter.getBoolean(AppContextHolder.getContext(), resId)
    }

    private fun getRouterBool(@BoolRes resId: Int, defaultValue: Boolean): Boolean {
        // The service is looked up through AppRoutes on every call. The non-null assertion means a
        // null lookup result throws NullPointerException.
        val service = AppRoutes.instance.openLongPortService().getProvider().getService() as LongPortService?
        return service!!.checkDisplayFlag(resId, defaultValue)
    }

    private fun getRouterString(@StringRes resId: Int, defaultValue: String): String {
        val service = AppRoutes.instance.openLongPortService().getProvider().getService() as LongPortService?
        return service!!.formatByKey(resId, defaultValue)?.trim() ?: ""
    }
}
