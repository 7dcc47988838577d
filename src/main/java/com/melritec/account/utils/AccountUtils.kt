package com.melritec.account.utils

import eventbus.EventBusHelper
import event.SettingChangedEvent

/**
 * Tells the modules that the member's settings were read again from the server.
 */
object AccountUtils {
    @JvmStatic
    fun notifySettingChanged() {
        EventBusHelper.post(SettingChangedEvent("member_setting"))
    }
}
