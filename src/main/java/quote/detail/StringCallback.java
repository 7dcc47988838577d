/*
 * Single-method string callback; StockDetailView adds and removes these as value listeners.
 */
package quote.detail;

public interface StringCallback {
    void onValue(String msg);
}
