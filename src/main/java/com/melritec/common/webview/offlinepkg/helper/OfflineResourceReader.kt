/*
 * Turns file paths into input streams, keeping a copy of each file's bytes in a memory cache of 20
 * * 1024 * 1024 bytes keyed by path. openStream always reads the file from disk again and stores
 * the bytes in memoryCache. openMemoryStream only looks in that cache, so it returns null for a
 * path until openStream has loaded it. clear empties the cache.
 */
package com.melritec.common.webview.offlinepkg.helper

import com.melritec.common.webview.cache.MemoryLruCache
import com.melritec.common.webview.cache.ResourceCache
import com.melritec.core.uitls.LogUtils
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class OfflineResourceReader {
    /**
     * 20MB
     **/
    private val memoryCache = MemoryLruCache(20 * 1024 * 1024)

    private fun loadFileBytes(filePath: String?): ResourceCache.CachedBytes? {
        if (filePath == null) {
            return null
        }
        var fin: FileInputStream? = null
        var value: ResourceCache.CachedBytes? = null
        try {
            val file = File(filePath)
            fin = FileInputStream(file)
            val bytes = ByteArray(file.length().toInt())
            val read = fin.read(bytes)

            // A single read call can return fewer bytes than the file length. In that case nothing
            // is cached and null is returned, so openStream falls back to a plain FileInputStream.
            if (read.toLong() == file.length()) {
                value = ResourceCache.CachedBytes()
                value.data = bytes

                memoryCache.putCache(filePath, value)
            }
        } catch (e: IOException) {
            return null
        } finally {
            if (fin != null) {
                try {
                    fin.close()
                } catch (e: IOException) {
                }
            }
        }
        return value
    }

    fun clear() {
        memoryCache.clear()
    }

    fun openStream(filePath: String?): InputStream? {
        var stream: InputStream? = null
        loadFileBytes(filePath)?.let {
            if (it.data != null) {
                stream = ByteArrayInputStream(it.data!!)
            }
        }

        // Reached when the path is null, the file cannot be opened or the read came up short. Any
        // exception from the constructor, including a null path, is printed and null is returned.
        if (stream == null) {
            try {
                stream = FileInputStream(filePath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return stream
    }


    fun openMemoryStream(filePath: String?): InputStream? {
        val cacheData = memoryCache.get(filePath)
        LogUtils.info("WebResourceManager", if (cacheData == null) "没有memory缓存" else "有memory缓存")
        var memoryStream: InputStream? = null
        if (cacheData?.data != null) {
            memoryStream = ByteArrayInputStream(cacheData.data!!)
        }
        return memoryStream
    }


}
