/*
 * Serves WebView resource requests from locally installed offline packages and keeps those
 * packages in step with backend lists. Lists arrive through fetchRemotePackages, which is
 * debounced and fired on every second foreground event, or through checkUpdate, which is debounced
 * per visited URL and throttled to once a minute per app_id. Both clean up stale local state on
 * the background executor, then updatePackages rebuilds or merges the matchHelper URL table and
 * queues packages that need installing on offlinePackageCache. shouldInterceptRequest asks
 * resolveOfflineResponse to map a URL to a local file, open it from memory or disk and wrap it
 * with a MIME type and the stored headers, otherwise falling back to superBlock. The webEnabled
 * flag gates both updating and interception.
 */
package com.melritec.common.webview.offlinepkg

import android.content.Context
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import appcontext.AppContextHolder
import app.api.ApiService
import com.melritec.common.global.constant.EnvConstants
import com.melritec.common.kotlin.extends_.debounce
import com.melritec.common.manager.AppLifecycleWatcher
import com.melritec.common.utils.UrlBuilder
import com.melritec.common.webview.ClickTracker
import com.melritec.common.webview.NavigationTracker
import com.melritec.common.webview.offlinepkg.helper.SocialNoticeCenter as OfflinePackageLoader
import com.melritec.common.webview.offlinepkg.helper.OfflinePackageMatchHelper
import com.melritec.common.webview.offlinepkg.helper.OfflinePackageVersionHelper
import com.melritec.common.webview.offlinepkg.helper.OfflineResourceReader
import com.melritec.core.concurrent.ThreadUtils
import com.melritec.core.single.ReleasableSingletons
import com.melritec.core.single.ReleaseAction
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.FileUtils
import urlcheck.WebUrlChecker
import callback.RequestCallback
import kotlinx.coroutines.GlobalScope
import java.io.File
import java.io.InputStream
import java.util.Locale

/**
 * The constructor is private; the single instance comes from getInstance, and its state (headers,
 * counters, match table) is shared by all callers.
 */
class OfflinePackageManager private constructor() {

    // 记录当前包列表
    private val offlinePackageCache = OfflinePackageLoader()
    // 拦截路径匹配辅助
    private val matchHelper = OfflinePackageMatchHelper { pkg ->
        ThreadUtils.backgroundExecutor.submit {
            offlinePackageCache.installBuiltinPackage(pkg)
        }
    }
    // 本地资源读取（内存/离线文件）
    private val resourceLoader = OfflineResourceReader()
    private var webEnabled = true
    /**
     * Counts foreground events while enabled; only even counts (0, 2, 4…) lead to a list fetch.
     */
    private var frameCounter = 0

    /**
     * Both header maps are replaced wholesale by their setters and merged into every offline
     * response; request headers are applied second, so they win on a shared key.
     */
    private val responseHeaders: MutableMap<String, String> = hashMapOf()
    private val requestHeaders: MutableMap<String, String> = hashMapOf()
    /**
     * Calls go through the debounce helper with a 2000 ms window on GlobalScope; the Boolean
     * argument is never read by the block.
     */
    private val flushCallback = debounce<Boolean>(2 * 1000L, GlobalScope) {
        fetchRemotePackages()
    }
    /**
     * Same helper with a 5000 ms window; the latest URL is passed on to checkUpdate.
     */
    private val urlCallback = debounce<String?>(5 * 1000L, GlobalScope) {
        checkUpdate(it)
    }
    /**
     * app_id to the epoch millis of the last single-package request, used for the 60 s throttle in
     * checkUpdate.
     */
    private val lastUpdateTimes: MutableMap<String, Long> = LinkedHashMap()
    private val lifecycleListener = object : AppLifecycleWatcher.Listener {
        override fun onForeground() {
            onForeground2()
        }

        override fun onBackground() {
        }
    }

