/*
 * Collects the string keys that name the app's remote configuration entries. Most keys sit in
 * public static nested classes whose names mark an area of the app, and a few sit directly on the
 * outer class. Every field is a static final String set from a literal, so each is a compile-time
 * constant that referencing classes copy in when they are compiled. OrderConfigKeys also has two
 * static predicates. Each call fetches a string list from the shared TenantConfigManager instance
 * and treats an empty result as allowing any key. There is no instance state; callers write
 * AppConfigKeys.Group.name, or AppConfigKeys.name for the outer keys.
 */
package com.melritec.common.manager;

import com.melritec.core.uitls.CollectionUtils2;

import java.util.List;

/**
 * Every member, nested classes included, is static, so nothing here needs an instance; the class
 * declares no constructor and has only the default one. The nested classes group constants for
 * reading, but they do not scope the key strings: two groups can hold the same value, and then
 * both address one entry.
 */
public class AppConfigKeys {
    /**
     * As a compile-time constant, this literal is inlined into every class that references it. A
     * changed value reaches those classes only after they are recompiled too; a stale build keeps
     * asking for the old key.
     */
    public static final String stockAnnounce = "stock_announce";
    /**
     * Holds exactly the same string as FeedConfigKeys.feedLive, so both names read one
     * configuration entry; editing either value without the other turns them into two separate
     * keys.
     */
    public static final String feedLive = "feed_live";             // 实时财经（tab）
    /**
     * Separate from FeedConfigKeys.feedCourse; the _free suffix makes this its own entry, and
     * neither value is derived from the other here.
     */
    public static final String feedCourseFree = "feed_course_free"; // 0|1 是否支持课程免费（bool）
    /**
     * profileLive and profileCourse share the profile_ prefix with profileStocklist and
     * profileWatchlist below, yet each is its own entry; a shared prefix never links values in
     * this class.
     */
    public static final String profileLive = "profile_live";       // 【我】-直播（menu）
    public static final String stockOverviewLive = "stock_overview_live"; // 0|1 个股-点击左上角直播 icon、视频区域点击。（bool）
    /**
     * Uses setting_ with an underscore, unlike the setting- keys with a hyphen in MarketKeys; the
     * two separators give different strings, so the families cannot be mixed.
     */
    public static final String settingLive = "setting_live";       // 0|1 【我】无-设置-音视频设置（bool）
    public static final String profileCourse = "profile_course";   // 【我】-课程
    /**
     * Differs from profileWatchlist only in the stocklist versus watchlist segment. Giving both
     * constants one string would make them collide on a single entry.
     */
    public static final String profileStocklist = "profile_stocklist"; // 自选列表分享code空间
    public static final String profileWatchlist = "profile_watchlist"; // 自选分享code空间
    /**
     * dialCodeHotlist and dialCodeBlacklist are independent entries. Nothing in this class makes
     * one exclude codes listed in the other, so any such rule lies with the code that reads them.
     */
    public static final String dialCodeHotlist = "dial_code_hotlist"; //国家代码前自选
    public static final String dialCodeBlacklist = "dial_code_blacklist"; //注册、登陆、开户页面国际区号选择，默认删除的国家或地区
    /**
     * loginGuestMode sits on the outer class rather than in AccountSettingKeys, where many login_
     * keys are declared; its placement has no effect on the string.
     */
    public static final String loginGuestMode = "login_guest_mode"; // 游客模式
    public static final String supportZuhuContact = "support_zuhu_contact";
    /**
     * The value joins an uppercase CN directly to contact with no underscore, unlike the field
     * name. String comparison is case-sensitive, so those letters have to stay exactly as written
     * to keep addressing the same entry.
     */
    public static final String supportZuhuCnContact = "support_zuhu_CNcontact";
    public static final String refreshGlobalSlogan = "refresh_global_slogan";
    public static final String followTabBottomSlogan = "follow_tab_bottom_slogan";
    public static final String appTopIconMenu = "app_top_icon_menu";
    public static final String pdfOpenWay = "pdf_open_way";
    public static final String jsbridgeDomainWhitelist = "jsbridge_domain_whitelist";
    /**
     * A top-level key separate from ShareConfigKeys.shareUrlDomain and its _en and _cn variants;
     * the _parameter suffix makes it a different entry from all three.
     */
    public static final String shareUrlDomainParameter = "share_url_domain_parameter";
    /**
     * Separate from AccountSettingKeys.mySettingGeneralLanguage: mine_ and my_ are different
     * prefixes, so the two strings never match each other.
     */
    public static final String mineSettingsGeneral = "mine_settings_general";

    /**
     * Its two values, name and icon_name, are short generic words rather than the area-prefixed
     * keys used elsewhere. A text search for the literal also turns up many unrelated uses, so
     * searching for the constant names finds the real references.
     */
    public static class DisplayNameKeys {
        //AppConfig中显示name的key
        public static final String displayName = "name";
        //AppConfig中显示icon name的key
        public static final String iconName = "icon_name";
    }

    /**
     * The class is public while its fields have default access, so outside code can name the type
     * but still cannot read any of its three strings; only a public modifier on a field would
     * expose it.
     */
    public static class FundamentalKeys {

        /**
         * These three fields have no access modifier. They are visible only inside
         * com.melritec.common.manager, and code in other packages cannot reference them.
         */
        static final String fundamentalsDataQuote = "fundamentals_data_quote";

        /**
         * The trailing underscore is part of the stored text, and the value starts with a dotted
         * segment, unlike the underscore keys elsewhere. A suffix needs no extra separator when
         * appended: prefix + "XX" gives "securities.market_XX".
         */
        static final String securitiesMarketPrefix = "securities.market_";

        /**
         * Ends with a dot that belongs to the value, so concatenation puts a suffix right after
         * it: fundamentalPrefix + "abc" yields "fundamental.abc". fundamentalsDataQuote above is a
         * complete key with no separator at its end.
         */
        static final String fundamentalPrefix = "fundamental.";
    }

    /**
     * shareUrlDomain, shareUrlDomainEn and shareUrlDomainCn follow a base, _en, _cn pattern but
     * are three separate entries. Callers choose among them by language, since nothing in this
     * class maps a locale to a key.
     */
    public static class ShareConfigKeys {
        public static final String appShareItems = "app_share_items"; // 【配置】分享文章、课程、研报、直播间、机构观点
        public static final String appShareWatermark = "app_share_watermark"; //【配置】分享水印
        /**
         * The value writes shareicon as one word after community_container_; the stored key is
         * matched as written, not as the field name splits it.
         */
        public static final String communityContainerShareIcon = "community_container_shareicon"; // 0|1 资讯-话题tab 【订阅】tab 右上角分享icon（bool）
        public static final String shareBottomTextQrcode = "share_bottom_text_qrcode"; // 分享卡片下方文案
        public static final String shareUrlDomain = "share_url_domain";
        public static final String shareUrlDomainEn = "share_url_domain_en";
        public static final String shareUrlDomainCn = "share_url_domain_cn";
        public static final String shareWechatMiniprogram = "share_wechat_miniprogram";

        /**
         * shareUrlGrowthParams and shareQrDownloadUrl sit after a blank line but belong to this
         * same nested class and are reached the same way as the keys above.
         */
        public static final String shareUrlGrowthParams = "share_url_growth_params";
        public static final String shareQrDownloadUrl = "share_qr_download_url";
    }

    public static class AssetConfigKeys {
        /**
         * Pairs with cashBanklistWarmPromptNotSupportWitness a few lines down; the two values
         * differ only by the not_ segment, so each text is stored and read on its own.
         */
        public static final String cashBanklistWarmPromptSupportWitness = "cash_banklist_warm_prompt_support_witness"; // 出入金银行列表弹窗-支持银行见证文案（string）
        public static final String assetOtcOtherLatestPl = "asset_otc_other_latest_pl";
        public static final String cashBanklistWarmPromptNotSupportWitness = "cash_banklist_warm_prompt_not_support_witness"; // 出入金银行列表弹窗-不支持银行见证文案（string）

        /**
         * The annotation applies to accountFileEntranceUrl alone, not to its neighbours.
         * accountProofEntranceUrl further down has the same _entrance_url ending but is a separate
         * key without the annotation.
         */
        @Deprecated
        public static final String accountFileEntranceUrl = "account_file_entrance_url"; // 资产【费用明细】标签点击，跳转开户协议问函界面（string）

        public static final String cashWithdrawWarmProm = "cash_withdraw_warm_promp"; // 是否展示出金时代提示信息0否、1是（bool）
        public static final String assetEddaGuideUrl = "asset_edda_guide_url"; // 资产-首页-Edda开启引导说明



        /**
         * Differs from cashWithdrawWarmProm only in the exchange versus withdraw segment, so the
         * two switches are stored and read separately.
         */
        public static final String cashExchangeWarmProm = "cash_exchange_warm_promp"; // 是否展示出金时代提示信息（Bool）

