package entity;

/** A number a chart draws, read as {@code .value}, with the text it is shown as. */
public class ValueEntry {
    public final float value;
    private final String label;

    public ValueEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
