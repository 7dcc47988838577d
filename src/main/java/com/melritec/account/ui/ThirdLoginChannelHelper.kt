package com.melritec.account.ui

import android.content.Context
import com.melritec.common.manager.TenantConfigManager

/**
 * The third-party sign-in channels (WeChat, Google, Apple ...) the tenant offers, in its order
 * ("login_third_platform_order"). The flag is the welcome page's network check, which the tenant's
 * list does not depend on here.
 */
object ThirdLoginChannelHelper {
    fun getChannels(context: Context, offline: Boolean): List<String> =
        TenantConfigManager.getInstance().getStringList("login_third_platform_order")

    /** The channels beyond the first row of icons, for the "more" dialog. */
    fun getMoreChannels(context: Context, offline: Boolean): List<String> =
        getChannels(context, offline).drop(ThirdLoginGroupView.MAX_SHOWN)
}
