package com.melritec.common.rust

import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.FeatureFlagKeys

/** What the engine calls back into the app; it asks for nothing the app does not already push. */
class RustEngineCallbacks

/** The engine's feature switch, read once from the remote feature flags. */
object RustEngineFeatureProvider : () -> Boolean {
    override fun invoke(): Boolean = AppConfigManager.getInstance().isFeatureEnabled(FeatureFlagKeys.ENGINE)
}

object RustEngineWebsocketProvider : () -> Boolean {
    override fun invoke(): Boolean = AppConfigManager.getInstance().isFeatureEnabled(FeatureFlagKeys.ENGINE_WEBSOCKET)
}

object RustEngineFortuneProvider : () -> Boolean {
    override fun invoke(): Boolean = AppConfigManager.getInstance().isFeatureEnabled(FeatureFlagKeys.ENGINE_FORTUNE)
}
