/*
 * Collects the app's route strings in one place. Each nested class groups string constants, and
 * the outer class adds two small lookups over fixed tables. getModuleByPath maps a few route paths
 * to one of the module names declared at the top, and getRedirectPath maps a few deprecated paths
 * to their replacements. Both return null for null, empty or unlisted input. toPageUri turns a
 * route path into a full URI by putting a fixed scheme and host in front. Both tables are filled
 * once when the class is initialized and are only read afterwards, so no call order is needed
 * beyond loading the class.
 */
package com.melritec.common.router;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Every member is static, so callers reach the constants and the three helper methods through the
 * class name without creating an instance.
 */
public class RouterPaths {

    /**
     * Module names are bare words with no slash. moduleByPath uses only libnewsModule,
     * pandaAiModule and searchModule as values, so getModuleByPath can return one of those three
     * strings or null and nothing else.
     */
    public static final String accountModule = "account";
    /**
     * Several of these words also appear as the first segment of routes below, such as '/mine/',
     * '/trade/', '/fortune/' and '/wealth/'. They are separate literals, so renaming a module
     * constant does not change any route string.
     */
    public static final String mineModule = "mine";
    public static final String tradeModule = "trade";
    public static final String fortuneModule = "fortune";
    public static final String wealthModule = "wealth";
    /**
     * The same word is the first segment of pathReplacePath, most WebviewPaths entries and
     * DebugPaths.debugGreySwitch. None of those routes are built from this constant.
     */
    public static final String commonModule = "common";
    /**
     * Same text as the '/libnews' prefix in NewsPaths.libnewsSettingsNewsLive. That prefix is its
     * own literal, so the two must be changed together to stay equal.
     */
    public static final String libnewsModule = "libnews";
    public static final String pandaAiModule = "panda_ai";
    /**
     * Returned by getModuleByPath for '/discovery/search-stocks', the value of
     * MarketPaths.searchStocks.
     */
    public static final String searchModule = "search";
    /**
     * 路由替换
     */
    public static final String pathReplacePath = "/common/router/path_replace";
    /**
     * Filled with double-brace initialization: an anonymous HashMap subclass whose instance
     * initializer runs the three put calls once, during class initialization. Keys are full route
     * paths and match only by exact string equality, including case and the hyphens in
     * '/discovery/search-stocks'. A trailing slash or a query string gives no match. The keys
     * equal NewsPaths.settingsNewsLive, MinePaths.pandaAi and MarketPaths.searchStocks but are
     * written as literals, so changing one of those constants leaves this table unchanged.
     */
    private static final HashMap<String, String> moduleByPath = new HashMap<String, String>() {
        {
            // This key is also the redirect target for MinePaths.newsSetting. A caller that first
            // redirects '/mine/account/news_setting' and then looks up the module of the result
            // gets 'libnews'.
            put("/settings/news_live", libnewsModule);
            put("/mine/panda_ai", pandaAiModule);
            put("/discovery/search-stocks", searchModule);
        }
    };

    /**
     * Built with the same double-brace pattern as moduleByPath. Its keys are the three deprecated
     * MinePaths entries securitySetting, newsSetting and messageNotify. Its values equal
     * MinePaths.accountSafetySetting, NewsPaths.settingsNewsLive and
     * MinePaths.settingsNotification. No value is also a key, so following a redirect once lands
     * on a path that this table does not redirect again.
     */
    private static final HashMap<String, String> redirectByPath = new HashMap<String, String>() {
        {
            // Example: getRedirectPath("/mine/account/security_setting") returns
            // "/settings/account_safety". Calling getRedirectPath on that result returns null,
            // because the target is not a key.
            put("/mine/account/security_setting", "/settings/account_safety");
            put("/mine/account/news_setting", "/settings/news_live");
            put("/mine/account/message_notify", "/settings/notification");
        }
    };

    public static String toPageUri(String path) {
        return "lb://page" + path;
    }


