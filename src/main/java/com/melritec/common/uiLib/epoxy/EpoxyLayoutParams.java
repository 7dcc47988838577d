package com.melritec.common.uiLib.epoxy;

/** Width and height in px (or MATCH_PARENT / WRAP_CONTENT) that an epoxy model gives its view. */
public class EpoxyLayoutParams {
    public final int width;
    public final int height;

    public EpoxyLayoutParams(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EpoxyLayoutParams && ((EpoxyLayoutParams) o).width == width && ((EpoxyLayoutParams) o).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }
}