        /**
         * Several asset_setting_ keys in this group keep camelCase inside the value, such as
         * tickerLayout_counterId and positionDisplaySetting. This one is all lowercase, and each
         * key's capitals must match exactly.
         */
        public static final String assetSettingOvernightPrice = "asset_setting_overnight_price";
        public static final String assetsReceiveStock = "assets_receive_stock";
        // 个人信息填写页-资料文件填写页跳转地址
        public static final String accountProofEntranceUrl = "account_proof_entrance_url";
        // 资产菜单出入金h5
        @Deprecated
        public static final String assetsMenuFundTransfer = "assets_menu_fund_transfer";
        public static final String bankCardEditing = "bank_card_editing";
        // 资产菜单出入金数组
        @Deprecated
        public static final String assetsMenuFundTransferArray = "assets_menu_fund_transfer_array";
        /**
         * The name reads as a negative switch. Which stored value turns the feature off is up to
         * the reading code, since this class only supplies the string.
         */
        public static final String disableOpenAccountCn = "disable_open_account_cn";
        // 资产菜单股票转账h5
        @Deprecated
        public static final String assetsMenuStockTransfer = "assets_menu_stock_transfer";
        /**
         * Like most of the assets_menu_ link keys in this group, bankUrl is deprecated; the
         * annotation marks the field only and leaves the entry name unchanged.
         */
        @Deprecated
        public static final String bankUrl = "bank_url";
        // 当前系统 AI 认证服务商 0/1/2 -> 腾讯/生物智能/融信通（int, optional）
        @Deprecated
        public static final String accountAiCertification = "account_ai_certification";
        @Deprecated
        public static final String assetsMenuFundLevel = "assets_menu_fund_level";
        /**
         * Deprecated together with accountAiCertification just above it; both constants remain
         * declared, so existing references keep compiling, with a warning.
         */
        @Deprecated
        public static final String accountAiCertificationUrl = "account_ai_certification_url";
        // 资产菜单汇率h5
        public static final String assetsMenuCurrencyExchangeH5 = "assets_menu_currency_exchange_h5";
        public static final String assetFinancingAdjustmentAgreement = "asset_financing_adjustment_agreement";
        // 资产 中 对账单跳转的H5
        @Deprecated
        public static final String assetMenuStatementQueryH5 = "asset_menu_statement_query_h5";
        /**
         * Uses the assets_ prefix, whereas assetBondPrice at the end of this group and
         * assetBondTotalReturn use asset_; each string must be written with its own prefix.
         */
        public static final String assetsBondPriceDate = "assets_bond_price_date";
        // 正股-资产-账单语言-每日对账单邮寄开关
        public static final String dailyStatementEmail = "daily_statement_email";
        // 设置-修改交易密码支持的交易密码验证方式
        public static final String setUpdateTradePwSettings = "set_update_trade_pw_settings";
        // 正股-资产-账单语言-每月对账单邮寄开关
        public static final String monthlyStatementEmail = "monthly_statement_email";
        //交易密码有效期
        public static final String tradePasswordValidity = "trade_password_validity";
        //资产首页-融资限额
        public static final String fundingLimitTip = "funding_limit_tip";
        //设置-开启刷脸交易
        public static final String faceFingerprintSettings = "face_fingerprint_settings";
        /**
         * A deprecated menu key that still resolves to the same string, so code that references it
         * reads the same entry as before.
         */
        @Deprecated
        public static final String assetsMenuMyrate = "assets_menu_myrate";
        //设置-验证码收取方式
        public static final String verificationCodeSettings = "verification_code_settings";
        //组合止盈止损提示
        public static final String takeProfitStopLoss = "take_profit_stop_loss";
        //盈亏隐私设置
        public static final String portfolioPrivacySettings = "portfolio_privacy_settings";
        //正股-外币兑换-入金途径
        public static final String currencyAccountChannels = "currency_account_channels";
        /**
         * Starts with setting_ though declared in this asset group; a key's nested class only
         * decides how Java code names it, never the string itself.
         */
        public static final String settingAccountStatementNotification = "setting_account_statement_notification";
        // 融资限额申报
        public static final String financingLimitDeclaration = "financing_limit_declaration";
        // 账单语言设置
        public static final String assetsEStatementLanguageSettings = "assets_e-statement_language_settings";
        public static final String assetsCashOffset = "assets_cash_offset";
        // 资产 中 对账单跳转的H5
        public static final String assetMenuStatementQuery = "asset_menu_statement_query";
        // 正股 - pl金额产品分析页
        public static final String plAnalysisNewUrl = "PL_analysis_new_url";
        // 资产有在途资金情况的展示
        public static final String assetsCashFundsInTransit = "assets_cash_funds_in_transit";
        // 账户拒绝开户信息
        public static final String accountOpeningReviewTitle = "account_opening_review_title";
        // 资产预留保证金「预」字展示开关
        public static final String appExcessLiquidityDisplay = "app_excess_liquidity_display";
        // 开户失败的原因
        public static final String accountOpeningReviewDescription = "account_opening_review_description";
        // 资产首页-融资预览內容
        public static final String assetsOverviewFinancing = "assets_overview_financing";
        // 股东大会h5
        @Deprecated
        public static final String assetsShareholdersMeetingUrl = "assets_shareholders_meeting_url"; // 资产-股东大会入口是否需要把过期的提案放入列表（string）
        // 融资额度申请状态
        public static final String assetsFinancingStatus = "assets_financing_status";
        // 正股资产 - 交易中心菜单
        @Deprecated
        public static final String assetsMenuTradeCenter = "assets_menu_trade_center";
        // 融资风控通知的订阅开关
        @Deprecated
        public static final String settingAssets = "setting_assets"; // 设置-融资向下穿越通知（bool）
        // 资产 - 订单中心菜单
        @Deprecated
        public static final String assetsMenuOrderCenter = "assets_menu_order_center";
        // 正股资产 - 银证转账单独显示
        @Deprecated
        public static final String assetsMenuCashflow = "assets_menu_cashflow";
        // PL金额的展示
        public static final String greyMarketPlTip = "grey_market_pl_tip";
        // 头部-注册重新开户
        public static final String openAccount = "open_account";
        // 分享
        public static final String assetsShare = "assets_share";
        /**
         * Separate from portfolioOtcDerivativesLatestPl, declared a few lines below. Unrealized
         * and latest are distinct segments, so the two P&L entries do not share a value.
         */
        public static final String portfolioOtcDerivativesUnrealizedPl = "portfolio_otc_derivatives_unrealized_pl";
        // 修改账户默认币种
        public static final String depositCurrency = "deposit_currency";
        public static final String assetFundholdingJump = "asset_fundholding_jump";
        // PL金额的展示产品分析页
        public static final String portfolioOtcDerivativesLatestPl = "portfolio_otc_derivatives_latest_pl";
        // 修改账户默认币种指导
        public static final String depositCurrencyGuide = "deposit_currency_guide";
        // 资产基金专属配置
        public static final String assetFundTotalReturn = "asset_fund_totalreturn";
        // 开户掉用对方接口的token值
        public static final String accountLoginToken = "account_login_token";
        // 轻/完全版 支持的市场
        public static final String fortuneSupportMarkets = "fortune_support_markets";
        /**
         * Has the same asset_<type>_latest_pl shape as assetBondLatestPl and
         * assetOtcOtherLatestPl. Each asset type reads its own entry, so another type needs
         * another constant.
         */
        public static final String assetFundLatestPl = "asset_fund_latest_pl";
        // App展示哪些账户
        public static final String accountInformationDisplayRules = "account_information_display_rules";
        /**
         * Sits with other assets_overview_ keys such as assetsOverviewFinancing and
         * assetsOverviewWarrants, while FundConfigKeys.assetsOverviewFund uses the same prefix
         * from a different group; the prefix does not bind them.
         */
        public static final String assetsOverviewOption = "assets_overview_option";
        // PL金额的展示
        public static final String assetBondTotalReturn = "asset_bond_totalreturn";
        // 头部-通知需要的ib登录token值
        public static final String accountLoginLbToken = "account_login_lb_token";
        // Ticker行情布局-资产挂件-id
        public static final String assetSettingTickerLayoutCounterId = "asset_setting_tickerLayout_counterId";
        // PL金额的展示产品分析页
        public static final String assetBondLatestPl = "asset_bond_latest_pl";
        // 账单下载筛选选项
        public static final String fundsRecordScreening = "funds_record_screening";
        // Ticker行情布局-资产挂件-name
        public static final String assetSettingTickerLayoutName = "asset_setting_tickerLayout_Name";
        // 对账单提醒的日提示
        public static final String assetStatementReminderDayTips = "asset_statement_reminder_day_tips";
        // 重置交易密码需要跳过校验
        public static final String resetTradePasswordSkipCardId = "reset_trade_password_skip_card_id";
        // 持仓展示设置
        public static final String assetSettingPositionDisplaySetting = "asset_setting_positionDisplaySetting";
        // 对账单提醒的月提示
        public static final String assetStatementReminderMonthTips = "asset_statement_reminder_month_tips";
        // 持仓页的秒级自动刷新
        public static final String portfolioOrderUpdateInterval = "portfolio_order_update_interval";
        /**
         * The camelCase in derivativeUnderTarget is part of the value, as with the tickerLayout
         * and positionDisplaySetting keys earlier; a lowercase spelling would be a different key.
         */
        public static final String assetSettingDerivativeUnderTarget = "asset_setting_derivativeUnderTarget";
        // 对账单密码提示
        public static final String statementPasswordPrompt = "statement_password_prompt";
        // 未入金展示账户切换菜单和状态管理菜单
        public static final String openedAccountsWithoutDepositMenu = "opened_accounts_without_deposit_menu";
        // 认股证（权证）
        public static final String assetsOverviewWarrants = "assets_overview_warrants";
        // 功能默认展示顺序
        public static final String assetFunctionDefaultArray = "asset_function_default_array";
        // 资产菜单资金提现h5
        @Deprecated
        public static final String assetsMenuWithdraw = "assets_menu_withdraw";
        // 持仓显示最新价
        public static final String tradePortfolioQuote = "trade_portfolio_quote";
        // 资产菜单汇率h5
        @Deprecated
        public static final String assetsMenuCurrencyExchange = "assets_menu_currency_exchange";
        // 正股交易确认权益提示信息
        @Deprecated
        public static final String assetsCorporateAction = "assets_corporate_action";
        // 资产菜单股票转入h5
        @Deprecated
        public static final String assetsMenuStockIn = "assets_menu_stock_in";
        // 企业行为确认权益提示信息
        public static final String assetsCorporateActionRightsTip = "assets_corporate_action_rights_tip";
        // 资产菜单资产分析
        @Deprecated
        public static final String assetsMenuFortuneAnalysis = "assets_menu_fortune_analysis";
        // 企业行为-收购邀约提示信息
        public static final String assetsCorporateActionOfferTip = "assets_corporate_action_offer_tip";
        // 资产菜单银行卡h5
        @Deprecated
        public static final String assetsMenuBankcard = "assets_menu_bankcard";
        public static final String assetsMarginLevelTips = "assets_margin_level_tips";
        // 银行卡管理页开卡信息判断
        public static final String accountOpenBankCards = "account_open_bank_cards";
        //IPO菜单开关
        @Deprecated
        public static final String assetsIpoCenter = "assets_ipo_center";
        //资产菜单股票转出h5
        @Deprecated
        public static final String assetsMenuStockOut = "assets_menu_stock_out";
        // 港股hkdr及美股nt——授权跳转链接
        @Deprecated
        public static final String accountHkidrAuthorizeUrl = "account_hkidr_authorize_url";
        //资产菜单股票精选
        @Deprecated
        public static final String assetsMenuStockSelection = "assets_menu_stock_selection";
        // 港股hkdr及美股nt——授权跳转链接
        @Deprecated
        public static final String accountNtAuthorizeUrl = "account_nt_authorize_url";
        // 资产菜单每日报告h5
        @Deprecated
        public static final String assetsMenuDailyReport = "assets_menu_daily_report";
        // 注册客户信息工单h5
        @Deprecated
        public static final String accountInformationEntranceUrl = "account_information_entrance_url";
        // 保证金追补价格计算器功能展示
        public static final String assetsMarginCallCalculator = "assets_margin_call_calculator";
        // 资产-确认设置对账单提醒时间失败
        public static final String assetStatementReminderSwitchRejectTip = "asset_statement_reminder_switch_reject_tip";
        // 保证金追补默认币种
        public static final String assetsMarginCallCurrency = "assets_margin_call_currency";
        // 资产 中 提现页跳转的H5
        @Deprecated
        public static final String withdrawalH5 = "withdrawal_h5";
        // 持仓分析tab开关
        public static final String assetsHoldingsAnalysis = "assets_holdings_analysis";
        // 账单以及账单下载
        @Deprecated
        public static final String fundRecordsH5 = "fund_records_h5";
        // 证券账户分析菜单
        public static final String assetsStockAccountMenuAnalysis = "assets_stock_account_menu_analysis";
        // 重新获取-资产浮动盈亏金额
        public static final String assetsFloatPnlServer = "assets_float_pnl_server";
        // 资金账户分析菜单
        public static final String assetsFundMenuAnalysis = "assets_fund_menu_analysis";
        //首页融资金额
        public static final String assetsMarginDebt = "assets_margin_debt";
        /**
         * supportMarketsBuy and supportMarketsSell differ only in their last segment and are
         * separate entries, so buy and sell support are read independently.
         */
        public static final String supportMarketsBuy = "support_markets_buy";
        public static final String assetsPendingSettlementAmount = "assets_pending_settlement_amount";
        public static final String supportMarketsSell = "support_markets_sell";
        /**
         * Uses asset_ while its neighbour assetsPendingSettlementAmount uses assets_; both forms
         * appear throughout this group, and neither can stand in for the other.
         */
        public static final String assetBondPrice = "asset_bond_price";

    }

