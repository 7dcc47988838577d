/*
 * Holds the names under which market settings are persisted, plus an int catalogue of chart
 * indicator types with a lookup from type to description resource. MarketPreferences uses the
 * protected keys either alone or after the current account string. Each string here is therefore
 * the stored identity of a setting: renaming one leaves values saved under the old name
 * unreachable. The nested ShortcutKeys and ChartPreferenceKeys groups are public. ChartType maps
 * indicator ids to R.string ids and falls back to the MA description for any id it does not list.
 */
package com.melritec.market.config;

import com.melritec.market.R;

/**
 * <p>
 * 偏好设置常量KEY
 */
public class PreferenceKeys {
    /**
     * The prefix ends with an underscore, so an appended index stays separate from it, e.g. index
     * "3" gives "key_market_shortcuts_3" before the account string is placed in front.
     */
    public final static class ShortcutKeys {
        public final static String shortcutPrefix = "key_market_shortcuts_";

        public final static String funsGroup = "funs";
    }

    ///////////////////////////////////////////////////////////////////////////
    // 跟用户用户订单相关
    ///////////////////////////////////////////////////////////////////////////

    protected static final String stockFilterRiskShow = "stock_filter_risk_show";

    ///////////////////////////////////////////////////////////////////////////
    // 跟User相关
    ///////////////////////////////////////////////////////////////////////////

    // 直播评论的开关
    protected static final String liveTradingCommentSwitch = "market_live_trading_comment_switch";
    //个股筛选保存筛选条件
    protected static final String userStockFilterProjectSize = "_user_stock_filter_project_size";
    // M：market_中级报价
    protected static final String marketFundRate = "market_fund_rate";

    // B：basic_基础报价
    protected static final String switchRankQuote = "key_switch_rank_quote";

    // M：share_智能分组信息
    protected static final String followGroupId = "market_follow_group_id";

    /**
     * followSort holds an int read with -1 as its default. The three multi-sort keys after it hold
     * strings. MarketPreferences account-prefixes all four.
     */
    protected static final String followSort = "market_follow_sort";

    protected static final String followMultiSort = "market_follow_multi_sort";

    /**
     * Stock, fund and options sort strings have distinct keys, so each list keeps its own order
     * per account.
     */
    protected static final String followFundMultiSort = "market_follow_fund_multi_sort";

    protected static final String followOptionsMultiSort = "market_follow_options_multi_sort";

    /**
     * Used without an account prefix, so the overview view record is shared by every account on
     * the device.
     */
    protected static final String detailOverviewViewRecord = "stock_detail_overview_view_record";

    /**
     * Indicator data and the user's indicator configuration are separate per-account entries.
     * Renaming either key drops whatever users have already saved under it.
     */
    protected static final String chartIndicatorInfoNew = "market_chart_indicator_info_new";
    protected static final String chartIndicatorUserConfig = "market_chart_indicator_user_config";

    /**
     * Holds a long timestamp per account, read with 0 as the unsaved default.
     */
    protected static final String closeDowngradeInfo = "market_close_downgrade_info";
    /**
     * Device-wide flag that MarketPreferences.setDcaTipShown only ever sets to true.
     */
    protected static final String dcaTipShown = "market_dca_tip_shown";

    // 行情首页引导页链接展示记录
    protected static final String interestLastShowTime = "market_interest_last_show_time";
    /**
     * Incremented by growInterestShowTimes and cleared to 0 by resetInterestShowTimes. It reads as
     * 0 before the first write.
     */
    protected static final String interestShowTimes = "market_interest_show_times";    // 关联 interestLastShowTime
    /**
     * Stores a device-wide int that reads as 0 until saved.
     */
    protected static final String interestLastCreateTimes = "market_interest_last_create_times";    //最近创建次数

    // 顶部指标信息-公司业务-简介展开收起
    protected static final String overviewInvestStyleExpand = "overview_invest_style_expand";
    // 行情快捷入口展示
    protected static final String shortCutDisplay = "key_market_short_cut_display";
    // 关注页开户，动态期权展示记录
    protected static final String followPopupShowRecord = "stock_follow_popup_show_record";

    // 保存自选股页<账户><数据类型><标签><财务评分>是否显示提示
    protected static final String financialScoreCheck = "account_lb_financial_score_check";

    ///////////////////////////////////////////////////////////////////////////
    // 跟Market相关      M：Market_行情
    ///////////////////////////////////////////////////////////////////////////
    public static final String stockParamsLineCount = "key_stock_params_line_count";
    /**
     * Public, unlike most top-level keys here, so code outside this package can build the same
     * key. MarketPreferences puts the account string in front of stockParamsLineCount but uses
     * this key on its own.
     */
    public static final String dcaCreateGuidePopupShow = "key_dca_create_guide_popup_show";

    ///////////////////////////////////////////////////////////////////////////
    // 跟数据相关
    ///////////////////////////////////////////////////////////////////////////

    // B: basic_排行榜列表过滤
    protected static final String switchRankFilterPenny = "key_switch_rank_filter_penny";

    // 个股详情-标签展开
    protected static final String overviewLabelExpand = "overview_label_expand";

