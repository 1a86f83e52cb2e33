// Stand-in for the account platform library (com.platform.usercenter.tools): string helpers.
package com.platform.usercenter.tools.datastructure;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
