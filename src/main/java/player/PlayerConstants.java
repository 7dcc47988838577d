package player;

/** Player settings shared by the live pages. */
public final class PlayerConstants {
    private PlayerConstants() {
    }

    public static final class Buffer {
        /** Buffered time (ms) the player waits for before it starts, when a live gives none. */
        public static final int DEFAULT_START_BUFFER = 500;

        private Buffer() {
        }
    }
}
