package com.melritec.common.uiLib.linker;

/** Told that a link in a text was tapped, with the link's text. */
public interface OnLinkClickListener {
    void onLinkClick(String content);
}
