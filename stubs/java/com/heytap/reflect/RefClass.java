// Stand-in for the phone maker's reflection library (com.heytap.reflect): binds the static
// RefMethod / RefObject / RefConstructor fields of a mapping class to the members of the same
// name (or the @MethodName name and parameters) of a target class.
package com.heytap.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class RefClass {
    private RefClass() {
    }

    /** Binds {@code mapping}'s fields to the class named {@code className}; null if it is absent. */
    public static Class<?> load(Class<?> mapping, String className) {
        try {
            return load(mapping, Class.forName(className));
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public static Class<?> load(Class<?> mapping, Class<?> target) {
        for (Field field : mapping.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Class<?> type = field.getType();
            try {
                Object ref = null;
                if (type == RefMethod.class) {
                    ref = new RefMethod<>(target, field);
                } else if (type == RefObject.class) {
                    ref = new RefObject<>(target, field);
                } else if (type == RefConstructor.class) {
                    ref = new RefConstructor<>(target, field);
                }
                if (ref != null) {
                    field.setAccessible(true);
                    field.set(null, ref);
                }
            } catch (NoSuchMethodException | NoSuchFieldException | IllegalAccessException e) {
                // the target lacks this member: the field stays null
            }
        }
        return target;
    }
}
