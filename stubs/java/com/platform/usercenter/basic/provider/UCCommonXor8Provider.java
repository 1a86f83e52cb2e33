/*
 * Stand-in for the account platform common library's string provider (UCCommonXor8Provider).
 * stand-in: this build decodes no hidden strings; the stored text is handed back as stored.
 */
package com.platform.usercenter.basic.provider;

public final class UCCommonXor8Provider {

    private UCCommonXor8Provider() {
    }

    public static String getNormalStrByDecryptXOR8(String stored) {
        return stored;
    }
}
