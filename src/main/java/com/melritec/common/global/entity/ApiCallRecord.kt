package com.melritec.common.global.entity

/** One API call as recorded for diagnostics: its path, HTTP code and duration. */
data class ApiCallRecord(val path: String, val code: Int, val costMillis: Long)
