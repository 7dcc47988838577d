package com.melritec.android.mdcomment.export.entity

/**
 * A picture in the rich editor while it uploads: [value] is its preview (data URL) and then its
 * uploaded URL, [progress] 0..100 or -1 on failure; [filePath] is the picked local file.
 */
class ImageUpItem(val id: String, var value: String?, var progress: Int, val filePath: String?)
