package com.melritec.libshare.entity

/**
 * A mini-program share target: the program's user name, its page path and the web page used
 * where the program can't open (":id" in path and url stands for the shared item).
 */
data class MiniProgramConfig(
    val userName: String? = null,
    val path: String? = null,
    val webpageUrl: String? = null
)
