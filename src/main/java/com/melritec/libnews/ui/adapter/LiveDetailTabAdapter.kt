package com.melritec.libnews.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The live page's tabs, one fragment per title ([getFragment]). With refreshAll a rebuilt adapter's fragments are
 * its own new ones (keyed by instance), not those the fragment manager kept from the previous adapter.
 */
abstract class LiveDetailTabAdapter(fm: FragmentManager, behavior: Int, private val titles: List<String>) :
    FragmentPagerAdapter(fm, behavior) {
    private var refreshAll = false

    abstract fun getFragment(title: String): Fragment?

    fun getTitles(): List<String> = titles

    fun setRefreshAll(refreshAll: Boolean) {
        this.refreshAll = refreshAll
    }

    override fun getCount(): Int = titles.size

    override fun getItem(position: Int): Fragment = getFragment(titles[position]) ?: Fragment()

    override fun getItemId(position: Int): Long =
        if (refreshAll) System.identityHashCode(getItem(position)).toLong() else position.toLong()

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
