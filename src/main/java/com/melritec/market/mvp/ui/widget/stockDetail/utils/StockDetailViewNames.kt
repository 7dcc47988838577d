/*
 * Defines stateless compile-time string constants whose values are view-style identifiers, mostly
 * prefixed "StockDetail", a few "Stock", "OptionDetail", "UsOptionDetail" or "WarrantDetail".
 * Nothing here reads or checks them. Because they are const val, the compiler copies each value
 * into every caller, so a changed value reaches only callers that are recompiled.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.utils

/**
 * No two constants here share a value, so code keyed on them cannot confuse two entries, and new
 * constants should keep that. The object exposes no collection of its members, so each name is
 * reached one constant at a time.
 */
object StockDetailViewNames {
    /**
     * Uses the bare "Stock" prefix, as do FINANCIAL_REPORT_VIEW, BOARD_INFO_VIEW, RECOMMEND_VIEW
     * and RELATED_VIEW; each value is written literally and is not derived from the constant name.
     */
    const val CONTRAST_KLINE_VIEW = "StockContrastKlineView"
    /**
     * Differs from TOP_INFO_VIEW below only by the trailing "2", so only exact string matching
     * tells the two apart.
     */
    const val TOP_INFO_VIEW_2 = "StockDetailTopInfoView2"
    const val BUSINESS_VIEW = "StockDetailBusinessView"
    const val FINANCIAL_REPORT_VIEW = "StockFinancialReportView"
    const val FINAL_INDUSTRY_MAP_VIEW = "StockDetailFinalIndustryMapView"
    const val ADR_VIEW = "StockDetailAdrView"
    const val BOARD_INFO_VIEW = "StockBoardInfoView"
    const val OPERATING_STATEMENT_VIEW = "StockDetailOperatingStatementView"
    const val RECOMMEND_VIEW = "StockRecommendView"
    const val CONCEPT_BRIEF = "StockDetailConceptBrief"
    /**
     * RECENTLY_LIVING below is a separate value, differing only in the "Live"/"Living" ending.
     */
    const val RECENTLY_LIVE = "StockDetailRecentlyLive"
    const val BANNER_VIEW = "StockDetailBannerView"
    const val RECENTLY_LIVING = "StockDetailRecentlyLiving"
    const val RELATED_VIEW = "StockRelatedView"
    const val PARAMS = "StockDetailParams"
    /**
     * Carries the "UsOptionDetail" prefix, while US_STOCK_BEFORE_AFTER_VIEW starts
     * "StockDetailUsStock", so the two before/after names never match.
     */
    const val US_OPTION_BEFORE_AFTER_VIEW = "UsOptionDetailBeforeAfterView"
    const val BK_NEWS_VIEW = "StockDetailBKNewsView"
    /**
     * Starts with the whole value of LB_MINUTE_KLINE_VIEW, so a prefix match instead of an exact
     * match would hit both.
     */
    const val LB_MINUTE_KLINE_VIEW_OPEN_GL = "StockDetailLbMinuteKlineViewOpenGL"
    const val INDUSTRY_DATA_VIEW = "StockDetailIndustryDataView"
    const val ASSET_ALLOCATION = "StockDetailAssetAllocation"
    const val TOP_HOLDING_VIEW = "StockDetailTopHoldingView"
    const val DIVIDEND_ETF_ITEM_VIEW = "StockDetailDividendETFItemView"
    const val FLOW_VIEW = "StockDetailFlowView"
    const val QUOTE_CHANGE_VIEW = "StockDetailQuoteChangeView"
    const val VALUATION_INDEX_VIEW_NEW = "StockDetailValuationIndexViewNew"
    const val FINANCIAL_INFORMATION_VIEW = "StockDetailFinancialInformationView"
    const val FINANCIAL_IS_VIEW = "StockDetailFinancialISView"
    const val FINANCIAL_BS_VIEW = "StockDetailFinancialBSView"
    const val FINANCIAL_CF_VIEW = "StockDetailFinancialCFView"
    const val DIVIDEND_ITEM_VIEW = "StockDetailDividendItemView"
    const val RECENT_INFORMATION_VIEW = "StockDetailRecentInformationView"
    const val STAKEHOLDERS_VIEW = "StockDetailStakeholdersView"
    const val SHARELIST_VIEW = "StockDetailSharelistView"
    const val LIVE_VIEW = "StockDetailLiveView"
    const val VALUATION_INDEX_IX_VIEW = "StockDetailValuationIndexIXView"
    const val NO_QUOTE_BASE_INFO_NEW_VIEW = "StockDetailNoQuoteBaseInfoNewView"
    const val IPO_TIMELINE_RV_VIEW = "StockDetailIPOTimelineRvView"
    const val NO_QUOTE_COMPANY_INTRO_VIEW = "StockDetailNoQuoteCompanyIntroView"
    const val BASE_INFO = "StockDetailBaseInfo"
    const val NO_QUOTE_COMPANY_OVERVIEW = "StockDetailNoQuoteCompanyOverView"
    const val IPO_BASE_INFO = "StockDetailIpoBaseInfo"
    const val NO_QUOTE_COMPANY_PRODUCT_VIEW = "StockDetailNoQuoteCompanyProductView"
    const val ORDER_BOOK_VIEW = "StockDetailOrderBookView"
    const val NO_QUOTE_GROUP_NOTICE_VIEW = "StockDetailNoQuoteGroupNoticeView"
    const val LB_MINUTE_KLINE_VIEW = "StockDetailLbMinuteKlineView"
    const val NO_QUOTE_GROUP_QUERY_VIEW = "StockDetailNoQuoteGroupQueryView"
    const val REVENUE_VIEW = "StockDetailRevenueView"
    const val ETF_INFO_VIEW = "StockDetailETFInfoView"
    const val GRADE_NEW_VIEW = "StockDetailGradeNewView"
    const val ONE_WORD_VIEW = "StockDetailOneWordView"
    const val SHAREHOLDER_NEW_VIEW = "StockDetailShareholderNewView"
    const val SCORE_INFO_2_VIEW = "StockDetailScoreInfo2View"
    const val POLICY_VIEW = "StockDetailPolicyView"
    const val STAND_INFO = "StockDetailStandInfo"
    const val ETF_POLICY_VIEW = "StockDetailETFPolicyView"
    const val SENIOR_EXECUTIVE_VIEW = "StockDetailSeniorExecutiveView"
    const val DLC_INFO_VIEW = "StockDetailDlcInfoView"
    const val STOCK_HOLDER_VIEW = "StockDetailStockHolderView"
    const val DLC_RELATED_VIEW = "StockDetailDlcRelatedView"
    const val FIRST_BID_VIEW = "StockDetailFirstBidView"
    const val MART_BASE_INFO_VIEW = "StockDetailMartBaseInfoView"
    const val TOP_NEWS_VIEW = "StockDetailTopNewsView"
    const val PLACEMENT_SHARES = "StockDetailPlacementShares"
    const val TOP_NEWS_QUOTE = "StockDetailTopNewsQuote"
    const val AH_VIEW = "StockDetailAHView"
    const val COMPANY_PRODUCTS_VIEW = "StockDetailCompanyProductsView"
    const val US_STOCK_BEFORE_AFTER_VIEW = "StockDetailUsStockBeforeAfterView"
    const val LB_STYLE_VIEW = "StockDetailLBStyleView"
    const val US_STOCK_OVERNIGHT_VIEW = "StockDetailUsStockOvernightView"
    const val LB_SCORE_VIEW = "StockDetailLBScoreView"
    const val HOLD_FUND_VIEW = "StockDerailHoldFundView"
    const val SEGMENT_VIEW = "StockDetailSegmentView"
    const val BAR_GATHER_VIEW = "StockDetailBarGatherView"
    const val TOP_INFO_VIEW = "StockDetailTopInfoView"
    const val FLASH_NEWS_VIEW = "StockDetailFlashNewsView"
    const val HISTORY_RETURN_VIEW = "StockDetailHistoryReturnView"
    const val RECOMMEND_STOCK_VIEW = "StockDetailRecommendStockView"
    const val COMPANY_INVEST_RELATION_VIEW = "StockDetailCompanyInvestRelationView"
    const val HOLD_AND_ORDER_LIST_VIEW = "StockDetailHoldAndOrderListView"
    /**
     * The option names use an "OptionDetail" prefix, so this and ORDER_BOOK_VIEW are different
     * values despite the shared "OrderBookView" ending.
     */
    const val OPTION_ORDER_BOOK_VIEW = "OptionDetailOrderBookView"
    const val ORDER_LIST_VIEW = "StockDetailOrderListView"
    const val OPTION_UNDERLY_STOCK_VIEW = "OptionDetailUnderlyStockView"
    const val STOCK_HOLD_VIEW = "StockDetailStockHoldView"
    const val OPTION_CALCULATOR = "OptionDetailCalculator"
    const val FINANCIAL_REPORT_DETAIL_VIEW = "StockDetailFinancialReportDetailView"
    const val WARRANT_UNDERLY_STOCK_VIEW = "WarrantDetailUnderlyStockView"
}
