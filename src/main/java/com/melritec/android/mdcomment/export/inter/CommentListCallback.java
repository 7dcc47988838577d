package com.melritec.android.mdcomment.export.inter;

/** What the embedded comment fragment tells the content page that hosts it (CommentFragmentApi.setCallback). */
public interface CommentListCallback {
    /** The user asked to jump to the comment section. */
    void onScrollToCommentRequest();

    /** A "load more" finished; noComment: nothing more to load. */
    void onLoadMoreComplete(boolean noComment);

    /** The first page finished; more: there are further pages. */
    void onLoadComplete(boolean more);

    void onCommentCountChanged(int count);
}
