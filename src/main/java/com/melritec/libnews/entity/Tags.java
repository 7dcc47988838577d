package com.melritec.libnews.entity;

import java.io.Serializable;

/**
 * A related-security chip of a news item: its name text, its change text, their colours and
 * background (colour resource names) and the link it opens.
 */
public class Tags implements Serializable {
    private String preText;
    private String preTextColor;
    private String changeText;
    private String changeTextColor;
    private String backgroundColor;
    private String jumpParams;

    public String getPreText() {
        return preText;
    }

    public void setPreText(String preText) {
        this.preText = preText;
    }

    public String getPreTextColor() {
        return preTextColor;
    }

    public void setPreTextColor(String preTextColor) {
        this.preTextColor = preTextColor;
    }

    public String getChangeText() {
        return changeText;
    }

    public void setChangeText(String changeText) {
        this.changeText = changeText;
    }

    public String getChangeTextColor() {
        return changeTextColor;
    }

    public void setChangeTextColor(String changeTextColor) {
        this.changeTextColor = changeTextColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getJumpParams() {
        return jumpParams;
    }

    public void setJumpParams(String jumpParams) {
        this.jumpParams = jumpParams;
    }

    @Override
    public String toString() {
        return "Tags{" + preText + " " + changeText + " -> " + jumpParams + "}";
    }
}
