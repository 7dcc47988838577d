package com.melritec.common.kotlin.extends_

/** The value under [key], or null for a null map. */
fun <K, V> Map<K, V>?.safeGet(key: K): V? = this?.get(key)
