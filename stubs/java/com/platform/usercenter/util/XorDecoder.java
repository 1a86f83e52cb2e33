/*
 * Stand-in for the account platform library's string decoder (com.platform.usercenter.util.XorDecoder).
 * stand-in: this build decodes no hidden strings; the stored text is handed back as stored (as the
 * library's UCCommonXor8Provider stand-in does).
 */
package com.platform.usercenter.util;

public final class XorDecoder {

    private XorDecoder() {
    }

    public static String decode(String stored) {
        return stored;
    }
}
