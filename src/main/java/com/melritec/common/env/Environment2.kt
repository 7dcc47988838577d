package com.melritec.common.env

/** A server environment: its key and its HTTP and websocket base URLs. */
abstract class Environment2(val key: String, val httpUrls: UrlMapHolder, val wsUrls: UrlMapHolder) {
    abstract fun getName(): String

    abstract fun getDescription(): String
}
