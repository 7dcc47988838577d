package stockevent;

/** The native chart's render state (EventBus): 1 once it has rendered. */
public class ChartStateEvent {
    public int state;
}
