package com.melritec.libcomment.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.melritec.common.global.entity.BadgeItem
import com.melritec.common.global.entity.User

/**
 * One badge of a member: its name and description, and whether the viewer owns the wall.
 */
class ProfileBadgeDialog : DialogFragment() {
    private val badge get() = arguments?.getSerializable("badge") as BadgeItem?
    private val profile get() = arguments?.getSerializable("profile") as User?
    private val isOwner get() = arguments?.getBoolean("is_owner") ?: false
    private val source get() = arguments?.getSerializable("source") as ProfileBadgeSource?

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(badge?.name)
            .setMessage(listOfNotNull(badge?.description, profile?.nickname ?: profile?.name).joinToString("\n"))
            .setPositiveButton(android.R.string.ok, null)
            .create()

    fun show(fm: FragmentManager) = show(fm, "ProfileBadgeDialog")

    companion object {
        @JvmField
        val factory = Factory()
    }

    class Factory {
        fun newInstance(badge: BadgeItem?, source: ProfileBadgeSource, isOwner: Boolean, profile: User?) =
            ProfileBadgeDialog().also {
                it.arguments = bundleOf("badge" to badge, "source" to source, "is_owner" to isOwner, "profile" to profile)
            }
    }
}