    /**
     * Null and "" both count as empty for TextUtils.isEmpty, so they return null before the map is
     * read. Any other path that is not in the table also yields null from HashMap.get, so the
     * result cannot tell empty input from an unknown path. Example: "/mine/panda_ai" gives
     * "panda_ai", while "/mine/panda_ai/" gives null.
     */
    public static String getModuleByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The lookup does no trimming, case folding or stripping of query parts, so the caller
        // must pass the path in exactly the form the table stores.
        return moduleByPath.get(path);
    }

    /**
     * Handles null and empty input the same way as getModuleByPath. A null result means there is
     * no redirect, and the caller keeps its original path. A non-null result is another route
     * path, not a URI, so it can be passed on to getModuleByPath or toPageUri.
     */
    public static String getRedirectPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return redirectByPath.get(path);
    }

    /**
     * Mostly key names and type words without a leading slash, so they are not routes. The four
     * slash-prefixed path constants inside are the only entries here shaped like route paths.
     */
    public static class AppConstants {

        /**
         * Lower-case words joined by underscores, such as "wealth_product". None of them equals
         * any module name at the top of RouterPaths, so a value from one set never matches the
         * other.
         */
        public static class ModuleTypes {
            public static final String market = "market";
            public static final String discover = "discover";
            public static final String fund = "fund";
            public static final String wealthProduct = "wealth_product";
            public static final String fictitiousAssets = "fictitious_assets";
            public static final String structuredProduct="structured_product";
        }

        /**
         * Three list type words; none of them equals a ModuleTypes value.
         */
        public static class ListTypes {
            public static final String watchList = "watch_list";
            public static final String shareList = "share_list";
            public static final String newsDynamic = "news_dynamic";
        }

        /**
         * The id key is the base key with "_id" appended, so both can be stored side by side in
         * one key-value container without clashing.
         */
        public static final String notifycationKey = "notifycation";
        public static final String notifycationIdKey = "notifycation_id";

        /**
         * These three constants are key names, not values. For example, isColdStart holds the text
         * "is_cold_start", not a boolean.
         */
        public static final String startAppFrom = "start_app_from";
        public static final String isColdStart = "is_cold_start";
        public static final String outLinkJump = "out_link_jump";


        /**
         * [IMPORTANCE] APP 主页面路由
         */
        public static final String appMainPath = "/app/main";

        /**
         * [IMPORTANCE] 切换tab路由
         */
        public static final String tabSelectPath = "/tab/select";

        /**
         * [IMPORTANCE] 收到小米推送后接收跳转路由
         */
        public static final String miPushAppPath = "/app/mi_push";

        /**
         * 切换host路由
         */
        public static final String changeHostPath = "/app/change_host";

        /**
         * [IMPORTANCE]  切换tab下标
         */
        public static class TabKeys {
            /**
             * Five consecutive int positions from 0 to 4. The shown code does not pair any of them
             * with a tab name string below.
             */
            public static final int indexZero = 0;
            public static final int indexOne = 1;
            public static final int indexTwo = 2;
            public static final int indexThree = 3;
            public static final int indexFour = 4;
            /**
             * tabKey, marketTabKey and positionKey name parameters, while the strings from homeTab
             * on are tab values. marketTabKey and marketKey both hold "market", so a comparison
             * against either one matches the same text.
             */
            public static final String tabKey = "tab";
            public static final String marketTabKey = "market";
            public static final String positionKey = "position";

            /**
             * This newsTab holds the word "news". NewsPaths.newsTab has the same name but holds
             * the route "/news_single/news_tab", so the two must be qualified by class when used.
             */
            public static final String homeTab = "home";
            public static final String marketKey = "market";
            public static final String newsTab = "news";
            public static final String feedTab = "feed";
            public static final String socialTab = "social";
            public static final String mineTab = "mine";
            public static final String portfolioTab = "portfolio";
        }
    }

    /**
     * 社区模块
     */
    public static class CommunityPaths {
        /**
         * Every path in this class that is neither deprecated nor webLoginSubmit starts with
         * '/community/'. refer is a bare word like this one, not a route.
         */
        public static final String community = "community"; //目录
        /**
         * Fragment and container routes use one underscore-joined segment after '/community/'. The
         * page routes from tradeStockComment on add a '/comment/' directory instead. Each style is
         * an exact string and must be copied as written.
         */
        public static final String commentFragment = "/community/comment_comment_fragment";
        public static final String topicStockFragment = "/community/comment_topic_stock_fragment";
        public static final String topicConceptFragment = "/community/comment_topic_concept_fragment";
        public static final String tradeStockComment = "/community/comment/trade_stock";
        public static final String draftList = "/community/comment/draft_list";
        public static final String followUserList = "/community/comment/follow_user_list";
        public static final String rewardUserList = "/community/comment/reward_user_list";
        public static final String phonePickerPreview = "/community/comment/phone_picker_preview";
        public static final String longRichEdit = "/community/comment/long_rich_edit";
        public static final String richSpanEdit = "/community/comment/rich_span_edit";
        public static final String accountFragment = "/community/comment_account_fragment";
        // 页面容器
        public static final String containerFragment = "/community/comment_container_fragment";
        // Circle
        public static final String circleFragment = "/community/comment_circle_fragment";
        //Circle new
        public static final String circleFragmentNew = "/community/comment_circle_fragment_new";
        // Circle Follow
        public static final String circleFollowFragment = "/community/comment_circle_follow_fragment";

        // HashTag
        public static final String hashtagContainer = "/community/comment_container_hashtag";
        // Account
        public static final String accountContainer = "/community/comment_container_account";
        // Article
        public static final String articleFragment = "/community/comment_article_fragment";
        //话题主贴
        public static final String solicitArticleContainer = "/community/comment_container_solicit_article";
        //话题主贴单调页
        public static final String solicitArticleFragment = "/community/comment_container_solicit_article_fragment";
        /**
         * This is the non-deprecated form of hashtagListOld: the same tail with '/community' in
         * front. The two values never compare equal, so code holding the old value does not reach
         * this route by lookup.
         */
        public static final String hashtagList = "/community/hashtag/list";
        public static final String hashtagSearch = "/community/hashtag/search";
        /**
         * The replacement profileIndex is this value with '/community' in front. This path is not
         * a redirectByPath key, so getRedirectPath returns null for it.
         */
        @Deprecated
        public static final String profileIndexOld = "/profile/index"; // 原页面
        public static final String stockFinancialDataChoose = "/community/comment/stock_financail_data_choose";
        // 自己的主页面
        public static final String profileIndex = "/community/profile/index";
        // 评论的名片搜索
        public static final String commentProfileSearch = "/community/comment_profile/search";
        // dolphin用户的名片搜索
        public static final String dolphinProfileSearch = "/community/comment_dolphin_profile/search";

        /**
         * Like the other deprecated '...Old' routes in this class, it is absent from
         * redirectByPath, so getRedirectPath gives no replacement for it.
         */
        @Deprecated
        public static final String hashtagListOld = "/hashtag/list"; // 原页面
        @Deprecated
        public static final String hashtagSearchOld = "/hashtag/search"; // 原页面
        // Refer Path
        public static final String refer = "refer";
        /**
         * Each deprecated profile route here is followed by its replacement, built by putting
         * '/community' before '/profile'. relationshipOld follows the same pattern with
         * profileRelationship, whose tail matches it.
         */
        @Deprecated
        public static final String profilePortraitOld = "/profile/portrait";
        public static final String profilePortrait = "/community/profile/portrait";
        @Deprecated
        public static final String profileCollectionOld = "/profile/collection";
        public static final String profileCollection = "/community/profile/collection";
        /**
         * Nests under profileCollection's path with a longer last segment, and has no deprecated
         * counterpart.
         */
        public static final String profileCollectionList = "/community/profile/collection_list";

        @Deprecated
        public static final String relationshipOld = "/profile/relationship";
        public static final String profileRelationship = "/community/profile/relationship";
        public static final String viewHistory = "/community/view_history";
        // 勋章详情页
        public static final String medalDetail = "/community/medal_detail";

        /**
         * The only non-deprecated route in this class that does not start with '/community/'.
         */
        public static final String webLoginSubmit = "/web_login/submit";
        public static final String topicDetail = "/community/topic_detail";
        public static final String regularOrderDetail = "/community/regular_order_detail";
        public static final String customOrderDetail = "/community/custom_order_detail";

        public static final String topicStockDetail = "/community/topic_stock_detail";
        /**
         * sharelistLb and sharelistHotList use underscore forms, while sharelistDetail and
         * sharelistFollowers nest under '/community/sharelist/'. They are separate routes, not
         * spellings of one string.
         */
        public static final String sharelistLb = "/community/sharelist_lb";
        public static final String sharelistDetail = "/community/sharelist/detail";
        public static final String sharelistFollowers = "/community/sharelist/followers";
        public static final String sharelistHotList = "/community/sharelist_hot_list";

        public static final String stockCoverPreview = "/community/stock_cover_preview";
        public static final String positionPreview = "/community/position_preview";

        public static final String socialMessage = "/community/message/social";


        // 社区服务
        public static final String communityService = "/community/service";
        /**
         * Differs from NewsPaths.defaultGallery only in its first segment, so the two gallery
         * routes are distinct and cannot be swapped.
         */
        public static final String communityDefaultGallery = "/community/default_gallery"; //图片选择

        /**
         * Service routes share one string space with page routes, and only the constant names set
         * them apart. toPageUri would build a page URI for them just as for a page.
         */
        public static final String serviceGlobal = "/community/service_global";
        public static final String serviceBuild = "/community/service_build";
        public static final String serviceImagePreDownload = "/community/service_image_pre_download";
        public static final String mdService = "/community/md_service";

        public static final String newsSubHotFragment = "/community/news_sub_hot_fragment";
        public static final String newsSub7x24Fragment = "/community/news_sub_7x24_fragment";
        // 卡片分享服务层
        public static final String cardShareService = "/community/card_share_service";
        /**
         * Same constant name as MarketPaths.stockChoose but a different value,
         * '/market/stock_choose'. Static imports of both would clash, so refer to each through its
         * class.
         */
        public static final String stockChoose = "/community/comment/stock_choose";
    }

    /**
     * 分享模块
     */
    public static class SharePaths {
        /**
         * The only route in this group.
         */
        public static final String generatePoster = "/share/generate_poster"; //生成长图
    }

    /**
     * 新闻模块
     */
    public static class NewsPaths {
        /**
         * Most routes here start with '/news_single/' or '/news_live/'. The exceptions are the
         * deprecated settings path, its '/libnews' variant and collegeItemIndex.
         */
        public static final String newsTab = "/news_single/news_tab"; //新闻tab
        public static final String newsIpo = "/news_single/news_ipo"; //新股
        public static final String newsIpoSchool = "/news_single/news_ipo_school"; //打新教程
        public static final String notice = "/news_single/notice"; //公告
        public static final String noticeDetail = "/news_single/notice_detail"; //公告详情
        public static final String newsService = "/news_single/service"; //news提供服务
        public static final String liveSmallWindow = "/news_single/live_small_window"; //直播小窗口
        public static final String optionalDynamicDrawer = "/news_single/optional_dynamic_drawer";
        public static final String liveBannerUtil = "/news_single/live_banner_util";
        public static final String tipDialog = "/news_single/tip_dialog";
        public static final String voiceList = "/news_single/voice_list";
        /**
         * Nests one segment under NewsListPaths.newsLive, which is the bare '/news_live'.
         */
        public static final String liveIndex = "/news_live/index"; //直播页面
        public static final String liveDetail = "/news_live/detail"; // 直播详情页
        public static final String identityCardInfo = "/news_single/identity_card_info";
        public static final String bindBankCardInfo = "/news_single/bind_bank_card_info";
        public static final String withdrawDeposit = "/news_single/withdraw_deposit";
        public static final String praiseDialog = "/news_single/praise_dialog";
        public static final String rechargeDialog = "/news_single/recharge_dialog";
        /**
         * Shares its tail with CommunityPaths.communityDefaultGallery but starts with
         * '/news_single/'.
         */
        public static final String defaultGallery = "/news_single/default_gallery"; //图片选择

        /**
         * Although deprecated, this value is a moduleByPath key mapping to 'libnews' and also the
         * redirect target of MinePaths.newsSetting. Both tables spell it as a literal, so changing
         * it here does not change either table.
         */
        @Deprecated
        public static final String settingsNewsLive = "/settings/news_live"; // 设置/直播
        /**
         * A compile-time constant: '/libnews' plus '/settings/news_live' gives
         * '/libnews/settings/news_live'. This longer path is not a moduleByPath key, so
         * getModuleByPath returns null for it.
         */
        public static final String libnewsSettingsNewsLive = "/libnews" + settingsNewsLive;
        public static final String recentlyCourse = "/news_live/recently_course";
        public static final String sendRedEnvelope = "/news_live/send_red_envelope";
        public static final String wxPayResult = "/news_live/wx_pay_result";
        /**
         * Starts with '/college/' like CollegePaths and NewsListPaths.collegeIndex, but its path
         * is '/college/item/index', not '/college/index'.
         */
        public static final String collegeItemIndex = "/college/item/index";
    }

    //我的模块
    public static class MinePaths {
        /**
         * First segments here vary widely: '/mine/', '/settings/', '/account/', '/guide/', '/sns/'
         * and '/dialog/' all occur. The group a constant lives in therefore says nothing about the
         * string a router sees.
         */
        public static final String headerSetting = "/mine/account/header_setting";
        public static final String nicknameWarning = "/mine/account/nickname_warning";
        public static final String nickname = "/mine/account/nickname";
        public static final String fingerGuide = "/mine/fingerGuide";
        public static final String newsLanguageSetting = "/mine/account/news_language_setting";
        public static final String followNewsSetting = "/mine/account/follow_news_setting";
        public static final String generalSetting = "/settings/general";
        public static final String tradeSetting = "/mine/tradeSetting";
        public static final String aboutSettings = "/settings/about";
        public static final String setPassword = "/mine/account/set_password";
        public static final String mineSetting = "/mine/setting";
        public static final String followListSetting = "/mine/account/follow_list_setting";
        public static final String tradePreferenceSetting = "/mine/tradePreferenceSetting";
        /**
         * Some routes here use camelCase segments and others snake_case. Lookups are exact, so the
         * letter case of each segment is part of the route.
         */
        public static final String verificationCode = "/account/verificationCode";
        /**
         * One of the three deprecated keys in redirectByPath; getRedirectPath maps it to
         * "/settings/account_safety", the value of accountSafetySetting.
         */
        @Deprecated
        public static final String securitySetting = "/mine/account/security_setting";
        public static final String bindPhone = "/mine/bind_phone";
        public static final String generalChange = "/mine/account/general_change";
        public static final String setTradePassword = "/mine/account/set_trade_password";
        public static final String userInfoEdit = "/mine/user_info_edit";
        public static final String permissionEntrance = "/mine/account/permission_entrance";
        public static final String checkPassword = "/account/checkPassword";
        public static final String tradeMostUsedNumSetting = "/mine/tradeMostUsedNumSetting";
        public static final String forgetPassword = "/mine/account/forget_password";
        public static final String totpGenerator = "/account/totp_generator";
        public static final String tradeMostUsedAmountSetting = "/mine/tradeMostUsedAmountSetting";
        /**
         * Deprecated like securitySetting, but not a redirectByPath key, so getRedirectPath
         * returns null for it.
         */
        @Deprecated
        public static final String facePlusGuide = "/mine/facePlusGuide";
        public static final String switchAccount = "/mine/account/switch_account";
        public static final String loginByPwd = "/mine/account/login_by_pwd";
        public static final String setEmail = "/mine/account/set_email";
        public static final String emailSetting = "/mine/account/email_setting";
        public static final String activity = "/mine/activity";
        public static final String watchlistSetting = "/mine/watchlistSetting";
        public static final String updateUserInfo = "/guide/updateUserInfo"; //添加用户信息
        public static final String switchAccountManage = "/mine/account/switch_account_manage"; //账号管理
        public static final String exchangeMoneySetting = "/mine/account/exchange_money_setting"; //多货币设置
        public static final String skinSetting = "/mine/account/skin_setting"; //主题 //设置黑夜模式
        public static final String userFeedbackSubmit = "/mine/user_feedback/submit"; //反馈意见页面
        public static final String userFeedbackList = "/mine/user_feedback/list"; //反馈意见
        public static final String userInfo = "/mine/user_info";
        public static final String statementSetting = "/account/statement_setting"; //声明
        public static final String customerManager = "/mine/customer_manager";
        /**
         * A moduleByPath key, so getModuleByPath with this value returns "panda_ai". The table
         * holds its own literal rather than this constant.
         */
        public static final String pandaAi = "/mine/panda_ai"; // 熊猫AI
        public static final String fillInviteCode = "/mine/account/fill_invite_code"; // 填写邀请码页
        public static final String settingsQuote = "/settings/quote";
        public static final String circleCropImage = "/mine/circleCropImage";
        public static final String bankAccountVerify = "/account/bankAccountVerify";
        public static final String thirdBound = "/mine/third_bound";//第三方账户绑定
        /**
         * Redirect target of the deprecated messageNotify below. It is not a moduleByPath key, so
         * getModuleByPath returns null for it.
         */
        public static final String settingsNotification = "/settings/notification"; //通知设置
        public static final String snsProfile = "/sns/profile"; // 社交模块页面
        public static final String blockList = "/account/block_list"; //屏蔽名单
        public static final String messageGroupList = "/mine/message/group/list"; //消息中心分组列表
        public static final String dialogTest = "/dialog/test"; //弹出窗口测试
        /**
         * The final segment starts with a capital letter, and that case must be kept for exact
         * matching.
         */
        public static final String stockPriceNotificationSetting = "/account/StockPriceNotificationSetting";
        public static final String firebaseService = "/account/firebase_service"; //firebase 服务
        public static final String singularService = "/account/singular/service"; //Singular 服务
        public static final String qiyukfService = "/account/qiyukf/service"; //qiyukf 服务
        public static final String fortuneAccountSetting = "/settings/fortune_account";
        public static final String fortuneSetting = "/settings/fortune";
        public static final String phoneBound = "/mine/phone_bound";//绑定手机号
        public static final String loginPwdDurationSetting = "/mine/account/login_pwd_duration_setting";//登陆密码时长设置
        public static final String pwdDurationSetting = "/mine/account/pwd_duration_setting";//交易密码时长设置

        /**
         * Redirects to "/settings/news_live", and getModuleByPath on that result gives "libnews".
         * This deprecated path therefore reaches a module name in two lookups, while one lookup on
         * it alone gives null.
         */
        @Deprecated
        public static final String newsSetting = "/mine/account/news_setting"; // 新闻设置
        /**
         * Redirects to "/settings/notification", the value of settingsNotification above.
         */
        @Deprecated
        public static final String messageNotify = "/mine/account/message_notify"; // 消息提醒
        public static final String deviceList = "/mine/deviceList"; // 设备列表
        public static final String deviceModify = "/mine/device_modify"; // 设备修改
        public static final String deviceDetail = "/mine/device_detail"; // 设备详情页
        public static final String verifyEmail = "/mine/account/verify_email"; //验证邮件
        public static final String privacySetting = "/settings/privacy"; //隐私设置
        public static final String selectPage = "/mine/select"; // 选择page
        /**
         * Same constant name as WealthPaths.accountService but a different value,
         * '/wealth/service'.
         */
        public static final String accountService = "/account/service"; //account 提供服务
        public static final String riseFallSetting = "/mine/account/rise_fall_setting"; //多货币设置 涨跌幅
        public static final String passportPreview = "/mine/account/passport_preview";

        public static final String biometricLogin = "/account/biometricLogin";
        /**
         * The final segment is capitalised, unlike the camelCase passportPreview route above it.
         */
        public static final String passportScan = "/account/PassportScan";
        public static final String phoneSelectCountry = "/account/phoneSelectCountry";

        public static final String accountTab = "/account/accountTab";
        public static final String veriMyPhone = "/account/veriMyPhone";
        public static final String phoneLogin = "/account/phoneLogin";
        public static final String defaultAvatarSelect = "/account/DefaultAvatarSelect"; //选择默认头像

        public static final String newGuide = "/account/newGuide";
        public static final String accountSideBarFragment = "/account/accountSideBarFragment";
        public static final String languageSetting = "/account/languageSetting";
        public static final String splashGuide = "/account/splashGuide";
        public static final String openResult = "/account/openResult";
        public static final String notificationDetailSetting = "/mine/account/notification_detail_setting";
        public static final String notificationStockList = "/mine/account/notification_stock_list";
        public static final String accountNotificationSetting = "/mine/account/notification_setting";
        public static final String welcome = "/account/welcome";
        public static final String welcomeGuide = "/mine/account/welcome_guide";
        public static final String apkUpgradeDialog = "/account/apkUpgradeDialog";
        public static final String apkUpgrade = "/account/apkUpgrade";
        public static final String secondVerifySetting = "/mine/account/second_verify_setting";
        public static final String holdGroupSetting = "/settings/hold_group";
        public static final String smsVerifyManual = "/account/sms/verify_manual";
        /**
         * Redirect target of the deprecated securitySetting; it is not itself redirected.
         */
        public static final String accountSafetySetting = "/settings/account_safety";
        public static final String idVerify = "/account/idVerify";
        public static final String message = "/mine/message";
        public static final String setPasswordSuccess = "/mine/account/set_password_success";
        public static final String setPhone = "/mine/account/set_phone";
    }

    /**
     * Market 模块
     */
    public static class MarketPaths {
        /**
         * Entries here start with '/market/', '/stock/', '/discovery/', '/fund/', '/ipo/',
         * '/watchlist/', '/wealth/', '/factor_chart/' or '/calc_screener/', so routes from several
         * areas share this group.
         */
        public static final String temperatureDetail = "/market/temperature/detail";
        public static final String chartSet = "/market/chartSet";
        public static final String overviewChartSet = "/market/overview_chartSet";
        public static final String followTab = "/market/followTab";
        /**
         * liteListNew extends this value by one segment. As exact strings they are separate
         * routes, though a prefix test on this one would also match the longer one.
         */
        public static final String liteList = "/stock/liteList";
        public static final String liteListNew = "/stock/liteList/new"; //精简列表选择器
        public static final String rankList = "/market/rankList"; //行情-排行tab首页
        public static final String conceptBoard = "/market/conceptBoard"; //行情--板块tab
        public static final String heatingMap = "/market/heating_map"; //热力图
        public static final String chooseBusiness = "/market/chooseBusiness";
        public static final String listManage = "/market/stock/list_manage"; //list管理
        public static final String listCreator = "/market/stock/list_creator"; //list 创建、编辑
        public static final String stockList = "/market/stock/list"; //list 详情
        public static final String findTab = "/market/findTab";
        public static final String deepSector = "/discovery/deep_sector";
        public static final String topicList = "/discovery/topic_list";
        public static final String agencyPage = "/discovery/agency_page";
        public static final String etfStockList = "/discovery/etf/stock_list";
        /**
         * Uses hyphens, as searchStocks and marketDailyReport do, where most routes use
         * underscores. The hyphens are part of the exact value.
         */
        public static final String usEtfStocks = "/discovery/us-etf-stocks";
        public static final String stockRank = "/discovery/stock_rank";
        public static final String topicStock = "/discovery/topic/stock"; // 主题专用路由
        public static final String marketDailyReport = "/discovery/market-daily-report"; //每日市场日报
        public static final String industryMap = "/discovery/industry_map";
        /**
         * Extends stockDetail's '/stock/detail' by one segment; the two are separate routes.
         */
        public static final String stockDetailHorizontal = "/stock/detail/horizontal"; // 丝滑切换股票页
        public static final String marketOverView = "/market/va/marketOverView"; //行情新概览
        public static final String marketHkEtf = "/discovery/market_hk_etf";
        public static final String fundAllMenu = "/market/fund/all_menu";
        public static final String marketTab = "/market/tab";
        public static final String etfRankList = "/market/etf/rankList";
        public static final String marketSortSetting = "/market/marketSortSetting";//行情排序设置
        public static final String marketService = "/market/marketService";    //行情 市场服务
        public static final String quoteChangeSetting = "/market/quoteChangeSetting";//涨跌幅
        public static final String rankGroupEdit = "/market/rank/group/edit"; //自选分组编辑
        public static final String shortDataList = "/market/short/data_list"; //做空数据
        public static final String marketIndustry = "/market/marketIndustry";
        public static final String marketFund = "/market/fund"; //行情基金列表
        public static final String marketFeatures = "/market/MarketFeatures"; //特色行情
        public static final String displayKlineSetting = "/market/chart/displayKlineSetting";
        public static final String extendTimeSetting = "/market/chart/extendTimeSetting";
        public static final String timelineSetting = "/market/chart/timelineSetting";

        /**
         * commonStockService, followService and followAgentService nest under this value as
         * '/market/service/...'.
         */
        public static final String serviceRoute = "/market/service"; //行情服务
        public static final String hotAttention = "/market/hot/attention"; //人气关注榜
        public static final String hotTopicList = "/market/hotTopicList"; //热门话题
        public static final String stockIconSetting = "/watchlist/stock_icon_setting";
        public static final String usStockShow = "/market/us_stock_show";

        public static final String stockHotList = "/market/stock_hot_list"; //股票热点列表
        public static final String supplyChains = "/market/supply_chains"; // 供应链
        public static final String supplyDetail = "/stock/supply_detail"; // 供应链详情
        public static final String supplyBig = "/market/supply_big"; // 供应商大佬列表
        public static final String supplyStarList = "/market/supply_star_list"; // 行业专家列表


        public static final String industryRankSetting = "/market/industry/rank_setting"; //行业筛选
        public static final String dividendList = "/stock/dividend_list"; //分红派息
        public static final String fundManualRedemption = "/fund/manual/redemption";
        public static final String financialReportList = "/market/financial_report_list"; //财报日历
        public static final String screener = "/stock/screener"; //选股器
        public static final String detailTestConfig = "/stock/detail/test_config";
        /**
         * Differs from WebviewPaths.stock, which is '/common/stock'.
         */
        public static final String stockDetail = "/stock/detail";

        public static final String ipoList = "/ipo/list";
        public static final String fundList = "/fund/list";
        public static final String fundDeal = "/fund/deal";
        public static final String fundOrderDetail = "/fund/order_detail";
        public static final String fundRank = "/fund/rank";
        public static final String quoteChange = "/market/quote/change";//行情切换
        public static final String openglListSetting = "/market/setting/list/opengl";//列表 拖动游标的开关设置

        public static final String supplyFilter = "/market/supply/filter";
        public static final String supplyFilterResult = "/market/supply/filter_result";
        public static final String companySchedule = "/stock/company/schedule";//日历

        public static final String newConcept = "/market/newConcept";
        public static final String hotBoard = "/market/hotBoard";
        public static final String liveTrading = "/market/live_trading";
        public static final String liveRelativeStockDialog = "/market/live_relative_stock_dialog";
        public static final String intradayFinancing = "/market/IntradayFinancing";
        public static final String stockDescription = "/market/stock/description";
        // Option
        public static final String optionListPage = "/market/optionList";  // 期权选择标的的列表

        public static final String stockGroupService = "/market/stock_group_service";

        //盯单个股交互
        public static final String depthOrderDetail = "/market/depth_order_detail";

        public static final String commonStockService = "/market/service/commonStock";

        //盯单群
        public static final String followService = "/market/service/follow";

        public static final String ahList = "/stock/ahList";

        public static final String factorChartDetail = "/factor_chart/detail";

        public static final String ahArbitrageAnalyze = "/stock/ah/arbitrage/analyze";

        public static final String companyExecutivesList = "/stock/company_executives_list";

        public static final String overlaySettings = "/stock/overlay_settings"; // 叠加指标设置
        public static final String industrialChainDetail = "/market/industrial_chain_detail";

        public static final String holdFundList = "/market/stock_hold_fund_list";
        public static final String investStyleList = "/market/invest_style_list";

        public static final String supplyStarDetail = "/market/supply_star_detail";
        public static final String styleRecommendList = "/market/stock_style_recommend_list";
        public static final String analysisContainer = "/market/stock_analysis_container";
        public static final String styleAnalysisDetail = "/market/stock_style_analysis_detail";
        /**
         * pkSearch nests under this route as '/stock/pk/search'.
         */
        public static final String pk = "/stock/pk";
        public static final String pkSearch = "/stock/pk/search";
        public static final String brokerDetailInfo = "/market/brokerDetailInfo";
        public static final String brokerDailyInfo = "/market/brokerDailyInfo";

        public static final String industryScoreDetail = "/market/stock_industry_score_detail";
        public static final String industryPictureDetail = "/market/industry_picture/detail";

        //期权到期
        public static final String activeExpiringOption = "/market/active_expiring_option";
        //股东
        public static final String stockShareholder = "/market/stock_shareholder"; //股东
        /**
         * Nests under stockShareholder with a '/profile' segment added.
         */
        public static final String stockShareholderProfile = "/market/stock_shareholder/profile"; //股东


        public static final String calcScreenerDetail = "/calc_screener/detail";
        public static final String etfFilter = "/market/etf/filter";
        public static final String followAgentService = "/market/service/follow_agent";
        public static final String optionStrategyScreener = "/stock/option_strategy_screener"; // 期权策略选股
        public static final String warrantsList = "/stock/warrants_list"; // 轮证列表
        public static final String bigOrder = "/market/option/bigOrder"; // 大单成交
        public static final String optionUnusualVol = "/market/option/unusualvol"; // 期权异动
        public static final String optionChangeStockList = "/market/optionChangeStockList";
        public static final String openglSetting = "/market/setting/opengl";//盘口拖动游标的开关设置
        /**
         * Same constant name as WealthPaths.allFunction, whose value starts with '/fortune/'
         * instead.
         */
        public static final String allFunction = "/market/all_function";
        public static final String businessService = "/market/business/service";
        public static final String stockDetailSetting = "/market/stock_detail_setting";
        public static final String industryRanking = "/stock/industry_ranking";
        public static final String financialDetail = "/stock/financial_detail";
        /**
         * Its non-deprecated counterpart is wealthFundRevenuesDetails, which puts '/wealth' in
         * front. It is not a redirectByPath key.
         */
        @Deprecated
        public static final String fundRevenuesDetailsOld = "/fund/revenues_details";
        public static final String financialOverview = "/market/financial/overview";
        public static final String wealthFundRevenuesDetails = "/wealth/fund/revenues_details";
        public static final String concept = "/market/concept";
        public static final String industryPlate = "/market/industry/plate";
        public static final String supplyIndustryChain = "/market/supply_industry_chain";
        public static final String ipoRecPurposes = "/market/ipo/rec_purposes";
        public static final String prospectusInformation = "/market/prospectus/information";
        public static final String relatedStocks = "/stock/relatedStocks";
        public static final String enterpriseDistribution = "/market/stock/enterprise_distribution";
        public static final String stockOptionList = "/stock/option_list";
        public static final String filterPicker = "/market/stock/filter_picker";
        public static final String filterResult = "/market/stock/filter_result";
        public static final String stockChoose = "/market/stock_choose";
        public static final String recommendRead = "/market/stock/recommend_read";
        public static final String watchlistHoriList = "/watchlist/hori_list";
        public static final String chooseStockFinancialDataFragment = "/market/choose_stock_financial_data_fragment";
        /**
         * A moduleByPath key mapping to "search". The table copy is a separate literal, so both
         * must stay equal for the lookup to hit.
         */
        public static final String searchStocks = "/discovery/search-stocks";
        public static final String hotStockMove = "/market/hot_stock_move";
        public static final String marketIpo = "/market/ipo";
    }

    /**
     * Trade 模块
     */
    public static class TradePaths {
        /**
         * Every non-deprecated route here starts with '/trade/'. The four deprecated ones start
         * with '/condition/', '/mdtrade/' or '/order/' instead.
         */
        public static final String order = "/trade/order";
        @Deprecated
        public static final String conditionTradeOrder = "/condition/trade/order";  //条件单
        @Deprecated
        public static final String mdtradeService = "/mdtrade/service";  //盯单交易服务
        @Deprecated
        public static final String conditionTradeOrderModify = "/condition/trade/ordermodify";  //条件单编辑
        @Deprecated
        public static final String orderService = "/order/service";
        public static final String orderList = "/trade/order_list";
        public static final String orderQuerySetting = "/trade/order_query_setting";
        public static final String quickDealSetting = "/trade/quick_deal_setting";
        public static final String orderDetail = "/trade/order_detail";
        //用于跟单单个策略分享
        public static final String strategyShare = "/trade/strategy/share";
        /**
         * dcaHome, dcaDetail and dcaCreateSuccess all nest one segment under this route.
         */
        public static final String dca = "/trade/dca";
        public static final String dcaHome = "/trade/dca/home";
        public static final String dcaDetail = "/trade/dca/detail";
        public static final String dcaCreateSuccess = "/trade/dca/dca_create_success";
        public static final String opportunity = "/trade/option/opportunity";//投顾期权

    }

    /**
     * Wealth 模块
     */
    public static class WealthPaths {
        /**
         * Routes here start with '/wealth/', '/fortune/', '/ut/', '/trade/', '/order/', '/ipo/' or
         * '/account/'. No deprecated route in this group is a redirectByPath key.
         */
        public static final String ipoRecordList = "/ipo/record/list";
        /**
         * Replaced by wealthIpoRecordDetail, which puts '/wealth' in front of this value.
         */
        @Deprecated
        public static final String ipoRecordDetailOld = "/ipo/record/detail";
        public static final String wealthIpoRecordDetail = "/wealth/ipo/record/detail";
        /**
         * Same constant name as MinePaths.accountService, whose value is '/account/service'.
         */
        public static final String accountService = "/wealth/service"; //账户服务
        public static final String selectBankCard = "/wealth/select_bank_card"; //用于选择银行卡
        /**
         * Replaced by wealthIdCardOcrState, which is this value with '/wealth' in front.
         */
        @Deprecated
        public static final String idCardOcrStateOld = "/mine/id_card_ocr_state";
        public static final String wealthIdCardOcrState = "/wealth/mine/id_card_ocr_state"; // 身份证OCR提交后状态查询
        public static final String chooseBonusRecord = "/wealth/choose/bonus_record"; //领取记录
        public static final String chooseBonusRecordDetail = "/wealth/choose/bonus_record_detail"; //领取记录
        public static final String chooseBonusSuccess = "/wealth/choose/bonus_success";//领取成功

        /**
         * Both dividend routes start with '/ut/'; dividendAllRecords inserts '/all/' before
         * 'records'.
         */
        public static final String dividendRecords = "/ut/dividend/records"; // 分红/派息记录
        public static final String dividendAllRecords = "/ut/dividend/all/records"; // 总分红/派息记录
        public static final String tradeMyOrder = "/trade/order/my_order"; // 我的订单
        /**
         * Replaced by wealthTransactionsHistory, which puts '/wealth' in front of this value.
         */
        @Deprecated
        public static final String transactionsHistoryOld = "/fund/transactions_history";
        public static final String wealthTransactionsHistory = "/wealth/fund/transactions_history"; // 交易历史
        /**
         * Replaced by tradeMyOrder, which puts '/trade' in front of this value;
         * strategyFragmentOld pairs with tradeStrategyFragment the same way.
         */
        @Deprecated
        public static final String myOrderOld = "/order/my_order"; // 我的订单
        @Deprecated
        public static final String strategyFragmentOld = "/order/strategy_fragment"; // 我的策略
        public static final String tradeStrategyFragment = "/trade/order/strategy_fragment"; // 我的策略
        /**
         * Shares the '/order/' first segment with the deprecated myOrderOld and
         * strategyFragmentOld but is not deprecated itself.
         */
        public static final String myRspOrderFragment = "/order/my_rsp_order_fragment"; //我的RSP投资
        public static final String withdrawBankCardDetail = "/fortune/withdraw/bank_card/detail"; // 提现银行卡详情
        public static final String bankCard = "/fortune/bank_card"; // 银行卡列表
        public static final String selectCountry = "/wealth/select_country"; // 选择国家
        public static final String wealthAccountDetail = "/wealth/account_detail";//账户详情
        public static final String cashHoldOverview = "/wealth/cash/hold/overview";//现金总览

        public static final String cashLabelsContainer = "/wealth/cash/labels_container";//现金总览子页面


        public static final String financialAmountResult = "/wealth/change/financial_amount_result";//理财金额变化的结果页面


        /**
         * Starts with '/fortune/', while the related chooseBonusDetail and bonus record routes
         * start with '/wealth/choose/'.
         */
        public static final String chooseBonus = "/fortune/choose_bonus";//财富金
        public static final String chooseBonusDetail = "/wealth/choose/bonus_detail";//选择金额页面

        public static final String wealthTab = "/wealth/wealthTab";//我的财富

        public static final String convertCurrencyResult = "/wealth/convert/currency/result";//外币兑换结果

        public static final String utService = "/wealth/utService"; // 创建并注册UT业务的服务页

        // 货币兑换
        public static final String currencyExchange = "/fortune/currency_exchange"; //货币兑换
        /**
         * Starts with '/wealth/', while currencyExchange above starts with '/fortune/'.
         */
        public static final String currencyExchangeRecord = "/wealth/currency/exchange/record"; // 货币兑换
        public static final String dataService = "/wealth/data_service"; //wealth data 统一数据管理服务页面
        public static final String recordFeeDetail = "/wealth/record_fee_detail"; //手续费明细

        /**
         * Replaced by openAccountStatus, which is this value with '/wealth' in front.
         */
        @Deprecated
        public static final String openAccountStatusOld = "/open_account/status";//开户状态
        public static final String openAccountStatus = "/wealth/open_account/status";//开户状态
        public static final String selectBankCardType = "/wealth/select_bank_card_type";// 选择存入基币的银行卡
        public static final String statement = "/fortune/statement"; //账单查询
        public static final String stockRewordActivate = "/wealth/stock_reword_activate";//股票奖励激活领取界面
        public static final String billDownload = "/fortune/bill/download";//钱包页面 ： 账单下载
        public static final String fund = "/fortune/fund"; //入金
        /**
         * Differs from billDownload only by the trailing '2', so the two are separate routes.
         */
        public static final String billDownload2 = "/fortune/bill/download2";//钱包页面 ： 账单下载

        public static final String corporateAction = "/fortune/corporate_action";
        public static final String currencyFund = "/fortune/currency_fund"; // 货币基金
        public static final String dailyReport = "/fortune/daily_report"; // 日报单
        public static final String openCurrencyFund = "/fortune/open_currency_fund"; // 开通货币基金
        public static final String fundLevel = "/fortune/fund_level"; // 新的风险等级测试
        /**
         * Nests one segment under openCurrencyFund's route.
         */
        public static final String openCurrencyFundStandard = "/fortune/open_currency_fund/standard"; // 开通货币基金标准页
        public static final String openCurrencyFundResult = "/fortune/open_currency_fund_result"; // 开通货币基金结果
        public static final String closeCurrencyFundResult = "/fortune/close_currency_fund_result"; // 关闭货币基金结果

        public static final String currencyFundByStatus = "/fortune/currency_fund_by_status"; // 根据基金状态判断货币基金页面进入方式

        /**
         * Replaced by accountPrivacySetting, which puts '/account' in front of this value.
         */
        @Deprecated
        public static final String privacySettingOld = "/wealth/privacy_setting";//个人隐私设置
        public static final String accountPrivacySetting = "/account/wealth/privacy_setting";//个人隐私设置

        public static final String secondVerify = "/wealth/secondVerify";//二次验证

        public static final String openAccountPreDialog = "/wealth/openAccountPreDialog"; //开户前提示
        /**
         * Shares its name with MarketPaths.allFunction but starts with '/fortune/'.
         */
        public static final String allFunction = "/fortune/all_function";
        public static final String withdraw = "/fortune/withdraw";
        public static final String currencyFundRecord = "/fortune/currency_fund/record";
        public static final String profit = "/fortune/profit";
        public static final String mainSubAccountSummary = "/fortune/main_sub_account_summary";
        public static final String record = "/fortune/record";
        public static final String fortuneAccount = "/fortune/account";
        public static final String currencyExchangeDetail = "/fortune/currency_exchange/detail";
        public static final String withdrawDetail = "/fortune/withdraw/detail";
        public static final String withdrawRecordList = "/fortune/withdraw/record_list";
        public static final String withdrawResult = "/fortune/withdraw/result";
        public static final String wealthChild = "/fortune/wealth/child";
    }

    /**
     * 课程系列
     */
    public static class CollegePaths {
        /**
         * chapterDetail below nests under '/college/course/' like this route.
         */
        public static final String courseDetail = "/college/course/detail"; //课程详情

        public static final String chapterDetail = "/college/course/chapter/detail"; //章节详情
    }

    /**
     * News 模块
     */
    public static class NewsListPaths {
        /**
         * Separate from NewsPaths. Routes here start mainly with '/news/', with others under
         * '/dynamics/', '/dolphin_research', '/college/' and '/news_live'.
         */
        public static final String notionNewsFragment = "/news/notion_news_fragment"; // 观点资讯,7*24
        public static final String newsDetail = "/news/detail";
        public static final String newsEvent = "/news/event";
        public static final String newsEventList = "/news/event_list";
        public static final String tabImportant = "/news/tab_important";//重要新闻
        public static final String tabHot = "/news/tab_hot";//热门资讯
        public static final String research = "/news/research"; //研究
        public static final String flash7x24 = "/news/7x24"; //7*24
        public static final String stockFlashNews = "/news/stockFlashNews";
        public static final String deepList = "/news/deep_list";
        public static final String tabIpo = "/news/tab_ipo"; //打新
        public static final String followStocks = "/news/follow_stocks";
        //弹窗
        public static final String payDialogFragment = "/news/pay_dialog_fragment";
        //service
        public static final String mdService = "/news/md_service"; //弹窗的交互
        /**
         * Same '/news/' prefix as mdService above. CommunityPaths.mdService has the same name but
         * starts with '/community/'.
         */
        public static final String mdShareService = "/news/md_share_service"; //弹窗的分享
        //动态中心
        public static final String dynamicsRecommend = "/dynamics/recommend"; //盯单的首页
        public static final String dynamicsConcern = "/dynamics/concern"; //盯单的关注页
        //dolphinTab
        public static final String dolphinResearch = "/dolphin_research"; //研报tab
        /**
         * Nests under dolphinResearch's single-segment route.
         */
        public static final String dolphinCollection = "/dolphin_research/collection"; //收藏列表
        public static final String collegeIndex = "/college/index"; // 投资学院
        /**
         * A single segment that is a prefix of NewsPaths routes such as liveIndex, yet it is its
         * own exact route.
         */
        public static final String newsLive = "/news_live"; //直播
        //盯单定制
        public static final String newsLiveStockList = "/news_live/stock/list"; //盯单定制列表
        //盯单每日报告
        public static final String mdDailyReport = "/news/md_daily_report"; //盯单每日报告


    }

    /**
     * Both routes start with '/account/'.
     */
    public static class TestUserPaths {
        public static final String testUser = "/account/testUser";
        public static final String testUserFragment = "/account/testUserFragment";
    }

    /**
     * Debug routes start with '/account/', '/debug/', '/market/' or '/common/'.
     */
    public static class DebugPaths {
        public static final String debugEgg = "/account/debug_egg";
        public static final String debugService = "/debug/service";
        public static final String debugRouterJump = "/market/debug_router_jump";//内部调试页面
        public static final String debugRequestRepeat = "/market/debug_request_repeat";
        public static final String debugFloatWindowLog = "/market/debug_float_window_log";
        public static final String debugGreySwitch = "/common/debug_grey_switch";
    }

    /**
     * 独立webView和stock
     */
    public static class WebviewPaths {
        /**
         * Every route here starts with '/common/' except openAttachment, which uses '/webview/'.
         */
        public static final String webview = "/common/webview";
        public static final String webviewLandscape = "/common/webview_landscape";
        public static final String readWebview = "/common/read_webview";
        public static final String outWebview = "/common/out_webview";
        public static final String cropImage = "/common/cropImage";
        public static final String openAttachment = "/webview/open_attachment";//打开附件管理页面
        public static final String webviewFragment = "/common/webview_fragment";

        public static final String pdf = "/common/pdf";

        //路由用于直接展示股票详情
        public static final String stock = "/common/stock";
    }

    /**
     * Holds one service route and no page routes.
     */
    public static class FlutterPaths {

        public static final String flutterService = "/flutter/service";//flutter服务

    }

    /**
     * Holds one service route and no page routes.
     */
    public static class LongPortPaths {

        public static final String longPortService = "/longPort/service";//longport服务

    }


}
