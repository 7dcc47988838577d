package editorevent;

/** "$" was typed in the rich editor: the stock picker opens. */
public class StockRichEvent {
}
