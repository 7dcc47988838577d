package com.melritec.libnews.service

import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdnews.export.inter.ILiveBannerUtil
import com.melritec.common.router.RouterPaths

/** Animates a live banner's "live now" mark: it fades in and out while the live plays. */
@Route(path = RouterPaths.NewsPaths.liveBannerUtil)
class LiveBannerUtilImpl : ILiveBannerUtil {
    override fun init(context: Context?) = Unit

    override fun startLivingAnimation(view: View?) {
        view ?: return
        view.startAnimation(AlphaAnimation(1f, 0.3f).apply {
            duration = 600
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }
}
