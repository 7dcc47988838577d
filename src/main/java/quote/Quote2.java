package quote;

/**
 * One point of a chart's quote series. Callers read only the time it stands for, in milliseconds.
 */
public class Quote2 {

    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
