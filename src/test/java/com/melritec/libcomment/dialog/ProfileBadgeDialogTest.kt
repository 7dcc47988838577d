package com.melritec.libcomment.dialog

import android.app.AlertDialog
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.melritec.common.global.entity.BadgeItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The badge dialog of a member's badge wall. */
@RunWith(RobolectricTestRunner::class)
class ProfileBadgeDialogTest {

    @Test
    fun aDialogMadeAgainAfterRotationShowsItsBadge() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val badge = BadgeItem().apply { name = "Early bird"; description = "Posted in the first week" }
        ProfileBadgeDialog.factory.newInstance(badge, ProfileBadgeSource.LOOK_BADGE_WALL, false, null)
            .show(page.get().supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()

        page.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val shown = (page.get().supportFragmentManager.findFragmentByTag("ProfileBadgeDialog") as DialogFragment).dialog as AlertDialog
        assertEquals("Posted in the first week", shown.findViewById<TextView>(android.R.id.message).text.toString())
    }
}
