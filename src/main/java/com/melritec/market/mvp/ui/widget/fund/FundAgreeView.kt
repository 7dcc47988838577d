package com.melritec.market.mvp.ui.widget.fund

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.melritec.common.utils.LabelParseUtils
import com.melritec.market.R

/**
 * The risk disclosure agreement of the fund order page: a tick box and the fund's disclosure text;
 * ticking it tells the page whether the member agrees.
 */
class FundAgreeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun interface OnAgreeChangedListener {
        fun onAgreeChanged(agreed: Boolean)
    }

    private val checkBox = CheckBox(context)
    private val contentText = TextView(context).apply {
        movementMethod = LinkMovementMethod.getInstance()
        setText(R.string.market_fund_agree_risk)
    }

    init {
        orientation = HORIZONTAL
        addView(checkBox)
        addView(contentText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /** dealType "1" buy, "2" sell; the listener hears each tick and untick. */
    fun init(dealType: String?, listener: OnAgreeChangedListener?, fragmentManager: FragmentManager?) {
        checkBox.setOnCheckedChangeListener { _, checked -> listener?.onAgreeChanged(checked) }
    }

    /** The fund's own disclosure text (labels as links); none keeps the default wording. */
    fun setAgreeContent(content: String?) {
        if (!content.isNullOrEmpty()) contentText.text = LabelParseUtils.parse(context, content)
    }
}
