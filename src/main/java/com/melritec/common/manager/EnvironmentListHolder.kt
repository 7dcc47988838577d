/*
 * Holds one shared, nullable environment list and builds detached copies of environment lists.
 * copyEnvironments rebuilds each entry with fresh concurrent maps for its HTTP and WebSocket URLs,
 * so editing a copy's URL maps leaves the source maps untouched. The stored list is only read or
 * replaced as a whole through its getter and setter.
 */
package com.melritec.common.manager

import com.melritec.common.env.Environment2
import com.melritec.common.env.UrlMapHolder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object EnvironmentListHolder {

    /**
     * Null until setEnvironments is called, and getEnvironments returns it as is, so callers must
     * handle null.
     */
    private var environments: CopyOnWriteArrayList<Environment2>? = null

    fun copyEnvironments(originalArray: CopyOnWriteArrayList<Environment2>): CopyOnWriteArrayList<Environment2> {
        val copiedArray = CopyOnWriteArrayList<Environment2>()

        for (originalEnv in originalArray) {
            // toMap takes a snapshot of the entries. ConcurrentHashMap rejects null keys and
            // values, so a source map holding nulls makes this throw.
            val newHttpEnvMap = ConcurrentHashMap(originalEnv.httpUrls.urls.toMap())
            val newWsEnvMap = ConcurrentHashMap(originalEnv.wsUrls.urls.toMap())

            val copiedHttpUrlHolder = UrlMapHolder().apply {
                setMap(newHttpEnvMap)
            }
            val copiedWsUrlHolder = UrlMapHolder().apply {
                setMap(newWsEnvMap)
            }

            // The copy keeps the source key, but its name and description come from these
            // overrides, not from the source.
            val copiedEnvironment = object : Environment2(
                originalEnv.key,
                copiedHttpUrlHolder,
                copiedWsUrlHolder
            ) {
                override fun getName(): String {
                    return ""
                }

                override fun getDescription(): String {
                    return ""
                }
            }

            copiedArray.add(copiedEnvironment)
        }

        return copiedArray
    }


    fun getEnvironments(): CopyOnWriteArrayList<Environment2>? {
        return environments
    }

    fun setEnvironments(environments: CopyOnWriteArrayList<Environment2>?) {
        this.environments = environments
    }
}
