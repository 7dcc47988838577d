package com.melritec.android.mdmarket.export.market

/**
 * Keeps the market module service that the host hands in through MarketConfigureService, for the
 * market tab and the market order setting page.
 */
object MarketModuleManager {

    /** The host's provider of market modules; the market pages only hand it on. */
    interface MarketModuleService {
        /** New modules for the Markets page, in the order they show. */
        fun createModules(): List<BaseMarketEpoxyViewModel>
    }

    @JvmStatic
    var moduleService: MarketModuleService? = null
        private set

    private val moduleMap = LinkedHashMap<String, MarketModuleService>()

    @JvmStatic
    fun registerModuleService(service: MarketModuleService?) {
        moduleService = service
    }

    /** Maps the registered service under its class name; a later registration replaces it. */
    @JvmStatic
    fun initModuleMap() {
        moduleMap.clear()
        moduleService?.let { moduleMap[it.javaClass.name] = it }
    }
}
