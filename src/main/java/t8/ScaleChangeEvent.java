package t8;

/** The K-line chart's zoom (bar width) changed. */
public class ScaleChangeEvent {
    public float scale;

    public ScaleChangeEvent(float scale) {
        this.scale = scale;
    }
}
