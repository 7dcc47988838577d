package com.melritec.market.mvp.ui.widget.stockDetail

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/*
 * Detail modules that StockDetailModuleManager maps by name (DynamicStockDetailModule.json) and that
 * no data of their own reaches: the page builds them and each stays hidden.
 */

class StockBoardInfoView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDerailHoldFundView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailAHView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailAdrView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailAssetAllocation(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailBKNewsView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailBannerView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailBarGatherView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailBaseInfo(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailCompanyInvestRelationView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailCompanyProductsView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailConceptBrief(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailDividendETFItemView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailDividendItemView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailDlcInfoView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailDlcRelatedView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailETFInfoView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailETFPolicyView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailFinalIndustryMapView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailFinancialBSView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailFinancialCFView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailFinancialISView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailFinancialInformationView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailFinancialReportDetailView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailFirstBidView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailFlashNewsView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailGradeNewView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailHistoryReturnView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailIPOTimelineRvView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailIndustryDataView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailIpoBaseInfo(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailLBScoreView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailLBStyleView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailLiveView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailMartBaseInfoView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailOneWordView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailOperatingStatementView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailPlacementShares(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailPolicyView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailQuoteChangeView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailRecentInformationView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailRecentlyLive(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailRecommendStockView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailRevenueView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailScoreInfo2View(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailSegmentView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailSeniorExecutiveView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailShareholderNewView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailSharelistView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailStakeholdersView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailStandInfo(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailStockHoldView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailStockHolderView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailTopHoldingView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailTopInfoView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailTopInfoView2(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailTopNewsQuote(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailTopNewsView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailValuationIndexIXView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockDetailValuationIndexViewNew(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }
class StockRecommendView(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) { init { visibility = GONE } }

/** The live module; StockDetailShareHelper pauses and resumes its player around a screenshot. */
class StockDetailRecentlyLiving(context: Context, attrs: AttributeSet?) : BaseStockDetailView(context, attrs) {
    @JvmField
    var liveView: VideoView? = null

    init {
        visibility = GONE
    }
}
