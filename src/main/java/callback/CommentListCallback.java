package callback;

import share.ShareCallback;

/**
 * Hands back the share info once the comment module has filled it in (mini-program card, image,
 * links), or as it was when there was nothing to add.
 */
public interface CommentListCallback {
    void onShareInfoReady(ShareCallback shareInfo);
}
