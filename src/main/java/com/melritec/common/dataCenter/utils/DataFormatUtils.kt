package com.melritec.common.dataCenter.utils

import com.melritec.common.quoteCenter.QuoteUtils

object DataFormatUtils {
    @JvmStatic
    fun formatPrice(value: Any?): String = QuoteUtils.formatPrice(value)
}
