// Stand-in for the phone maker's reflection library (com.heytap.reflect): a method of a target
// class, called by reflection. Without @MethodName parameters, the overload that accepts the
// call's arguments is taken.
package com.heytap.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RefMethod<T> {
    private final List<Method> methods = new ArrayList<>();

    RefMethod(Class<?> target, Field field) throws NoSuchMethodException {
        MethodName annotation = field.getAnnotation(MethodName.class);
        String name = annotation != null && !annotation.name().isEmpty() ? annotation.name() : field.getName();
        if (annotation != null && annotation.params().length > 0) {
            methods.add(target.getDeclaredMethod(name, annotation.params()));
        } else {
            for (Method candidate : target.getDeclaredMethods()) {
                if (candidate.getName().equals(name)) {
                    methods.add(candidate);
                }
            }
        }
        if (methods.isEmpty()) {
            throw new NoSuchMethodException(target.getName() + "." + name);
        }
        for (Method method : methods) {
            method.setAccessible(true);
        }
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    private static boolean accepts(Method method, Object[] args) {
        Class<?>[] types = method.getParameterTypes();
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null ? types[i].isPrimitive() : !boxed(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /** Calls the method on {@code receiver} (null for a static one); its own exception is thrown as is. */
    @SuppressWarnings("unchecked")
    public T callWithException(Object receiver, Object... args) throws Throwable {
        Object[] actual = args != null ? args : new Object[0];
        Method method = methods.get(0);
        for (Method candidate : methods) {
            if (accepts(candidate, actual)) {
                method = candidate;
                break;
            }
        }
        try {
            return (T) method.invoke(receiver, actual);
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }
}
