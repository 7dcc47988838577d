package share

import com.alibaba.fastjson.JSON
import com.melritec.libshare.entity.MiniProgramConfig

/** Takes the mini-program share configs of the remote config (key -> config JSON) into MiniShareConfigProvider. */
object MiniShareConfig {
    fun setMiniShareConfigJson(configs: Map<String, String>?) {
        configs?.forEach { (key, json) ->
            val config = try {
                JSON.parseObject(json, MiniProgramConfig::class.java)
            } catch (e: Exception) {
                null
            }
            MiniShareConfigProvider.setMiniShareConfig(key, config)
        }
    }
}
