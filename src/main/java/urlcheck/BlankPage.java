package urlcheck;

/** The page a web view shows when it has nothing to load. */
public final class BlankPage {
    public static final String URL = "about:blank";

    private BlankPage() {
    }
}
