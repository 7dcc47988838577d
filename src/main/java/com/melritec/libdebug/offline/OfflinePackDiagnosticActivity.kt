/*
 * Debug entry screen for offline packages. A checkbox shows and saves the offline-package print
 * switch, and four text rows each open their own screen for server info, local config, file
 * browsing and web logs.
 */
package com.melritec.libdebug.offline

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melritec.android.libui.checkbox.SilentCheckBox
import com.melritec.common.webview.offlinepkg.OfflinePackageDebugHelper
import com.melritec.libdebug.R
import prefs.SharedPrefs

/**
 * 离线包诊断主页
 */
class OfflinePackDiagnosticActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_offline_diagnostic)

        val cbPrint = findViewById<SilentCheckBox>(R.id.cb_offline_print)
        // The stored value is applied before the listener is attached, so restoring it neither
        // writes it back nor notifies the debug helper.
        cbPrint.setCheckedSilent(SharedPrefs.isOfflinePackagePrintEnabled())
        // Each toggle first saves the new state, then tells the debug helper which switch changed,
        // using its key string.
        cbPrint.setOnCheckedChangeListener { _, isChecked ->
            SharedPrefs.setOfflinePackagePrintEnabled(isChecked)
            OfflinePackageDebugHelper.onSwitchChanged(this, "OfflinePackagePrint")
        }
        findViewById<TextView>(R.id.tv_server_info).setOnClickListener {
            startActivity(Intent(this, OfflinePackServerInfoActivity::class.java))
        }

        findViewById<TextView>(R.id.tv_local_config).setOnClickListener {
            startActivity(Intent(this, OfflinePackLocalConfigActivity::class.java))
        }

        findViewById<TextView>(R.id.tv_local_resource).setOnClickListener {
            startActivity(Intent(this, OfflinePackFileExplorerActivity::class.java))
        }

        findViewById<TextView>(R.id.tv_weblog).setOnClickListener {
            startActivity(Intent(this, OfflinePackWebLogActivity::class.java))
        }
    }
}
