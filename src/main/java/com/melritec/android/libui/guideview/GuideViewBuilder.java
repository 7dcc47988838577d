package com.melritec.android.libui.guideview;

/** The stock page's name of {@link GuideBuilder}. */
public class GuideViewBuilder extends GuideBuilder {
    public interface OnVisibilityChangedListener extends GuideBuilder.OnVisibilityChangedListener {
    }
}