    /**
     * Besides key constants, this group holds two static predicates that read list-valued entries
     * through TenantConfigManager at call time instead of only naming keys; they are the only
     * methods in this class.
     */
    public static class OrderConfigKeys {

        // 下单页报价交易数量/金额模式切换
        public static final String orderQtyPrice = "order_qty_price";
        // CGIS用户美股期权开户显示
        public static final String cgisUsStockOptionsAccount = "cgis_us_stock_options_account";
        // "预计订单金额"的计算规则
        public static final String estOrderAmount = "est_order_amount";
        /**
         * Separate from orderFilter, declared later in this group; both end in filter, but the
         * strings differ, so they name different entries.
         */
        public static final String orderOngoingFilter = "order_ongoing_filter";
        public static final String currentCurrencyCash = "current_currency_cash";
        // 下单页-定投搬过来的对应文案！
        public static final String stockInvestmentPlan = "stock_investment_plan";
        /**
         * availableCash and currentCurrencyCash are two different entries; neither value is
         * derived from the other in this class.
         */
        public static final String availableCash = "available_cash";
        // 网格单 - 复制提示
        public static final String gridCopy = "grid_copy";
        // 预计订单金额的配置名
        public static final String estimatedOrderAmount = "estimated_order_amount";
        // 交易设置-币种
        public static final String tradeSettingCurrencyTips = "trade_setting_currency_tips";
        // 左侧是否需要展示现金卡片
        public static final String stockCashCard = "stock_cash_card";
        // 期权交易 机会披露
        public static final String optionsOpportunityDisclosure = "options_opportunity_disclosure";
        // 手续费
        public static final String commission = "commission";
        public static final String etfCheckListedDeriv = "etf_check_listed_deriv";
        // 平台使用费
        public static final String platformFee = "platform_fee";
        //非PI专有下单弹窗按钮 - 展示文案
        public static final String nonPiPlaceVaOrderPopupButton = "NonPI_PlaceVAOrder_Popup_Button";
        // 第三方费用
        public static final String thirdFee = "third_fee";
        //非PI专有下单弹窗文案 - 展示文案 使用\n作为换行符并且支持<span style="color=#373737">xxx</span>实现颜色改变
        public static final String nonPiPlaceVaOrderPopupContent = "NonPI_PlaceVAOrder_Popup_Content";
        // 交易后的现金
        public static final String cashAfterTrading = "cash_after_trading";
        //是否为pi的产品直接下单增加check
        public static final String piProductOrderplaceNocheck = "pi_product_orderplace_nocheck";
        // 保证金率
        public static final String marginRate = "margin_rate";
        // 根据错误码对应码表展示对应文案
        public static final String orderRejectGuideRules = "order_reject_guide_rules";
        // 利息保证金文案
        public static final String interestMargin = "interest_margin";
        // 融资保证金文案
        public static final String marginRequirement = "margin_requirement";
        // 维持保证金文案
        public static final String maintenanceMargin = "maintenance_margin";
        // 其它可兑换币种
        public static final String utilizationOtherCurrencies = "utilization_other_currencies";
        // 支持展示 margin limit 的币种
        public static final String utilizationMarginLimit = "utilization_margin_limit";
        // 估算冻结持仓
        public static final String estimatedFrozenPosition = "estimated_frozen_position";
        // 估算冻结金额
        public static final String estimatedFrozenCash = "estimated_frozen_cash";
        // 估算持仓成本
        public static final String estimatedPositionCost = "estimated_position_cost";
        // 现金购买力文案
        public static final String buyOnCash = "buy_on_cash";
        // 持仓可卖
        public static final String positionAvailable = "position_available";
        /**
         * Counterpart to buyOnCash above; margin and cash each have their own key, and
         * marginRequirement, maintenanceMargin and interestMargin are likewise three distinct
         * keys.
         */
        public static final String buyOnMargin = "buy_on_margin";
        // 卖空
        public static final String shortable = "shortable";
        // 下单页数量/金额模式中最常用的数量/金额
        public static final String mostUsedQtyAmount = "most_used_qty_amount";
        // 总费用
        public static final String totalFee = "total_fee";
        /**
         * Separate from totalFee and from estOrderAmount: the est_ prefix does not link entries,
         * and estimatedOrderAmount is yet another key with the prefix spelled out.
         */
        public static final String estOrderFee = "est_order_fee";
        // 是否展示网格单跳转开关
        public static final String tradeGridOrder = "trade_grid_order";

        //数量/金额明细默认展示字段的 key 值；未配置时全部展示
        public static final boolean isAmountDetailsDefault(String key) {
            // Fetches the list fresh from TenantConfigManager's shared instance on every call;
            // this method keeps no copy. The literal equals the amountDetailsDefaultArray constant
            // declared later in this class, so changing one value without the other makes them
            // point at different entries.
            List<String> list = TenantConfigManager.getInstance().getStringList("amount_details_default_array");
            // Returns true for any key when CollectionUtils2.isEmpty reports the list empty, and
            // otherwise only when the list holds the key. Since || short-circuits, contains runs
            // only after isEmpty returned false. Example: for ["commission","total_fee"],
            // "commission" gives true and "platform_fee" false; with an empty list, both give
            // true.
            return CollectionUtils2.isEmpty(list) || list.contains(key);
        }

        // 灰度交易期间每次交易都弹配置
        public static final String greyMarketRemindEveryTrade = "grey_market_remind_every_trade";
        // OTC仓位和订单
        public static final String tradeOrderOtc = "trade_order_otc";


        // 仓位数量展示偏好；未配置时全部展示
        public static final boolean isQuantityDisplayPreferred(String key) {
            // Follows the same pattern as isAmountDetailsDefault, reading the entry named
            // preference_settings_quantity_display on each call. The literal equals
            // preferenceSettingsQuantityDisplay near the end of this class, and the two must stay
            // identical to read one entry.
            List<String> list = TenantConfigManager.getInstance().getStringList("preference_settings_quantity_display");
            // List.contains compares with String.equals, so the match is exact and case-sensitive.
            // Example: with ["NYSE","AMEX"], "NYSE" gives true while "nyse" and "OTHER" give
            // false. If isEmpty reports the list empty, every key gives true, "OTHER" included.
            return CollectionUtils2.isEmpty(list) || list.contains(key);
        }

