/*
 * Collects the string keys of H5 help pages as constants. It also provides getMmfRuleKey, which
 * chooses between a per-currency MMF rule template and a fixed HK key based on the account region.
 */
package com.melritec.common.manager

import com.melritec.common.global.constant.CommonConst
import prefs.AccountEnv

/**
 * H5 help center page keys.
 */
object H5PageKeys {
    /**
     * Values are exact strings. getHelpConfig looks keys up with JSONObject.optString, which is
     * case-sensitive, so mixed forms such as QuoteLevelGuide or Option_status, and the choice of
     * hyphen, underscore or no separator, must stay as written.
     */
    const val MARKET_DATA_DISCLAIMER: String = "market-data-disclaimer"
    const val SECOND_VERIFY: String = "second-verify"
    const val VALID_PERIOD: String = "validperiod"
    const val SGD_DLC: String = "sgd-dlc"
    const val CONDITION_ORDER: String = "conditionorder"
    const val ACCOUNT_CANCEL: String = "account-cancel"
    const val COST_INTRO: String = "cost-intro"
    const val ASSET_CALCULATION_METHOD: String = "asset-calculation-method"
    const val MARKET_MONITOR: String = "marketmonitor"
    const val ASSETS_FIELD_INSTRUCTION: String = "assets-field-instruction"
    const val STOCK_ACCOUNT_FIELD_INSTRUCTION: String = "stock-account-field-instruction"
    const val SUPPLY_CHAIN: String = "supplychain"
    const val QUOTE_LEVEL_GUIDE: String = "QuoteLevelGuide"
    const val GRID_TRADE_HELP: String = "grid_trade_help"
    const val US_SECURITIES_LENDING_AGREEMENT: String = "US_securities_lending_agreement"
    const val AUTOMATIC_CURRENCY_EXCHANGE: String = "Automatic_Currency_Exchange"
    const val FAQ_AUTOMATIC_CURRENCY_EXCHANGE: String = "FAQ_Automatic_Currency_Exchange"
    const val DAY_TRADE_INTRODUCTION: String = "day_trade_introduction"
    const val GRID_TRADE_DISCLAIMER: String = "grid_trade_disclaimer"
    const val AI_TERMS_OF_USE: String = "AI-Terms-of-Use"
    const val PRE_AFTER_TRADE: String = "preaftertrade"
    const val VIRTUAL_ASSET_FIELDS: String = "VirtualAsset_Fields"
    const val VIRTUAL_ASSET_TRADE_TYPES: String = "VirtualAsset_tradetypes"
    const val COST_DISTRIBUTION: String = "cost_distribution"
    const val OPTION_CALCULATOR: String = "Option_Calculator"
    const val OPTION_STATUS: String = "Option_status"
    const val GRID_TRADE_BASE_PRICE: String = "grid_trade_baseprice"
    /**
     * The {currency} placeholder stays in the constant; nothing in this object replaces it with a
     * real currency.
     */
    const val MMF_INTRODUCTION_TEMPLATE: String = "mmf-introduction-{currency}"

    /**
     * Compares the region ignoring case. A region equal to MMF_RULE_REGION in any letter case
     * yields "mmf-rule-{currency}". Any other region, including null, yields "hk-mmf-rules".
     */
    fun getMmfRuleKey(): String {
        return if (CommonConst.MMF_RULE_REGION.equals(AccountEnv.getRegion(), ignoreCase = true)) {
            MMF_RULE_TEMPLATE
        } else {
            HK_MMF_RULES
        }
    }

    const val MULTIPLE_PLACEMENT: String = "multiple_placement"
    /**
     * Like MMF_INTRODUCTION_TEMPLATE, this is returned with its placeholder unfilled.
     */
    const val MMF_RULE_TEMPLATE: String = "mmf-rule-{currency}"
    const val ATTACH_ORDER_HELP: String = "attach_order_help"
    const val HK_MMF_RULES: String = "hk-mmf-rules"
    const val ABOUT_MAXIMUM_BUYABLE: String = "about-maximum-buyable"
    const val COMMUNITY_PAY_AGREEMENT: String = "community-pay-agreement"
    const val FUND_GST_DESCRIPTION: String = "fund_gst_description"
    const val OPEN_MMF_AGREEMENT: String = "open-mmf-agreement"
    const val COMMUNITY_USER_AGREEMENT: String = "longport_community_user_agreement"
    const val BANK_CODE: String = "bank-code"
    const val TAKE_PROFIT_STOP_LOSS: String = "take_profit_stop_loss"
    const val CAPITAL_FLOW: String = "capital_flow"
    const val OPTION_ATTENTION: String = "option_attention"
    const val HK_SHORT_SELL: String = "hkshortsell"
    const val GIRD_TRADE_SLEEPING: String = "gird_trade_sleeping"
    const val RISK_AGREEMENT: String = "risk-agreement"
    const val PROTECTED_NOT_REPORTED: String = "ProtectedNotReported"
    const val APP_INFORMATION: String = "app-information"
    const val COMBINATION_OPTIONS_HELP_URL: String = "combination_options_help_url"
    const val ABOUT_COMPANY: String = "about-lb"
    /**
     * Holds the same string as PRE_AFTER_TRADE, so both names resolve to one page key.
     */
    const val PRE_AFTER_TRADE_HELP: String = "preaftertrade"
    const val ABOUT_APP: String = "about-app"
    const val RSP_PLAN: String = "rsp_plan"
    const val COMMUNITY_SERVICE_AGREEMENT: String = "community-service-agreement"
    const val NOTIFICATION_TO_NEW_MESSAGE_ACTION: String = "Notification_To_New_Message_Action"
    const val WT_FIELDS_INTRO: String = "wt-fields-intro"
    const val TRIGGER_COUNT: String = "trigger_count"
    const val US_SHORT_SELL: String = "us-short-sell"
    const val HK_BMP: String = "hkbmp"
    const val PERSONALIZED_PUSH_DESCRIPTION: String = "personalized-push-description"
    const val TRADES_DETAIL: String = "tradesdetail"
    const val TRANSLATION_STATEMENT: String = "translation-statement"
    const val ORDER_BOOK_INTRODUCTION: String = "Introduction_Of_OrderBook"
    const val OP_FIELDS_INTRO: String = "op-fields-intro"
    const val US_OVERNIGHT_INTRODUCE: String = "US_Overnight_introduce"
    const val US_PRE_POST_MKT_INTRO: String = "us-pre-post-mkt-intro"
    const val OPTION_OVERNIGHT: String = "Option_overnight"
    const val STOCK_FIELDS: String = "stock-fields"
}