    //市场列表 股票降序升序
    protected static final String switchStockDesc = "key_switch_stock_desc";

    //股票关注非开户引导
    protected static final String followNotOpenAccountCollapse = "key_follow_not_open_account_collapse";
    //股票关注非开户引导展示时间
    protected static final String followNotOpenAccountEndShowTime = "key_follow_not_open_account_end_show_time";
    //股票关注非开户引导展示次数 关联 interestLastShowTime
    protected static final String followNotOpenAccountShowTimes = "key_follow_not_open_account_show_times";
    //市场股票关注非开户引导最近创建次数 关联 interestLastCreateTimes
    protected static final String followNotOpenAccountLastCreateTimes = "key_follow_not_open_account_last_create_times";

    // 个股详情-价值陷阱指标置灰设置
    protected static final String overviewValueTrap = "overview_value_trap";
    //个股归零引导开关
    protected static final String closeOpenAccountStatus = "close_open_account_status";
    // 深度引导开关
    protected static final String depthGuideShowStatus = "depth_guide_show_status";
    //归零深度引导开关
    protected static final String closeOpenAccountDepthStatus = "close_open_account_depth_status";

    //供应链地图开关
    protected static final String supplyShow = "market_supply_show";
    //分时显示
    protected static final String minutesShow = "market_minutes_show";

    //画线
    protected static final String drawContinue = "market_draw_continue";
    /**
     * The drawing keys are device-wide. drawMagnetMode stores an int and the others store
     * booleans; each defaults to false or 0.
     */
    protected static final String drawHide = "market_draw_hide";
    protected static final String drawMagnetMode = "market_draw_magnet_mode";
    protected static final String drawMagnetOpen = "market_draw_magnet_open";
    /**
     * Although it sits among the drawing keys, this one is account-prefixed and holds an int entry
     * id.
     */
    protected static final String findRank = "market_find_rank";
    //成交信息更多
    protected static final String dealInfoMoreShowHide = "deal_info_more_show_hide";

    /**
     * Read and written by getRevenueClickMarket and setRevenueVisible under this one key, with a
     * default of true.
     */
    protected static final String revenueClick = "key_revenue_click";

    //定义指纹启动锁屏是否开启，1为开启，默认是0
    protected static final String fingerprintBoot="turn_on_fingerprint_boot";

    //市场美股汇率
    protected static final String stockRate = "market_stock_rate";

    /**
     * One header-data entry per watchlist type. Each is account-prefixed and read with an
     * empty-string default.
     */
    protected static final String watchlistStockHeaderData = "watchlist_market_stock_header_data";
    protected static final String watchlistFundHeaderData = "watchlist_market_fund_header_data";
    protected static final String watchlistOptionsHeaderData = "watchlist_market_options_header_data";
    /**
     * Device-wide flag that reads as true until saveFirstOrderCheck stores false.
     */
    protected static final String firstOrderCheck = "first_order_check";

    /**
     * Public chart key names. MarketPreferences reads none of them, so any account prefix and
     * default are decided by the code that uses these names.
     */
    public static class ChartPreferenceKeys {

        /**
         * The Opengl-suffixed main and sub type keys differ from mainTiType, so each keeps its own
         * stored value.
         */
        public final static String mainTiTypeOpengl = "main_ti_type_opengl";

        public final static String subTiTypeOpengl = "sub_ti_type_opengl";

        public final static String openglIndicatorConfigureParamsSetting = "opengl_indicator_configure_params_setting";

        public final static String minuteMergeType = "minute_merge_type";

        // 美股过夜盘类型
        public static final String minuteMergeTradeStatus = "minute_merge_trade_status";

        /**
         * These four keys follow a different naming style from the rest. Their text must stay
         * exactly as written to reach data that has already been saved.
         */
        public final static String sortedKeyMain = "LBCharts_Sorted_Key_Main";

        public final static String sortedKeySub = "LBCharts_Sorted_Key_Sub";

        public final static String selectedKeyMain = "LBCharts_Selected_Key_Main";

        public final static String selectedKeySub = "LBCharts_Selected_Key_Sub";

        /**
         * Each auxiliary indicator has its own visibility key. The Minute-suffixed variants below
         * are separate strings, so their visibility is stored independently of the keys without
         * that suffix.
         */
        public final static String auxiliaryVolumeVisible = "auxiliary_volume_visible";    //辅图成交量

        public final static String auxiliaryMacdVisible = "auxiliary_macd_visible";

        public final static String auxiliaryKdjVisible = "auxiliary_kdj_visible";

        public final static String auxiliaryRsiVisible = "auxiliary_rsi_visible";

        public final static String auxiliaryWmsrVisible = "auxiliary_wmsr_visible";

        public final static String auxiliaryDmiVisible = "auxiliary_dmi_visible";

        public final static String auxiliaryObvVisible = "auxiliary_obv_visible";

        public final static String auxiliaryCciVisible = "auxiliary_cci_visible";

        public final static String auxiliaryVolumeVisibleMinute = "auxiliary_volume_visible_minute";    //辅图成交量 分时

        public final static String auxiliaryMacdVisibleMinute = "auxiliary_macd_visible_minute";

