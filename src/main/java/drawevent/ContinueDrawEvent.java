package drawevent;

/** Asks the fund home's cash-plus card to load its data again. */
public class ContinueDrawEvent {
}
