package com.melritec.mdtrade.manager

import android.content.Context
import android.view.View
import appcontext.AppContextHolder

/** Whether a page hides its amounts (its eye switch), kept on the device under a key of the switch. */
object AmountVisibilityManager {
    private const val PREFS = "trade_amount_visibility"

    /** The key of an eye switch: its id's resource name. */
    @JvmStatic
    fun keyOf(view: View): String =
        if (view.id == View.NO_ID) view.javaClass.name else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString())

    @JvmStatic
    fun saveHidden(key: String, hidden: Boolean) {
        prefs().edit().putBoolean(key, hidden).apply()
    }

    @JvmStatic
    fun isHidden(key: String): Boolean = prefs().getBoolean(key, false)

    private fun prefs() = AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
