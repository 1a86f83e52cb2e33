// Stand-in for the account platform library (com.platform.usercenter.tools): map helpers.
package com.platform.usercenter.tools.datastructure;

import java.util.LinkedHashMap;

public final class Maps {
    private Maps() {
    }

    public static <K, V> LinkedHashMap<K, V> newLinkedHashMap() {
        return new LinkedHashMap<>();
    }
}
