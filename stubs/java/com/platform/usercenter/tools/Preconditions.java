// Stand-in for the account platform library (com.platform.usercenter.tools): argument checks.
package com.platform.usercenter.tools;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
