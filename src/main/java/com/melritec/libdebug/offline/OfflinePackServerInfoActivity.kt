/*
 * Debug screen that requests offline package info from the server and lists each returned package
 * as a collapsible JSON section. The request is enqueued in onCreate while the progress bar is
 * visible. Each callback first returns if the activity is finishing or destroyed; otherwise it
 * hides the progress bar on the main thread. On success, sections and entries are appended; on
 * failure, a toast shows the message. entries stays empty until a non-empty success, so copy-all
 * only shows a toast before then.
 */
package com.melritec.libdebug.offline

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiService
import callback.RequestCallback
import com.melritec.common.global.constant.EnvConstants
import com.melritec.common.uiLib.CustomTitleBar
import com.melritec.common.webview.ClickTracker
import com.melritec.common.webview.offlinepkg.OfflinePackageInfo
import com.melritec.core.uitls.JsonUtils
import com.melritec.libdebug.R

class OfflinePackServerInfoActivity : AppCompatActivity() {

    private lateinit var container: LinearLayout
    /**
     * Appended only inside runOnUiThread, on the main thread.
     */
    private val entries = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_offline_pack_info)
        val titleBar = findViewById<CustomTitleBar>(R.id.title_bar)
        titleBar.titleBarTitle.text = "离线包请求信息"
        container = findViewById(R.id.ll_container)
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        findViewById<Button>(R.id.btn_copy_all).setOnClickListener {
            if (entries.isEmpty()) Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show()
            else OfflineJsonHelper.copyToClipboard(this, entries.joinToString("\n---\n"))
        }

        progressBar.visibility = View.VISIBLE

        // Only the nightly environment sends "nightly"; every other environment passes null.
        val env = if (EnvConstants.env == EnvConstants.NIGHTLY) "nightly" else null
        ApiService.api.getOfflinePackageInfo(ClickTracker.getTrackId(), "h5", env)
            .enqueue(object : RequestCallback<OfflinePackageInfo> {
                override fun onReqSuccess(result: OfflinePackageInfo?) {
                    // Skips touching views once the activity is leaving or gone.
                    if (isFinishing || isDestroyed) return
                    // runOnUiThread runs the block at once when already on the main thread and
                    // posts it otherwise, so view changes happen on the main thread whichever
                    // thread calls back.
                    runOnUiThread {
                        progressBar.visibility = View.GONE
                        // A null result and a null list are both treated as an empty list.
                        val list = result?.list ?: emptyList()
                        // On an empty list the toast shows and the loop below adds nothing.
                        if (list.isEmpty()) {
                            Toast.makeText(this@OfflinePackServerInfoActivity, "服务端返回空列表", Toast.LENGTH_SHORT).show()
                        }
                        for (pkg in list) {
                            val json = OfflineJsonHelper.prettyPrint(JsonUtils.toJson(pkg))
                            entries.add(json)
                            // Like the local screen, each section's "copy all" joins entries at
                            // press time.
                            OfflineJsonHelper.addJsonSection(this@OfflinePackServerInfoActivity, container, pkg.app_id ?: "unknown", json) {
                                entries.joinToString("\n---\n")
                            }
                        }
                    }
                }

                override fun onReqFailed(code: Int, message: String) {
                    if (isFinishing || isDestroyed) return
                    runOnUiThread {
                        progressBar.visibility = View.GONE
                        // Only the message is shown; the code is not used.
                        Toast.makeText(this@OfflinePackServerInfoActivity, "请求失败: $message", Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }
}
