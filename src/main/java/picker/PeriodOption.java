package picker;

/** One choice of the DCA period picker: a frequency (type 0-3 with its value) or a day (its value and text). */
public class PeriodOption {
    private final int type;
    private final String value;
    private final String text;

    public PeriodOption(int type, String value, String text) {
        this.type = type;
        this.value = value;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