        // 期权风险权证披露
        public static final String optRiskDisclaimer = "opt_risk_disclaimer";
        // 条件单
        public static final String tradeStockConditionOrder = "trade_stock_condition_order";
        // 期权交易-隔夜风险披露
        public static final String optionsOvernightDisclaimer = "options_overnight_disclaimer";
        // 期权临近到期提醒
        public static final String tradeOpNearingExpireTip = "trade_op_nearing_expire_tip";
        // 批量撤单
        public static final String batchOrderCancellation = "batch_order_cancellation";
        // 交易偏好设置
        public static final String tradePreferencesSettingMarkets = "trade_preferences_setting_markets";
        // 交易页-隔夜交易风险披露
        public static final String overnightRiskDisclaimer = "overnight_risk_disclaimer";
        // 默认卖出期权类
        public static final String tradeOpSellNull = "trade_op_sell_null";
        /**
         * Pairs with ipoInternationalPlacingOrderStatusDescription two constants below; public
         * offering and international placing each keep their own status description key.
         */
        public static final String ipoPublicOfferingOrderStatusDescription = "ipo_public_offering_order_status_description";
        // 是否展示重复下单风险提示
        public static final String tradeRepeatOrderRisk = "trade_repeat_order_risk";
        // 发行人发售分组订单配售中状态描述
        public static final String ipoInternationalPlacingOrderStatusDescription = "ipo_international_placing_order_status_description";
        // 美股做空交易提示
        public static final String tradeUsStockShortSell = "trade_us_stock_short_sell";
        /**
         * One of many *_disclaimer keys in this group, each a separate entry; nothing in this
         * class groups or orders them.
         */
        public static final String otcDisclaimer = "otc_disclaimer";
        // 港股做空定义提示
        public static final String hkShortSelling = "hk_short_selling";
        // 牛熊证交易风险提示
        public static final String warCbbcDisclaimer = "war_cbbc_disclaimer";
        // 是否显示预估金额
        public static final String tradeEstimateCost = "trade_estimate_cost";
        // 虚拟资产ETF披露页面
        public static final String vaEtfDisclaimer = "va_etf_disclaimer";
        public static final String tradePurchasing = "trade_purchasing";
        // 网格单交易风险披露
        public static final String gridTradingDisclaimer = "grid_trading_disclaimer";
        // 美股下单页订单类型需要显示白话解释
        public static final String tradeOrderTypeUs = "trade_order_type_us";
        // 期权的卖空风险提示
        public static final String optShortSellingDisclaimer = "opt_short_selling_disclaimer";
        // 港股下单页订单类型需要显示白话解释
        public static final String tradeOrderTypeHk = "trade_order_type_hk";
        // 做空免责声明
        public static final String shortSellingDisclaimer = "short_selling_disclaimer";
        // A股下单页订单类型需要显示白话解释
        public static final String tradeOrderTypeCn = "trade_order_type_cn";
        // 附加订单风险披露
        public static final String attachedOrderDisclaimer = "attached_order_disclaimer";
        /**
         * Completes the tradeOrderType set with the Us, Hk and Cn keys above. Each market's
         * order-type text has its own entry, so another market needs another constant.
         */
        public static final String tradeOrderTypeSg = "trade_order_type_sg";
        public static final String marketOrderReminder = "market_order_reminder";
        /**
         * tradeGtdDate and tradeSupportGtc a few lines below are independent keys; nothing here
         * ties a GTD date entry to GTC support.
         */
        public static final String tradeGtdDate = "trade_gtd_date";
        // 虚拟资产ETF中风险警示
        public static final String vaEtfRiskWarining = "va_etf_risk_warining";
        // CN股票是否跳过交易灰度
        public static final String tradeCnTradeableSkipGray = "trade_cn_tradeable_skip_gray";
        // 交易通知披露标题
        public static final String tradeNotificationDisclaimer = "trade_notification_disclaimer";
        public static final String tradeSupportGtc = "trade_support_gtc";
        // 交易通知披露文本
        public static final String tradeNotificationDisclaimerText = "trade_notification_disclaimer_text";
        // 新版订单有效期配置开关
        public static final String defaultOrderValidity = "default_order_validity";
        // 新加坡市场有效期tif IOC/FOK 对话框提示
        public static final String sgTifIocFok = "sg_tif_ioc_fok";
        // 美股交易盘的checkbox
        public static final String tradeRthPremarket = "trade_rth_premarket";
        // 美股分数持仓交易披露文本
        public static final String fractionalSharesDisclamier = "fractional_shares_disclamier";
        //美股盘后交易
        public static final String tradeRthPostmarket = "trade_rth_postmarket";
        /**
         * Joins vaEtfDisclaimer and vaEtfRiskWarining in the va_ family. cnVaTrade carries va in
         * the middle instead, so a search by prefix misses it.
         */
        public static final String vaTradeAuthorization = "va_trade_authorization";
        // 当日交易模式
        public static final String dayTradeMode = "day_trade_mode";
        // 虚拟账户开户URL
        public static final String openVaAccountUrl = "open_va_account_url";
        // 订单查询设置
        public static final String ordersEnquirySettings = "orders_enquiry_settings";
        // 证券账户是否支持CN虚拟供应商交易
        public static final String cnVaTrade = "cn_va_trade";
        // 金额明细默认展示字段
        public static final String amountDetailsDefaultArray = "amount_details_default_array";
        // 借股协议页面
        public static final String sblaAgreementLink = "sbla_agreement_link";
        // 订单列表筛选条件
        public static final String orderFilter = "order_filter";
        // 订单详情-下单页需不需要缓存筛选条件的缓存逻辑
        public static final String postOrderScreen = "post_order_screen";
        // 仓位展示股票QTY或者金额 结构 数组  需要展示金额 ["NYSE","AMEX"]
        public static final String preferenceSettingsQuantityDisplay = "preference_settings_quantity_display";
        // 期权策略列表选项配置
        public static final String optionStrategy = "option_strategy";
    }

    /**
     * Most values here start with stockdetail_ written as one word, though the field names split
     * it as stockDetail; configuration keys are matched against the lowercase value.
     */
    public static class StockDetailKeys {
        // 股票详情-个股异动tab
        public static final String stockDetailFluctuation = "stockdetail_fluctuation";
        public static final String stockDetailTopnews = "stockdetail_topnews"; // 股票详情新闻上方是否显示标题，false：显示【阅读更多相关新闻】（bool）
        public static final String stockDetailFullscreen = "stockdetail_fullscreen";// 股票详情全屏按钮（bool）
        public static final String stockDetailCapitalflow = "stockdetail_capitalflow"; // 资金流tab（bool）
        public static final String stockDetailTableCorpActions = "stockdetail_tablecorpactions"; // 公司行动（bool）
        public static final String stockDetailTableTrade = "stockdetail_tabletrade"; // 【逐笔成交】（bool）
        /**
         * Holds the same "market_us" string as MarketKeys.marketUs, so both constants read one
         * configuration entry; changing either value would make them address different entries.
         */
        public static final String marketUs = "market_us";    //美国市场股指模块名称（cstring）
        public static final String stockDetailOverviewPriceTrend = "stockdetail_overview_pricetrend";  // 2级页，【数据】tab。如果该值设置为[]，则为单级页面，即不显示【数据】子tab（string）
        // 股票详情导航右侧按钮图标
        public static final String stockToolbarFeedbackIcon = "stock_toolbar_feedback_icon";
        // 股票详情导航右侧按钮跳转链接
        public static final String stockToolbarFeedbackUrl = "stock_toolbar_feedback_url";
        // BFAF类型选择项
        public static final String extendBfafSelect = "extend_bfaf_select";
        // 隔夜BFAF类型选择项
        public static final String extendOvernightSelect = "extend_overnight_select";
        public static final String quotesShare = "quotes_share";
        // 股票详情页，「实时交易面板」入口的开关
        public static final String livetradingSwitch = "livetrading_switch";
        /**
         * stockReportLive and stockNewsLive are independent, and this class ties neither to the
         * top-level stockOverviewLive or feedLive keys.
         */
        public static final String stockReportLive = "stock_report_live"; // 0|1 【个股-资讯-】机构直播（bool）
        public static final String stockNewsLive = "stock_news_live"; // 0|1 【个股-资讯-】实时快讯（bool）
    }

    public static class WatchlistKeys {
        @Deprecated
        public static final String watchlist = "watchlist";     // 自选股（menu）
        public static final String fund = "fund"; // 基金 Tab（bool）
        public static final String watchlistTrade = "watchlist_trade";  // 自选下单（menu）
        public static final String stocklist = "stocklist"; // 自选列表（menu）
        public static final String watchlistCreateStocklist = "watchlist_create_stocklist"; //自动创建的分组名称
        //名称代码显示对应的自选栏目名称数组，如两个显示的存在 中文或 iOS 系统语言为中文时显示”名称“栏目，英文或 iOS 系统语言为英文时显示”代码“栏目，
        // 单独港/美股无，一个显示中文，另一个显示 HKD/USD。【自选、仓位列表持仓】
        public static final String nameCodeDisplay = "name_code_display";
        /**
         * Splits watch_list with an underscore, while the other keys in this group write watchlist
         * as one word; each is matched as written.
         */
        public static final String watchListSmartSorting = "watch_list_smart_sorting";// 自选是否开启智能排序

    }

    /**
     * Several values here lack the market_ prefix, such as quote_alert, earnings, exright and the
     * setting- keys. The nested class a key sits in changes only its Java name, not its string.
     */
    public static class MarketKeys {
        public static final String marketIndustry = "market_industry"; // 有数据的行业板块配置（即灰度配置，当需要全灰度时，值设置为空列表。）（bool）
        public static final String marketConcept = "market_concept"; // 有数据的股票概念板块配置（即灰度配置，当需要全灰度时，值设置为空列表。）（bool）
        public static final String marketHotlist = "market_hotlist"; // 【行情】-【顶部市场】-【热门】灰度开关（bool）
        public static final String marketInveststyle = "market_investstyle"; // 【行情】-【顶部市场】-【均线】灰度开关（bool）
        public static final String marketUsShortsell = "market_us_shortsell"; // 【行情】-【顶部市场】-【美股】美股做空灰度开关（bool）
        public static final String marketUsOption = "market_us_option"; // 【行情】-【顶部市场】-【美股】美股期权灰度开关（bool）
        public static final String marketUsOptionFluctions = "market_us_optionfluctions"; // 【行情】-【顶部市场】-【美股】期权异动（bool）
        public static final String marketUsOptionRank = "market_us_optionrank"; // 【行情】-【顶部市场】-【美股】期权排行灰度开关（bool）
        public static final String marketUsAdr = "market_us_adr"; // 【行情】-【顶部市场】-【美股】中概股ADR（bool）
        public static final String marketHeatmap = "market_heatmap"; // 市场首页热力图默认选中主题，取值参考json
        public static final String marketUsEtf = "market_us_etf";
        public static final String marketHkShortsell = "market_hk_shortsell";
        public static final String marketHkWarrant = "market_hk_warrant";
        public static final String marketCnAh = "market_cn_ah";
        public static final String marketCnAhDetail = "market_cn_ah_detail";
        /**
         * Separate from quoteAlertExceptPortfolio and quoteOptionFluctuationAlert further down.
         * Those longer values extend or vary this one, but each names its own entry.
         */
        public static final String quoteAlert = "quote_alert";

