package com.melritec.android.mdcomment.export.inter;

/**
 * Result of a follow action on a member: the target, whether the request succeeded, and whether
 * the member is now followed.
 */
public interface CommentActionCallback {
    void onActionResult(String targetId, boolean success, boolean following);
}
