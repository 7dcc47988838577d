package com.melritec.libshare.entity

/**
 * A mini-program share target: the program's user name, its page path and the web page used
 * where the program can't open (":id" in path and url stands for the shared item).
 * One no-arg constructor with settable fields: fastjson builds a Kotlin class through its
 * default constructor only when it is the class's sole one.
 */
class MiniProgramConfig {
    var userName: String? = null
    var path: String? = null
    var webpageUrl: String? = null
}
