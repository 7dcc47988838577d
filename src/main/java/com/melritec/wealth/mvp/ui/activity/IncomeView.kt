package com.melritec.wealth.mvp.ui.activity

import android.view.View
import android.widget.TextView
import com.melritec.wealth.mvp.widget.WealthBlurNumberTextView
import java.math.BigDecimal

/** One income slot of the fund holdings page: its title and its amount. */
class IncomeView(val titleView: TextView, val incomeView: WealthBlurNumberTextView)

/** An income the fund holdings page shows in a slot; a tap on it explains it. */
class IncomeItem(val title: String, val income: BigDecimal, val clickCb: View.OnClickListener)
