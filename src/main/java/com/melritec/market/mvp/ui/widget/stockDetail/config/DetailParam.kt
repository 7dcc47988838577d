package com.melritec.market.mvp.ui.widget.stockDetail.config

import com.melritec.market.R

/**
 * The cells of the detail parameter grid, in the order they are shown: each has its title, an
 * optional small mark after the title, whether the currency follows the title and an optional
 * icon after it.
 */
enum class DetailParam(
    val titleRes: Int,
    val rightTopTitleRes: Int = 0,
    val showCurrencyType: Boolean = false,
    val titleRightDrawable: Int = 0,
    val needValue: Boolean = true,
) {
    OPEN(R.string.market_param_open),
    HIGH(R.string.market_param_high),
    LOW(R.string.market_param_low),
    VOLUME_RATIO(R.string.market_param_volume_ratio),
    ETF_SHARES(R.string.market_param_etf_shares),
    PRE_CLOSE(R.string.market_param_pre_close),
    BALANCE(R.string.market_param_balance, showCurrencyType = true),
    AMOUNT(R.string.market_param_amount),
    MARKET_VALUE(R.string.market_param_market_value, showCurrencyType = true),
    AVE_PRICE(R.string.market_param_ave_price),
    HIGH_52_WEEK(R.string.market_param_high_52_week),
    LOW_52_WEEK(R.string.market_param_low_52_week),
    EPS_TTM(R.string.market_param_eps_ttm),
    PE_TTM(R.string.market_param_pe_ttm),
    PE_DYNAMIC(R.string.market_param_pe_dynamic),
    PE_STATIC(R.string.market_param_pe_static),
    PB(R.string.market_param_pb),
    BPS(R.string.market_param_bps),
    EPS_DYNAMIC(R.string.market_param_eps_dynamic),
    EPS_STATIC(R.string.market_param_eps_static),
    DIVIDEND_RATIO_TTM(R.string.market_param_dividend_ratio_ttm),
    DIVIDEND_TTM(R.string.market_param_dividend_ttm, showCurrencyType = true),
    LOT_SIZE(R.string.market_param_lot_size),
    TOTAL_SHARES(R.string.market_param_total_shares),
    FLOAT_SHARES(R.string.market_param_float_shares),
    FLOAT_CAP_VALUE(R.string.market_param_float_cap_value),
    TUROVER_RATIO(R.string.market_param_turover_ratio),
    AMPLITUDE(R.string.market_param_amplitude),
    BID_ASK_RATIO(R.string.market_param_bid_ask_ratio),
    RISE_UP(R.string.market_param_rise_up),
    EQUAL(R.string.market_param_equal),
    DOWN_LOW(R.string.market_param_down_low),
    AUM(R.string.market_param_aum),
    FICTITIOUS_ASSETS_24_HOUR_HIGH(R.string.market_param_fictitious_assets_24_hour_high),
    FICTITIOUS_ASSETS_24_HOUR_LOW(R.string.market_param_fictitious_assets_24_hour_low),
    FICTITIOUS_ASSETS_24_HOUR_AMOUNT(R.string.market_param_fictitious_assets_24_hour_amount),
    FICTITIOUS_ASSETS_24_HOUR_BALANCE(R.string.market_param_fictitious_assets_24_hour_balance),
    CURRENCY(R.string.market_param_currency),
    FICTITIOUS_ASSETS_MAX_SUPPLY(R.string.market_param_fictitious_assets_max_supply),
    FICTITIOUS_ASSETS_MAX_SUPPLY_MARKET_CAP(R.string.market_param_fictitious_assets_max_supply_market_cap),
    FICTITIOUS_ASSETS_CIRCULATING_SUPPLY(R.string.market_param_fictitious_assets_circulating_supply),
    FICTITIOUS_ASSETS_PARAMS_FLOAT_CAP(R.string.market_param_fictitious_assets_params_float_cap)
}
