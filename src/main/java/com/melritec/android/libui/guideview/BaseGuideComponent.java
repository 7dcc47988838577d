package com.melritec.android.libui.guideview;

/**
 * A {@link GuideComponent} with settable anchor and offsets (below the target, at its start, by
 * default) and a button listener that the component's view calls.
 */
public abstract class BaseGuideComponent implements GuideComponent {
    public interface OnButtonClickListener {
        void onClick();
    }

    protected OnButtonClickListener buttonClickListener;
    private int anchor = 4;
    private int xOffset;
    private int yOffset;

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        buttonClickListener = listener;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    /** Whether the mask also covers the target (see {@link GuideBuilder#setOverlayTarget}). */
    public boolean getOverlayTarget() {
        return false;
    }

    @Override
    public int getAnchor() {
        return anchor;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return xOffset;
    }

    @Override
    public int getYOffset() {
        return yOffset;
    }
}