    /**
     * 合并/全量更新包和资源注册信息。
     *
     * @param list 后端返回的包列表，可为 null。
     * @param webPkg 前端资源配置（字体/JS），可为 null。
     * @param forceUpgrade 是否强制升级。
     * @param isRemove 是否替换全量（true=全量替换，false=增量合并）。
     */
    private fun updatePackages(
        list: List<OfflinePackage>?,
        webPkg: WebPackageConfig?,
        forceUpgrade: Boolean,
        isRemove: Boolean
    ) {
        // installedPackages collects what must be downloaded and goes to enqueuePackages;
        // newPackageEntries collects every valid entry for the match table, whether or not it
        // needs an update.
        val installedPackages = mutableListOf<OfflinePackage>()
        val newPackageEntries = mutableListOf<PackageEntry>()
        list?.let {
            for (pkg in it) {
                // An entry missing any of these four fields gets neither a match entry nor an
                // install.
                if (pkg.app_id.isNullOrEmpty() || pkg.version.isNullOrEmpty() || pkg.value.isNullOrEmpty() || pkg.public_path.isNullOrEmpty()) continue
                newPackageEntries.add(PackageEntry(pkg, pkg.saveDir))
                // 判断是否需要更新
                if (OfflinePackageVersionHelper.needsUpdate(pkg)) {
                    pkg.force = forceUpgrade
                    installedPackages.add(pkg)
                }
            }
        }

        webPkg?.let {
            if (!CollectionUtils2.isEmptyCollection(it.fonts)) {
                val fontDir = OfflinePackageStats.getFontDir()
                for (v in it.fonts!!) {
                    if (TextUtils.isEmpty(v)) continue
                    val fileName = UrlBuilder.getFileName(v)
                    if (TextUtils.isEmpty(fileName)) continue
                    val saveDir = OfflinePackageStats.buildSavePath(v, fileName!!)
                    if (TextUtils.isEmpty(saveDir)) continue
                    // Each font URL becomes a synthetic OfflinePackage with no app_id or version,
                    // saveDir in the third and sixth slots and the source URL last.
                    val js = OfflinePackage(null, null, saveDir, null, null, saveDir, v)
                    js.force = forceUpgrade
                    // 记录自定义保存目录
                    js.customSaveDir = fontDir
                    newPackageEntries.add(PackageEntry(js, fontDir))
                    val fontPath = fontDir + File.separator + fileName
                    val fontFile = File(fontPath)
                    // A font counts as current purely by file existence; if getFileName yields
                    // a.woff, the check is fontDir/a.woff, and no version comparison is made.
                    if (!fontFile.exists()) {
                        installedPackages.add(js)
                    }
                }
            }
            // JS files follow the same steps as fonts, but under jsDir.
            if (!CollectionUtils2.isEmptyCollection(it.js)) {
                val jsDir = OfflinePackageStats.getJsDir()
                for (v in it.js!!) {
                    if (TextUtils.isEmpty(v)) continue
                    val fileName = UrlBuilder.getFileName(v)
                    if (TextUtils.isEmpty(fileName)) continue
                    val saveDir = OfflinePackageStats.buildSavePath(v, fileName!!)
                    if (TextUtils.isEmpty(saveDir)) continue
                    val js = OfflinePackage(null, null, saveDir, null, null, saveDir, v)
                    js.force = forceUpgrade
                    // 记录自定义保存目录
                    js.customSaveDir = jsDir
                    newPackageEntries.add(PackageEntry(js, jsDir))
                    val jsPath = jsDir + File.separator + fileName
                    val jsFile = File(jsPath)
                    if (!jsFile.exists()) {
                        installedPackages.add(js)
                    }
                }
            }
        }
        // The memory resource cache is dropped only when the upgrade is forced and at least one
        // item will be installed.
        if (forceUpgrade && !CollectionUtils2.isEmptyCollection(installedPackages)) {
            // 清除资源缓存
            clearResources()
        }
        // A full backend list replaces the whole match table; a single package from checkUpdate is
        // merged into it.
        if (isRemove) {
            matchHelper.replaceAll(newPackageEntries)
        } else {
            matchHelper.mergeAll(newPackageEntries)
        }
        offlinePackageCache.enqueuePackages(installedPackages)
    }

