package com.melritec.market.mvp.ui.widget.option.strategy

import com.melritec.market.R
import com.melritec.market.mvp.ui.widget.option.strategy.calculate.LegStrikeCalculator
import com.melritec.market.mvp.ui.widget.option.strategy.calculate.OptionStrikeFieldProvider
import com.melritec.market.mvp.ui.widget.option.strategy.calculate.PriceStrikeCalculator
import com.melritec.market.mvp.ui.widget.option.strategy.calculate.StrikeCalculator

/** The option chain's strategies: name, explanation and how a row's values are worked out. */
enum class OptionStrategy(val nameRes: Int, val contentRes: Int, val calculate: StrikeCalculator) {
    OPTION_SINGLE(R.string.option_strategy_single, R.string.option_strategy_single_desc, OptionStrikeFieldProvider()),
    OPTION_VERTICAL_SPREAD(R.string.option_strategy_vertical_spread, R.string.option_strategy_vertical_spread_desc, LegStrikeCalculator(LegStrikeCalculator.VERTICAL_SPREAD)),
    OPTION_COVERED_STOCK(R.string.option_strategy_covered_stock, R.string.option_strategy_covered_stock_desc, PriceStrikeCalculator()),
    OPTION_COLLAR(R.string.option_strategy_collar, R.string.option_strategy_collar_desc, LegStrikeCalculator(LegStrikeCalculator.COLLAR)),
    OPTION_STRADDLE(R.string.option_strategy_straddle, R.string.option_strategy_straddle_desc, LegStrikeCalculator(LegStrikeCalculator.STRADDLE)),
    OPTION_STRANGLE(R.string.option_strategy_strangle, R.string.option_strategy_strangle_desc, LegStrikeCalculator(LegStrikeCalculator.STRADDLE)),
}
