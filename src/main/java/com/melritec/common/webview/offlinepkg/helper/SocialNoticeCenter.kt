/*
 * Installs offline web packages into their save directories, trying a copy bundled under the
 * assets "web" folder first and falling back to a network download. enqueuePackages handles a list
 * one package at a time: a shared listener advances index when each package finishes, saves the
 * version of each successful item and reports the installed versions after the last one. Both
 * routes can unzip the copied file on ThreadUtils.EXECUTOR, so completion callbacks may arrive on
 * another thread. downloadUrlQueue and unzipPathQueue hold the URLs and zip paths in flight, so
 * duplicate work is refused. packageList mirrors the items that have not yet finished, for
 * getPackageList.
 */
package com.melritec.common.webview.offlinepkg.helper

import com.melritec.common.kotlin.extends_.safeGet
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.utils.CommonFileUtils
import com.melritec.common.webview.offlinepkg.OfflinePackage
import com.melritec.common.webview.offlinepkg.OfflinePackageStats
import com.melritec.core.concurrent.ThreadUtils
import com.melritec.core.network.NetworkConfig
import com.melritec.core.uitls.CollectionUtils
import com.melritec.core.uitls.FileUtils
import com.melritec.core.uitls.LogUtils
import com.melritec.core.uitls.ZipUtils
import network.DownloadCallback
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class SocialNoticeCenter {

    /**
     * Holds the queued packages. Each one is removed when its turn finishes, so getPackageList
     * shows the packages that are still pending or running.
     */
    private val packageList: CopyOnWriteArrayList<OfflinePackage> = CopyOnWriteArrayList()
    /**
     * Position, in the list passed to enqueuePackages, of the package now being processed.
     */
    private var index = 0
    /**
     * Set when enqueuePackages starts and cleared only after the last package finishes. A call
     * made while it is true is ignored.
     */
    private var running = false

    /**
     * 正在下载的地址，防止重复开启新的下载
     */
    private val downloadUrlQueue = HashSet<String>()
    /**
     * Zip paths being extracted right now. Every access is inside synchronized(unzipPathQueue)
     * because runUnzipTask changes it from the executor thread.
     */
    private val unzipPathQueue = HashSet<String>()

    /**
     * Copies assets web/<fileName> to saveDir/<fileName> and, if isNeedUnzip is set, extracts it
     * there. onFail receives a short reason, and onSuccess fires after extraction, or right after
     * the copy when no unzip is needed.
     */
    private fun findLocalFromAssets(offlineCacheInfo: OfflinePackage, executeFinishListener: UnzipResultCallback) {
        val srcFilePathDir = offlineCacheInfo.saveDir
        if (srcFilePathDir.isNullOrEmpty()) {
            executeFinishListener.onFail("目标目录为空")
            return
        }
        val fileName = offlineCacheInfo.fileName
        val ifUnzip = offlineCacheInfo.isNeedUnzip

        val localLoadPath = "web" + File.separator + fileName
        val desLoadPath = srcFilePathDir + File.separator + fileName
        if (!CommonFileUtils.assetExists("web", fileName)) {
            executeFinishListener.onFail("本地文件不存在")
            return
        }
        // The whole target directory is deleted before the copy, so the extracted package replaces
        // the old contents instead of merging with them.
        if (ifUnzip) {
            FileUtils.delete(File(srcFilePathDir))
        }
        // 拷贝压缩文件到目标目录
        val copySuccess = CommonFileUtils.copyAsset(localLoadPath, desLoadPath)
        val resourceFile = File(desLoadPath)
        if (!copySuccess || !resourceFile.exists()) {
            executeFinishListener.onFail("copy失败")
        } else {
            if (ifUnzip) {
                unzipPackage(desLoadPath, srcFilePathDir, object : UnzipFinishListener {
                    override fun onSuccess() {
                        executeFinishListener.onSuccess()
                        // Reports the unzip result under event "20", with "1" or "0", the file
                        // name without ".zip" and the source tag.
                        LbTrackerManager.trackEventWithSource("20", stripZipSuffix(offlineCacheInfo.fileName), "1", "内嵌")
                        OfflinePackageStats.onPackageUnzipped(srcFilePathDir)
                    }

                    override fun onFail() {
                        executeFinishListener.onFail("解压失败")
                        LbTrackerManager.trackEventWithSource("20", stripZipSuffix(offlineCacheInfo.fileName), "0", "内嵌")
                    }
                })
            } else {
                executeFinishListener.onSuccess()
            }
        }
    }

    /**
     * 从网络下载到目录,优先下载到临时目录中，再复制到正式的目录中
     */
    private fun downloadToDirFromNetwork(offlineCacheInfo: OfflinePackage, executeFinishListener: ExecuteFinishListener) {
        val downloadPath = offlineCacheInfo.value
        val srcFilePathDir = offlineCacheInfo.saveDir
        if (srcFilePathDir.isNullOrEmpty() || downloadPath.isNullOrEmpty()) {
            executeFinishListener.onFinish(false)
            return
        }
        val md5sum = offlineCacheInfo.md5sum
        val fileName = offlineCacheInfo.fileName
        val ifUnzip = offlineCacheInfo.isNeedUnzip

        // A URL that is already downloading fails at once instead of waiting, so the queue moves
        // on to the next package.
        if (downloadUrlQueue.contains(downloadPath)) {
            // 正在下载中，避免重复下载
            executeFinishListener.onFinish(false)
            return
        }
        // 强制更新且需要解压时，先删除资源目录
        if (ifUnzip && offlineCacheInfo.isForce) {
            FileUtils.delete(File(srcFilePathDir))
        }
        downloadUrlQueue.add(downloadPath)
        LogUtils.info("WebResourceManager", "开始下载$downloadPath")
        val destFilePath = srcFilePathDir + File.separator + fileName
        // The temporary name saveDir/<current millis>.tmp keeps a partial download away from the
        // final fileName.
        val downloadFilePath = srcFilePathDir + File.separator + System.currentTimeMillis() + ".tmp"
        NetworkConfig.getInstance().download(downloadPath, downloadFilePath, false, object : DownloadCallback<File> {
            override fun onReqSuccess(file: File) {
                offlineCacheInfo.zipSource = "下载包"
                LogUtils.info("WebResourceManager", "下载成功")
                // The URL leaves the in-flight set before any check, so a later call for the same
                // URL can retry even if this one is rejected.
                downloadUrlQueue.remove(downloadPath)

                // With no md5sum the file is accepted unchecked. A mismatch deletes the download
                // and reports failure.
                if (!md5sum.isNullOrEmpty()) {
                    val isRightMD5 = OfflinePackageStats.checkMd5(file, offlineCacheInfo.md5sum)
                    if (!isRightMD5) {
                        FileUtils.delete(file)
                        executeFinishListener.onFinish(false)
                        return
                    }
                }

                val destFile = File(destFilePath)
                // Moves the temp file to saveDir/fileName. If the rename fails, the temp file is
                // deleted and failure is reported.
                val downloadSuccess = file.renameTo(destFile)
                if (!downloadSuccess) {
                    FileUtils.delete(file)
                    executeFinishListener.onFinish(false)
                    return
                }
                if (ifUnzip) {
                    // Without isForce the directory was not cleared before downloading, so
                    // everything except the new archive is removed here, before extraction.
                    if (offlineCacheInfo.isForce) {
                        // 已经全部删除了，不需要再次删除
                    } else {
                        FileUtils.deleteDirExcept(File(srcFilePathDir), destFile)
                    }
                }

                if (ifUnzip && downloadSuccess) {
                    unzipPackage(destFilePath, srcFilePathDir, object : UnzipFinishListener {
                        override fun onSuccess() {
                            executeFinishListener.onFinish(true)
                            LbTrackerManager.trackEventWithSource("20", stripZipSuffix(offlineCacheInfo.fileName), "1", "网络")
                            OfflinePackageStats.onPackageUnzipped(srcFilePathDir)
                        }

                        override fun onFail() {
                            executeFinishListener.onFinish(false)
                            LbTrackerManager.trackEventWithSource("20", stripZipSuffix(offlineCacheInfo.fileName), "0", "网络")
                        }
                    })
                } else {
                    executeFinishListener.onFinish(true)
                }
                // Event "19" records the download result, labelled with the file name minus ".zip"
                // for zip files and with the URL otherwise. It is sent once extraction has been
                // started, not after it ends.
                LbTrackerManager.trackEventWithSource("19", if (offlineCacheInfo.fileName.contains(".zip")) stripZipSuffix(offlineCacheInfo.fileName) else downloadPath, "1", "网络")
            }

            override fun onReqFailed(code: Int, msg: String) {
                downloadUrlQueue.remove(downloadPath)
                // Only the temp file is removed on failure. Earlier contents of saveDir stay
                // unless the isForce deletion already ran.
                FileUtils.delete(File(downloadFilePath))
                LogUtils.info("WebResourceManager", "下载失败$downloadPath")
                executeFinishListener.onFinish(false)
                LbTrackerManager.trackEventWithSource("19", if (offlineCacheInfo.fileName.contains(".zip")) stripZipSuffix(offlineCacheInfo.fileName) else downloadPath, "0", "网络")
            }

            override fun onProgress(complated: Long, total: Long, isCompleted: Boolean) {

            }
        })
    }

    private fun stripZipSuffix(fileName: String): String {
        // Removes every ".zip" in the name, not only a trailing one: "a.zip.zip" becomes "a".
        return fileName.replace(".zip", "")
    }

    /**
     * Sends event "18" only for zip packages, then tries the asset copy. Any asset failure reason
     * leads to the network route with the same listener, so each package reports to
     * executeFinishListener once.
     */
    private fun executePkgFromNetworkOrLocal(offlineCacheInfo: OfflinePackage, executeFinishListener: ExecuteFinishListener) {
        if (offlineCacheInfo.fileName.contains(".zip")) {
            LbTrackerManager.trackEvent("18", stripZipSuffix(offlineCacheInfo.fileName), "1")
        }
        LogUtils.info("WebResourceManager", "-------------------------------------------")
        /**
         * 先去assets找本地文件
         */
        findLocalFromAssets(offlineCacheInfo, object : UnzipResultCallback {
            override fun onSuccess() {
                offlineCacheInfo.zipSource = "内置包"
                LogUtils.info("WebResourceManager", "找到内置，继续下一个")
                executeFinishListener.onFinish(true)
            }

            override fun onFail(msg: String) {
                LogUtils.info("WebResourceManager", "没有内置，去下载因为$msg")

                downloadToDirFromNetwork(offlineCacheInfo, executeFinishListener)
            }
        })
    }

    /**
     * The check and the insert share one synchronized block, so only one caller can claim a given
     * zip path. A path that is already claimed gets an immediate onFail, and otherwise extraction
     * runs on ThreadUtils.EXECUTOR.
     */
    private fun unzipPackage(zipFilePath: String, outPath: String, unZipExecuteFinishListener: UnzipFinishListener) {
        synchronized(unzipPathQueue) {
            if (unzipPathQueue.contains(zipFilePath)) {
                unZipExecuteFinishListener.onFail()
                return
            }
            unzipPathQueue.add(zipFilePath)
        }
        ThreadUtils.EXECUTOR.submit {
            runUnzipTask(zipFilePath, outPath, unZipExecuteFinishListener)
        }
    }

    /**
     * On any exception the whole output directory is deleted. In both branches the path leaves
     * unzipPathQueue before the listener runs, so the listener may extract the same path again.
     */
    private fun runUnzipTask(zipFilePath: String, outPath: String, unZipExecuteFinishListener: UnzipFinishListener) {
        try {
            ZipUtils.unzip(zipFilePath, outPath)
            LogUtils.info("WebResourceManager", "解压成功$zipFilePath")
            synchronized(unzipPathQueue) {
                unzipPathQueue.remove(zipFilePath)
            }
            unZipExecuteFinishListener.onSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            FileUtils.delete(File(outPath))
            LogUtils.info("WebResourceManager", "解压失败" + zipFilePath + "errormessge" + e.message)
            synchronized(unzipPathQueue) {
                unzipPathQueue.remove(zipFilePath)
            }
            unZipExecuteFinishListener.onFail()
        }
    }

    /**
     * Returns early for an empty list or while a run is active. Packages run strictly in order:
     * the next one starts only when the listener fires for the current one.
     */
    fun enqueuePackages(webOfflinePackageList: List<OfflinePackage>) {
        if (CollectionUtils.isEmpty(webOfflinePackageList) || running) {
            return
        }
        index = 0
        running = true
        packageList.clear()
        packageList.addAll(webOfflinePackageList)
        val advanceListener = object : ExecuteFinishListener {
            override fun onFinish(success: Boolean) {
                // The item is looked up by index in the caller's list, not in packageList.
                val item = webOfflinePackageList.safeGet(index)
                if (success && item != null) {
                    // A failed package still advances the queue, but its version is not saved.
                    OfflinePackageVersionHelper.saveVersion(item)
                }
                if (item != null) {
                    packageList.remove(item)
                }
                index++
                if (index < webOfflinePackageList.size) {
                    executePkgFromNetworkOrLocal(webOfflinePackageList[index], this)
                } else {
                    // Clearing running here, after the last package's listener fires, is what lets
                    // the next enqueuePackages call start.
                    running = false
                    packageList.clear()
                    LogUtils.info("WebResourceManager", "下载队列执行完毕")
                    OfflinePackageStats.onQueueFinished(OfflinePackageVersionHelper.getInstalledVersions())
                }
            }
        }

        LogUtils.info("WebResourceManager", "下载队列开始执行")
        executePkgFromNetworkOrLocal(webOfflinePackageList[index], advanceListener)
    }

    /**
     * Runs outside the queue: when needInstall returns true it installs from assets only, with no
     * network fallback, and saves the version on success. It does not look at running or index.
     */
    fun installBuiltinPackage(offlinePackage: OfflinePackage) {
        val valid = OfflinePackageVersionHelper.needInstall(offlinePackage)
        if (!valid) {
            return
        }

        LogUtils.debug("WebResourceManager", "内置包解压开始: ${offlinePackage.app_id}")
        findLocalFromAssets(offlinePackage, object : UnzipResultCallback {
            override fun onSuccess() {
                LogUtils.debug("WebResourceManager", "内置包解压成功: ${offlinePackage.app_id}")
                OfflinePackageVersionHelper.saveVersion(offlinePackage)
            }

            override fun onFail(msg: String) {
                LogUtils.debug("WebResourceManager", "内置包解压失败: ${offlinePackage.app_id}, $msg")
            }
        })
    }

    /**
     * Returns a copy, so callers can iterate over it while the queue removes items.
     */
    fun getPackageList() = packageList.toList()
}
