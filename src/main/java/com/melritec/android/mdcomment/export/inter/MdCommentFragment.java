package com.melritec.android.mdcomment.export.inter;

/**
 * A comment module page that a host page embeds as one of its tabs: the host reloads it and says
 * whether the page refreshes by pull and loads more at its end.
 */
public interface MdCommentFragment {
    void refreshContent();

    void setDisplayOptions(boolean refreshEnabled, boolean loadMoreEnabled);
}
