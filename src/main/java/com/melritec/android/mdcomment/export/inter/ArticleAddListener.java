package com.melritec.android.mdcomment.export.inter;

/**
 * Receives what a comment page or a JS request of the comment module hands back.
 */
public interface ArticleAddListener {
    void onResult(Object result);

    /** An editor published an article: it is the result. */
    default void onAdded(Object article) {
        onResult(article);
    }

    /** The editor closed (after onAdded, or with nothing published). */
    default void onCompleted() {
    }
}
