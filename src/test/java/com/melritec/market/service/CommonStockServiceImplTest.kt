package com.melritec.market.service

import com.melritec.common.global.entity.Stock
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.CommonStockService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The common stock service, reached by its route, reads counter ids and counts the minute
 * line's points of a market's regular day.
 */
@RunWith(RobolectricTestRunner::class)
class CommonStockServiceImplTest {

    @Test
    fun countersAndMinuteLine() {
        val service = AppRoutes.instance.openCommonStockService().navigate().get() as CommonStockService
        with(service) {
            assertEquals("HK", "ST/HK/700".formatMarket())
            assertEquals("700.HK", "ST/HK/700".formatName())
            assertEquals(7, Stock().apply { tpl = 7 }.stockTypeValue())
            // HK: 09:30-12:00 and 13:00-16:00, one point a minute and the close.
            assertEquals(331, "ST/HK/700".minuteLineCount(0, 0L, "HK"))
            assertEquals(391, "ST/US/AAPL".minuteLineCount(0, 0L, "US"))
            // 2024-03-05 10:00 in Hong Kong (02:00 UTC): 30 minutes after the open.
            assertEquals(31, "ST/HK/700".candleCount(0, 1709604000L))
            // 12:30, the lunch break: the whole morning session.
            assertEquals(151, "ST/HK/700".candleCount(0, 1709613000000L))
            // Before the open and after the close.
            assertEquals(0, "ST/HK/700".candleCount(0, 1709596800L))
            assertEquals(331, "ST/HK/700".candleCount(0, 1709629200L))
        }
    }
}
