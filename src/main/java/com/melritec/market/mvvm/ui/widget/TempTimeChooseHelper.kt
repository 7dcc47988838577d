/*
 * Stores a time-range choice as an integer position in shared preferences. It turns that position
 * into a start calendar and an end calendar set to now, or into two date strings with dots
 * removed. getDateRangeStrings reads the saved position, so setPosition must run before it for a
 * new choice to take effect.
 */
package com.melritec.market.mvvm.ui.widget

import com.melritec.core.uitls.DateUtils
import prefs.SharedPrefs
import java.util.Calendar
import java.util.Date

object TempTimeChooseHelper {

    /**
     * 获取存储Key
     * */
    private const val POSITION_KEY : String = "MarketTempTimeChooseViewMemo_position"

    /**
     * 日期显示字符
     * */
    fun getDateRangeStrings() : Pair<String, String>{
        val position = getPosition()
        val calendarPair = getCalendarRange(position)
        val time1 =  DateUtils.YearMonthDay(calendarPair.first.time).replace(".","")
        val time2 =  DateUtils.YearMonthDay(calendarPair.second.time).replace(".","")
        return Pair(time1, time2)
    }

    /**
     * 当前的时间选择器位置
     * */
    fun getPosition() : Int{
        return SharedPrefs.getInteger(POSITION_KEY)
    }

    /**
     * 设置时间 position
     * */
    fun setPosition(position: Int){
        SharedPrefs.setInteger(POSITION_KEY, position)
    }

    private fun monthsAgoCalendar(n: Int): Calendar {
        return Calendar.getInstance().apply {
            time = Date()  // 设置为当前时间
            // Calendar.add clamps the day to fit the target month, so May 31 minus three months
            // lands on the last day of February.
            add(Calendar.MONTH, -n)  // 减去 n 月
        }
    }

    private fun yearsAgoCalendar(n: Int): Calendar {
        return Calendar.getInstance().apply {
            time = Date()  // 设置为当前时间
            add(Calendar.YEAR, -n)  // 减去 n 年
        }
    }

    /**
     *
     * 选择日期范围
     * */
    fun getCalendarRange(position: Int): Pair<Calendar, Calendar> {
        val calendar2 = Calendar.getInstance().apply {
            time = Date()
        }

        // Positions 0 to 5 map to 3 and 6 months and then 1, 3, 5 and 10 years back. Any other
        // value, such as -1 or 6, falls back to three months.
        val calendar1: Calendar = when (position) {
            0 -> monthsAgoCalendar(3)  // 近3月
            1 -> monthsAgoCalendar(6)  // 近6月
            2 -> yearsAgoCalendar(1)  // 近一年

            3 -> yearsAgoCalendar(3)  // 近3年
            4 -> yearsAgoCalendar(5)  // 近5年
            5 -> yearsAgoCalendar(10)  // 近10年
            else -> monthsAgoCalendar(3)  // 默认近3月
        }

        return Pair(calendar1, calendar2)
    }
}
