package network;

/** The player found it plays over a mobile network: the page asks the user whether to go on (or stop). */
public class MobileNetworkEvent {
    private final Runnable onContinue;
    private final Runnable onStop;

    public MobileNetworkEvent(Runnable onContinue, Runnable onStop) {
        this.onContinue = onContinue;
        this.onStop = onStop;
    }

    public void proceed() {
        if (onContinue != null) onContinue.run();
    }

    public void stop() {
        if (onStop != null) onStop.run();
    }
}
