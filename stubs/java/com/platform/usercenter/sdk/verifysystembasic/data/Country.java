// Stand-in for the account verification SDK's (verifysystembasic) country: its name, ISO
// code and calling code.
package com.platform.usercenter.sdk.verifysystembasic.data;

import java.io.Serializable;

public class Country implements Serializable {
    public String name;
    public String language;
    public String mobilePrefix;

    public Country(String name, String language, String mobilePrefix) {
        this.name = name;
        this.language = language;
        this.mobilePrefix = mobilePrefix;
    }

    @Override
    public String toString() {
        return name + " (" + language + ") " + mobilePrefix;
    }
}
