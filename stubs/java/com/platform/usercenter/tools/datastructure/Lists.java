// Stand-in for the account platform library (com.platform.usercenter.tools): list helpers.
package com.platform.usercenter.tools.datastructure;

import java.util.ArrayList;
import java.util.Collection;

public final class Lists {
    private Lists() {
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<>();
    }
}