        /**
         * The APAC region suffix is uppercase inside the value; since String comparison is
         * case-sensitive, lowering it would address a different entry.
         */
        public static final String marketSortListApac = "market_sort_list_APAC";
        public static final String marketFundNewsFeed = "market_fund_news_feed"; // 【行情】-【基金】-【快讯】tab（bool）
        public static final String marketFundNewsFeatured = "market_fund_news_featured"; // 【行情】-【基金】-【精选】tab。cstring|int。当值为cstring类型时，不显示【精选】tab，如果某个tab需要显示，则需要将该tab对应细分资讯的枚举值添加到cstring中（用{}括起来）。比如，需要显示【美国】tab，则cstring="{US}"。目前，新闻资讯tab对应字符及其含义如下：* HK 【港股】tab * US【美股】tab * CN【A股】tab * BOND【债券】tab（债券资讯，需要全部显示，不支持个别tab 的显示和隐藏） * FUND【基金】tab（基金本身资讯，需要全部显示，不支持个别tab 的显示和隐藏）当值为int类型时，none = 0, all = 255，表示按“|”二进制方式判断对应tab开关是否开启。以“【精选】某个tab”为单位。例如，【港股快讯、基金快讯】显示为例，隐藏【港股精选】为例： int = 64.其中：64 = 0b01000000 → 【精选】开启，【港股精选】开启，【美股精选】关闭，【A股精选】关闭。全部tab说明如下： * 0b10000000 → 【精选】 * 0b01000000 → 【港股精选】 * 0b00100000 → 【美股精选】 * 0b00010000 → 【A股精选】 * 0b00001000 → 【债券精选】 * 0b00000100 → 【基金精选】 * 0b00000010 → 【行情点评】（暂不支持） * 0b00000001 → 【市场荐股】（此时，对应do值didconfiguration=false）
        public static final String marketFundNewsMarket = "market_fund_news_market"; // 【行情】-【基金】-【行情】二级tab（bool）
        public static final String marketFundNewsInstitution = "market_fund_news_institution"; // 【行情】-【基金】-【机构】二级tab（bool）
        public static final String marketFundNewsColumn = "market_fund_news_column"; // 【行情】-【基金】-【专栏】二级tab（bool）
        public static final String marketDiscoverEconomics = "market_discover_economics";  // 【行情】-三级页-【经济数据】（bool）
        /**
         * The value starts with a capital Q, unlike most keys in this group; the capital is part
         * of the key.
         */
        public static final String quotesPageStore = "Quotes_page_store";    // app行情页Banner(含地址)
        public static final String quoteOptionFluctuationAlert = "quote_optionfluctuation_alert";
        public static final String quoteAlertExceptPortfolio = "quote_alert_except_portfolio"; //【行情】-【全部自选】非【仓位】下可选自选分组列表。比如，值为["凑单0827","情绪指标"]，表示【仓位】分组除外，【滬深】、【雪球广场】、【凑单0827】、【情绪指标】加入行情通知。
        public static final String marketDiscover = "market_discover"; // 行情发现模块名称（cstring）
        public static final String watchlistIcondisplaySetting = "watchlist_icondisplay_setting"; // 自选列表入口是否显示 0否、1是
        public static final String marketDiscoverTools = "market_discover_tools"; // 【工具】tab（bool）设置关闭tab
        public static final String earnings = "earnings"; // 财报日历tab（bool）设置关闭tab
        public static final String marketDiscoverEveryoneUses = "market_discover_everyoneuses";  // 【大家都在用】tab（bool）
        public static final String exright = "exright"; // 除权公告详情页（bool）
        public static final String marketDiscoverFluctionEvents = "market_discover_fluctionevents";  // 市场首页-异动事件池（bool）
        public static final String symbolchange = "symbolchange";   // 代码变更详情页（bool）
        public static final String marketDiscoverStocklist = "market_discover_stocklist"; // 【发现】-【股单】列表页（menu）
        public static final String delisting = "delisting"; // 港股退市股票列表（bool）
        /**
         * Index-module keys for hk, us, cn and sg are interleaved with unrelated entries in this
         * list; each market has its own string, with only the market code changed.
         */
        public static final String marketHkIndexModule = "market_hk_index_module"; // 【行情】-【顶部市场】-【港股】股指模块入口（bool）
        /**
         * This stockdetail_ key is declared in MarketKeys, not StockDetailKeys, so Java code
         * reaches it as MarketKeys.stockDetailBrokersHolding.
         */
        public static final String stockDetailBrokersHolding = "stockdetail_brokersholding"; // 股票详情第2级菜单【经纪】（bool）
        public static final String marketUsIndexModule = "market_us_index_module"; // 【行情】-【顶部市场】-【美股】股指模块入口（bool）
        public static final String girdTradeShare = "gird_trade_share"; // 网格交易一键交易转发模板
        public static final String marketCnIndexModule = "market_cn_index_module"; // 【行情】-【顶部市场】-【沪深】股指模块入口（bool）
        public static final String activeExpiringOptions = "active_expiring_options"; // 【行情】-【今日大量到期期权】模块
        public static final String marketSgIndexModule = "market_sg_index_module"; // 【行情】-【顶部市场】-【新加坡】股指模块入口（bool）
        public static final String optionChainPorforlio = "optionchain_porforlio"; // 期权页上方选择下单按钮
        /**
         * marketHkIpo and marketUsIpo are per-market switches, separate from marketDiscoverIpo;
         * nothing here derives one from another.
         */
        public static final String marketHkIpo = "market_hk_ipo"; // 【行情】-【港股】IPO配置开关（bool）
        public static final String optionsOvernight = "options_overnight";
        public static final String marketUsIpo = "market_us_ipo"; // 【行情】-【美股】IPO配置开关（bool）
        /**
         * The capital P in the value is significant; People_also_like is a different key from an
         * all-lowercase spelling.
         */
        public static final String peopleAlsoLike = "People_also_like"; // 股票详情业务模块：人们还喜欢（bool）
        public static final String marketDiscoverIpo = "market_discover_ipo"; // 【行情】-【IPO】入口（menu）
        // 复杂产品结构化产品配置
        public static final String structuredProductTabName = "structured_product_tab_name";
        public static final String marketDiscoverUpcomingEarnings = "market_discover_upcomingearnings"; // 行情首页发现发现菜单即将公布财报（bool）
        /**
         * Pairs with structuredProductTabName: name and URL are separate entries, and
         * wealthProductTabName and wealthProductTabUrl follow the same split.
         */
        public static final String structuredProductTabUrl = "structured_product_tab_url";
        public static final String marketDiscoverAlsoLike = "market_discover_alsolike"; // 新闻详情页、股评详情页等相关的交换的内容（bool）
        public static final String wealthProductTabUrl = "wealth_product_tab_url";
        public static final String marketDiscoverIndustryChain = "market_discover_industrychain"; // 行情首页发现菜单产业链（bool）
        public static final String wealthProductTabName = "wealth_product_tab_name";
        public static final String marketDiscoverScreener = "market_discover_screener";  // 【行情】-三级页-【选股】（bool）
        // 行情首页tab编辑入口隐藏
        public static final String settingMarket = "setting-market";
        /**
         * One of four market menu keys, market_hk, market_us, market_cn and market_sg, that differ
         * only in the suffix; market_us among them is the string also held by
         * StockDetailKeys.marketUs.
         */
        public static final String marketHk = "market_hk"; // 【行情】-【顶部市场】-【港股】菜单（menu）是否隐藏
        public static final String marketEdit = "market_edit"; // 【行情】-顶部市场tab 编辑入口，是否展示 0 、1
        public static final String marketUs = "market_us"; // 【行情】-【顶部市场】-【美股】菜单（menu）是否隐藏
        public static final String positionOpportunity = "position_opportunity"; // 持仓通知
        public static final String marketCn = "market_cn"; //  【行情】-【顶部市场】-【沪深】菜单（menu）是否隐藏
        /**
         * Uses hyphens, as do settingMarket, settingWatchlist, settingQuotes and settingPricealert
         * in this group; the hyphen is part of these keys, where most others use underscores.
         */
        public static final String settingControl = "setting-control";
        public static final String marketSg = "market_sg"; // 【行情】-【顶部市场】-【新加坡】菜单（menu）是否隐藏
        public static final String settingWatchlist = "setting-watchlist"; // 自选列表是否隐藏 0否、1是
        public static final String settingQuotes = "setting-quotes";
        public static final String marketLite = "market_lite"; // 【行情】-【精简行情】菜单是否隐藏
        public static final String settingPricealert = "setting-pricealert";
        public static final String marketDistribution = "market_distribution"; // 【行情】-【顶部市场】-【港股通分布】菜单（menu）是否隐藏
        public static final String marketRmbStocks = "market_rmb_stocks";
        public static final String marketStockConnect = "market_stock_connect"; // 【行情】-【顶部市场】-【港股通】菜单（menu）是否隐藏
        public static final String marketFluctuation = "market_fluctuation"; // 【行情】-【顶部市场】-【异动】
        public static final String marketRank = "market_rank"; // 【行情】-【顶部市场】-【榜单】
    }

    /**
     * Mixes mainsearch_, search_main_ and search_global_ prefixes; each key keeps its own form,
     * and no rule in this class maps one form to another.
     */
    public static class SearchKeys {
        public static final String mainsearchCommunity = "mainsearch_community"; // 【搜索】-【主页搜索】-【符合条件的社区】（menu）
        public static final String mainsearchNews = "mainsearch_news"; // 【搜索】-【主页搜索】-【资讯】（menu）
        public static final String searchMainStocklist = "search_main_stocklist"; // 【搜索】-【主页搜索】-【股单】（menu）
        public static final String mainsearchUsers = "mainsearch_users"; // 【搜索】-【默认界面】-【用户】（menu）
        public static final String mainsearchInstitution = "mainsearch_institution"; // 【搜索】-【默认界面】-【机构】（menu）
        public static final String mainsearchDolphinCard = "mainsearch_dolphin_card"; // 【搜索】-【默认界面】-【海豚卡片】（menu）
        public static final String searchMainHotstock = "search_main_hotstock"; // 【搜索】-【默认界面】-【热门】（menu）
        public static final String searchGlobalChooseStock = "search_global_choosestock";
        public static final String searchGlobalStockVs = "search_global_stockvs";
        public static final String searchMainTopics = "search_main_topics"; // 【搜索】-【默认界面】-【话题】（menu）
        public static final String searchPortaiQa = "search_portai_qa";
        public static final String searchGlobalPicture = "search_global_picture";
    }