    /**
     * 删除本地不在远端列表内的包，返回是否有变化。
     * 仅依据 app_id 比较。
     */
    private fun pruneUnusedPackages(list: List<OfflinePackage>?): Boolean {
        // Matching is by app_id alone with a nested scan. A null list gives an empty id list, so
        // every locally known package is removed. Returns true if any was removed.
        val exVersionInfos = OfflinePackageVersionHelper.getAllPackages()
        val appIds = list?.map { it.app_id }.orEmpty()
        val changeInfo = mutableListOf<OfflinePackage>()
        for (v in exVersionInfos) {
            var del = true
            for (v2 in appIds) {
                if (TextUtils.equals(v2, v.app_id)) {
                    del = false
                    break
                }
            }
            if (del) {
                changeInfo.add(v)
            }
        }
        for (v in changeInfo) {
            OfflinePackageVersionHelper.removePackage(v)
        }
        return changeInfo.isNotEmpty()
    }

    /**
     * 删除字体/JS 中未被远端列表引用的本地文件。
     * 通过本地目录 vs 远端文件名做差集，清理孤儿文件。
     */
    private fun deleteUnusedFiles(webPkg: WebPackageConfig?): Boolean {
        val fontDir = OfflinePackageStats.getFontDir()
        // listFiles returns null for a missing directory, and then nothing is deleted.
        val existFonts: List<String>? = File(fontDir).listFiles()?.filter { it.isFile }?.map { it.path }
        val newFonts: List<String>? = webPkg?.fonts?.map {
            fontDir + File.separator + UrlBuilder.getFileName(it)
        }
        // If webPkg or its fonts list is null, every file in the directory is deleted. Otherwise
        // paths are compared as full strings, so a remote name must build exactly the path
        // listFiles reports.
        val delFonts = existFonts?.filter {
            if (newFonts == null) {
                true
            } else {
                !newFonts.contains(it)
            }
        }
        delFonts?.forEach { FileUtils.delete(File(it)) }

        val jsDir = OfflinePackageStats.getJsDir()
        val existJs: List<String>? = File(jsDir).listFiles()?.filter { it.isFile }?.map { it.path }
        val newJs: List<String>? = webPkg?.js?.map {
            jsDir + File.separator + UrlBuilder.getFileName(it)
        }
        val delJs = existJs?.filter {
            if (newJs == null) {
                true
            } else {
                !newJs.contains(it)
            }
        }
        delJs?.forEach { FileUtils.delete(File(it)) }
        // True when at least one font or JS file was deleted.
        return delFonts.isNullOrEmpty().not() || delJs.isNullOrEmpty().not()
    }

    private fun checkUpdate(s: String?) {
        if (s.isNullOrEmpty()) return
        if (!webEnabled) return
        // Finds the package whose entry matches the visited URL; without an app_id nothing is
        // requested.
        val buildUrl = matchHelper.findPackage(s)?.second?.offlinePackage
        val appId = buildUrl?.app_id
        if (appId.isNullOrEmpty()) return
        val lastTime = lastUpdateTimes[appId] ?: 0L
        // Throttled to one request per app_id per 60 000 ms. The time is stored before the
        // request, so a failing request also holds back retries for a minute.
        if (System.currentTimeMillis() - lastTime < 60 * 1000) return
        // The env parameter is "nightly" only in the nightly environment, otherwise null.
        val env = if (EnvConstants.currentEnv == EnvConstants.NIGHTLY) "nightly" else null
        lastUpdateTimes.put(appId, System.currentTimeMillis())
        val optSs = ApiService.api.getOfflinePackage(ClickTracker.getAppVersion(), BIZ_TYPE, appId, env)
        optSs.enqueue(object : RequestCallback<OfflinePackage> {
            override fun onReqSuccess(t: OfflinePackage) {
                ThreadUtils.backgroundExecutor.submit {
                    // Runs off the callback thread: packages with missing or empty directories are
                    // dropped first, then the one package is merged without forcing.
                    removeEmptyPackages()
                    updatePackages(listOf(t), null, false, false)
                }
            }

            override fun onReqFailed(state: Int, msg: String) {
                // Only state -1 removes the local version record of the matched package; every
                // other failure is ignored.
                if (state == -1) {
                    buildUrl?.run {
                        OfflinePackageVersionHelper.removePackage(this)
                    }
                }
            }
        })
    }

