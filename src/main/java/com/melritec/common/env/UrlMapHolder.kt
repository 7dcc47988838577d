package com.melritec.common.env

import java.util.concurrent.ConcurrentHashMap

/** The base URLs of one environment by service key. */
class UrlMapHolder {
    var urls: Map<String, String> = ConcurrentHashMap()
        private set

    fun setMap(map: Map<String, String>) {
        urls = map
    }
}
