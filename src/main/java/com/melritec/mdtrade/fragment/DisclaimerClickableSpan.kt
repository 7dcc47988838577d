/*
 * Link span for the grid trading disclaimer: it paints text in the skin's link colour and opens a
 * web view on the click.
 */
package com.melritec.mdtrade.fragment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import appcontext.AppContextHolder
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.trade.R
import skin.support.content.res.SkinCompatResources

class DisclaimerClickableSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        // super is not called, so only the colour is set and the default underline is not applied.
        ds.color = SkinCompatResources.getColor(AppContextHolder.getContext(), R.color.link_text_color)
    }

    override fun onClick(widget: View) {
        // The URL is read from the tenant config cache again on each click.
        AppRoutes.instance.openWebViewWithUrl(TenantConfigManager.getInstance().getCachedValue("grid_trade_disclaimer")).navigate()
    }
}
