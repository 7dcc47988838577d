package com.melritec.wealth.mvp.model.entity

import appcontext.AppContextHolder
import com.melritec.wealth.R
import com.melritec.wealth.entity.MMFRecommend

/*
 * Response bodies of WealthApi endpoints whose screens are not in the build: declared without
 * fields until a compiled file reads them (MMFInfo gets its with the fund chart).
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

/** A currency conversion (getConvertRecords): the amount converted from one currency and what it gave in the other. */
class ExchangeRecord {
    var from: String? = null
    var to: String? = null
    var amount: String? = null
    var target_amount: String? = null
}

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

/**
 * A corporate action on a held stock that the account may take part in (a rights issue, type
 * RIGHTSISSUE, or a tender offer), or the record of taking part. state: UNSELECT (not applied),
 * REVOKED (application withdrawn), UNDISTRIBUT (applied, shares to come), DISTRIBUTED.
 */
class CompanyAction {
    var type: String? = null
    var state: String? = null
    var counter_name: String? = null
    var counter_code: String? = null
    var currency: String? = null
    /** The subscription or offer price. */
    var price: String? = null
    var equity_holding: String? = null
    /** The last day to apply, "yyyy-MM-dd". */
    var end_time: String? = null
    /** When the shares or cash are paid out, "yyyy-MM-dd". */
    var distribute_date: String? = null
    /** An application for shares beyond the entitlement. */
    var excess_rights: Boolean = false
    var fee_amount: String? = null
    var choices_quantity: String? = null
    var distribute_quantity: String? = null
    /** When the application last changed (ms). */
    var updated_at: Long = 0

    val isRights: Boolean
        get() = type == "RIGHTSISSUE"

    val isExcessRights: Boolean
        get() = excess_rights

    /** The shown name of the state; the state itself when it is not known. */
    val statusString: String
        get() = when (state) {
            "UNSELECT" -> AppContextHolder.get().getString(R.string.wealth_company_action_state_unselect)
            "REVOKED" -> AppContextHolder.get().getString(R.string.wealth_company_action_state_revoked)
            "UNDISTRIBUT" -> AppContextHolder.get().getString(R.string.wealth_company_action_state_undistributed)
            "DISTRIBUTED" -> AppContextHolder.get().getString(R.string.wealth_company_action_state_distributed)
            else -> state ?: ""
        }
}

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

