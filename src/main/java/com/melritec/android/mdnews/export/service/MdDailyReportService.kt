package com.melritec.android.mdnews.export.service

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider

/** The news module's daily report of the member's orders, shown over the given screen. */
interface MdDailyReportService : IProvider {
    fun showDailyReport(activity: FragmentActivity, source: String?)
}
