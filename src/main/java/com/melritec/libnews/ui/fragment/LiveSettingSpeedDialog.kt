/*
 * Shows a playback speed picker for live video as a dialog listing six rates from 2.0X down to
 * 0.5X, with the rate passed in the arguments under PARAM_SPEED marked as selected. onCreate picks
 * a night or light theme. onCreateView inflates the binding that initView and onStart later read.
 * initView builds the list models, and onStart caps the list height on phones. Tapping a rate
 * stores its multiplier under key_setting_speed and dismisses the dialog.
 */
package com.melritec.libnews.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melritec.common.kotlin.extends_.dpToPx
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import com.melritec.common.uiLib.epoxy.SpaceEpoxyModel
import com.melritec.common.utils.CommonUtils
import com.melritec.core.uitls.DensityUtils
import com.melritec.libnews.R
import com.melritec.libnews.databinding.NewsLiveSettingSpeedDialogBinding
import player.ScreenMode
import textstyle.ViewTextHelper
import kotlin.math.min

/**
 * 直播视频播放设置弹窗框-语速选择
 */
class LiveSettingSpeedDialog @JvmOverloads constructor(screenMode: ScreenMode? = ScreenMode.Small) : BaseSettingDialog(screenMode) {

    companion object {
        const val PARAM_SPEED = "param_speed"
    }

    private lateinit var binding: NewsLiveSettingSpeedDialogBinding
    /**
     * Resolved through the router when the instance is constructed, and used only to read night
     * mode in onCreate.
     */
    private val accountService: AccountService =
        AppRoutes.instance.openAccountService().build().navigation() as AccountService

    /**
     * 构建不同语速的map
     */
    private fun buildSpeedOptions(): Map<String, Float> {
        // LinkedHashMap keeps insertion order, so the list shows the fastest rate first; the
        // labels are unique keys, and the model ids below rely on that.
        return LinkedHashMap<String, Float>().apply {
            put("2.0X", 2.0f)
            put("1.5X", 1.5f)
            put("1.25X", 1.25f)
            put("1.0X", 1.0f)
            put("0.75X", 0.75f)
            put("0.5X", 0.5f)
        }
    }

    override fun getResourceId(): Int {
        return R.layout.news_live_setting_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle runs here so the theme applies before the dialog window is created.
        setStyle(
            DialogFragment.STYLE_NORMAL, if (accountService.isNightMode()) {
                R.style.dialog_style_night
            } else {
                R.style.dialog_style_light
            })
    }

    override fun initView() {
        ViewTextHelper.applyTextStyle(binding.tvTitle)
        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }
        val options = buildSpeedOptions()
        val args = arguments
        val selectedSpeed = args?.getFloat(PARAM_SPEED) ?: 1.0f
        binding.rvSettings.withModels {
            for (me in options.entries) {
                val key = me.key
                val value = me.value
                val item = SettingItemViewModel_()
                item.id("settingItemView$key")
                item.title(key)
                // Only an exact float match marks an item, so a speed outside the six listed rates
                // leaves every item unselected.
                item.selected(selectedSpeed == value)
                item.itemClickListener { _ ->
                    CommonUtils.putFloat("key_setting_speed", value)
                    dismiss()
                }
                add(item)
                val space = SpaceEpoxyModel()
                space.id("epoxySpace$key")
                // A 12dp gap follows each item, and its id reuses the label so that it stays
                // unique.
                space.params(EpoxyLayoutParams(0, dpToPx(12)))
                add(space)
            }
            val spaceEnd = SpaceEpoxyModel()
            spaceEnd.id("epoxySpace_bottom")
            // A 46dp space closes the list.
            spaceEnd.params(EpoxyLayoutParams(0, dpToPx(46)))
            add(spaceEnd)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = NewsLiveSettingSpeedDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        if (!DensityUtils.isTablet()) {
            val epRecyclerView = binding.rvSettings
            // Posted so the view has been laid out and top holds its real offset. Example: a 1080
            // by 2340 screen with an 80px status bar and top at 200 gives min(1080, 2340) - 80 -
            // 200 = 800px. Tablets keep their layout height.
            epRecyclerView.post {
                val layoutParams = epRecyclerView.layoutParams
                layoutParams.height = min(DensityUtils.getScreenWidth(epRecyclerView.context), DensityUtils.getScreenHeight(epRecyclerView.context)) - DensityUtils.getStatusBarHeight(epRecyclerView.context) - epRecyclerView.top
                epRecyclerView.layoutParams = layoutParams
            }
        }
    }
}
