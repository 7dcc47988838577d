/*
 * Shows the stored web log in one TextView, scrolled to the end, with buttons to copy or share it.
 * The log is read once in onCreate. Both buttons use the TextView's current text, so when the log
 * is empty they copy or share the hint message instead.
 */
package com.melritec.libdebug.offline

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melritec.common.webview.offlinepkg.WebLogStore
import com.melritec.libdebug.R

class OfflinePackWebLogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_offline_weblog)

        val tvLog = findViewById<TextView>(R.id.tv_log)
        // Requires tv_log's direct parent in the layout to be a ScrollView; anything else throws
        // ClassCastException.
        val scrollView = tvLog.parent as ScrollView

        val content = WebLogStore.readLog()
        tvLog.text = if (content.isEmpty()) {
            "暂无日志记录。\n\n请先开启「WebView 离线资源缓存命中打印」，打开相关 H5 页面后再查看。"
        } else {
            content
        }

        // 滚动到最底部
        scrollView.post { scrollView.fullScroll(ScrollView.FOCUS_DOWN) }

        findViewById<Button>(R.id.btn_copy).setOnClickListener {
            OfflineJsonHelper.copyToClipboard(this, tvLog.text.toString())
        }

        findViewById<Button>(R.id.btn_export).setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, tvLog.text.toString())
                putExtra(Intent.EXTRA_SUBJECT, "OfflinePkg WebLog")
            }
            // The chooser asks for the target app every time instead of reusing a default.
            startActivity(Intent.createChooser(intent, "导出日志"))
        }
    }
}
