// Plain stand-in for the uniffi bindings of the native Rust engine (no registry serves the engine):
// the engine's HTTP client handle. No caller uses a member.
package uniffi.engine_uniffi

class HttpClient
