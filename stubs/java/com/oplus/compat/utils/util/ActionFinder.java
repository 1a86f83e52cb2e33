// Stand-in for the phone maker's compat SDK (com.oplus.compat): tells whether a class of the
// running system offers a method, by reflection.
package com.oplus.compat.utils.util;

import java.lang.reflect.Method;

public final class ActionFinder {
    private ActionFinder() {
    }

    public static boolean findAction(String className, String methodName) {
        try {
            Class<?> clazz = Class.forName(className);
            for (Method method : clazz.getMethods()) {
                if (method.getName().equals(methodName)) {
                    return true;
                }
            }
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals(methodName)) {
                    return true;
                }
            }
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
        return false;
    }
}
