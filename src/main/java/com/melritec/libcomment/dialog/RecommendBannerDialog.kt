package com.melritec.libcomment.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.melritec.libcomment.R

/** A banner on a stock's page that invites the reader to its community discussion. */
class RecommendBannerDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val name = arguments?.getString(KEY_NAME) ?: arguments?.getString(KEY_COUNTER_ID) ?: ""
        return AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.comment_recommend_banner_text, name))
            .setPositiveButton(R.string.comm_ok, null)
            .create()
    }

    companion object {
        private const val KEY_COUNTER_ID = "counter_id"
        private const val KEY_NAME = "name"

        fun newInstance(counterId: String?, name: String?) = RecommendBannerDialog().apply {
            arguments = Bundle().apply {
                putString(KEY_COUNTER_ID, counterId)
                putString(KEY_NAME, name)
            }
        }
    }
}
