package z4;

/** The chart is asked to show its info popup again. */
public class ShowPopupEvent {
}
