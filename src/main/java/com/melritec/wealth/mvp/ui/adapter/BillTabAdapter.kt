package com.melritec.wealth.mvp.ui.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melritec.wealth.mvp.ui.fragment.BillListFragment

/** The statement tabs: one page per title, page i lists the statements of kind i + 1 (1 daily, 2 monthly). */
class BillTabAdapter(fm: FragmentManager, private val context: Context, private val titles: Array<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = BillListFragment.newInstance(position + 1)

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
