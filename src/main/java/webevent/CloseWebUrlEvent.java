package webevent;

/** Posted (EventBus) to close the web pages whose URL contains one of these fragments. */
public class CloseWebUrlEvent {
    public final String[] urls;

    public CloseWebUrlEvent(String... urls) {
        this.urls = urls;
    }
}
