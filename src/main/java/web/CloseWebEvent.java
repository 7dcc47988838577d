package web;

/** Asks the open web pages (and the screens a web flow opened) to close. */
public class CloseWebEvent {
}
