/*
 * Returns the first fragment held by this LazyHolderFragment's child fragment manager, or null
 * when it holds none.
 */
package com.melritec.common.base

import androidx.fragment.app.Fragment

/**
 * 尝试获取首个Fragment，没有则返回null
 */
fun LazyHolderFragment.firstChildFragment(): Fragment? {
    val fragments = childFragmentManager.fragments
    if (fragments.isNotEmpty()) {
        return childFragmentManager.fragments[0]
    }
    return null
}