    // 拉取后端离线包列表
    private fun fetchRemotePackages() {
        val env = if (EnvConstants.currentEnv == EnvConstants.NIGHTLY) "nightly" else null
        ApiService.api.getOfflinePackageInfo(ClickTracker.getAppVersion(), BIZ_TYPE, env).enqueue(object : RequestCallback<OfflinePackageInfo> {
            override fun onReqSuccess(t: OfflinePackageInfo) {
                // Order matters: the webresource directory is checked first, because if it is
                // non-empty clearAll wipes every package, then empty and unlisted packages and
                // orphan files are removed, the list is persisted only if something changed, and
                // the match table is cleared before the full rebuild.
                ThreadUtils.backgroundExecutor.submit {
                    clearWebResourceDir()
                    removeEmptyPackages()
                    val exists = pruneUnusedPackages(t.list)
                    val exists1 = deleteUnusedFiles(t.web_pkg)
                    // 有变化时持久化包列表
                    if (exists || exists1) {
                        OfflinePackageStats.persistPackages(OfflinePackageVersionHelper.getAllPackages())
                    }
                    // 清空匹配表后全量更新
                    matchHelper.clear()
                    updatePackages(t.list, t.web_pkg, false, true)
                }
            }

            override fun onReqFailed(state: Int, msg: String) {
            }
        })
    }

    private fun removeEmptyPackages() {
        val removeInfos = mutableListOf<OfflinePackage>()
        OfflinePackageVersionHelper.getAllPackages().forEach {
            // A package with a null saveDir is kept; one whose directory is missing or has no
            // entries is removed. A null listFiles result (not a directory or unreadable) is also
            // kept.
            val saveDir = it.saveDir
            if (saveDir != null) {
                val file = File(saveDir)
                if (!file.exists()) {
                    removeInfos.add(it)
                } else {
                    val files = file.listFiles()
                    if (files != null && files.isEmpty()) {
                        removeInfos.add(it)
                    }
                }
            }
        }
        removeInfos.forEach { OfflinePackageVersionHelper.removePackage(it) }
        if (removeInfos.isNotEmpty()) {
            // Removals go both to the version helper and to OfflinePackageStats, but only when
            // there is at least one.
            OfflinePackageStats.removePackages(removeInfos)
        }
    }

    private fun clearWebResourceDir() {
        val webResourceDir = FileUtils.getCacheDir(AppContextHolder.getContext(), "webresource", true).path
        val webResourceDirFile = File(webResourceDir)
        if (webResourceDirFile.exists()) {
            val files = webResourceDirFile.listFiles()
            // An absent or empty directory leaves everything alone; any content deletes the
            // directory and all offline package state.
            if ((files?.size ?: 0) > 0) {
                FileUtils.delete(webResourceDirFile)
                clearAll()
            }
        }
    }

    /**
     * A null map leaves the previous headers in place; a non-null map replaces them. This uses the
     * same monitor as resolveOfflineResponse, so a response is never built from a half-replaced
     * map.
     */
    @Synchronized
    fun setRequestHeaders(headers: Map<String, String>?) {
        if (headers == null) return
        requestHeaders.clear()
        requestHeaders.putAll(headers)
    }

    @Synchronized
    fun setResponseHeaders(headers: Map<String, String>?) {
        if (headers == null) return
        responseHeaders.clear()
        responseHeaders.putAll(headers)
    }

    fun setWebEnabled(enabled: Boolean) {
        webEnabled = enabled
    }

    fun setWebEnabledState(webEnable: Boolean) {
        webEnabled = webEnable
    }

    // 每两次回到前台触发一次列表拉取
    fun onForeground2() {
        if (!webEnabled) return
        // Post-increment: the first call sees 0 and fetches, the second sees 1 and returns, the
        // third sees 2 and fetches. While disabled, the counter does not move.
        if ((frameCounter++) % 2 != 0) {
            return
        }
        flushCallback(true)
    }

    fun onUrlChanged(url: String?) {
        urlCallback(url)
    }

