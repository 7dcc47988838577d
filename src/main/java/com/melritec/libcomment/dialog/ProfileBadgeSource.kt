package com.melritec.libcomment.dialog

/** Where a badge dialog was opened from. */
enum class ProfileBadgeSource {
    LOOK_BADGE_WALL
}
