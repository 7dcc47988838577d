/*
 * Describes the "GT" grid trading order type, whose description pairs tip text with a clickable
 * link and a language-specific guide image. getOrderDescribe fills typeDescribeSpan instead of
 * plain typeDescribe. GtHelpSpan handles taps on the link by opening the help page URL held in
 * tenant config under "grid_trade_help".
 */
package com.melritec.android.mdtrade.export.type.data

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import appcontext.AppContextHolder
import com.melritec.android.mdtrade.export.R
import com.melritec.android.mdtrade.export.entity.OrderDescribe
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.core.multilingual.LanguageUtils
import skin.support.content.res.SkinCompatResources

class GtOrderType : BaseOrderType("GT") {
    override fun getIconResId(direction: String?): Int = R.mipmap.order_type_gt

    override fun getCommonOrderResId(): Int = com.melritec.common.R.string.common_gridtrading

    override fun getCommonResId(): Int = com.melritec.common.R.string.common_gridtrading

    override fun getOrderDescribe(counterId: String?, direction: String?): OrderDescribe {
        val describe = OrderDescribe()
        describe.title = AppContextHolder.getContext().getString(R.string.trade_guide_gt)
        val typeDescribe = AppContextHolder.getContext().getString(R.string.trade_guide_gt_tip)
        val knowMore = AppContextHolder.getContext().getString(R.string.common_know_more2)
        // The span covers only the appended text: with a 20-character tip and a 4-character link
        // text, it runs from 20 to 24.
        val spannable = SpannableString(typeDescribe + knowMore)
        // "了解更多" 部分可点击
        spannable.setSpan(
            GtHelpSpan(),
            typeDescribe.length,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        describe.typeDescribeSpan = spannable
        // English is tested first, then traditional Chinese; any other language gets the default
        // guide image.
        val id: Int = if (LanguageUtils.isEnglish()) {
            R.mipmap.trade_gt_guide_des_en
        } else if (LanguageUtils.isTraditionalChinese()) {
            R.mipmap.trade_gt_guide_des_hk
        } else {
            R.mipmap.trade_gt_guide_des
        }
        // The image is loaded through SkinCompatResources so that the current skin's drawable is
        // used.
        describe.animDrawable = SkinCompatResources.getDrawable(
            AppContextHolder.getContext(),
            id
        )
        return describe
    }


    class GtHelpSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            AppRoutes.instance.openWebViewWithUrl(
                TenantConfigManager.getInstance().getCachedValue("grid_trade_help")
            )
                .navigate()
        }

        /**
         * Does not call super, so ClickableSpan's default link colour and underline are not
         * applied; only the skin's link colour is set.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = SkinCompatResources.getColor(
                AppContextHolder.getContext(),
                R.color.link_text_color
            )
        }
    }
}
