// Plain stand-in for the uniffi bindings of the native Rust engine (no registry serves the engine):
// a watchlist sort column. No caller names a value.
package uniffi.engine

enum class SortField
