// Stand-in for the phone maker's reflection library (com.heytap.reflect): a method of a target
// class, called by reflection.
package com.heytap.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RefMethod<T> {
    private final Method method;

    RefMethod(Class<?> target, Field field) throws NoSuchMethodException {
        MethodName annotation = field.getAnnotation(MethodName.class);
        String name = annotation != null && !annotation.name().isEmpty() ? annotation.name() : field.getName();
        Method found = null;
        if (annotation != null && annotation.params().length > 0) {
            found = target.getDeclaredMethod(name, annotation.params());
        } else {
            for (Method candidate : target.getDeclaredMethods()) {
                if (candidate.getName().equals(name)) {
                    found = candidate;
                    break;
                }
            }
        }
        if (found == null) {
            throw new NoSuchMethodException(target.getName() + "." + name);
        }
        found.setAccessible(true);
        method = found;
    }

    /** Calls the method on {@code receiver} (null for a static one); its own exception is thrown as is. */
    @SuppressWarnings("unchecked")
    public T callWithException(Object receiver, Object... args) throws Throwable {
        try {
            return (T) method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }
}
