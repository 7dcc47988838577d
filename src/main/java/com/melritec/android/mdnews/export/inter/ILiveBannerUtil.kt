package com.melritec.android.mdnews.export.inter

import android.view.View
import com.alibaba.android.arouter.facade.template.IProvider

/** The "live now" marks of live banners: a running mark is animated while the live plays. */
interface ILiveBannerUtil : IProvider {
    fun startLivingAnimation(view: View?)
}
