package com.melritec.wealth.mvp.model.entity

/*
 * Response bodies of WealthApi endpoints whose screens are not in the build: declared without
 * fields until a compiled file reads them (MMFStatus, MMFInfo, MMFSupplier and CompanyAction get
 * theirs with the money-market fund page and the corporate-action adapters).
 */

class ApplyCreditLimitResult

class AssetBannerInfo

/** A page of statements (GET /portfolio/statement/list). */
class BillRecordsNew {
    var list: List<BillRecord>? = null
}

/** One statement: the key and name to fetch it by, its kind (1 daily, 2 monthly) and date. */
class BillRecord {
    var key: String? = null
    var name: String? = null
    var kind: Int = 0
    var date: String? = null
}

class BonusChoose

class BonusChooseCalc

class CashInTransitList

class CashLabelsList

class CashOutTime

class CashShortList

class ChargingItemSummary

class ConvertUnliquidated

class CountryNameInfo

class CreditApplyStatus

class CurrencyConvertTime

class DepositWithDrawRecord

class DocType

class DocumentInfoBean

class ExchangeRecord

class FundRecords

class IPORecordDetail

class IdCardUrls

class InterestDetailList

class MMFChartDatas

class MMFProfitDaily

class Questionnaire

class StockBonus

class UTDivSummary

class UTProfitDaily

class UnsoldConvertRecord

class WithdrawCurrencyState

class WithdrawNotify

class WithdrawPreInfo

class WithdrawResult

class MMFInfo

class MMFSupplier

class CompanyAction

class MMFStatus

