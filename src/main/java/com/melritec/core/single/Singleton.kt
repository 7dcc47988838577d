/*
 * Class-level marker annotation that is kept only in source and is invisible to reflection at
 * runtime.
 */
package com.melritec.core.single

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class Singleton
