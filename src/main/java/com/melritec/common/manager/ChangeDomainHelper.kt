package com.melritec.common.manager

import android.net.Uri
import com.melritec.core.network.NetworkConfig
import org.json.JSONObject
import prefs.SharedPrefs

/**
 * Moves the app to new API domains: the remote config "domain_map_config" maps an old host to its new one
 * ({"old.host": "new.host"}); refreshDomain switches the network setting when its host has moved.
 */
object ChangeDomainHelper {
    private const val KEY = "domain_map_config"

    fun updateDomainMap(json: String?) {
        if (json.isNullOrEmpty()) return
        try {
            JSONObject(json)
            SharedPrefs.putString(KEY, json)
        } catch (e: Exception) {
            return
        }
        refreshDomain()
    }

    fun getDomainMap(): Map<String, String> {
        val json = SharedPrefs.getString(KEY)
        if (json.isNullOrEmpty()) return emptyMap()
        return try {
            val o = JSONObject(json)
            o.keys().asSequence().associateWith { o.optString(it) }.filterValues { it.isNotEmpty() }
        } catch (e: Exception) {
            emptyMap()
        }
    }

    fun refreshDomain() {
        val config = NetworkConfig.getInstance()
        val current = Uri.parse(config.baseUrl)
        val host = current.host ?: return
        val target = getDomainMap()[host] ?: return
        config.setBaseUrl(current.buildUpon().encodedAuthority(
            if (current.port > 0) "$target:${current.port}" else target).build().toString())
    }
}