    /**
     * Removes the package root directory, every version record and the match table; the memory
     * cache is cleared separately by clearResources.
     */
    fun clearAll() {
        FileUtils.delete(OfflinePackageStats.getRootDir())
        OfflinePackageVersionHelper.clearVersions()
        matchHelper.clear()
    }

    fun clearResources() {
        resourceLoader.clear()
    }

    fun getOfflinePackages(): List<OfflinePackage> {
        return offlinePackageCache.getPackageList()
    }

    fun isWebEnabled(): Boolean {
        return webEnabled
    }

    fun shouldInterceptRequest(
        request: WebResourceRequest?,
        startUrl: String?,
        url: String,
        superBlock: () -> WebResourceResponse?
    ): WebResourceResponse? {
        // Disallowed URLs get the blocked response before any navigation tracking starts.
        if (!WebUrlChecker.isAllowed(url)) {
            return ClickTracker.blockedResponse(url)
        }
        NavigationTracker.onRequestStart(startUrl, url)
        // While disabled, no offline lookup is made; the superBlock response is recorded as
        // TYPE_NET.
        if (!webEnabled) {
            val data = superBlock()
            val responseInfo = OfflineResponseInfo().apply {
                responseType = ResponseType.TYPE_NET
                data_size = data?.data?.available()
            }
            OfflinePackageStats.recordStats(url, responseInfo)
            NavigationTracker.onRequestEnd(startUrl, url, data, responseInfo.responseType)
            return data
        }
        var data: WebResourceResponse? = null
        val resolved = resolveOfflineResponse(request, url)
        data = resolved.first
        val responseInfo = resolved.second

        if (data == null) {
            // Reported as a miss to both trackers before the fallback, so a miss is counted even
            // if superBlock also fails.
            ResourceTracker.report("21", url, "\u7ebf\u4e0a")
            OfflineHitReporter.reportMiss(request, url)
        } else {
            ResourceTracker.report("21", url, "\u79bb\u7ebf")
            val path = responseInfo.offlineFilePath ?: ""
            val availableSize = data.data?.available()
            OfflineHitReporter.reportHit(url, path, availableSize)
        }
        // On a miss the superBlock response is used, and the type recorded in the stats becomes
        // TYPE_NET.
        if (data == null) {
            data = superBlock()
            responseInfo.responseType = ResponseType.TYPE_NET
        }
        // Size is taken after any fallback, so it covers network responses too; available()
        // returns the bytes readable without blocking.
        responseInfo.data_size = data?.data?.available()
        OfflinePackageStats.recordStats(url, responseInfo)
        NavigationTracker.onRequestEnd(startUrl, url, data, responseInfo.responseType)
        return data
    }

    fun getWebViewCacheDir(context: Context, prefix: String): File {
        // The folder name is the prefix plus WebViewCache; for example, prefix "main" gives
        // "mainWebViewCache".
        return FileUtils.getCacheDir(context, "${prefix}WebViewCache", true)
    }

    @ReleaseAction
    private fun release() {
        // Undoes registerLifecycle, then drops both the memory cache and all on-disk package
        // state.
        AppLifecycleWatcher.removeListener(lifecycleListener)
        clearResources()
        clearAll()
    }

    fun registerLifecycle() {
        val listener = lifecycleListener
        // The hasListener check keeps repeated calls from registering the listener twice.
        if (!AppLifecycleWatcher.hasListener(listener)) {
            AppLifecycleWatcher.addListener(null, listener)
        }
    }

