package listener;

/** Told when a share was handed to the platform. */
public interface ShareListener {
    void onShared(int platform);
}
