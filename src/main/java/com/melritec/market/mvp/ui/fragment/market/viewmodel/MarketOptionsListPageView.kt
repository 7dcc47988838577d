/*
 * Shows up to four option-list rows for one tab in a vertical Epoxy list, loaded from the
 * index-detail request. bindTab stores the tab and data type, and loadData or refreshData sends
 * the request through CacheRequestHelper. The callback passes the result to setData, which stores
 * the list and asks the list view to rebuild. The model builder then reads dataList, tab and
 * dataType to produce either an empty-state model or a header, rows and dividers. bindTab has to
 * run before a refresh, because with no tab nothing is requested.
 */
package com.melritec.market.mvp.ui.fragment.market.viewmodel

import android.content.Context
import android.util.AttributeSet
import callback.RequestCallback2
import com.melritec.core.uitls.LogUtils
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.epoxy.CommonCarouselVerticalView
import com.melritec.common.uiLib.epoxy.CommonEmptyViewModel
import com.melritec.common.uiLib.epoxy.EpoxyDividerModel
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import com.melritec.core.cache.CacheRequestHelper
import com.melritec.market.R
import com.melritec.market.api.MarketApi
import com.melritec.market.mvp.ui.fragment.market.entity.MarketOptionsListDetailEntity
import com.melritec.market.mvp.ui.fragment.market.entity.MarketOptionsListDetailItem
import com.melritec.market.mvp.ui.fragment.market.entity.MarketOptionsListIndexItem
import skin.support.constraint.SkinCompatConstraintLayout

class MarketOptionsListPageView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : SkinCompatConstraintLayout(context, attrs, defStyleAttr) {

	private val rvPage: CommonCarouselVerticalView by lazy {
		findViewById<CommonCarouselVerticalView>(R.id.rv_options_list_page)
	}

	private var tab: MarketOptionsListIndexItem? = null
	private var dataList: MutableList<MarketOptionsListDetailItem> = mutableListOf()
	private var dataType = ""

	private val itemMargin = dp(16).toInt()
	private val dividerHeight = dp(0.5f).toInt()

	private val accountService: AccountService = AppRoutes.instance.openAccountService().provider().service()

	init {
		inflate(context, R.layout.market_discover_options_list_page_view, this)

		// The builder reads the fields when each build runs, so every requestModelBuild reflects
		// the latest list, tab and data type.
		rvPage.withModels {
			if (dataList.isEmpty()) {
				CommonEmptyViewModel().apply {
					id("MarketOptionsListPageView-empty")
					setDescRes(R.string.common_no_data)
					setImage(R.mipmap.common_list_empty)
					setMatchParent(true)
				}.also { add(it) }
			} else {
				MarketOptionsListHeaderViewModel().apply {
					id("MarketOptionsListHeaderView")
					tab(tab)
					dataType(dataType)
				}.also { add(it) }

				// Only the first four items are shown. With six items, for example, subList(0, 4)
				// keeps indexes 0 to 3.
				val data = dataList
					.run {
						if (this.size > 4) {
							this.subList(0, 4)
						} else {
							this
						}
					}
				data.forEachIndexed { index, marketOptionsListDetailItem ->
					MarketOptionsListItemViewModel().apply {
						id("marketOptionsListPageItemView$index")
						item(marketOptionsListDetailItem)
						tab(tab)
					}.also { add(it) }

					// Dividers go only between rows. Four rows get dividers after indexes 0, 1 and
					// 2, and none after the last row.
					if (index < data.size - 1) {
						EpoxyDividerModel().apply {
							id("marketOptionsListPageItemDivider_$index")
							layoutParams(
								EpoxyLayoutParams(
									LayoutParams.MATCH_PARENT,
									dividerHeight
								)
							)
							marginStart(itemMargin)
							marginEnd(itemMargin)
							// The night-mode colour is chosen on each build, so a theme change
							// shows on the next rebuild.
							setColor(if (accountService.isNightMode()) R.color.line_color_night else R.color.line_color)
						}.also { add(it) }
					}
				}
			}
		}
	}

	private fun setData(dataList: MutableList<MarketOptionsListDetailItem>) {
		// Results that arrive while the view is detached are dropped and dataList stays unchanged.
		// If it was empty, the next attach requests again through loadData.
		if (!isAttachedToWindow) return
		this.dataList = dataList
		rvPage.requestModelBuild()
	}

	fun bindTab(tab: MarketOptionsListIndexItem?, dataType: String) {
		this.tab = tab
		this.dataType = dataType
	}

	/**
	 * A list that is already loaded is kept. An empty or failed result leaves dataList empty, so
	 * every later attach retries.
	 */
	fun loadData() {
		if (dataList.isNotEmpty()) return
		refreshData()
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		loadData()
	}

	fun refreshData() {
		val simpleName = MarketOptionsListPageView::class.java.simpleName
		LogUtils.debug("测试期权", "$simpleName  dataType:$dataType refreshData tabs:$tab")
		// With no tab bound, no request is made and the current list stays. The request asks for
		// offset 0 and count 4, and uses an empty indicator and "desc" ordering when the tab
		// leaves them null.
		tab?.run {
			CacheRequestHelper.requestWithCache(
				MarketApi.MarketApiRequests.getIndexDetail(
					key,
					master_indicator ?: "",
					default_order ?: "desc",
					0,
					4,
					"index",
					dataType
				),
				object : RequestCallback2<MarketOptionsListDetailEntity> {
					// isCache is ignored, so a cached result and a fresh one each replace the
					// list, and setData may run twice for one refresh.
					override fun onReqSuccess(isCache: Boolean, result: MarketOptionsListDetailEntity?) {
						val data = (result?.list ?: listOf())
						setData(data.toMutableList())
					}

					// On failure the list is cleared, which makes the next build show the
					// empty-state model.
					override fun onReqFailed(code: Int, message: String?) {
						setData(listOf<MarketOptionsListDetailItem>().toMutableList())
					}
				})
		}
	}
}
