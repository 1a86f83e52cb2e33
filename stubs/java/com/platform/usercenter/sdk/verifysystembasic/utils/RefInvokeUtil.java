// Stand-in for the account verification SDK's (verifysystembasic) reflection helper:
// creates an object of a class named at run time (null when the class is absent or cannot be made).
package com.platform.usercenter.sdk.verifysystembasic.utils;

public final class RefInvokeUtil {
    private RefInvokeUtil() {
    }

    public static Object createObject(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }
}
