package wsmessage;

/** The app cache was cleared; screens that show its size read it again. */
public class CacheClearedEvent {
}
