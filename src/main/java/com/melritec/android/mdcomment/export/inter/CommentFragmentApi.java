package com.melritec.android.mdcomment.export.inter;

/** What a content page asks of the comment fragment it embeds. */
public interface CommentFragmentApi {
    void loadMore();

    void reload();

    void setCallback(CommentListCallback callback);

    void showReplyInput();
}
