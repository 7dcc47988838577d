// Plain stand-in for the uniffi bindings of the native Rust engine (no registry serves the engine):
// the server environments the engine knows.
package uniffi.engine

enum class Env { PROD, PRE, CANARY, SIT }
