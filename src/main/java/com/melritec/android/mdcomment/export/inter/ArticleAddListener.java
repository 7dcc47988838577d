package com.melritec.android.mdcomment.export.inter;

/**
 * Receives what a comment page or a JS request of the comment module hands back.
 */
public interface ArticleAddListener {
    void onResult(Object result);
}
