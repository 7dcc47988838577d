package com.melritec.common.utils.foldscreen;

/** Told when a foldable screen is folded or unfolded. */
public interface FoldScreenListener {
    void onFoldStateChanged(boolean isFolded);
}
