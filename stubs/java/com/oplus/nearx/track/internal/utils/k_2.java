// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track), under the compiled name its callers use:
// IP address helpers for the DNS resolver (app/network/track/OkHttpDnsResolver): a(ip) tells a dotted IPv4
// address, b(ip) an IPv6 address, c(ip) gives an IPv4 address's four bytes.
package com.oplus.nearx.track.internal.utils;

public final class k_2 {
    private k_2() {
    }

    public static boolean a(String ip) {
        return c(ip) != null;
    }

    public static boolean b(String ip) {
        if (ip == null || ip.indexOf(':') < 0) {
            return false;
        }
        String address = ip.startsWith("[") && ip.endsWith("]") ? ip.substring(1, ip.length() - 1) : ip;
        return address.matches("[0-9A-Fa-f:.]+") && address.split("::", -1).length <= 2;
    }

    public static byte[] c(String ip) {
        if (ip == null) {
            return null;
        }
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) {
            return null;
        }
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            if (!parts[i].matches("\\d{1,3}") || Integer.parseInt(parts[i]) > 255) {
                return null;
            }
            bytes[i] = (byte) Integer.parseInt(parts[i]);
        }
        return bytes;
    }
}
