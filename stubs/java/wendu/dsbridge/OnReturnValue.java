// Stand-in for DSBridge-Android (no registry serves it): gets the value a page's JS handler returned.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
