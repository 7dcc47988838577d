/*
 * Epoxy model view that shows tabbed option lists: a capsule indicator above a ViewPager of pages,
 * with an optional switch row. Epoxy sets tabs, checkedBeforeStatus and market, and applyProps
 * then pushes them into the pager adapter and the indicator and reloads the selected page. Switch
 * changes only go out through listenerSwitchEnabledBeforeStatus. The new state returns as
 * checkedBeforeStatus on the next prop set, and that is what changes dataType. Taps on the
 * indicator move the pager, and swipes on the pager move the indicator.
 */
package com.melritec.market.mvp.ui.fragment.market.viewmodel

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.melritec.android.libui.checkbox.SilentCheckBox
import com.melritec.core.uitls.LogUtils
import com.melritec.common.kotlin.extends_.getOrNull
import com.melritec.common.uiLib.CapsuleMenuView
import com.melritec.market.R
import com.melritec.market.mvp.ui.fragment.market.entity.MarketOptionsListIndexItem
import com.melritec.market.mvvm.ui.activity.OptionsListDetailActivity
import skin.support.widget.SkinCompatLinearLayout
import unnamed.setVisible

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class MarketOptionsListView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : SkinCompatLinearLayout(context, attrs, defStyleAttr) {

	@set:ModelProp(options = [ModelProp.Option.IgnoreRequireHashCode])
	var tabs: List<MarketOptionsListIndexItem>? = null

	@set:ModelProp(options = [ModelProp.Option.IgnoreRequireHashCode])
	var checkedBeforeStatus: Boolean? = null

	@set:ModelProp(options = [ModelProp.Option.IgnoreRequireHashCode])
	var market: String? = null

	@set:CallbackProp
	var listenerSwitchEnabledBeforeStatus: ((checkedBeforeStatus: Boolean) -> Unit)? = null

	private val layoutBeforeStatusSwitch: View by lazy {
		findViewById<View>(
			R.id.layout_before_status_switch
		)
	}
	private val switchEnabledBeforeStatus: SilentCheckBox by lazy { findViewById<SilentCheckBox>(R.id.switch_enabled_before_status_data) }

	private val viewIndicator: CapsuleMenuView by lazy { findViewById<CapsuleMenuView>(R.id.tab_options_list) }
	private val ivMore: ImageView by lazy { findViewById<ImageView>(R.id.options_list_iv_more) }

	private val viewPager: ViewPager by lazy { findViewById<ViewPager>(R.id.options_list_viewpager) }
	private val pagerAdapter = MarketOptionsListPagerAdapter()

	/**
	 * true maps to "extend", while false or null maps to "", so a hidden switch loads the same
	 * data as an unchecked one.
	 */
	private val dataType: String
		get() {
			return if (checkedBeforeStatus == true) "extend" else ""
		}

	init {
		orientation = VERTICAL
		inflate(context, R.layout.market_discover_options_list_model_view, this)

		// Opens the detail screen for the tab under the current pager page, with an empty key if
		// there is no such tab. The cast requires the view to be created with an Activity context.
		ivMore.setOnClickListener {
			OptionsListDetailActivity.launcher.start(
				context as Activity,
				tabs?.getOrNull(viewPager.currentItem)?.key
					?: "",
				switchEnabledBeforeStatus.isChecked,
				market ?: ""
			)
		}
		// The switch only reports the change here. The visible page reloads only after the host
		// sets checkedBeforeStatus again.
		switchEnabledBeforeStatus.setOnCheckedChangeListener { _, isChecked ->
			listenerSwitchEnabledBeforeStatus?.invoke(isChecked)
		}

		viewPager?.run {
			adapter = pagerAdapter
		}
		viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {

			}

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

			}

			// A swipe moves the indicator, but the page itself is not reloaded here.
			override fun onPageSelected(position: Int) {
				viewIndicator?.setCheckedPosition(position)
			}
		})
	}

	/**
	 * Reloads only the page at the indicator's checked position. When pageAt returns null, nothing
	 * happens. Unlike loadData, refreshData requests even if the page already has rows, so a
	 * changed dataType takes effect.
	 */
	private fun refreshSelectedPage() {
		pagerAdapter.pageAt(viewIndicator.checkedPosition)?.run {
			bindTab(tabs?.getOrNull(viewIndicator.checkedPosition), dataType)
			refreshData()
		}
	}

	@AfterPropsSet
	fun applyProps() {
		val simpleName = MarketOptionsListView::class.java.simpleName
		LogUtils.debug("测试期权", "$simpleName checkedBeforeStatus:$checkedBeforeStatus setData tabs:$tabs")
		// The switch row is shown only when the prop is non-null. A null value also leaves the
		// checkbox unchanged.
		layoutBeforeStatusSwitch.setVisible(checkedBeforeStatus != null)
		checkedBeforeStatus?.run {
			switchEnabledBeforeStatus?.isChecked = this
		}

		// Null or empty tabs hide the whole view and skip the adapter and indicator updates.
		if (tabs.isNullOrEmpty()) {
			this@MarketOptionsListView.setVisible(false)
			return
		}
		this@MarketOptionsListView.setVisible(true)
		pagerAdapter.setData(tabs ?: listOf(), dataType)
		pagerAdapter.notifyDataSetChanged()

		// This local list shadows the tabs property and holds the tab names in the same order.
		val tabs = mutableListOf<String>()
		this.tabs?.forEach {
			tabs.add(it.name)
		}
		// Tapping an indicator item moves the pager to that page and reloads it with the current
		// tab and dataType.
		viewIndicator?.setItems(tabs, viewPager.currentItem) {
			this.viewPager.currentItem = it
			this.refreshSelectedPage()
		}
		// Reloads after every prop set, so a changed switch state or tab list reaches the visible
		// page.
		this.refreshSelectedPage()
	}
}