    /**
     * Synchronized, so all lookups on the instance run one at a time and see consistent header
     * maps.
     */
    @Synchronized
    private fun resolveOfflineResponse(
        request: WebResourceRequest?,
        targetUrl: String
    ): Pair<WebResourceResponse?, OfflineResponseInfo> {
        val responseInfo = OfflineResponseInfo()
        try {
            // No matching package path means a miss, with an empty info object.
            val localPath = matchHelper.resolveLocalPath(request, targetUrl) ?: return Pair(null, responseInfo)

            val offlineFile = File(localPath)
            responseInfo.apply {
                offlineFilePath = localPath
                offlineFilePathExist = offlineFile.exists()
            }
            if (!offlineFile.exists()) {
                // A missing index.html file is reported to markBroken; other missing files are
                // only a miss.
                if (localPath.contains("index.html")) {
                    OfflinePackageStats.markBroken(offlineFile)
                }
                return Pair(null, responseInfo)
            }

            val extension = OfflinePackageStats.getFileExtension(targetUrl)
            // Accept 请求头包含 text/html 时，以“text/html”作为 Mime-Type 值返回响应
            var forceHtml = 0
            // An Accept header containing text/html forces text/html whatever the extension. A
            // missing or empty extension also yields text/html.
            request?.requestHeaders?.get("Accept")?.lowercase()?.let {
                forceHtml = if (it.contains("text/html")) 1 else 0
            }
            var contentType = if (!extension.isNullOrEmpty() && forceHtml == 0) {
                val lowerCase = extension.lowercase(Locale.getDefault())
                // html is matched case-insensitively, but only a lowercase js takes the JavaScript
                // branch; other extensions go to MimeTypeMap, with "" when it has no entry.
                if (TextUtils.equals(lowerCase, "html")) {
                    "text/html"
                } else if ("js" == extension) {
                    "application/x-javascript"
                } else {
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
                }
            } else {
                "text/html"
            }

            // riv files, which MimeTypeMap has no type for, are served as
            // application/octet-stream.
            if (TextUtils.isEmpty(contentType) && !extension.isNullOrEmpty()) {
                val ext = extension.lowercase(Locale.getDefault())
                if (TextUtils.equals("riv", ext)) {
                    contentType = "application/octet-stream"
                }
            }

            // A file with no known type is not served offline; the caller falls back to
            // superBlock, and mimeTypeEmpty marks why.
            if (TextUtils.isEmpty(contentType)) {
                responseInfo.mimeTypeEmpty = true
                return Pair(null, responseInfo)
            }

            // The memory copy is preferred (TYPE_MEMO); otherwise the file is opened
            // (TYPE_OFFLINE), and a null stream counts as a miss.
            var inputStream: InputStream? = resourceLoader.openMemoryStream(localPath)
            if (inputStream != null) {
                responseInfo.responseType = ResponseType.TYPE_MEMO
            } else {
                inputStream = resourceLoader.openStream(localPath) ?: return Pair(null, responseInfo)
                responseInfo.responseType = ResponseType.TYPE_OFFLINE
            }
            val headers = HashMap<String, String>()
            if (!CollectionUtils2.isEmptyMap(responseHeaders)) {
                headers.putAll(responseHeaders)
            }
            if (!CollectionUtils2.isEmptyMap(requestHeaders)) {
                headers.putAll(requestHeaders)
            }

            // With no headers, the short constructor is used; otherwise status 200 with reason
            // "ok" and the merged headers.
            val response = if (CollectionUtils2.isEmptyMap(headers)) {
                WebResourceResponse(
                    contentType,
                    "UTF-8",
                    inputStream
                )
            } else {
                WebResourceResponse(
                    contentType,
                    "UTF-8",
                    200,
                    "ok",
                    headers, inputStream
                )
            }
            return Pair(response, responseInfo)
        } catch (e: Exception) {
            // Any exception turns into a miss, keeping its message in the stats.
            e.printStackTrace()
            responseInfo.exceptionMsg = e.message
            return Pair(null, responseInfo)
        }
    }

    companion object {
        const val TAG = "WebResourceManager"

        // 缓存大小：100MB
        const val MAX_CACHE_SIZE: Long = 100L * 1024 * 1024

        const val RETRY_DELAY: Long = 2

        const val MAX_RETRY: Long = 2

        /**
         * Sent as the business type on both the list and the single-package requests.
         */
        const val BIZ_TYPE = "h5"

        @JvmStatic
        fun getInstance(): OfflinePackageManager {
            // Created lazily through ReleasableSingletons, so every caller shares one instance
            // until it is released.
            return ReleasableSingletons.getOrCreate(OfflinePackageManager::class.java, {
                OfflinePackageManager()
            }, true)
        }
    }
}
