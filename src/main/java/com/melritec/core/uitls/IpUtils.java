package com.melritec.core.uitls;

import java.util.regex.Pattern;

/** Whether a host is a literal IP address. */
public final class IpUtils {
    private static final Pattern IPV4 = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private IpUtils() {
    }

    /** An IPv4 dotted quad, or an IPv6 address (with or without brackets). */
    public static boolean isIpAddress(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        return IPV4.matcher(host).matches() || host.replace("[", "").replace("]", "").matches("[0-9a-fA-F:.]+") && host.contains(":");
    }
}