    /**
     * Keys here use varied separators and case: hyphens in privacy-policy-summary, an uppercase
     * URL in the customer service keys and an uppercase V in captcha_service_V3. Each character is
     * part of the key.
     */
    public static class AccountSettingKeys {

        public static final String registerInviteCodeEntry = "register_invite_code_entry";// 注册邀请码入口（bool）
        /**
         * Extends registerInviteCodeEntry's value with _default_display but is its own entry;
         * reading one says nothing about the other.
         */
        public static final String registerInviteCodeEntryDefaultDisplay = "register_invite_code_entry_default_display"; // 注册邀请码入口（bool）

        public static final String privacyPolicySummary = "privacy-policy-summary";// 隐私政策概要链接
        public static final String systemPermissionManagement = "system_permission_management";// 1|0 设备是否支持系统权限管理
        public static final String tradePasswordValidityOption = "trade_password_validity_option"; // 交易密码有效期选择是否隐藏
        public static final String qiyuFeedbackSubmit = "qiyu_feedback_submit"; // 【我】-【设置】-【纠错反馈】（bool)
        public static final String qiyuFeedbackList = "qiyu_feedback_list"; // 【我】-【设置】-【反馈列表】（bool)
        public static final String accountInformationConfiguration = "account_information_configuration";
        /**
         * Separate from customerServiceUrlV2 and from customerService further down; the uppercase
         * URL segment belongs to both URL values.
         */
        public static final String customerServiceUrl = "customer_service_URL";
        public static final String customerServiceUrlV2 = "customer_service_URL_v2";
        public static final String qiyuServiceConfig = "qiyu_service_config"; // 【配置】七鱼企账号配置
        public static final String cgisNorthTab = "cgis_north_tab"; // 融资额度申报页面港股通是否显示
        public static final String myProfileCommunityProfileVisible = "my_profile_community_profile_visible"; // 【我】-【首页】-【我的主页】（bool）
        public static final String mySettingAboutServiceAgreement = "my_setting_about_service_agreement"; // 0|1 【我】-【设置】-【关于】-【服务协议】（bool）
        public static final String tencentCaptchaUrl = "tencent_captcha_url";
        public static final String captchaServiceV3 = "captcha_service_V3";
        /**
         * The v3 here is lowercase, while captchaServiceV3 above uses an uppercase V; neither form
         * can stand in for the other.
         */
        public static final String oneClickLoginV3 = "one_click_login_v3";
        public static final String messageAnnouncementEntranceDisplay = "message_announcement_entrance_display";// 【我】-【消息】-【推送】-【应用公告】入口（bool）
        /**
         * A separate key from the deprecated loginThirdPlatform below, whose value it extends with
         * _order; deprecating that one leaves this one untouched.
         */
        public static final String loginThirdPlatformOrder = "login_third_platform_order";
        public static final String passwordPolicyStrength = "password_policy_strength"; // 密码规则
        public static final String rspPlanDisclaimer = "rsp_plan_disclaimer";
        public static final String mySettingGeneralLanguage = "my_setting_general_language"; // 【我】-【设置】-【通用】-【语言】（bool）
        public static final String adminGoogleRecaptchaLowScore = "admin_google_recaptcha_low_score";// 谷歌风险校验，0-1 越接近1分数越高（float, optional）
        // 新版本邮箱或者手机号直接登录支持的二次验证方式，Google Authenticator、短信验证、语音验证（list, optional）
        public static final String newDeviceLoginIdLogin2faMethod = "new_device_login_id_login_2fa_method";
        public static final String notLoginResetLoginPasswordMethod = "not_login_reset_login_password_method"; // 验证码的修改登录密码使用的支持的验证方式（list, optional）
        public static final String loginNotSupportRegister = "login_not_support_register"; // 登录界面取消注册按钮
        @Deprecated
        public static final String loginOtpVoice = "login_otp_voice"; // 0|1 登录验证码是否支持语音接收方式（bool）
        @Deprecated
        public static final String loginThirdPlatform = "login_third_platform"; // 登录第三方支持
        public static final String userInfoSettings = "user_info_settings"; // 用户信息相关设置项
        public static final String enableVpnInterception = "enable_vpn_interception"; // 开启vpn打开拦截
        //登录用户协议的url
        public static final String loginUserAgreementUrl = "login_user_agreement_url";
        //登录隐私政策的url
        public static final String loginPrivacyPolicyUrl = "login_privacy_policy_url";
        //登录页中APP SDK的网站url
        public static final String loginAppSdkUrl = "login_app_sdk_url";
        //启用企业认证
        public static final String enterpriseAuthentication = "enterprise_authentication";
        //我->二维码扫描
        public static final String mineQrcodeScan = "mine_qrcode_scan";
        // 我的页面需要优先展示的功能是什么
        public static final String mineMenu1Default = "mine_menu1_default";
        // 同上
        public static final String mineMenu2Default = "mine_menu2_default";
        public static final String bottomPopup = "bottom_popup";
        //专属 CS 功能
        public static final String customerService = "customer_service";
        //账户名称显示内容
        public static final String accountMenuName = "account_menu_name";
        /**
         * Separate from accountMenuName just above; the esop_ prefix makes this a distinct entry.
         */
        public static final String esopAccountMenuName = "esop_account_menu_name";
        //app主页展开按钮UI配置
        public static final String appPortfolioIcon = "app_portfolio_icon";
        //app主页展开按钮UI配置
        public static final String appPortfolioIconBlack = "app_portfolio_icon_black";
        //app主页展开按钮UI配置
        public static final String appPortfolioIconLink = "app_portfolio_icon_link";
        // 登录渠道
        public static final String loginMainChannels = "login_main_channels";
        // 个人信息采集开关
        public static final String personalInformationCollectionStatus = "personal_information_collection_status";
        //主tab配置
        public static final String mainTabArray = "main_tab_array";
        // 聊天列表 标题
        public static final String customerServiceMessageTitle = "customer_service_message_title";
        // 聊天列表 content
        public static final String customerServiceMessageContent = "customer_service_message_content";
        /**
         * Light and black icon variants are two entries, like appPortfolioIcon and
         * appPortfolioIconBlack above, so each theme reads its own value.
         */
        public static final String customerServiceMessageIconLight = "customer_service_message_icon_light";
        public static final String customerServiceMessageIconBlack = "customer_service_message_icon_black";
        public static final String verifyVoiceRegion = "verify_voice_region";
    }

    /**
     * Several values here start with asset_, assets_ or market_, like those in AssetConfigKeys and
     * MarketKeys. Declaring a key in this group does not keep its string apart from entries
     * declared elsewhere.
     */
    public static class FundConfigKeys {
        public static final String assetFundAccumPl = "asset_fund_accum_pl";
        // 【配置】 正股 - 资产 - 基金持仓 - 历史分红（bool）
        public static final String assetFundDividendRecord = "asset_fund_dividend_record";
        // 债券基金标签
        public static final String bondFundIcon = "bond_fund_icon";
        // 货币基金标签
        public static final String moneyMarketFundIcon = "money_market_fund_icon";
        // 权益基金标签
        public static final String equityFundIcon = "equity_fund_icon";
        // 基金聚合页地址
        public static final String piUrl = "pi_url";
        // 正股 - 资产 - 基金持仓 - 赎回确认文案(string, optional),
        public static final String fundRedeemConfirmInformation = "fund_redeem_confirm_information";
        // 【正股】-【配置】- 基金文件替换邮件发送开关
        public static final String fundDocumentSendEmail = "fund_document_send_email";
        public static final String fundOrderIcon = "fund_order_icon";
        // 【配置】【普通】基金定投入口开关（bool, optional）
        public static final String fundOrderAutoInvest = "fund_order_auto_invest";
        // 【配置】【普通】基金申购步骤（string, optional） [“买涨”，“确认”，“下单”]
        public static final String fundBuyStep = "fund_buy_step";
        // 【配置】【正股】基金赎回是否支持按金额赎回
        public static final String fundRedeemByAmount = "fund_redeem_by_amount";
        // 【配置】【正股】基金赎回交割差异tip信息
        public static final String fundRedeemSettlementDiscrepancyTip = "fund_redeem_settlement_discrepancy_tip";
        /**
         * Deprecated, while the other keys in this group that contain cash_plus, such as
         * cashPlusOptInTips and cashPlusOptOutTips, are not.
         */
        @Deprecated
        public static final String urlForAboutCashPlus = "url_for_about_cash_plus"; // 【基金】现金服务介绍文章链接（string）
        // 【配置】【普通】基金快捷入口（JSON, optional）
        public static final String fundShortcutList = "fund_shortcut_list";
        // 【配置】 【理财】-tab标题（string)
        public static final String marketWealthTabName = "market_wealth_tab_name";
        // 【配置】 【理财】-结构性产品入口地址（url，string）
        public static final String marketWealthStructuredProductEntranceLink = "market_wealth_structured_product_entrance_link";
        // 【配置】 【理财】-展示模块
        public static final String marketWealthModuleList = "market_wealth_module_list";
        // 【配置】 【理财】-开通tips
        public static final String marketWealthCashPlusIntro = "market_wealth_cash_plus_intro";
        // 【配置】 【理财】-债券入口地址（url，string）
        public static final String marketWealthBondsEntranceLink = "market_wealth_bonds_entrance_link";
        // cash+开通成功，并返回App后，展示Tips
        public static final String cashPlusOptInTips = "cash_plus_opt_in_tips";
        // CASH+关闭成功，并返回App后，展示Tips
        public static final String cashPlusOptOutTips = "cash_plus_opt_out_tips";
        // 持仓基金数量
        public static final String holdingFundQuantity = "holding_fund_quantity";
        // 基金购买页面ICON-设置
        public static final String fundPageIconStyle = "fund_page_icon_style";
        // 行情基金下四个tab
        public static final String marketFundTab = "market_fund_tab";
        // 正股-资产-卡片银证转账tab-基金
        public static final String assetsFundCard = "assets_fund_card";
        // 正股资产-账户与设置菜单-基金持仓
        public static final String assetsOverviewFund = "assets_overview_fund";
        // 基金分享tab 「私募基金」
        public static final String marketFundMenuPi = "market_fund_menu_pi";
        // 基金分享tab 「基金课程」
        public static final String marketFundMenuCourse = "market_fund_menu_course";
        // 基金tab，测试用
        public static final String marketFundTest = "market_fund_test";
        // 基金分享tab 「基金定投」
        public static final String marketFundMenuAutoInvest = "market_fund_menu_auto_invest";
        // 基金分享tab「基金排行」
        public static final String marketFundMenuRanking = "market_fund_menu_ranking";
        // 资产管理基金持仓 「基金定投」
        public static final String assetsFundMenuAutoInvest = "assets_fund_menu_auto_invest";
        // 基金分享tab 「基金公司」
        public static final String marketFundCompany = "market_fund_company";
        // 购买基金H5收集调用js方法，用于Isi文件展示
        public static final String fundIsin = "fund_isin";
        public static final String fundTradeBorrowCoin = "fund_trade_borrow_coin";
        public static final String fundBuyingPowerIntro = "fund_buying_power_intro";
        // 基金申购详情
        public static final String fundSubOrderCashAmountDesc = "fund_sub_order_cash_amount_desc";
        // 基金申购详情
        public static final String fundSubOrderMarginAmountDesc = "fund_sub_order_margin_amount_desc";
        //基金风险测评链接
        public static final String fundRiskTestUrl = "fund_risk_test_url";
        //基金交易 申明购买
        public static final String fundTradeDeclareBuy = "fund_trade_declare_buy";
        /**
         * Separate from marketFundMenuPi above; private and pi are different suffixes and so
         * different entries.
         */
        public static final String marketFundMenuPrivate = "market_fund_menu_private";
        public static final String marketFundMenuMmf = "market_fund_menu_mmf"; // 货币基金分类
        public static final String assetsCashBannerMmf = "assets_cash_banner_mmf"; // mmf banner
        public static final String assetsFundMmfSell = "assets_fund_mmf_sell";
        // #基金交易front-logical条件测试
        public static final String fundRiskTestCheck = "fund_risk_test_check";
        // 前端检验风险条件
        public static final String fundTradeNeedAgreeDeclare = "fund_trade_need_agree_declare";
        // mmf申购的问卷链接
        public static final String mmfQuestions = "mmf_questions";
        public static final String mmfOpenPreStandardDescribe = "mmf_open_pre_standard_describe";
        // 用于前端填写手机号时，国际区域代码没有带出来时的兜底
        public static final String fallbackMobileAreaCode = "fallback_mobile_area_code";
    }

