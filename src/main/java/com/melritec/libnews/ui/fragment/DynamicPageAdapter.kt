/*
 * Builds the pages of a tab pager, picking the fragment for each position from its tab slug, which
 * is read through DynamicTab helpers over the shared tabs list. Some pages are created directly,
 * and others come from AppRoutes builders cast to Fragment. The dolphin and recommend pages each
 * choose between two variants from tenant or app config. A slug that matches no branch gets a
 * blank Fragment.
 */
package com.melritec.libnews.ui.fragment

import androidx.fragment.app.Fragment
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes

class DynamicPageAdapter(val tabs: List<DynamicTab>, fm: androidx.fragment.app.FragmentManager, behavior: Int) : androidx.fragment.app.FragmentStatePagerAdapter(fm, behavior) {
    override fun getCount(): Int {
        return tabs.size
    }

    /**
     * The state pager calls this only when it needs a new page instance, so config-based choices
     * below are made at creation time, not on every swipe.
     */
    override fun getItem(position: Int): Fragment {
        return when (DynamicTab.getTabSlugAt(tabs, position)) {
            "slug_news" -> FindNewsFragment()
            "slug_live" -> getLiveFragment()
            "slug_follow" -> getCommunityFollowFragment()
            "slug_dolphin" -> getDolphinFragment()
            "slug_financial" -> FinancialFragment()
            "slug_recommend" -> getRecommendFragment()
            "slug_college" -> CollegeNewsFragment()
            else -> {
                return Fragment()
            }
        }

    }

    private fun getDolphinFragment() = run {
        val dolphinAccountMapList =
            TenantConfigManager.getInstance().getStringList("research_tab_Multiple_accounts")
        // A null list counts as empty. Zero or one configured account gives DolphinFragment; two
        // or more give the multi-account page.
        if ((dolphinAccountMapList ?: emptyList()).size < 2) {
            DolphinFragment()
        } else {
            DolphinMultipleAccountFragment()
        }
    }


    private fun getLiveFragment() = AppRoutes.instance.openNewsLiveIndex()
        .build()
        .target() as Fragment

    private fun getCommunityFollowFragment() =
        AppRoutes.instance.openCommentCircleFollowFragment()
            .build()
            .target() as Fragment

    private fun getRecommendFragment(): Fragment {
        // The feature flag is read each time this page is created, so a flag change shows only on
        // a newly created page.
        return if (AppConfigManager.getInstance()
                .isFeatureEnabled("recommend_feed_hot_ab")
        ) {
            AppRoutes.instance.openCommentCircleFragmentNew()
                .build()
                .target() as Fragment
        } else {
            AppRoutes.instance.openCommentCircleFragment()
                .build()
                .target() as Fragment
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return DynamicTab.getTabNameAt(tabs, position)
    }
}
