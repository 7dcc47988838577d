package com.melritec.common.webview.offlinepkg

import appcontext.AppContextHolder
import com.melritec.core.uitls.JsonUtils
import prefs.SharedPrefs
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

/** Folders of the offline packages, the package list kept on disk, and counts of how resources were answered. */
object OfflinePackageStats {
    private const val KEY_PACKAGES = "offline_pkg_list"
    private val hits = ConcurrentHashMap<Int, Int>()
    private val broken = ConcurrentHashMap.newKeySet<String>()

    @JvmStatic
    fun getRootDir(): File = File(AppContextHolder.getContext().filesDir, "offline_pkg").apply { mkdirs() }

    @JvmStatic
    fun getFontDir(): String = File(getRootDir(), "fonts").apply { mkdirs() }.path

    @JvmStatic
    fun getJsDir(): String = File(getRootDir(), "js").apply { mkdirs() }.path

    /** Where a font or script of url is kept: root/files/<name>, or null without a name. */
    @JvmStatic
    fun buildSavePath(url: String?, fileName: String): String? {
        if (url.isNullOrEmpty() || fileName.isEmpty()) return null
        return File(File(getRootDir(), "files"), fileName).path
    }

    @JvmStatic
    fun getFileExtension(url: String?): String? {
        val path = url?.substringBefore('?')?.substringBefore('#') ?: return null
        val name = path.substringAfterLast('/')
        return if (name.contains('.')) name.substringAfterLast('.') else null
    }

    @JvmStatic
    fun persistPackages(packages: List<OfflinePackage>) {
        SharedPrefs.putString(KEY_PACKAGES, JsonUtils.toJson(packages.mapNotNull { it.app_id }))
    }

    @JvmStatic
    fun removePackages(packages: List<OfflinePackage>) {
        packages.mapNotNull { it.saveDir }.forEach { File(it).deleteRecursively() }
    }

    @JvmStatic
    fun recordStats(url: String, info: OfflineResponseInfo) {
        hits.merge(info.responseType, 1, Int::plus)
        if (SharedPrefs.isOfflinePackagePrintEnabled()) {
            val source = when (info.responseType) {
                ResponseType.TYPE_OFFLINE -> "offline"
                ResponseType.TYPE_MEMO -> "memory"
                else -> "network"
            }
            WebLogStore.append("$source ${info.data_size ?: 0}B $url")
        }
    }

    @JvmStatic
    fun getHitCount(type: Int): Int = hits[type] ?: 0

    /** A package whose entry page is missing; it is installed again on the next check. */
    @JvmStatic
    fun markBroken(file: File) {
        broken.add(file.path)
        WebLogStore.append("broken ${file.path}")
    }

    @JvmStatic
    fun isBroken(path: String): Boolean = broken.contains(path)

    @JvmStatic
    fun onPackageUnzipped(dir: String) {
        val prefix = dir.trimEnd('/', File.separatorChar) + File.separator
        broken.removeIf { (it + File.separator).startsWith(prefix) }
        WebLogStore.append("unzipped $dir")
    }

    @JvmStatic
    fun onQueueFinished(versions: Map<String, String>?) {
        WebLogStore.append("installed ${versions ?: emptyMap<String, String>()}")
    }

    @JvmStatic
    fun checkMd5(file: File, md5: String?): Boolean {
        if (md5.isNullOrEmpty()) return true
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }.equals(md5, ignoreCase = true)
    }
}