    //股票概览
    public static class StockOverviewKeys {
        /**
         * Most values in this group start with stock_st_, stock_bklb_, stock_bkcp_ or
         * stock_fund_overview_. The field names use camelCase versions, but configuration is
         * matched against the lowercase values.
         */
        public static final String stockStFinancialsStatementLearnmore = "stock_st_financials_statement_learnmore";// 【概览】-【财务】- 报表\n查看更多（string）
        public static final String stockStFinancialsDistributionPlan = "stock_st_financials_distributionplan"; // 分红派息-【概览】-【财务】-- 分红派息测试中：bool字段：true打开；false关闭:默认关闭（0/1）
        public static final String stockStSummary = "stock_st_summary"; // 概要详情(影响section fields)
        public static final String stockFundOverview = "stock_fund_overview"; // 个股基金概览tab，stock_fund_overview(true) 且stock_st_overview(true)才展示（条件说明：1、两个字段都为true才显示 2、第一个字段为true第二个为false显示基金 3、第一个字段为false第二个为true显示正股 4、都为false无此Tab）
        public static final String stockFundOverviewEtfRate = "stock_fund_overview_etfrate"; // etf评级 模块（bool）
        public static final String stockFundOverviewInvestStyle = "stock_fund_overview_investstyle"; // 基金概览 - 投资风格 模块（bool）
        public static final String stockFundOverviewAssetAllocation = "stock_fund_overview_assetallocation"; // 基金概览 - 资产配置 模块（bool）
        public static final String stockFundOverviewHeavyStock = "stock_fund_overview_heavystock"; // 基金概览 - 重仓股 模块（bool）
        public static final String stockFundOverviewDividend = "stock_fund_overview_dividend"; // 基金概览 - 分红纪录 模块（bool）
        // 板块数据
        public static final String stockBklbOverview = "stock_bklb_overview";// 板块概览（个股-轮播图-板块的概览）,值为true展示，为false隐藏（bool）
        public static final String stockBklbOverviewIndustryMarket = "stock_bklb_overview_industrymarket";// 【概览】-【行业概览】--行业大市, 值为true展示，为false隐藏（bool）
        public static final String stockBklbOverviewIndustryData = "stock_bklb_overview_industrydata";// 【概览】-【行业概览】--行业数据, 值为true展示，为false隐藏（bool）
        /**
         * The stock_bklb_overview_industrydata_ keys each extend stockBklbOverviewIndustryData's
         * value with a suffix but are independent entries; this class encodes no rule that the
         * parent switch hides them.
         */
        public static final String stockBklbOverviewIndustryDataRank = "stock_bklb_overview_industrydata_rank";// 【概览】-【行业概览】--行业排名, 值为true展示，为false隐藏
        public static final String stockBklbOverviewIndustryDataHistoryTrend = "stock_bklb_overview_industrydata_historytrend";// 【概览】-【行业概览】--历史指标走势, 值为true展示，为false隐藏
        public static final String stockBklbOverviewIndustryDataDistribution = "stock_bklb_overview_industrydata_distribution";// 【概览】-【行业概览】--行业数据营收分布, 值为true展示，为false隐藏
        public static final String stockBklbOverviewIndustryDataTopCompany = "stock_bklb_overview_industrydata_topcompany";// 【概览】-【行业概览】--营收Top, 值为true展示，为false隐藏
        public static final String stockBklbRelativeStock = "stock_bklb_relativestock";// 板块内相关标的, 值为true展示，为false隐藏（bool）
        // 概念
        public static final String stockBkcpOverview = "stock_bkcp_overview";// 概念概览（个股-轮播图-概念的概览）, 值为true展示，为false隐藏（bool）
        public static final String stockBkcpOverviewConceptOfValue = "stock_bkcp_overview_conceptofvalue";// 概念元素, 值为true展示，为false隐藏（bool）
        public static final String stockBkcpRelativeStock = "stock_bkcp_relativestock";// 概念内相关股票, 值为true展示，为false隐藏（bool）
        public static final String supplychainStockVs = "supplychain_stock_vs";// 【个股/报告】和【知识卡片VS】增加\"相关标的扩展\"tab: 个股-VS情报扩展-【盈利情况】【估值情况】【机构评级】【VS价格走势】（bool）
        /**
         * Separate from stockStOverviewFinancialRating, declared later; the _lock suffix makes
         * this a different entry.
         */
        public static final String stockStOverviewFinancialRatingLock = "stock_st_overview_financialrating_lock"; // 【概览】的财务评级是否需要解锁（int）
        public static final String stockDrawerPostsStockpro = "stock_drawer_posts_stockpro";// 【股票抽屉】- 帖子/个股详情 - 显示posts（int）
        /**
         * The value stockvsshare has no separators at all, unlike its neighbours, and must be
         * written exactly so to match.
         */
        public static final String stockVsShare = "stockvsshare"; // VS 情报中的个股标的分享
        public static final String stockStOverview = "stock_st_overview"; // 概要-丰富个股详情页结构(影响section and fields)
        public static final String stockStOverviewAggregation = "stock_st_overview_aggregation"; // 基本信息-丰富个股详情页结构(影响field)
        public static final String stockStOverviewVs = "stock_st_overview_vs"; // VS情报卡片个股基础部分 values contain section and fields(盈利情况 -- 分析师预测加工后)(bool)
        public static final String stockStOverviewViewsPoints = "stock_st_overview_viewspoints"; // 【概览】-【VS 情报】中的【资讯&主要观点】--分析师观点 (bool)
        /**
         * Has no stock_ prefix, though it is declared in this group; its string is matched as
         * written regardless of where it sits.
         */
        public static final String predictPriceTrends = "predict_price_trends";
        public static final String stockStSummaryRevenueForm = "stock_st_summary_revenueform"; // 【概要-业绩metrics】-【业绩图示】(布尔类型，{true：显示， false：隐藏}，默认显示)
        public static final String stockStOverviewFinancialRating = "stock_st_overview_financialrating"; // 【概览】- 资产负债质量评级(显示|隐藏 {1|0 } 默认显示
        public static final String stockStOverviewInvestStyle = "stock_st_overview_investstyle"; // 估值模块-投资风格
        public static final String stockStOverviewInstitutionalView = "stock_st_overview_institutionalview"; // 机构观点
        public static final String stockStOverviewValuationAnalysis = "stock_st_overview_valuationanalysis"; // 【概览】-【VS情报】- 估值情况 ,(布尔类型，{true：显示， false：隐藏}，默认显示)
        // 深度行业分析
        public static final String stockStOverviewDeepSector = "stock_st_overview_deepsector";// 【概览】-VS情报 - 【深度行业分析】（bool）
        // 业务评论
        public static final String stockStOverviewBizComments = "stock_st_overview_bizcomments";// 【概览】-【VS 情报】（bool）-业务评论
        // 上下游
        public static final String stockStOverviewSupplyChain = "stock_st_overview_supplychain";// 上下游, 值为true展示，为false隐藏（bool）
        public static final String stockStSummaryHoldFund = "stock_st_summary_holdfund";// 【概览】-概要-持有基金（bool）
        public static final String stockStSummaryPortfolio = "stock_st_summary_portfolio";// 概要-投资组合（bool）
        // 股东
        public static final String stockStShareholder = "stock_st_shareholder";// 【概览】-【VS 情报】中的【股东】（bool）
        // 产业链
        public static final String stockStOverviewSupplyChainIndustryChain = "stock_st_overview_supplychain_industrychain";// 板块 产业链tab, 值为true展示，为false隐藏（bool）
        // 上中下游
        public static final String stockStOverviewSupplyChainTiers = "stock_st_overview_supplychain_tiers";// 板块 上中下游tab, 值为true展示，为false隐藏（bool）
        // 供应商
        public static final String stockStOverviewSupplyChainSupplier = "stock_st_overview_supplychain_supplier";// 板块 供应商tab, 值为true展示，为false隐藏（bool）
        /**
         * Extends the stock_st_overview_supplychain_ family with up_down; like the industrychain,
         * tiers and supplier keys above it, it is a separate entry.
         */
        public static final String stockStOverviewSupplyChainUpDown = "stock_st_overview_supplychain_up_down";// 产业链-上中下游加工的文案 true展示，为false隐藏（bool）
        public static final String stockStOverviewRecommendStock = "stock_st_overview_recommendstock";// 【概览】- 推荐荐股 ,(布尔类型，{true：显示， false：隐藏}，默认显示)
        // 个股-财务
        public static final String stockStFinancials = "stock_st_financials"; // 总开关 stock_st_financials（bool）
        // 最新财报季图示
        public static final String stockStFinancialsLatestFinancialsImage = "stock_st_financials_lattestfinancials_image"; // 是否展示财务报告的图示（1/0）
        // 最新财报季语句
        public static final String stockStFinancialsLatestFinancialsStatement = "stock_st_financials_lattestfinancials_statement";// 是否展示财务报告的语句（0/1）
        public static final String stockStFinancialsMajorStatements = "stock_st_financials_majorstatements";// 【概览】-【财务】- 主要报表（0/1）
        /**
         * Adds _more to stockStFinancialsMajorStatements' value; the two are separate entries.
         */
        public static final String stockStFinancialsMajorStatementsMore = "stock_st_financials_majorstatements_more";// 【概览】-【财务】- 主要报表 - 跳转getmore链接（bool）
    }

