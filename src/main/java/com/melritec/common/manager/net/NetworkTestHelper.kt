/*
 * Keeps the network-test settings as JSON text: a built-in default with per-region URL lists and
 * an interval, plus an override that stays empty until set. Every reader calls getHostConfig,
 * which picks the override when it is non-empty and the default otherwise, and then parses it
 * fresh. Setter changes therefore take effect on the next read. getHostUrls reads the "bj" array
 * when AppConfig2.isChina is true and the "gl" array otherwise.
 */
package com.melritec.common.manager.net

import android.text.TextUtils
import com.melritec.common.manager.AppConfigManager
import com.melritec.core.uitls.AppConfig2
import com.melritec.core.uitls.LogUtils
import org.json.JSONObject

/**
 * 网络检测配置缓存 host
 */
object NetworkTestHelper {

    private var defaultHostConfig = """
        {
            "bj": [
                "https://api.netcheck.example/_ping",
                "http://geotest.example/index.html"
            ],
            "gl": [
                "https://api-gl.netcheck.example/_ping",
                "http://geotest.example/index.html"
            ],
            "time_interval": 30
        }
    """.trimIndent()


    private var overrideHostConfig = ""

    /**
     * 是否开启网络测试
     */
    fun isNetworkTestEnabled(): Boolean {
        // The flag defaults to true, so testing stays on unless the config turns it off.
        return AppConfigManager.getInstance().getFeatureFlag("apm.network_test", true)
    }

    /**
     * 获取 host 配置，有下发配置时优先使用
     */
    fun getHostConfig(): String {
        // Any non-empty override wins, even one without the needed region key. In that case
        // getHostUrls returns an empty list instead of falling back to the default.
        return if (!TextUtils.isEmpty(overrideHostConfig)) {
            LogUtils.print("TestNetWorkHelper", "use config")
            overrideHostConfig
        } else {
            LogUtils.print("TestNetWorkHelper", "use local")
            defaultHostConfig
        }
    }

    /**
     * 原始配置
     */
    fun getDefaultHostConfig(): String {
        return defaultHostConfig
    }

    /**
     * 获取配置
     */
    fun getOverrideHostConfig(): String {
        return overrideHostConfig
    }

    /**
     * 根据地区返回对应的 host urls
     */
    fun getHostUrls(): List<String> {
        val list = mutableListOf<String>()
        val hostConfig = getHostConfig()
        if (!TextUtils.isEmpty(hostConfig)) {
            if (AppConfig2.isChina) {
                // The chosen text must be a valid JSON object, because the JSONObject constructor
                // throws otherwise and nothing here catches it.
                JSONObject(hostConfig).optJSONArray("bj")?.let {
                    if (it.length() > 0) {
                        for (i in 0 until it.length()) {
                            list.add(it.optString(i))
                        }
                    }
                }
            } else {
                JSONObject(hostConfig).optJSONArray("gl")?.let {
                    if (it.length() > 0) {
                        for (i in 0 until it.length()) {
                            list.add(it.optString(i))
                        }
                    }
                }
            }
        }
        return list
    }

    /**
     * 获取间隔
     */
    fun getTimeInterval(): Long {
        var timeInterval =
            JSONObject(getHostConfig()).optLong("time_interval")
        // A missing or non-numeric key reads as 0 and falls back to 30, as does any non-positive
        // value. For example, "time_interval": -5 returns 30.
        if (timeInterval <= 0) {
            timeInterval = 30
        }
        return timeInterval
    }

    /**
     * 赋值
     */
    fun setDefaultHostConfig(defaultHostConfig: String) {
        // This replaces the built-in default, but getHostConfig still prefers any non-empty
        // override.
        NetworkTestHelper.defaultHostConfig = defaultHostConfig
    }

    fun setOverrideHostConfig(overrideHostConfig: String) {
        NetworkTestHelper.overrideHostConfig = overrideHostConfig
    }
}
