package com.melritec.common.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import appcontext.AppContextHolder
import java.io.File

/** Files a page makes from its pictures. */
class FileViewModel : ViewModel() {

    /**
     * Saves the bitmaps (null ones skipped) as PNGs under the cache, named dir + name + index, and
     * hands back their paths in order, for the page to upload; null when one can't be written.
     */
    fun uploadBitmaps(dir: String, name: String, bitmaps: Array<out Bitmap?>, callback: (List<String>?) -> Unit) {
        val paths = try {
            bitmaps.filterNotNull().mapIndexed { index, bitmap ->
                File(AppContextHolder.getContext().cacheDir, "$dir$name$index.png").also { file ->
                    file.parentFile?.mkdirs()
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                }.path
            }
        } catch (e: java.io.IOException) {
            null
        }
        callback(paths)
    }
}
