package com.melritec.libnews.ui.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The news drawer's pages: one OptionalDynamicGroupFragment per group id, each made once. */
class TabPageAdapter(fm: FragmentManager, private val groupIds: List<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val pages = HashMap<Int, Fragment>()

    fun getGroupIds(): List<String> = groupIds

    override fun getCount(): Int = groupIds.size

    override fun getItem(position: Int): Fragment =
        pages.getOrPut(position) { OptionalDynamicGroupFragment.newInstance(groupIds[position]) }
}
