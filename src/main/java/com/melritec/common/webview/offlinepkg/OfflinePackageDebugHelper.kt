package com.melritec.common.webview.offlinepkg

import android.content.Context
import android.widget.Toast
import prefs.SharedPrefs

/** The offline package switches of the debug screens. */
object OfflinePackageDebugHelper {
    /** Tells the tester the new state of a switch; the print switch also starts a fresh web log. */
    @JvmStatic
    fun onSwitchChanged(context: Context, key: String) {
        val on = when (key) {
            "OfflinePackagePrint" -> SharedPrefs.isOfflinePackagePrintEnabled().also { if (it) WebLogStore.clear() }
            else -> SharedPrefs.getBoolean(key)
        }
        Toast.makeText(context, "$key: " + (if (on) "on" else "off"), Toast.LENGTH_SHORT).show()
    }
}
