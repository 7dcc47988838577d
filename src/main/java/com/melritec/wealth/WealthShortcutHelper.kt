package com.melritec.wealth

import prefs.SharedPrefs

/** The portfolio's shortcut entries (entry keys of the function menu), saved on the phone in order. */
object WealthShortcutHelper {
    private const val KEY = "wealth_shortcut_types"

    /** The saved shortcut keys, at most [count], in their saved order. */
    @JvmStatic
    fun getShortcutTypes(count: Int): List<String>? =
        SharedPrefs.getString(KEY)?.split(',')?.filter { it.isNotEmpty() }?.take(count)

    @JvmStatic
    fun saveShortcutTypes(types: List<String>) {
        SharedPrefs.putString(KEY, types.joinToString(","))
    }
}
