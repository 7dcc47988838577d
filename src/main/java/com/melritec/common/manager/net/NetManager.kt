package com.melritec.common.manager.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import appcontext.AppContextHolder
import com.melritec.common.manager.NetStateManager

/** Tells NetStateManager when the device gains or loses its network. */
class NetManager private constructor() {
    companion object {
        @Volatile
        private var registered = false

        fun init() {
            if (registered) return
            val cm = AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
            registered = true
            cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    NetStateManager.getInstance().updateNetState(true, 0)
                }

                override fun onLost(network: Network) {
                    NetStateManager.getInstance().updateNetState(false, 0)
                }
            })
        }
    }
}
