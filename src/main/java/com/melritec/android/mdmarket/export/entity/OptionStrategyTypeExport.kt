package com.melritec.android.mdmarket.export.entity

/** The option strategies other modules name when they ask the market for a strategy's values. */
enum class OptionStrategyTypeExport {
    OPTION_SINGLE,
    OPTION_VERTICAL_SPREAD,
    OPTION_COVERED_STOCK,
    OPTION_COLLAR,
    OPTION_STRADDLE,
    OPTION_STRANGLE,
}
