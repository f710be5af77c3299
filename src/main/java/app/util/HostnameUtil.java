/*
 * Tells IP literals apart from other host strings by pattern alone.
 */
package app.util;

import java.util.regex.Pattern;

public abstract class HostnameUtil {
    private static final Pattern IPV4 = Pattern.compile("([0-9]{1,3}\\.){3}[0-9]{1,3}");
    private static final Pattern IPV6 = Pattern.compile("[0-9a-fA-F:.]*:[0-9a-fA-F:.]*");

    /**
     * Whether the host is an IPv4 literal such as 10.0.0.1 or an IPv6 literal such as ::1.
     */
    public static boolean isIpAddress(String host) {
        return IPV4.matcher(host).matches() || IPV6.matcher(host).matches();
    }
}
