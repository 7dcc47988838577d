/*
 * Clickable text span that opens the securities lending agreement in a web view. The URL is read
 * from the tenant config cache each time the link is clicked, and the link color comes from the
 * current skin resources.
 */
package com.melritec.mdtrade.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.trade.R
import appcontext.AppContextHolder
import skin.support.content.res.SkinCompatResources

class SecuritiesLendingSpan : ClickableSpan() {
    override fun onClick(view: View) {
        val securitiesLendingH5Url =
            TenantConfigManager.getInstance().getCachedValue("US_securities_lending_agreement")
        AppRoutes.instance.openWebViewWithUrl(securitiesLendingH5Url).navigate()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = SkinCompatResources.getColor(AppContextHolder.getContext(), R.color.link_text_color)
    }
}
