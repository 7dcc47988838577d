package com.melritec.mdtrade.data.entity;

/** One row of the order confirm sheet: a title, its content (colour, struck through), a tip and a top line. */
public class BottomTip {
    public String titleText;
    public String contentText;
    public String tipText;
    public int contentColor;
    public boolean contentThruText;
    public int tagVisibility = android.view.View.GONE;
    public boolean topLineVisible;

    public BottomTip() {
    }

    public BottomTip(String titleText, String contentText) {
        this.titleText = titleText;
        this.contentText = contentText;
    }

    public void setTitleText(String titleText) { this.titleText = titleText; }
    public void setContentText(String contentText) { this.contentText = contentText; }
    public void setTipText(String tipText) { this.tipText = tipText; }
    public void setContentColor(int colorRes) { this.contentColor = colorRes; }
    public void setContentThruTextFlag(boolean thru) { this.contentThruText = thru; }
    public void setTagVisible(int visibility) { this.tagVisibility = visibility; }
    public void setTopLineVisible(boolean visible) { this.topLineVisible = visible; }

    /** Styles the row's tag; rows whose tag tells something override it. */
    public void setTagViewStyle(android.widget.TextView tagView) {
    }
}
