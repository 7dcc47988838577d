/*
 * Builds a settings screen that shows one tab page per market key and saves their combined choice
 * as the watch-list header data. The "general" page is always present, and "fund" and "options"
 * pages are added only when those tenant features are enabled. Each page is a
 * WatchListHeaderDataChildSettingFragment whose change callback enables the Save button and can
 * trigger an immediate save. Saving joins every child page's value into one string for
 * accountService.setHeaderData. The pager is built 150 ms after initViews, so pageKeys and
 * pageCount must already be filled by then.
 */
package com.melritec.account.mvp.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melritec.account.R
import com.melritec.account.databinding.AccountFragmentWatchlistHeaderDataSettingBinding
import com.melritec.common.base.MBaseFragment
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.utils.DeleteDrawShapeEvent
import eventbus.EventBusHelper
import event.SettingChangedEvent

class WatchListHeaderDataSettingFragment : MBaseFragment<AccountFragmentWatchlistHeaderDataSettingBinding>() {
    /**
     * Number of pages, copied from pageKeys.size in initViews and returned by the adapter's
     * getCount.
     */
    private var pageCount = 0
    /**
     * Market keys in page order; this order also sets the order of the values joined by
     * saveSettings.
     */
    private val pageKeys = ArrayList<String>()
    private val accountService = AppRoutes.instance.services().account().get() as AccountService
    /**
     * Called by a child page with its key; enable drives the Save button, and save posts a
     * SettingChangedEvent for that key and then stores all pages at once.
     */
    private val settingChangeListener: (String, Boolean, Boolean) -> Unit = { key, enable, save ->
        mBinding.run {
            titleBar.titleBarRightBtn.isEnabled = enable
            if (save) {
                EventBusHelper.post(SettingChangedEvent(key))
                saveSettings()
            }
        }
    }

    private fun setupViewPager() {
        mBinding.run {
            // The limit equals the page count, so every page stays created while the user swipes
            // between them.
            viewPager.offscreenPageLimit = pageCount
            val adapter = object : FragmentStatePagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int {
                    return pageCount
                }

                override fun getItem(position: Int): Fragment {
                    // Each new page gets the shared listener so its edits reach the Save button.
                    return WatchListHeaderDataChildSettingFragment.Companion.newInstance(pageKeys[position]).apply {
                        setOnSettingChangeListener(settingChangeListener)
                    }
                }

                // Any unknown key falls back to the same title as "general".
                override fun getPageTitle(position: Int): CharSequence? {
                    return when {
                        pageKeys[position] == "fund" -> {//基金
                            getString(R.string.account_fund)
                        }
                        pageKeys[position] == "general" -> {//现货
                            getString(R.string.account_currency)
                        }
                        pageKeys[position] == "options" -> {//期权
                            getString(R.string.account_options)
                        }
                        else -> {
                            getString(R.string.account_currency)
                        }
                    }
                }
            }
            viewPager.adapter = adapter
            tabLayout.setPagerAdapter(adapter)
            tabLayout.setOnTabChangeListener { selectPage(it) }
            // Page selection and the Save button both index childFragmentManager.fragments by
            // pager position, so they assume that list holds one child per page in page order.
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    mBinding.tabLayout.setCurrentItem(position)
                    val currentFragment = childFragmentManager.fragments[position] as WatchListHeaderDataChildSettingFragment
                    // The Save button state follows the newly shown page's hasChanged flag rather
                    // than carrying over from the previous page.
                    titleBar.titleBarRightBtn.isEnabled = currentFragment.hasChanged()
                }
            })
            // Only the visible page is told to save, but saveSettings then writes the values of
            // all pages.
            titleBar.titleBarRightBtn.setOnClickListener {
                val currentFragment = childFragmentManager.fragments[viewPager.currentItem] as WatchListHeaderDataChildSettingFragment
                currentFragment.save()
                titleBar.titleBarRightBtn.isEnabled = false
                saveSettings()
            }
        }
    }

    private fun selectPage(index: Int) {
        mBinding.run {
            viewPager.currentItem = index
        }
    }

    override fun getLayoutId(): Int = R.layout.account_fragment_watchlist_header_data_setting

    override fun initDataBinding() {
    }

    override fun initViews() {
        mBinding.run {
            // For example, with only "fund" enabled the keys are ["general", "fund"] and pageCount
            // becomes 2.
            pageKeys.add("general")
            if (TenantConfigManager.getInstance().isFeatureEnabled("fund")) {
                pageKeys.add("fund")
            }
            if (TenantConfigManager.getInstance().isFeatureEnabled("market_us_option")) {
                pageKeys.add("options")
            }
            pageCount = pageKeys.size
            // The tab strip is hidden when "general" is the only page.
            tabLayout.visibility = if (pageKeys.size > 1) View.VISIBLE else View.GONE
            titleBar.setTitle(R.string.account_watchlist_header_data_title)
            titleBar.titleBarRightBtn.setText(R.string.account_save)
            titleBar.titleBarRightBtn.visibility = View.VISIBLE
            titleBar.titleBarRightBtn.setTextColor(DeleteDrawShapeEvent.createColorSelector(R.color.text_color_3, R.color.common_color_new_brand))
            viewPager.postDelayed({
                setupViewPager()
            }, 150)
            titleBar.titleBarLeftBtn.setOnClickListener {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }

    // Joins the value of every child page with "|" and stores it
    private fun saveSettings() {
        val fragments = childFragmentManager.fragments
        val sb = StringBuilder()
        for (fragment in fragments) {
            sb.append((fragment as WatchListHeaderDataChildSettingFragment).getSettingValue()).append("|")
        }
        // Drops the trailing separator, so values "A" and "B" become "A|B|" and then "A|B".
        if (sb.isNotEmpty()) sb.deleteCharAt(sb.length - 1)
        accountService.setHeaderData(sb.toString())
    }
}
