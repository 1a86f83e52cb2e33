// Stand-in for the phone maker's reflection library (com.heytap.reflect): a field of a target
// class, read and written by reflection.
package com.heytap.reflect;

import java.lang.reflect.Field;

public class RefObject<T> {
    private final Field field;

    RefObject(Class<?> target, Field mappingField) throws NoSuchFieldException {
        field = target.getDeclaredField(mappingField.getName());
        field.setAccessible(true);
    }

    @SuppressWarnings("unchecked")
    public T get(Object receiver) {
        try {
            return (T) field.get(receiver);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void set(Object receiver, T value) {
        try {
            field.set(receiver, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
