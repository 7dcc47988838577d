package com.melritec.common.webview.offlinepkg.helper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melritec.common.webview.offlinepkg.OfflinePackage
import prefs.SharedPrefs
import java.io.File

/** The installed version of each package (kept in the preferences) and whether a listed one must be installed. */
object OfflinePackageVersionHelper {
    private const val KEY = "offline_pkg_versions"
    private val gson = Gson()
    private val packages: MutableMap<String, OfflinePackage> by lazy { load() }

    private fun load(): MutableMap<String, OfflinePackage> {
        val json = SharedPrefs.getString(KEY)
        if (json.isNullOrEmpty()) return LinkedHashMap()
        return try {
            gson.fromJson<LinkedHashMap<String, OfflinePackage>>(json, object : TypeToken<LinkedHashMap<String, OfflinePackage>>() {}.type)
                ?: LinkedHashMap()
        } catch (e: Exception) {
            LinkedHashMap()
        }
    }

    private fun save() {
        SharedPrefs.putString(KEY, gson.toJson(packages))
    }

    /** A listed package whose version differs from the installed one, or whose folder is gone. */
    @JvmStatic
    @Synchronized
    fun needsUpdate(pkg: OfflinePackage): Boolean {
        val installed = pkg.app_id?.let { packages[it] } ?: return true
        return installed.version != pkg.version || pkg.saveDir?.let { !File(it).exists() } ?: true
    }

    @JvmStatic
    fun needInstall(pkg: OfflinePackage): Boolean = needsUpdate(pkg)

    @JvmStatic
    @Synchronized
    fun saveVersion(pkg: OfflinePackage) {
        val id = pkg.app_id ?: return
        packages[id] = pkg
        save()
    }

    @JvmStatic
    @Synchronized
    fun removePackage(pkg: OfflinePackage) {
        if (packages.remove(pkg.app_id) != null) save()
    }

    @JvmStatic
    @Synchronized
    fun getAllPackages(): List<OfflinePackage> = packages.values.toList()

    /** Installed packages whose folder holds files. */
    @JvmStatic
    fun getUnpackedPackages(): List<OfflinePackage> =
        getAllPackages().filter { p -> p.saveDir?.let { File(it).list()?.isNotEmpty() } == true }

    @JvmStatic
    @Synchronized
    fun getInstalledVersions(): Map<String, String> = packages.mapValues { it.value.version.orEmpty() }

    @JvmStatic
    @Synchronized
    fun clearVersions() {
        packages.clear()
        save()
    }
}
