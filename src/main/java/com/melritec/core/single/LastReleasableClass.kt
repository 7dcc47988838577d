/*
 * Pops the most recently registered releasable class, or null when none remain.
 */
package com.melritec.core.single

private object LastReleasableClass : () -> Class<*>? {
    private val queue = ReleasableSingletons.getReleasableClasses()

    override fun invoke(): Class<*>? = queue.pollLast()
}
