package com.melritec.libnews.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melritec.android.libui.tab.TabPageIndicator
import com.melritec.libnews.R

/**
 * The feed's "News" tab: the news channels (important, deep, IPO, research), one page each.
 */
class FindNewsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.news_fragment_find_news, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titles = intArrayOf(R.string.news_channel_important, R.string.news_channel_deep, R.string.news_channel_ipo, R.string.news_channel_research)
        val pager = view.findViewById<ViewPager>(R.id.vp_find_news)
        val indicator = view.findViewById<TabPageIndicator>(R.id.indicator_find_news)
        val adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = titles.size

            override fun getItem(position: Int): Fragment = when (position) {
                0 -> NewsSubImportantFragment()
                1 -> NewsSubDeepFragment()
                2 -> NewsSubIpoFragment()
                else -> NewsSubResearchFragment()
            }

            override fun getPageTitle(position: Int): CharSequence = getString(titles[position])
        }
        pager.adapter = adapter
        indicator.setPagerAdapter(adapter)
        indicator.setOnTabChangeListener { pager.currentItem = it }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indicator.setCurrentItem(position)
            }
        })
    }
}
