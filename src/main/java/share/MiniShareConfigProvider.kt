package share

import com.melritec.libshare.entity.MiniProgramConfig

/**
 * The mini-program share configs by key ("sharelist", "course", "chapter", "quote"). A key with no
 * config makes the share fall back to an ordinary link share.
 */
object MiniShareConfigProvider {
    private val configs = HashMap<String, MiniProgramConfig>()

    fun setMiniShareConfig(key: String, config: MiniProgramConfig?) {
        if (config == null) configs.remove(key) else configs[key] = config
    }

    fun getMiniShareConfig(key: String?): MiniProgramConfig? = configs[key]
}
