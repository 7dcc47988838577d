package com.melritec.market.mvp.ui.utils

import appcontext.AppContextHolder
import com.melritec.common.manager.TenantConfigManager
import com.melritec.market.R
import prefs.SharedPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The stock detail page's guide that invites a user to comment: where the tenant enables it, on
 * the page's own counter, at most once a day.
 */
object CommentGuideHelper {
    private const val KEY_SHOWN_DAY = "market_comment_guide_shown_day"

    var counterId: String? = null
    private var shown = false

    fun isEnabled(): Boolean = TenantConfigManager.getInstance().isFeatureEnabled("stock_comment_guide")

    fun canShow(counterId: String?): Boolean =
        isEnabled() && !shown && counterId != null && counterId == this.counterId && SharedPrefs.getString(KEY_SHOWN_DAY) != today()

    fun getTitle(): String = AppContextHolder.getContext().getString(R.string.market_comment_guide_title)

    fun getContent(): String = AppContextHolder.getContext().getString(R.string.market_comment_guide_content)

    fun markShown() {
        shown = true
    }

    fun recordShown() {
        SharedPrefs.putString(KEY_SHOWN_DAY, today())
    }

    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
}
