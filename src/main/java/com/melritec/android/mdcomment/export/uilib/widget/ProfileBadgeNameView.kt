package com.melritec.android.mdcomment.export.uilib.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.melritec.common.global.entity.BadgeItem
import com.melritec.common.global.entity.User

/**
 * The badges a member wears, in a row after the member's name. Badges that no longer fit in the
 * given width are left out; a width of 0 or less sets no limit.
 */
class ProfileBadgeNameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    @JvmOverloads
    fun bindBadges(badges: List<BadgeItem>?, profile: User?, maxWidth: Int, @ColorRes backgroundColor: Int = 0) {
        removeAllViews()
        val gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()
        var used = 0
        badges.orEmpty().filter { !it.name.isNullOrEmpty() }.forEach { badge ->
            val label = TextView(context).apply {
                text = badge.name
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                setPadding(gap, 0, gap, 0)
                if (backgroundColor != 0) setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
                measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            }
            val width = label.measuredWidth + gap
            if (maxWidth > 0 && used + width > maxWidth) return@forEach
            used += width
            addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = gap })
        }
        visibility = if (childCount > 0 && profile != null) View.VISIBLE else View.GONE
    }
}
