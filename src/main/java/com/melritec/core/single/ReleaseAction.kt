package com.melritec.core.single

/** Marks the no-argument method that ReleasableSingletons calls when it releases the instance. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReleaseAction
