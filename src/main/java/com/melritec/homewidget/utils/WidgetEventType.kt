package com.melritec.homewidget.utils

/**
 * Keys under which the home-screen widget leaves work for the app.
 */
object WidgetEventType {
    /** The counter id that a widget tap asks the app to open when it is next shown. */
    const val TYPE_SETTING_REOPEN_APP = "widget_setting_reopen_app"
}
