package player;

/** The player's screen mode: Small (inline, 16:9 under the title bar) or Full (the whole screen). */
public enum ScreenMode {
    Small, Full
}
