package com.melritec.common.webview.offlinepkg;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.Locale;

/** The last lines of the web views' load log (offline hits, errors, finished pages), for the debug screen. */
public final class WebLogStore {
    private static final int MAX_LINES = 500;
    private static final Deque<String> lines = new ArrayDeque<>();

    private WebLogStore() {
    }

    public static void append(String line) {
        String stamped = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + line;
        synchronized (lines) {
            lines.addLast(stamped);
            while (lines.size() > MAX_LINES) lines.removeFirst();
        }
    }

    public static String readLog() {
        synchronized (lines) {
            return String.join("\n", lines);
        }
    }

    public static void clear() {
        synchronized (lines) {
            lines.clear();
        }
    }
}
