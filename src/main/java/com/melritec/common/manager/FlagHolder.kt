/*
 * Stores one process-wide boolean flag, which is false until setFlag is called.
 */
package com.melritec.common.manager

object FlagHolder {

    private var flag: Boolean = false;

    public fun getFlag(): Boolean {
        return flag
    }
    public fun setFlag(flag: Boolean) {
        this.flag = flag
    }

}
