/*
 * Builds the ordered list of feed tabs from tenant feature flags and localized config, and maps
 * between a tab's position, slug and name. buildTabs produces the list. The lookup helpers take
 * that list back as an argument, so a position only has meaning for the same list. Tab labels come
 * from tenant config where it is set and otherwise fall back to the app's string resources. The
 * lookups return -1 or an empty string instead of throwing when nothing matches.
 */
package com.melritec.libnews.ui.fragment

import android.text.TextUtils
import appcontext.AppContextHolder
import com.melritec.common.manager.TenantConfigManager
import com.melritec.core.multilingual.LanguageUtils
import com.melritec.core.uitls.JsonUtils
import com.melritec.libnews.R

/**
 * 动态Tab数据类
 */
data class DynamicTab(
    val tabSlug: String,      // 唯一标识（如 "slug_news"）
    val tabName: String      // 显示文本（如 "资讯"）
) {
    companion object {
        /**
         * Tabs are added in a fixed order: follow, recommend, news, customizable, research, live,
         * college. Each enabled flag adds one tab, so a tab's index depends on which earlier flags
         * are on. If no flag is on and the customizable tab does not apply, the result is empty.
         */
        fun buildTabs(ipRegion: String?): List<DynamicTab> {
            val tabs = mutableListOf<DynamicTab>()

            if (TenantConfigManager.getInstance().isFeatureEnabled("feed_following")) {
                tabs.add(DynamicTab("slug_follow", AppContextHolder.getContext().getString(R.string.news_tab_follow)))
            }

            if (TenantConfigManager.getInstance().isFeatureEnabled("feed_for_you")) {
                var recommendTabName = TenantConfigManager.getInstance().getLocalizedValue("recommend_tab_name")
                // A null or empty tenant name is replaced by the bundled string, which is why the
                // non-null assertion below holds.
                if (recommendTabName.isNullOrEmpty()) {
                    recommendTabName =  AppContextHolder.getContext().getString(R.string.news_tab_recommend)
                }
                tabs.add(DynamicTab("slug_recommend", recommendTabName!!))
            }

            if (TenantConfigManager.getInstance().isFeatureEnabled("feed_news")) {
                tabs.add(DynamicTab("slug_news", AppContextHolder.getContext().getString(R.string.news_tab_news)))
            }

            val customizableTabControl: String? = TenantConfigManager.getInstance().getUrlValue("feed_customizable_tab_contorl")
            val customizableTabName: String = TenantConfigManager.getInstance().getLocalizedValue("feed_customizable_tab_name").orEmpty()

            // The customizable tab is shown only when the control value lists the user's IP region
            if (customizableTabName.isNotEmpty() && ipRegion != null && customizableTabControl != null) {
                // This is a substring check, not a list lookup: a control value of "CN,HK" with
                // region "HK" adds the tab.
                if (customizableTabControl.contains(ipRegion)) {
                    tabs.add(DynamicTab("slug_financial", customizableTabName))
                }

            }

            if (TenantConfigManager.getInstance().isFeatureEnabled("feed_research")) {
                tabs.add(DynamicTab("slug_dolphin", getResearchTabName()))
            }

            if (TenantConfigManager.getInstance().isFeatureEnabled("feed_live")) {
                tabs.add(DynamicTab("slug_live", AppContextHolder.getContext().getString(R.string.news_tab_live)))
            }

            if (TenantConfigManager.getInstance().isFeatureEnabled("feed_course")) {
                tabs.add(DynamicTab("slug_college", AppContextHolder.getContext().getString(R.string.news_tab_college)))
            }

            
            return tabs
        }

        fun getResearchTabName(): String {
            val tabNameJson = TenantConfigManager.getInstance().getStringValue("research_tab_name")
            val langJson = JsonUtils.toJsonObject(tabNameJson)
            // The config value is read as a JSON object keyed by language. English reads "en",
            // Traditional Chinese reads "zh-HK", and any other language reads "zh-CN". An
            // unparsable value or a missing key ends as an empty name.
            val tabName = when {
                LanguageUtils.isEnglish() -> langJson?.optString("en")
                LanguageUtils.isTraditional() -> langJson?.optString("zh-HK")
                else -> langJson?.optString("zh-CN")
            }.orEmpty()

            // An empty name falls back to the bundled research label.
            return if (tabName.isEmpty()) {
                AppContextHolder.getContext().getString(R.string.news_tab_dolphin)
            } else {
                tabName
            }
        }

        /**
         * 根据slug查找Tab位置
         */
        fun indexOfSlug(tabs: List<DynamicTab>, slug: String?): Int {
            // Returns -1 when no tab matches. A null slug also gives -1, because every tabSlug is
            // non-null.
            return tabs.indexOfFirst { TextUtils.equals(it.tabSlug, slug) }
        }

        /**
         * 获取指定位置的tab名称
         */
        fun getTabNameAt(tabs: List<DynamicTab>, position: Int): String {
            // An out-of-range position gives an empty string instead of throwing.
            return tabs.getOrNull(position)?.tabName ?: ""
        }

        /**
         * 获取指定位置的tab中文名称
         */
        fun getChineseTabNameAt(tabs: List<DynamicTab>, position: Int): String {
            // These labels are fixed Chinese text whatever the app language is. slug_financial and
            // out-of-range positions give an empty string.
            return when (tabs.getOrNull(position)?.tabSlug) {
                "slug_follow" -> "关注"
                "slug_recommend" -> "推荐"
                "slug_news" -> "资讯"
                "slug_dolphin" -> "投研"
                "slug_live" -> "直播"
                "slug_college" -> "学堂"
                else -> ""
            }
        }

        /**
         * 获取指定位置的tab slug
         */
        fun getTabSlugAt(tabs: List<DynamicTab>, position: Int): String {
            return tabs.getOrNull(position)?.tabSlug ?: ""
        }
    }
}
