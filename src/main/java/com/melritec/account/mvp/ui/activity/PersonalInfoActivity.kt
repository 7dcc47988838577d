package com.melritec.account.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import com.melritec.account.R
import com.melritec.common.global.entity.ChangQiaoAvatar
import com.melritec.common.uiLib.CustomTitleBar
import com.melritec.core.uitls.DensityUtils

/**
 * The member's personal information in its plainest form (no layout of its own is in this tree): the title and the
 * avatar, which a tap changes (BaseAvatarSelectActivity: take or pick a photo, crop, upload, save).
 */
class PersonalInfoActivity : BaseAvatarSelectActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PersonalInfoActivity::class.java))
        }
    }

    lateinit var avatarView: ImageView
        private set

    override fun initContentView() {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val titleBar = CustomTitleBar(this)
        titleBar.setTitle(getString(R.string.account_personal_info_title))
        root.addView(titleBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        avatarView = ImageView(this)
        val size = DensityUtils.dp2px(64f)
        root.addView(avatarView, LinearLayout.LayoutParams(size, size))
        avatarView.setOnClickListener { showAvatarDialog() }
        setContentView(root)
    }

    override fun onAvatarChanged() {
    }

    override fun onAvatarUploaded(uri: Uri) {
        // The crop's output is a local file.
        avatarView.setImageBitmap(BitmapFactory.decodeFile(uri.path))
    }

    override fun onAvatarResult(avatar: ChangQiaoAvatar?) {
    }
}
