/*
 * Helpers for the stock detail page. They cover locale-dependent date formatting, picking the
 * status text for warrants, options or other stocks, and reading a sub-market's trade sessions
 * from the market config. They also run option extended-session checks built on those sessions and
 * remap detail stage codes. All members live in the companion object and hold no state apart from
 * a fixed stage map.
 */
package com.melritec.market.mvp.ui.utils

import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.core.multilingual.LanguageUtils
import com.melritec.core.uitls.StringUtils
import com.melritec.market.config.MarketConfigManager
import stockdetail.QuoteViewInterface
import java.text.SimpleDateFormat
import java.util.Locale

class StockDetailUtils {

    companion object {
        /**
         * Keys 0, 4 and 100 map to themselves; 1 becomes 2 and 2 becomes 3.
         */
        private val detailStageMap = mapOf(
            0 to 0,
            1 to 2,
            2 to 3,
            4 to 4,
            100 to 100
        )

        /**
         * 格式化日期
         *
         * @param inputDate 输入日期
         * @return 格式化后的日期
         */
        fun formatDate(inputDate: String): String {
            // An empty input comes back unchanged rather than as "--".
            if (StringUtils.isEmpty(inputDate)) {
                return inputDate
            }
            // Formats are created on each call; input must match yyyy.MM.dd, and English gets
            // MM/dd/yyyy, Traditional Chinese dd/MM/yyyy, and anything else yyyy/MM/dd.
            val originalFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
            val targetHansFormat = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
            val targetHantAbdFormat = SimpleDateFormat("dd/MM/yyyy", Locale.TRADITIONAL_CHINESE)
            val targetUsFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            try {
                val parsedDate = originalFormat.parse(inputDate)
                val displayDate = if (LanguageUtils.isEnglish()) {
                    targetUsFormat.format(parsedDate)
                } else if (LanguageUtils.isTraditionalChinese()) {
                    targetHantAbdFormat.format(parsedDate)
                } else {
                    targetHansFormat.format(parsedDate)
                }
                return displayDate
            } catch (e: Exception) {
                // Any parse failure, such as a date with the wrong separators, yields "--".
                return "--"
            }
        }

        /**
         * 获取股票状态描述
         *
         * @param iStockDetailInterface 股票详情接口
         * @return 股票状态描述
         */
        fun getStatusDescription(iStockDetailInterface: QuoteViewInterface?): String {
            return iStockDetailInterface?.let {
                // A null interface or an empty counter ID yields an empty string; warrants are
                // checked before options, and a missing detail or status also gives an empty
                // string.
                if (!it.counterId.isNullOrEmpty()) {
                    return when {
                        // 窝轮
                        QuoteUtils.isWarrant(iStockDetailInterface.counterId) -> {
                            iStockDetailInterface.getWarrantDetail()?.status_desc?.status_desc ?: ""
                        }
                        // 期权
                        QuoteUtils.isOption(iStockDetailInterface.counterId) -> {
                            iStockDetailInterface.getOptionDetail()?.statusDesc?.statusDesc ?: ""
                        }
                        // 其他
                        else -> {
                            iStockDetailInterface.getStockDetail()?.status_desc?.status_desc ?: ""
                        }
                    }
                } else {
                    ""
                }
            } ?: ""
        }

        /**
         * 加载交易时段
         *
         * @param subMarket 子市场代码
         * @return 交易时段列表
         */
        @JvmStatic
        fun loadTradeSessions(subMarket: String?): List<Int> {
            return if (!subMarket.isNullOrEmpty()) {
                // A missing sub-market config, like a null or empty sub-market, gives an empty
                // list.
                MarketConfigManager.instance
                    .getSubMarketConfig(subMarket)
                    ?.let {
                        it.tradeSessionsList
                    } ?: emptyList()
            } else {
                emptyList()
            }
        }

        /**
         * 功能开关开启、为期权且子市场交易时段包含时段 1
         *
         * @param counterId 股票代码
         * @param subMarket 子市场代码
         */
        fun isExtendedSessionEnabled(counterId: String?, subMarket: String?): Boolean {
            if (StringUtils.isEmpty(subMarket)) return false
            // The && chain stops early, so sessions are loaded only once the feature switch is on
            // and the counter is an option.
            val isExtendedSession = VendorFeatureConfig.isOptionsOvernightEnabled() && QuoteUtils.isOption(
                counterId
            ) && loadTradeSessions(subMarket).contains(1)
            return isExtendedSession
        }

        /**
         * A sub-market whose minute line has one session besides the regular one, the pre-market
         * (session 2 of its chart), so only that session is labelled.
         */
        @JvmStatic
        fun isPreMarketOnly(counterId: String?, subMarket: String?): Boolean = loadTradeSessions(subMarket) == listOf(2)

        /**
         * 功能开关开启且为期权
         *
         * @param counterId 股票代码
         */
        fun isSupportedFeature(counterId: String?): Boolean {
            // Runs the same test as isExtendedSessionEnabled but skips the sub-market session
            // check.
            return VendorFeatureConfig.isOptionsOvernightEnabled() && QuoteUtils.isOption(counterId)
        }

        /**
         * A chart opened with no source (no page that names it) draws no pre/post or overnight
         * extension.
         */
        fun isExtendHoursUnsupported(source: String?): Boolean = source.isNullOrEmpty()

        /**
         * 查找明细阶段, 没有映射时原样返回
         *
         * @param detailStage 明细阶段
         * @return 明细阶段
         */
        @JvmStatic
        fun lookupDetailStage(detailStage: Int): Int {
            // Codes without an entry pass through, so 3 stays 3; since 2 also maps to 3, both 2
            // and 3 return 3.
            val result = detailStageMap[detailStage]
            return result ?: detailStage
        }
    }
}