    /**
     * feed相关
     */
    public static class FeedConfigKeys {
        /**
         * Keys here mix feed_, news_, research_tab_, stock_drawer_, mine_tab_ and profile_
         * prefixes. Some extend keys in other groups: stock_drawer_posts here is extended by
         * stockDrawerPostsStockpro in StockOverviewKeys.
         */
        public static final String newsFeedPortaiPopup = "news_feed_portai_popup"; // 新闻流电子猫气泡
        public static final String feedLive = "feed_live"; // 【资讯】-【实时】整模块的开关（bool）若为true，则后面的4个\"实时\"开关将会被会隐藏掉
        public static final String feedCourse = "feed_course"; // 课程（bool）
        public static final String contentPageTopics = "content_page_topics"; // 【话题】tab（bool）
        public static final String marketMarketIpoNews = "market_market_ipo_news"; // 行情、市场IPO资讯（bool）
        public static final String meFollowingFollowers = "me_following_followers"; // 【我的】-登录-关注、粉丝（bool）
        public static final String profileFollowingFollowersActivities = "profile_following_followers_activities"; // 【用户详情】-【关注、粉丝】-【动态】（bool）
        public static final String profilePostIcon = "profile_post_icon"; // 展示在我的页面文章已点赞的icon
        public static final String profileFollowIcon = "profile_follow_icon"; // 关注者
        public static final String profileStockView = "profile_stock_view"; // 股票浏览开关
        public static final String watchlistPortai = "watchlist_portai";
        public static final String communityBadge = "community_badge"; // 【订阅】-【置顶】的红点icon（bool）
        public static final String mineTabHistory = "mine_tab_history"; // \"流览记录\"标签
        public static final String mineTabCollection = "mine_tab_collection"; // 收藏标签
        public static final String mineTabUserIdIcon = "mine_tab_useridicon"; // 我的页面设置用户信息，icon 隐藏/显示 0/1 隐藏/显示
        public static final String watchlistPortaiView = "watchlist_portai_view";
        /**
         * The capital R in Research_serviced_by is part of the key, unlike the lowercase
         * research_tab_ keys in this group.
         */
        public static final String researchServicedBy = "Research_serviced_by"; // 新闻详情及要点tab是否需加上： \"Serviced by Dolphin Research\"
        @Deprecated
        public static final String yieldSharePicturesNumber = "yield_share_pictures_number"; // 【正股】-【持仓收益】-图片分享（bool）
        public static final String warrantCourse = "warrant_course"; // 【基础概念】-认股证 cstring,int 返回cstring [课程id,渠道1,渠道2...]【取特定渠道iOS、安全、商店】
        public static final String optionCourse = "option_course"; // 【行情】-【顶部市场】-【美股】-【期权Tab】-+号的课程列表（json，optional）
        public static final String stockAnnounceDetailShare = "stock_announce_detail_share"; // 股票详情-公告访问详情页-分享（bool）
        public static final String followStocklist = "follow_stocklist"; // 【发现】-【跟单】入口
        public static final String contentDetailShareCardBackgroundImage = "content_detail_share_card_backgroud_image";
        public static final String newsTopicComment = "news_topic_comment"; // 1|0 新闻和话题的评论总入口开关（bool）
        public static final String newsTopicLike = "news_topic_like"; // 1|0 新闻和话题的点赞总入口开关（bool）
        public static final String topicRecommendedReading = "topic_recommended_reading"; // 是否展示推荐阅读
        public static final String newuserGuideProcess = "newuser_guide_process"; // 首页上方三个icon，新用户需要的操作过程
        public static final String communityStockPosts = "community_stock_posts"; // 【个股】相关 Posts tab
        public static final String watchlistDrawer = "watchlist_drawer"; // 【池】抽屉
        public static final String commentsLongportBrand = "comments_longport_brand";
        public static final String stockDrawer = "stock_drawer"; // 【个股】抽屉（bool）
        public static final String aiBrandName = "ai_brand_name";
        public static final String stockDrawerNews = "stock_drawer_news"; // 【个股】- 新闻/个股抽屉（bool）
        public static final String researchTabAccount = "research_tab_account"; // 研报账号
        public static final String stockDrawerInsights = "stock_drawer_insights"; // 【个股】 - 新闻/股票抽屉 - 观点
        public static final String researchTabStocks = "research_tab_stocks"; // 研报个股
        public static final String stockDrawerPosts = "stock_drawer_posts"; // 【个股】- 帖子/个股抽屉 - 帖子（bool）
        public static final String researchTabCollection = "research_tab_collection"; // 我的收藏-研报tab
        public static final String stockToolbarPostIcon = "stock_toolbar_post_icon"; // 帖子icon（bool）
        /**
         * Only the Multiple segment is capitalised in this value, and that capital must stay for
         * the key to match.
         */
        public static final String researchTabMultipleAccounts = "research_tab_Multiple_accounts"; // 研报账号分类
        public static final String feedFollowing = "feed_following"; // 新闻中心-订阅-推荐作者（string）
        public static final String socialRateOfReturnDesc = "social_rate_of_return_desc"; // 回报率文案描述("Return Rate:earn profit by investing $100 in a stock,twice plus")
        public static final String feedForYou = "feed_for_you"; // 【订阅】-【为你推荐】（bool）
        public static final String mineTabProfile = "mine_tab_profile"; // 我的页面设置档案展示隐藏 0/1 隐藏/显示
        public static final String feedNews = "feed_news"; // 是否展示资讯模块
        public static final String profileDiscoverPeople = "profile_discover_people"; // 【订阅】-【发现】-【发现更多】（bool）
        public static final String feedNewsMain = "feed_news_main"; // 【资讯】 - 【要闻】tab（bool）
        public static final String settingPrivacyCommunity = "setting_privacy_community"; // 社区黑名单开关（bool）
        /**
         * feed_news_724 and feedNews724ShareComment below share the 724 segment; the longer value
         * is its own entry, not a sub-field of this one.
         */
        public static final String feedNews724 = "feed_news_724"; // 【资讯】-【724】整模块的开关（bool）若已关闭，下面的【股票】、【评测】、【外汇】、【美股】、【港股】 5个开关均隐藏
        public static final String settingPrivacy = "setting_privacy"; // 隐私权管理菜单
        public static final String feedNewsHot = "feed_news_hot"; // 资讯主模块-要闻tab视图   0否、1是
        public static final String researchTabDrivingFactor = "research_tab_driving_factor"; // 研报驱动因素
        public static final String newsDolphin = "news_dolphin"; // 热门列表（0否、1是）
        public static final String contextDetailPortai = "context_detail_portai"; // 【订阅】-新闻-PortAI入口（0隐藏、1显示）
        public static final String newsAudioPlayer = "news_audio_player"; // 是否展示语音播放器：0-否，1-是
        public static final String collectionDetailShare = "collection_detail_share"; // 我的收藏-资讯类型分享开关
        public static final String feedNewsIpo = "feed_news_ipo";  // 【快讯】-IPO相关显示位置：1-IPO Tab上方；0-跟在主资讯流后面
        public static final String feedNews724ShareComment = "feed_news_724_share_comment";
        public static final String feedNewsInsights = "feed_news_insights";
        public static final String userChartviewDetailShare = "user_chartview_detail_share"; // 操作案例详情展示分享入口
        public static final String feedNewsWatchlist = "feed_news_watchlist";
        public static final String userBlock = "user_block";
        public static final String recommendTabName = "recommend_tab_name"; // 首页-推荐-主标题
        public static final String stocklistShare = "stocklist_share";
        public static final String feedCustomizableTabName = "feed_customizable_tab_name"; // 首页-可自定义标签-名称
        public static final String mineNewsLiveStreams = "mine_news_live_streams"; // 显示股票直播增量 0/1(bool,optional) 0 隐藏  1 显示
        public static final String feedCustomizableTabScheme = "feed_customizable_tab_scheme";// 首页-可自定义标签-链接
        public static final String messageCenter = "message_center"; // 【消息中心】
        public static final String feedCustomizableTabControl = "feed_customizable_tab_contorl";// 首页-可自定义标签-开关
        public static final String optionQuestionsUrl = "option_questions_url"; // 期权问卷页面跳转地址
        public static final String feedResearch = "feed_research";
        public static final String researchTabName = "research_tab_name"; // 【订阅】-【研报】-tab名称
        public static final String feedResearchAccount = "feed_research_account";// 【订阅】-【研报】- 研报tab中的机构搜索入口，隐藏 0（bool）
        /**
         * Distinct from feedForYou; the _hot_badge suffix makes a separate entry.
         */
        public static final String feedForYouHotBadge = "feed_for_you_hot_badge"; // 是否显示为你推荐热门提示气泡（true,false)
    }


}
