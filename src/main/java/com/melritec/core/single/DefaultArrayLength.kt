package com.melritec.core.single

/** The length of the array a function returns when it has nothing to put in it. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultArrayLength(val length: Int)
