/*
 * Builds a chart link from a counter id and a chart id, and returns null when either is missing.
 */
package com.melritec.market.mvvm.ui.widget

import com.melritec.common.global.constant.CommonConst
import com.melritec.common.utils.UrlBuilder

/**
 * 带参数的 chart URL 构建
 */
object ChartUrlBuilder {
    fun buildChartUrl(counterId: String?, chartId: String?): String? {
        if (counterId == null) return null
        if (chartId == null) return null
        // Slashes become dots, so "a/b" is appended as "a.b".
        val replace = "${CommonConst.LinkUrlBuilder.chartBaseUrl}${counterId.replace("/",".")}"
        val params = HashMap<String, String?>()
        params["id"] = chartId
        return UrlBuilder.build(replace,  params)
    }
}
