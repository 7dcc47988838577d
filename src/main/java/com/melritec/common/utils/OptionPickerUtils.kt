package com.melritec.common.utils

import android.content.Context
import android.view.View
import com.bigkoo.pickerview.view.OptionsPickerView
import com.melritec.trade.R
import picker.PeriodOption
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

/**
 * The DCA period picker: a frequency (Daily, Weekly, Fortnightly, Monthly) and, for it, a weekday (Mon-Fri) or a
 * day of the month (1-28). Values are what the plan API takes: frequency "Weekly", day_of_week "Mon", day_of_month "15".
 */
object OptionPickerUtils {

    interface PeriodChangeListener {
        fun onPeriodChanged(optionChange: IntArray, firstBean: PeriodOption?, secondBean: PeriodOption?)
        fun onCancel()
        fun onClose()
    }

    private val frequencies = listOf(
        "Daily" to R.string.dca_period_daily,
        "Weekly" to R.string.dca_period_weekly,
        "Fortnightly" to R.string.dca_period_fortnightly,
        "Monthly" to R.string.dca_period_monthly
    )
    private val weekdays = DayOfWeek.values().take(5)

    private fun days(context: Context, type: Int): List<PeriodOption> = when (type) {
        0 -> listOf(PeriodOption(type, "", context.getString(R.string.dca_period_daily)))
        3 -> (1..28).map { PeriodOption(type, it.toString(), it.toString()) }
        else -> weekdays.map {
            PeriodOption(type, it.getDisplayName(TextStyle.SHORT, Locale.ENGLISH), it.getDisplayName(TextStyle.FULL, Locale.getDefault()))
        }
    }

    /** Shows the picker on [select] (frequency index, day index); OK hands both choices to [listener]. */
    @JvmStatic
    fun createPeriodPicker(
        context: Context?,
        select: IntArray,
        onSelect: (Int, Int, Int, View?) -> Unit,
        listener: PeriodChangeListener
    ): OptionsPickerView<PeriodOption>? {
        context ?: return null
        val first = frequencies.mapIndexed { i, (value, text) -> PeriodOption(i, value, context.getString(text)) }
        val second = first.indices.map { days(context, it) }
        val picker = OptionsPickerView<PeriodOption>(context) { o1, o2, o3, v ->
            onSelect(o1, o2, o3, v)
            listener.onPeriodChanged(intArrayOf(o1, o2), first.getOrNull(o1), second.getOrNull(o1)?.getOrNull(o2))
        }
        picker.setPicker(first, second)
        picker.setSelectOptions(select.getOrElse(0) { 1 }, select.getOrElse(1) { 0 })
        picker.setOnCancelListener { listener.onCancel() }
        picker.setOnDismissListener { listener.onClose() }
        picker.show()
        return picker
    }

    /** The picker's indexes for a saved plan's period; an unknown frequency selects Weekly, an unknown day the first. */
    @JvmStatic
    fun getCurrPeriodSelect(frequency: String?, dayOfWeek: String?, dayOfMonth: String?): IntArray {
        val type = frequencies.indexOfFirst { it.first == frequency }.takeIf { it >= 0 } ?: 1
        val day = when (type) {
            0 -> 0
            3 -> (dayOfMonth?.toIntOrNull() ?: 1) - 1
            else -> weekdays.indexOfFirst { it.getDisplayName(TextStyle.SHORT, Locale.ENGLISH) == dayOfWeek }
        }
        return intArrayOf(type, day.coerceIn(0, if (type == 3) 27 else 4))
    }
}
