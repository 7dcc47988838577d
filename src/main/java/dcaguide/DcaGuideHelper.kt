package dcaguide

import com.melritec.common.global.entity.TradableChannelInfo
import com.melritec.common.manager.TenantConfigManager

/**
 * Recurring investment (DCA) guide on the stock page: offered when the tenant has the feature;
 * keeps the counter's last tradable channels for it.
 */
object DcaGuideHelper {
    private var channelInfos: Map<String, TradableChannelInfo>? = null

    @JvmStatic
    fun isDcaEnabled(): Boolean = TenantConfigManager.getInstance().isFeatureEnabled("dca")

    @JvmStatic
    fun cacheChannelInfos(infos: Map<String, TradableChannelInfo>?) {
        channelInfos = infos
    }
}
