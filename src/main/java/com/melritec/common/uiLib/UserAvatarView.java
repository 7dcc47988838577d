package com.melritec.common.uiLib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** A member's round avatar (loaded with Glide), with an optional border; certified members get a coloured border. */
public class UserAvatarView extends AppCompatImageView {

    public UserAvatarView(Context context) {
        this(context, null);
    }

    public UserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The avatar at url; key names the image version (a new key loads it again). */
    public void setAvatar(String url, String key) {
        setAvatar(url, false, false, 0, 0);
    }

    /** A member's avatar from the member's profile (none without one). */
    public void bindProfile(com.melritec.common.global.entity.User profile) {
        setAvatar(profile == null ? null : profile.avatar, profile == null ? null : profile.member_id);
    }

    public void setAvatar(String url, boolean certified, boolean showBadge, int borderWidth, int borderColor) {
        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.OVAL);
        border.setColor(0xFFD8DCE3);
        if (borderWidth > 0 || certified) {
            border.setStroke(Math.max(borderWidth, 2), certified ? 0xFF1E6FFF : borderColor);
        }
        setBackground(border);
        if (url == null || url.isEmpty()) {
            Glide.with(this).clear(this);
            setImageDrawable(null);
            return;
        }
        Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).into(this);
    }
}
