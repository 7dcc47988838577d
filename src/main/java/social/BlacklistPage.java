package social;

/** Reply of the blocked members list. */
public class BlacklistPage {
}
