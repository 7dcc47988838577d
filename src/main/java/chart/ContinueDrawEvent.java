package chart;

/** Draw the next shape with the same tool (continuous drawing). */
public class ContinueDrawEvent {
}
