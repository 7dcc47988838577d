/*
 * Plain holder for up to three optional tab names, each mutable and defaulting to null.
 */
package com.melritec.common.router

data class RouterTabInfo(var firstTabName: String? = null, var secondTabName: String? = null, var thirdTabName: String? = null)
