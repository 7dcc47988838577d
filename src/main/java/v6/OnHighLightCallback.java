package v6;

/** The chart engine's surface tells of the crosshair: shown at a bar, ended. */
public interface OnHighLightCallback {
    void onHighLight(int position, float highLightX);

    void onHighlightEnded();
}
