// Stand-in for the phone maker's usage-calculate SDK (com.oplus.usagecalculate): masks package
// names for logs (keeps the first and last part, stars the middle).
package com.oplus.usagecalculate.utils;

public final class LogFormatUtils {
    private LogFormatUtils() {
    }

    public static String formatPackageName(String packageName) {
        if (packageName == null) {
            return "null";
        }
        String[] parts = packageName.split("\\.");
        if (parts.length <= 2) {
            return packageName;
        }
        StringBuilder sb = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length - 1; i++) {
            sb.append(".*");
        }
        return sb.append('.').append(parts[parts.length - 1]).toString();
    }
}