        public final static String auxiliaryKdjVisibleMinute = "auxiliary_kdj_visible_minute";

        public final static String auxiliaryRsiVisibleMinute = "auxiliary_rsi_visible_minute";

        // 分时底部指标 是否为OpenGl版本
        public final static String auxiliaryMinuteOpengl = "auxiliary_minute_opengl";

        public final static String cyqExpand = "cyq_expand";

        public final static String cyqType = "cyq_type";

        public final static String auxiliaryChange = "auxiliary_change";    //辅图图形切换

        public final static String restorationType = "restoration_type";    //复权类型

        public final static String candleZoomPreDisplayType = "candle_zoom_to_line_pre_display_type";

        public final static String klineScaleValue = "kline_scale_value"; // kline缩放值

        public final static String klineItemWidth = "kline_item_width";

        public final static String minuteItemWidth = "minute_item_width";    // 分时条目宽度

        public static final String positionCostLineShow = "position_cost_line_show"; // 持仓线是否显示在分时中

        public static final String dealPointShow = "deal_point_show"; // 交易标记是否显示

        public static final String companyAction = "company_action"; // 公司行动项

        public static final String newPriceLine = "new_price_line";

        //---------------base--------------------

        public static final String displayKlineType = "display_kline_type";

        public static final String contentWidthDp = "content_width_dp";

        public static final String displayKlineGap = "display_kline_gap";

        public static final String extendTimeFrontBack = "extend_time_front_back";  // 1显示 0 隐藏美股分时图上的前后市

        public static final String extendTimeNightPlate = "extend_time_night_plate"; // 1显示 0 隐藏美股全天图上的夜盘

        public static final String expandFullScreenLive = "expand_full_screen_live"; // 1全屏直播 0 隐藏直播

        public static final String chartPressVibrate = "chart_press_vibrate"; // 0 开启震动，1关闭震动

        public static final String clickChangeMainIndicator = "click_change_main_indicator"; // 点击切换主图标

        /**
         * The Overview-suffixed keys repeat dealPointShow, companyAction and positionCostLineShow
         * under separate names, so each setting can hold a different value in the two places.
         */
        public static final String dealPointShowOverview = "deal_point_show_overview"; // 交易标记是否显示

        public static final String companyActionOverview = "company_action_overview"; // 公司行动项

        public static final String positionCostLineShowOverview = "position_cost_line_show_overview"; // 持仓线是否显示在分时中

        //---per---
        public final static String minuteKlineType = "minute_kline_type";        //分时周期类型

        public final static String klineType = "kline_type";                     //k线周期类型

        // 期权局部变量类型
        public final static String optionKlineType = "option_kline_type";        // k线周期

        public final static String optionKlineSubType = "option_kline_sub_type"; // k线副图周期

        public final static String mainTiType = "main_ti_type";          //主图指标类型

    }

    public static class ChartType {
        public static final int onlyKlineType = 0;    //无指标线

        public static final int maType = 1;

        public static final int bollType = 2;

        public static final int typeThree = 3;

        public static final int typeFourteen = 16;

        public static final int typeTwenty = 18;

        public static final int typeTwentyOne = 20;

        public static final int typeTwentyTwo = 21;

        public static final int typeTwentyTwo2 = 22;

        public static final int stockAmountType = 4;

        public static final int kdjType = 5;

        public static final int macdType = 6;

        public static final int rsiType = 7;

        public static final int typeTwelve = 12;

        public static final int typeThirteen = 13;

        public static final int typeFourteen2 = 14;

        public static final int typeFifteen = 15;

        public static final int typeNineteen = 19;

        public static final int typeEight = 8;
        public static final int typeNine = 9;
        public static final int typeTen = 10;
        public static final int typeEleven = 11;

        /**
         * Returns an R.string id for an indicator type. Nine ids have their own case. Any other
         * int, e.g. 3 (typeThree) or 12 (typeTwelve), falls through the switch to market_ma_des,
         * the same resource that maType returns. Because the constants are case labels, every one
         * used here must keep a distinct value or the switch will not compile.
         */
        public static int getDescriptionRes(int chartType) {
            switch (chartType) {
                case ChartType.onlyKlineType:
                    return R.string.market_only_kline_des;
                case ChartType.maType:
                    return R.string.market_ma_des;
                case ChartType.bollType:
                    return R.string.market_boll_des;
                case ChartType.stockAmountType:
                    return R.string.market_stock_amount_des;
                case ChartType.kdjType:
                    return R.string.market_kdj_des;
                case ChartType.macdType:
                    return R.string.market_macd_des;
                case ChartType.rsiType:
                    return R.string.market_rsi_des;
                // typeFourteen holds 16, so getDescriptionRes(16) lands here and returns
                // market_ema_des. A call with 14 (typeFourteen2) has no case and goes to the
                // default.
                case ChartType.typeFourteen:
                    return R.string.market_ema_des;
                case ChartType.typeTwenty:
                    return R.string.market_bbi_des;
            }
            // Reached for every id without a case, including negative and unknown values. No error
            // is raised.
            return R.string.market_ma_des;
        }
    }
}
