/*
 * Lets the user switch the holding position marker on or off and choose between its tag and detail
 * forms. The screen is first drawn from the stored enabled and detail flags. After that, each tap
 * on a row or the switch stores the new choice and posts an event. The showDetail field remembers
 * the selected form, so turning the switch back on restores that form.
 */
package com.melritec.account.mvp.ui.fragment

import com.melritec.account.R
import com.melritec.account.databinding.AccountFragmentHoldingSettingBinding
import com.melritec.common.base.MBaseFragment
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.core.multilingual.LanguageUtils
import eventbus.EventBusHelper
import event.SettingChangedEvent
import skin.support.content.res.SkinCompatResources
import unnamed.setRoundBackground
import unnamed.setVisible

/**
 * Each choice is stored through setPositionMarker as "NO|tag", "YES|tag" or "YES|detail", and then a
 * "position_marker" event is posted.
 */
class WatchListHoldingSettingFragment : MBaseFragment<AccountFragmentHoldingSettingBinding>() {
    /**
     * Set only by updateSelection; it is read when the switch is toggled and when the items'
     * visibility is set.
     */
    private var showDetail = false
    private val accountService = AppRoutes.instance.services().account().get() as AccountService

    override fun getLayoutId(): Int = R.layout.account_fragment_holding_setting

    override fun initDataBinding() {
    }

    override fun initViews() {
        mBinding.run {
            titleBar.titleBarLeftBtn.setOnClickListener {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
            groupRoot.setRoundBackground(dp(8), R.color.bg_color)
            groupRoot.setBackgroundColor(SkinCompatResources.getColor(context, R.color.transparent))
            val markerEnabled = accountService.isPositionMarkerEnabled()
            val markerDetail = accountService.isPositionMarkerDetail()
            // This runs before the switch listener is attached, so setting the switch's checked
            // state here stores nothing and posts no event.
            setItemsVisible(markerEnabled)
            updateSelection(markerDetail)
            // A tap stores the value and posts the event even when this row was already selected.
            itemTag.setOnClickListener {
                updateSelection(false)
                accountService.setPositionMarker("YES|tag")
                EventBusHelper.post(SettingChangedEvent("position_marker"))
            }
            itemDetail.setOnClickListener {
                updateSelection(true)
                accountService.setPositionMarker("YES|detail")
                EventBusHelper.post(SettingChangedEvent("position_marker"))
            }
            holdingSwitch.switch.setOnCheckedChangeListener { _, checked ->
                setItemsVisible(checked)
                // When the switch is off, "NO|tag" is stored whatever form is selected, while
                // showDetail keeps the selection for this screen.
                when {
                    !checked -> accountService.setPositionMarker("NO|tag")
                    showDetail -> accountService.setPositionMarker("YES|detail")
                    else -> accountService.setPositionMarker("YES|tag")
                }
                EventBusHelper.post(SettingChangedEvent("position_marker"))
            }
        }
    }

    private fun setItemsVisible(visible: Boolean) {
        mBinding.run {
            optionsTitle.setVisible(visible)
            // The privacy row appears only when the "portfolio_privacy_settings" feature is
            // enabled, the items are visible and the detail choice is selected.
            if (TenantConfigManager.getInstance().isFeatureEnabled("portfolio_privacy_settings")) {
                privacyItem.setVisible(visible && showDetail)
            } else {
                privacyItem.setVisible(false)
            }
            optionsDivider.setVisible(visible)
            itemTag.setVisible(visible)
            itemDetail.setVisible(visible)
            holdingSwitch.run {
                // This also runs from the switch's own listener, where it sets the value the
                // switch already has.
                switch.isChecked = visible
            }
        }
    }

    /**
     * isShowAccount true selects the detail row and false selects the tag row; the two checkboxes
     * are always set opposite to each other.
     */
    private fun updateSelection(isShowAccount: Boolean) {
        showDetail = isShowAccount
        mBinding.run {
            itemTag.checkBox.isChecked = !isShowAccount
            itemDetail.checkBox.isChecked = isShowAccount
            if (TenantConfigManager.getInstance().isFeatureEnabled("portfolio_privacy_settings")) {
                privacyItem.setVisible(isShowAccount)
            } else {
                privacyItem.setVisible(false)
            }
            // The tag choice uses one image, and the detail choice picks a language-specific
            // image, checking Traditional Chinese before English and using the cn image otherwise.
            ivPreview.setImageResource(when {
                !isShowAccount -> R.mipmap.account_watch_setting_only_holding_tag
                LanguageUtils.isTraditionalChinese() -> R.mipmap.account_watch_setting_holding_detail_hk
                LanguageUtils.isEnglish() -> R.mipmap.account_watch_setting_holding_detail_en
                else -> R.mipmap.account_watch_setting_holding_detail_cn
            })
        }
    }
}
