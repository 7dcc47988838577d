package com.melritec.watchlist.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.watchlist.ui.fragment.BaseWatchListFragment
import eventbus.EventBusHelper
import watchlistevent.UserSettingEvent

/**
 * Picks how watchlist rows are shown (click, scroll, zoom, columns): the choice is kept on the
 * account and announced as UserSettingEvent("refresh_mode", mode), which the lists apply.
 */
class WatchlistTypeBottomDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val modes = BaseWatchListFragment.SUPPORTED_MODES
        val account = AppRoutes.instance.openAccountService().navigation().get() as AccountService
        val names = modes.map { getString(BaseWatchListFragment.getModeNameRes(it)) }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(names, modes.indexOf(account.getListInteraction())) { dialog, which ->
                EventBusHelper.post(UserSettingEvent("refresh_mode", modes[which]))
                dialog.dismiss()
            }
            .create()
    }
}
