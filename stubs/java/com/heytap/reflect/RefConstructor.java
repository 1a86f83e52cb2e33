// Stand-in for the phone maker's reflection library (com.heytap.reflect): a constructor of a
// target class (the @MethodName parameters pick it), called by reflection.
package com.heytap.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class RefConstructor<T> {
    private final Constructor<?> constructor;

    RefConstructor(Class<?> target, Field field) throws NoSuchMethodException {
        MethodName annotation = field.getAnnotation(MethodName.class);
        constructor = target.getDeclaredConstructor(annotation != null ? annotation.params() : new Class<?>[0]);
        constructor.setAccessible(true);
    }

    @SuppressWarnings("unchecked")
    public T newInstance(Object... args) throws Throwable {
        try {
            return (T) constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }
}
