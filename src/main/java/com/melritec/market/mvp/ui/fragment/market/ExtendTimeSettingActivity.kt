/*
 * Lets the user switch two extended-hours chart options, front/back and overnight, and shows a
 * preview image for the chosen combination. An option counts as on only when its tenant feature
 * flag is enabled and the stored ChartSettingsStore value is true, and its switch is hidden when
 * the flag is off. initViews loads both states into fields, setupViews lays out the title,
 * visibility, preview and two-tone intro texts, and then the switch listeners save each change to
 * ChartSettingsStore and redraw the preview from both fields.
 */
package com.melritec.market.mvp.ui.fragment.market

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.base.MBaseActivity
import com.melritec.common.manager.TenantConfigManager
import com.melritec.core.multilingual.LanguageUtils
import com.melritec.core.uitls.stutusbar.QMUIStatusBarHelper
import com.melritec.market.R
import com.melritec.market.config.ChartSettingsStore
import com.melritec.market.databinding.ActivityExtendTimeSettingBinding

import skin.support.content.res.SkinCompatResources

@Route(path = "/market/chart/extendTimeSetting")
class ExtendTimeSettingActivity : MBaseActivity<ActivityExtendTimeSettingBinding>() {
    /**
     * Current state of each option, kept in step with the switches so either listener can choose
     * the preview using the other option's value.
     */
    private var frontBackOpen: Boolean = false
    private var nightOpen: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_extend_time_setting
    }

    override fun initDataBinding() {

    }
    override fun setFitsSystemWindows() {
    }

    override fun initViews() {
        // With the flag off this is false whatever is stored, so the preview never shows an option
        // whose switch is hidden.
        frontBackOpen = TenantConfigManager.getInstance().isFeatureEnabled("extend_bfaf_select") &&  ChartSettingsStore.getInstance().isExtendTimeFrontBack
        nightOpen = TenantConfigManager.getInstance().isFeatureEnabled("extend_overnight_select") && ChartSettingsStore.getInstance().isExtendTimeNightPlate
        // setupViews must run after both fields are set, since it draws the first preview from
        // them.
        setupViews()
        bindSwitchListeners()
    }

    /**
     * Maps the two options to one of four images: both on gives preview_1, overnight only
     * preview_2, front/back only preview_3, neither preview_4; the skin lookup returns the id for
     * the current skin.
     */
    private fun getPreviewImageRes(isFrontBackOpen: Boolean, isNightOpen: Boolean): Int {
        return when {
            !isFrontBackOpen && !isNightOpen -> SkinCompatResources.getTargetResId(
                getContext(), R.mipmap.icon_extend_time_preview_4
            )
            isFrontBackOpen && isNightOpen -> SkinCompatResources.getTargetResId(getContext(), R.mipmap.icon_extend_time_preview_1)
            isFrontBackOpen && !isNightOpen -> SkinCompatResources.getTargetResId(
                getContext(), R.mipmap.icon_extend_time_preview_3
            )
            !isFrontBackOpen && isNightOpen -> SkinCompatResources.getTargetResId(getContext(), R.mipmap.icon_extend_time_preview_2)
            else -> SkinCompatResources.getTargetResId(getContext(), R.mipmap.icon_extend_time_preview_4)
        }
    }
    private fun bindSwitchListeners() {
        // Set before the listener is attached, so loading the initial state neither writes to
        // ChartSettingsStore nor redraws the preview.
        mBinding.frontBackSwitchItem.getSwitch().setCheckedSilent(frontBackOpen)
        mBinding.frontBackSwitchItem.getSwitch().setOnCheckedChangeListener { view, isChecked ->
            ChartSettingsStore.getInstance().isExtendTimeFrontBack = isChecked
            frontBackOpen = isChecked

            mBinding.previewIv.setImageResource(getPreviewImageRes(isChecked, nightOpen))
        }
        mBinding.overnightSwitchItem.getSwitch().setCheckedSilent(nightOpen)
        mBinding.overnightSwitchItem.getSwitch().setOnCheckedChangeListener { view, isChecked ->
            ChartSettingsStore.getInstance().isExtendTimeNightPlate = isChecked
            nightOpen = isChecked
            mBinding.previewIv.setImageResource(getPreviewImageRes(frontBackOpen, isChecked))
        }
    }

    private fun setupViews() {
        // Top padding equal to the status bar height keeps the title below the status bar.
        mBinding.titleBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(getContext()), 0, 0)
        // English titles use 16sp, every other language 18sp.
        val textSize = if (LanguageUtils.getLanguage() == "en") 16f else 18f
        mBinding.titleBar.getTitleBarTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        mBinding.titleBar.setTitleContainerWidth(250)
        // GONE removes the row from layout, so a disabled option's switch cannot be tapped.
        mBinding.frontBackSwitchItem.visibility = if (TenantConfigManager.getInstance().isFeatureEnabled("extend_bfaf_select")) View.VISIBLE else View.GONE
        mBinding.overnightSwitchItem.visibility = if (TenantConfigManager.getInstance().isFeatureEnabled("extend_overnight_select")) View.VISIBLE else View.GONE
        mBinding.previewIv.setImageResource(getPreviewImageRes(frontBackOpen, nightOpen))
        applyTwoToneText(
            mBinding.extendTimeIntroduceTv1, R.string.market_extend_time_introduce_1, R.string.market_extend_time_introduce_2, getContext()
        )
        applyTwoToneText(
            mBinding.extendTimeIntroduceTv2, R.string.market_extend_time_introduce_3, R.string.market_extend_time_introduce_4, getContext()
        )
        mBinding.previewTipTv.setTextColor(SkinCompatResources.getColor(getContext(), R.color.text_color_2))
        mBinding.introduceTitleTv.setTextColor(SkinCompatResources.getColor(getContext(), R.color.text_color_2))
        mBinding.frontBackSwitchItem.setInfoTextColor(SkinCompatResources.getColor(getContext(), R.color.text_color_2))
        mBinding.overnightSwitchItem.setInfoTextColor(SkinCompatResources.getColor(getContext(), R.color.text_color_2))
    }

    // Shows the front text in the supplement color and the back text in the secondary color
    @SuppressLint("ResourceAsColor")
    private fun applyTwoToneText(textView: TextView, frontTextResId: Int, backTextResId: Int, context: Context) {
        // For a front text "ab" and back text "cde", the first span covers 0 until 2 and the
        // second 2 until 5; the exclusive flags keep spans from growing over text inserted at
        // their edges.
        val frontText = context.getString(frontTextResId)
        val backText = context.getString(backTextResId)
        val spannableString = SpannableString(frontText + backText)
        spannableString.setSpan(
            ForegroundColorSpan(
                SkinCompatResources.getColor(
                    context, R.color.text_color_1_supplement
                )
            ), 0, frontText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(SkinCompatResources.getColor(context, R.color.text_color_2)),
            frontText.length,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spannableString
    }

    private fun initData() {
    }
}
