package com.melritec.market.mvp.ui.widget.stockDetail

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.melritec.market.R

/** A whole-page "no data" or "failed to load" state; the error state offers a retry button. */
class ListStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val text = TextView(context)
    private val button = TextView(context).apply { setText(R.string.common_retry) }
    private var onButtonClick: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(icon)
        addView(text)
        addView(button)
        button.setOnClickListener { onButtonClick?.invoke() }
    }

    fun setOnButtonClickListener(listener: () -> Unit) {
        onButtonClick = listener
    }

    fun showEmpty(@DrawableRes iconRes: Int, @StringRes textRes: Int) {
        icon.setImageResource(iconRes)
        text.setText(textRes)
        button.visibility = View.GONE
    }

    fun showError() {
        icon.setImageResource(R.mipmap.common_list_empty)
        text.setText(R.string.common_network_error)
        button.visibility = View.VISIBLE
    }
}
