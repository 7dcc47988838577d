package com.melritec.common.webview.offlinepkg.helper

import android.webkit.WebResourceRequest
import com.melritec.common.webview.offlinepkg.OfflinePackage
import com.melritec.common.webview.offlinepkg.PackageEntry
import java.io.File

/**
 * Maps request URLs to local files: a package serves the URLs under its public path from its folder (index.html
 * for a page route), a font or script its own URL. A package not yet on disk is handed to [onMissing].
 */
class OfflinePackageMatchHelper(private val onMissing: (OfflinePackage) -> Unit) {
    private val entries = mutableListOf<PackageEntry>()

    @Synchronized
    fun replaceAll(list: List<PackageEntry>) {
        entries.clear()
        entries.addAll(list)
    }

    @Synchronized
    fun mergeAll(list: List<PackageEntry>) {
        for (entry in list) {
            entries.removeAll { it.offlinePackage.app_id != null && it.offlinePackage.app_id == entry.offlinePackage.app_id }
            entries.add(entry)
        }
    }

    @Synchronized
    fun clear() {
        entries.clear()
    }

    private fun prefixOf(entry: PackageEntry): String? =
        entry.offlinePackage.public_path?.takeIf { it.isNotEmpty() } ?: entry.offlinePackage.value

    /** The entry with the longest prefix of url, and that prefix. */
    @Synchronized
    fun findPackage(url: String): Pair<String, PackageEntry>? {
        val clean = url.substringBefore('#').substringBefore('?')
        return entries.mapNotNull { e -> prefixOf(e)?.let { p -> if (clean.startsWith(p)) p to e else null } }
            .maxByOrNull { it.first.length }
    }

    fun resolveLocalPath(request: WebResourceRequest?, url: String): String? {
        val (prefix, entry) = findPackage(url) ?: return null
        val dir = entry.dir ?: entry.offlinePackage.saveDir ?: return null
        val pkg = entry.offlinePackage
        if (pkg.public_path.isNullOrEmpty()) {
            return dir + File.separator + pkg.fileName
        }
        if (!File(dir).exists()) onMissing(pkg)
        var rest = url.substringBefore('#').substringBefore('?').removePrefix(prefix).trimStart('/')
        if (rest.isEmpty() || rest.endsWith("/") || !rest.substringAfterLast('/').contains('.')) {
            rest = "index.html"
        }
        return dir + File.separator + rest
    }
}
