/*
 * Turns JSON text into indented form and builds collapsible, copyable sections that show it inside
 * a vertical LinearLayout. prettyPrint tries an object parse, then an array parse, and otherwise
 * returns the input unchanged. Each addJsonSection call appends three views to the container in
 * order: a clickable header, a body that starts hidden, and a one-pixel divider. Each section
 * keeps its own expanded flag in its click listener. Its long-press menu copies either this
 * section's text or whatever allJsonProvider returns at press time, both through copyToClipboard,
 * which also shows a toast.
 */
package com.melritec.libdebug.offline

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.R
import androidx.appcompat.app.AlertDialog
import org.json.JSONArray
import org.json.JSONObject

object OfflineJsonHelper {

    /**
     * Null or empty input returns "" without attempting a parse.
     */
    fun prettyPrint(json: String?): String {
        if (json.isNullOrEmpty()) return ""
        return try {
            JSONObject(json).toString(2).replace("\\/", "/")
        } catch (_: Exception) {
            try {
                // Reached only when the text is not a JSON object; for example, "[1,2]" fails
                // above and is indented here as an array.
                JSONArray(json).toString(2).replace("\\/", "/")
            } catch (_: Exception) {
                // Text that is neither an object nor an array, such as a plain error message, is
                // shown exactly as received.
                json
            }
        }
    }

    fun copyToClipboard(context: Context, text: String) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // setPrimaryClip replaces whatever clip was current.
        cm.setPrimaryClip(ClipData.newPlainText("", text))
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show()
    }

    /**
     * jsonContent is displayed and copied as given, so callers pass it already pretty-printed;
     * allJsonProvider is called only when "copy all" is chosen, so it sees entries added after
     * this section was built.
     */
    fun addJsonSection(
        context: Context,
        container: LinearLayout,
        title: String,
        jsonContent: String,
        allJsonProvider: () -> String
    ) {
        val density = context.resources.displayMetrics.density
        // Converts dp to pixels; at density 2.0, pad is 32 px and padV is 24 px.
        val pad = (16 * density).toInt()
        val padV = (12 * density).toInt()

        val header = TextView(context).apply {
            text = "▶  $title"
            textSize = 14f
            setPadding(pad, padV, pad, padV)
            setTextColor(context.getColor(android.R.color.primary_text_light))
            isClickable = true
            isFocusable = true
            setBackgroundResource(android.R.drawable.list_selector_background)
        }

        val body = TextView(context).apply {
            text = jsonContent
            textSize = 11f
            typeface = Typeface.MONOSPACE
            setPadding(pad, (8 * density).toInt(), pad, (8 * density).toInt())
            // Sections start collapsed, matching the ▶ marker set on the header.
            visibility = View.GONE
            setHorizontalScrollBarEnabled(true)
            // Long JSON lines stay unwrapped, and the movement method lets the body be dragged to
            // see them.
            setHorizontallyScrolling(true)
            movementMethod = ScrollingMovementMethod()
            setTextColor(context.getColor(android.R.color.primary_text_light))
        }

        // Captured by the listener below, so each section toggles independently of the others.
        var expanded = false
        header.setOnClickListener {
            expanded = !expanded
            body.visibility = if (expanded) View.VISIBLE else View.GONE
            header.text = if (expanded) "▼  $title" else "▶  $title"
        }

        header.setOnLongClickListener {
            AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setItems(arrayOf("复制此条 JSON", "复制全部 JSON")) { _, which ->
                    when (which) {
                        0 -> copyToClipboard(context, jsonContent)
                        1 -> copyToClipboard(context, allJsonProvider())
                    }
                }.show()
            // Returning true consumes the long press, so the click toggle does not also fire.
            true
        }

        container.addView(header)
        container.addView(body)

        val divider = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1
            )
            // The divider is exactly 1 px tall at every density.
            setBackgroundColor(Color.parseColor("#E0E0E0"))
        }
        container.addView(divider)
    }
}
