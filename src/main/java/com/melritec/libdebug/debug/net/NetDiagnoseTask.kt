package com.melritec.libdebug.debug.net

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.util.concurrent.Executors

/**
 * Diagnoses the way to one API host: the device and network first (execute(true)), then, off the main thread,
 * the DNS lookup, a TCP connect to each address and a request to /_ping, each timed (execute()).
 */
class NetDiagnoseTask(
    private val context: Context,
    private val host: String?,
    private val out: TraceListenerAdapter
) {
    /** The running diagnosis; cancel() stops it before its next step. */
    class CancellableRunnable(private val block: (CancellableRunnable) -> Unit) : Runnable {
        @Volatile
        var cancelled = false
            private set

        fun cancel() {
            cancelled = true
        }

        override fun run() = block(this)
    }

    private var running: CancellableRunnable? = null

    fun cancelHandle(): Any? = running

    /** Writes the device and network lines. */
    fun execute(withDeviceInfo: Boolean) {
        if (!withDeviceInfo) return
        out.trace("Device: ${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}")
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        val info = cm?.activeNetworkInfo
        out.trace("Network: " + (if (info?.isConnected == true) info.typeName else "not connected"))
        out.trace("Host: " + (host ?: "none"))
    }

    fun execute() {
        val task = CancellableRunnable { self -> diagnose(self) }
        running = task
        Executors.newSingleThreadExecutor().execute(task)
    }

    private fun diagnose(self: CancellableRunnable) {
        val name = host?.substringBefore(':')
        if (name.isNullOrEmpty()) {
            out.trace("No host to diagnose")
            out.finish()
            return
        }
        val port = host.substringAfter(':', "").toIntOrNull() ?: 443
        val addresses = try {
            val start = System.currentTimeMillis()
            InetAddress.getAllByName(name).also {
                out.trace("DNS $name: ${it.joinToString { a -> a.hostAddress ?: "" }} (${System.currentTimeMillis() - start} ms)")
            }
        } catch (e: Exception) {
            out.trace("DNS $name failed: ${e.message}")
            emptyArray()
        }
        for (address in addresses) {
            if (self.cancelled) break
            val start = System.currentTimeMillis()
            try {
                Socket().use { it.connect(InetSocketAddress(address, port), CONNECT_TIMEOUT) }
                out.trace("Connect ${address.hostAddress}:$port: ${System.currentTimeMillis() - start} ms")
            } catch (e: Exception) {
                out.trace("Connect ${address.hostAddress}:$port failed: ${e.message}")
            }
        }
        if (!self.cancelled) {
            val scheme = if (port == 443) "https" else "http"
            val start = System.currentTimeMillis()
            try {
                val connection = URL("$scheme://$host/_ping").openConnection() as HttpURLConnection
                connection.connectTimeout = CONNECT_TIMEOUT
                connection.readTimeout = CONNECT_TIMEOUT
                val code = connection.responseCode
                connection.disconnect()
                out.trace("Ping $scheme://$host/_ping: HTTP $code (${System.currentTimeMillis() - start} ms)")
            } catch (e: Exception) {
                out.trace("Ping $scheme://$host/_ping failed: ${e.message}")
            }
        }
        out.trace(if (self.cancelled) "Diagnosis stopped" else "Diagnosis done")
        out.finish()
    }

    private companion object {
        const val CONNECT_TIMEOUT = 3000
    }
}
