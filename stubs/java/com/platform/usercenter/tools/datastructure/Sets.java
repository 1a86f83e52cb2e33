// Stand-in for the account platform library (com.platform.usercenter.tools): set helpers.
package com.platform.usercenter.tools.datastructure;

import java.util.HashSet;

public final class Sets {
    private Sets() {
    }

    public static <E> HashSet<E> newHashSet() {
        return new HashSet<>();
    }
}
