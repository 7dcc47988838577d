package d5;

/** Asks a sleeping view to wake, by action name (the chart wakes on "code_awake_xgsurfaceview"). */
public class AwakeEvent {
    private final String action;

    public AwakeEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
