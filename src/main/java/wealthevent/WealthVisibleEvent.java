package wealthevent;

/** Wealth amounts were shown or hidden: views that mask amounts redraw. */
public class WealthVisibleEvent {
}
