package com.melritec.market.mvvm.viewmodel

/** What a page hands to its host through EventDeliveryViewModel. */
enum class DeliveryEventType {
    StockGroupShareSuccessConfirm
}

data class DeliveryEvent(val type: DeliveryEventType, val payload: Any? = null)
