package t8;

/** A popup opened over the stock detail page: the chart closes its own popups. */
public class PopupWindowEvent {
}
