package com.melritec.wealth.mvp.model.entity

import com.melritec.wealth.entity.MMFRecommend

/*
 * Response bodies of WealthApi endpoints whose screens are not in the build: declared without
 * fields until a compiled file reads them (MMFInfo and CompanyAction get theirs with the fund
 * chart and the corporate-action adapters).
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

/** A merchant bound to the fund service (paid from the fund), listed when the service is stopped. */
class MMFSupplier {
    @JvmField
    var name: String? = null
}

class CompanyAction

/** The fund page's main data: per-currency fund names, about link key, upgrade, purchase, products, CKA. */
class MMFStatus {
    var mmf_holdings: List<MMFHoldingExtra>? = null
    var mmf_about: MMFAbout? = null
    var mmf_upgrade: MMFUpgrade? = null
    var mmf_purchase: MMFPurchase? = null
    var mmf_products: List<MMFRecommend>? = null
    @JvmField
    var is_need_cka = false

    /** The fund held in one currency. */
    class MMFHoldingExtra {
        @JvmField
        var currency: String? = null
        @JvmField
        var name: String? = null
    }

    class MMFAbout {
        @JvmField
        var about_mmf_key: String? = null
    }

    class MMFUpgrade {
        @JvmField
        var need_upgrade = false
        @JvmField
        var upgrade_url: String? = null
        @JvmField
        var upgrade_text: String? = null
        @JvmField
        var upgrade_prompt: String? = null
    }

    class MMFPurchase {
        @JvmField
        var is_purchase = false
        @JvmField
        var purchase_url: String? = null
    }
}

