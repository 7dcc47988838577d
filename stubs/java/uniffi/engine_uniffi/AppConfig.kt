// Plain stand-in for the uniffi bindings of the native Rust engine (no registry serves the engine):
// the config the app pushes to the engine.
package uniffi.engine_uniffi

data class PortfolioConfig(
    val currencies: List<String>,
    val floatPnlServerEnabled: Boolean,
    val assetsSkipNegativeTotalCash: Boolean
)

data class AppConfig(val portfolio: PortfolioConfig)
