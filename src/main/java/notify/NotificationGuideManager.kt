package notify

/** Whether the notification-permission guide was offered on the current stock page. */
object NotificationGuideManager {
    var guided = false

    fun reset() {
        guided = false
    }
}
