package com.melritec.android.mdcomment.export.inter;

import com.melritec.android.mdcomment.export.entity.LikeToggleResultWrapper;

/**
 * Result of a like toggle: whether it succeeded, and the server's answer when there is one.
 */
public interface CommentSubmitCallback {
    void onLikeToggled(boolean success, LikeToggleResultWrapper result);
}
