/*
 * Guide step callback with an empty onStepBegin, so steps start without any extra action.
 */
package com.melritec.mdtrade.fragment

import com.melritec.android.libui.guideview.GuideView
import com.melritec.mdtrade.widget.normal.TradeGuideHelper

class GuideStepListener : TradeGuideHelper.OnGuideStepListener {
    override fun onStepBegin(guide: GuideView?, stepPos: Int) {
    }

}
