package com.melritec.market.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Carries one DeliveryEvent at a time from a page to the host that observes it; the host clears
 * it once handled.
 */
class EventDeliveryViewModel : ViewModel() {
    val events = DeliveryEvents()

    class DeliveryEvents : MutableLiveData<DeliveryEvent?>() {
        fun clear() {
            value = null
        }
    }
}
