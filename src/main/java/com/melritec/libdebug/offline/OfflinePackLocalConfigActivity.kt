/*
 * Debug screen listing offline packages known on the device, in two groups. The first group is the
 * packages reported as unpacked, each shown as a collapsible pretty-printed JSON section. The
 * second group is the packages the manager holds whose app_id matches none of those, each shown as
 * a title line plus a URL line. All views are built once in onCreate by appending to container in
 * order. entries collects only the unpacked packages' JSON and backs both the copy-all button and
 * each section's "copy all" option.
 */
package com.melritec.libdebug.offline

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.melritec.common.uiLib.CustomTitleBar
import com.melritec.common.webview.offlinepkg.OfflinePackage
import com.melritec.common.webview.offlinepkg.OfflinePackageManager
import com.melritec.common.webview.offlinepkg.helper.OfflinePackageVersionHelper
import com.melritec.core.uitls.JsonUtils
import com.melritec.libdebug.R

class OfflinePackLocalConfigActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any add* helper runs; a helper called earlier would throw.
     */
    private lateinit var container: LinearLayout
    /**
     * Downloading packages are never added, so every copy-all result covers the unpacked group
     * only.
     */
    private val entries = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_offline_pack_info)

        val titleBar = findViewById<CustomTitleBar>(R.id.title_bar)
        titleBar.titleBarTitle.text = "离线包本地配置"
        container = findViewById(R.id.ll_container)
        findViewById<Button>(R.id.btn_copy_all).setOnClickListener {
            // entries is read at click time, so the button copies everything built during
            // onCreate, joined with "---" separator lines.
            if (entries.isEmpty()) Toast.makeText(this, "暂无本地缓存", Toast.LENGTH_SHORT).show()
            else OfflineJsonHelper.copyToClipboard(this, entries.joinToString("\n---\n"))
        }

        val unpacked = OfflinePackageVersionHelper.getUnpackedPackages()
        // Packages whose app_id is not among the unpacked ones are still downloading
        val downloading = OfflinePackageManager.getInstance().getOfflinePackages()
            .filter { pkg -> unpacked.none { it.app_id == pkg.app_id } }

        addHeader("已解压（${unpacked.size}）")
        if (unpacked.isEmpty()) {
            addNote("暂无已解压离线包")
        } else {
            // JSON is stored in entries before its section is added, keeping copy-all output in
            // the same order as the sections on screen.
            for (pkg in unpacked) {
                val json = OfflineJsonHelper.prettyPrint(JsonUtils.toJson(pkg))
                entries.add(json)
                OfflineJsonHelper.addJsonSection(this, container, pkg.app_id ?: "unknown", json) {
                    // Evaluated on long press, so even the first section's "copy all" includes
                    // packages added by later iterations.
                    entries.joinToString("\n---\n")
                }
            }
        }

        // Separates the unpacked group from the downloading group.
        addSpacer()
        addHeader("下载中（${downloading.size}）")
        if (downloading.isEmpty()) {
            addNote("暂无正在下载的离线包")
        } else {
            for (pkg in downloading) {
                addPackageItem(pkg)
            }
        }
    }

    private fun addHeader(text: String) {
        container.addView(TextView(this).apply {
            this.text = text
            textSize = 12f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#666666"))
            setPadding(dpToPx(16), dpToPx(6), dpToPx(16), dpToPx(6))
        })
    }

    private fun addSpacer() {
        container.addView(View(this).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(12))
            setBackgroundColor(Color.parseColor("#F0F0F0"))
        })
    }

    private fun density(): Float = resources.displayMetrics.density
    /**
     * Truncates toward zero; 6 dp at density 1.5 gives 9 px, and 16 dp at 2.625 gives 42 px.
     */
    private fun dpToPx(dp: Int): Int = (dp * density()).toInt()

    private fun addDivider() {
        container.addView(View(this).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
            setBackgroundColor(Color.parseColor("#E0E0E0"))
        })
    }

    /**
     * Downloading rows are plain text with no expand or copy actions; they show app_id and value,
     * each with a fallback label when null, followed by a divider.
     */
    private fun addPackageItem(pkg: OfflinePackage) {
        val pad = dpToPx(16)
        val padV = dpToPx(10)
        val ll = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, padV, pad, padV)
        }
        ll.addView(TextView(ll.context).apply {
            text = "⏳  ${pkg.app_id ?: "unknown"}"
            textSize = 14f
            typeface = Typeface.DEFAULT_BOLD
        })
        ll.addView(TextView(ll.context).apply {
            text = pkg.value ?: "URL 未知"
            textSize = 11f
            typeface = Typeface.MONOSPACE
            setTextColor(Color.GRAY)
        })
        container.addView(ll)
        addDivider()
    }

    /**
     * Used in place of a group's rows when that group is empty.
     */
    private fun addNote(text: String) {
        container.addView(TextView(this).apply {
            this.text = text
            setTextColor(Color.GRAY)
            setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12))
        })
    }
}
