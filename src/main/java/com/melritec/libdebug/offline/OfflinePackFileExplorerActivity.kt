/*
 * Browses the offline-package storage tree, one directory per activity instance. onCreate takes
 * the directory from an intent extra or the stats root, and listDirectory fills a LinearLayout
 * with one row and one divider per entry. Tapping a directory starts a new instance for that path.
 * Tapping a file shows its text or a size summary in a dialog. Long presses offer copying the path
 * or, for files, the content, which is read on a background thread.
 */
package com.melritec.libdebug.offline

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.melritec.common.uiLib.CustomTitleBar
import com.melritec.common.webview.offlinepkg.OfflinePackageStats
import com.melritec.libdebug.R
import java.io.File

/**
 * 离线包文件浏览器
 * 展示离线包存储目录，支持点击查看内容
 */
class OfflinePackFileExplorerActivity : AppCompatActivity() {

    companion object {
        /**
         * Absolute path of the directory to list.
         */
        const val EXTRA_DIR_PATH = "extra_dir_path"

        /**
         * Lower-case extensions that openFile reads as text; any other extension, including none,
         * gets a size summary instead.
         */
        private val TEXT_EXTENSIONS = setOf(
            "html", "htm", "js", "css", "json", "txt", "xml", "ts", "jsx", "tsx", "map"
        )
    }

    private lateinit var llContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_offline_file_explorer)

        val titleBar = findViewById<CustomTitleBar>(R.id.title_bar)
        llContainer = findViewById(R.id.ll_container)
        val tvCurrentPath = findViewById<TextView>(R.id.tv_current_path)

        val dirPath = intent.getStringExtra(EXTRA_DIR_PATH)
        // A missing extra means the top level, as opened from the diagnostic screen.
        val currentDir = if (dirPath != null) File(dirPath) else OfflinePackageStats.getRootDir()

        titleBar.getTitleBarTitle().text = currentDir.name
        tvCurrentPath.text = currentDir.absolutePath

        listDirectory(currentDir)
    }

    private fun listDirectory(dir: File) {
        // listFiles returns null when dir is not a readable directory, and that case is shown as
        // empty. Directories sort first because false orders before true, then entries sort by
        // name, so [b.js, c/, a/] becomes [a/, c/, b.js].
        val files = dir.listFiles()?.sortedWith(compareBy({ !it.isDirectory }, { it.name })) ?: emptyList()

        if (files.isEmpty()) {
            addTextRow("（空目录）")
            return
        }

        files.forEach { file ->
            addFileRow(file)
        }
    }

    private fun addFileRow(file: File) {
        val padH = dpToPx(16)
        val padV = dpToPx(12)

        val tv = TextView(this).apply {
            text = if (file.isDirectory) "▷  ${file.name}/" else "    ${file.name}"
            textSize = 13f
            typeface = if (file.isDirectory) Typeface.DEFAULT_BOLD else Typeface.MONOSPACE
            setPadding(padH, padV, padH, padV)
            isClickable = true
            isFocusable = true
            setBackgroundResource(android.R.drawable.list_selector_background)

            // The long-click lambdas return true to consume the event, so no click follows a long
            // press.
            if (file.isDirectory) {
                setOnClickListener { openDirectory(file) }
                setOnLongClickListener { onDirectoryLongClick(file); true }
            } else {
                setOnClickListener { openFile(file) }
                setOnLongClickListener { onFileLongClick(file); true }
            }
        }
        llContainer.addView(tv)
        // Every row gets a divider after it, including the last row.
        addDivider()
    }

    private fun addDivider() {
        val divider = View(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1
            )
            setBackgroundColor(Color.parseColor("#E0E0E0"))
        }
        llContainer.addView(divider)
    }

    private fun addTextRow(text: String) {
        llContainer.addView(TextView(this).apply {
            this.text = text
            gravity = android.view.Gravity.CENTER
            setTextColor(Color.GRAY)
            setPadding(0, dpToPx(16), 0, dpToPx(16))
        })
    }

    /**
     * Starts a new instance instead of reusing this one, so each level stays on the back stack and
     * Back returns to the parent.
     */
    private fun openDirectory(dir: File) {
        val intent = Intent(this, OfflinePackFileExplorerActivity::class.java).apply {
            putExtra(EXTRA_DIR_PATH, dir.absolutePath)
        }
        startActivity(intent)
    }

    private fun onDirectoryLongClick(dir: File): Boolean {
        val options = arrayOf("复制目录路径")
        AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)
            .setItems(options) { _, _ ->
                OfflineJsonHelper.copyToClipboard(this, dir.absolutePath)
            }
            .show()
        return true
    }

    private fun onFileLongClick(file: File): Boolean {
        val options = arrayOf("复制文件路径", "复制文件内容")
        AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)
            .setItems(options) { _, which ->
                when (which) {
                    0 -> OfflineJsonHelper.copyToClipboard(this, file.absolutePath)
                    // The file is read on a plain thread so large files don't block the UI;
                    // runCatching captures the result, which is then handed to the main thread.
                    1 -> Thread {
                        val result = runCatching { file.readText() }
                        runOnUiThread {
                            // The activity may have closed while the file was read; in that case
                            // nothing is copied or shown.
                            if (isFinishing || isDestroyed) return@runOnUiThread
                            result.onSuccess { OfflineJsonHelper.copyToClipboard(this, it) }
                                .onFailure { Toast.makeText(this, "读取失败: ${it.message}", Toast.LENGTH_SHORT).show() }
                        }
                    }.start()
                }
            }
            .show()
        return true
    }

    private fun openFile(file: File) {
        // Any read failure becomes the dialog message instead of being thrown, so the dialog still
        // opens.
        val content = try {
            val ext = file.extension.lowercase()
            // Only the extension decides, so a binary file with a listed extension is still read
            // as text.
            if (ext in TEXT_EXTENSIONS) {
                val text = file.readText()
                // A 60,000-character file shows its first 50,000 characters plus a note giving the
                // full length of 60,000.
                if (text.length > 50_000) {
                    text.take(50_000) + "\n\n...(已截断，共 ${text.length} 字符)"
                } else text
            } else {
                "[Binary file, size=${file.length()} bytes]\n路径: ${file.absolutePath}"
            }
        } catch (e: Exception) {
            "读取失败: ${e.message}"
        }

        // The copy button copies exactly the shown content, so for a truncated file that is the
        // cut text plus the note.
        val dialog = AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)
            .setTitle(file.name)
            .setMessage(content)
            .setPositiveButton("复制内容") { _, _ ->
                OfflineJsonHelper.copyToClipboard(this, content)
            }
            .setNegativeButton("关闭", null)
            .show()

        // The buttons exist only once the dialog has been shown, so their colors are set after
        // show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
    }

    /**
     * Multiplies by screen density and truncates, so 12dp at density 2.625 gives 31.5, which
     * becomes 31px.
     */
    private fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale).toInt()
    }
}
