// Stand-in for the account platform's (oms) provider of hidden property keys. The library keeps these keys
// encoded and decodes them at run time; this build decodes no hidden strings, so each key is named after its
// getter.
package com.platform.oms.heytap;

public final class UCHeyTapProvider {
    private UCHeyTapProvider() {
    }

    public static String getPropertyKeyOsVersionXor8() {
        return "propertyKeyOsVersionXor8";
    }

    public static String getPropertyKeyExpXor8() {
        return "propertyKeyExpXor8";
    }
}
