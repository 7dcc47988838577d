// Stand-in for DSBridge-Android (no registry serves it): the handler a native JS API answers the page through.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
