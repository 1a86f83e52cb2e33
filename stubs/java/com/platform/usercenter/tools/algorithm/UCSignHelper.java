// Stand-in for the account platform library (com.platform.usercenter.tools): the string a request bean is signed over, its fields
// as name=value joined by "&" in name order (null values and fields marked @NoSign left out).
package com.platform.usercenter.tools.algorithm;

import com.platform.usercenter.basic.annotation.NoSign;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public final class UCSignHelper {
    private UCSignHelper() {
    }

    public static String signWithAnnotation(Object bean) {
        return join(fields(bean, true));
    }

    /** Every non-null field except "sign"; a non-null key is appended as key=... */
    public static String signStrOrderByString(Object bean, String key) {
        Map<String, String> values = fields(bean, false);
        values.remove("sign");
        String joined = join(values);
        if (key == null) {
            return joined;
        }
        return joined.isEmpty() ? "key=" + key : joined + "&key=" + key;
    }

    private static Map<String, String> fields(Object bean, boolean honourNoSign) {
        Map<String, String> values = new TreeMap<>();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || (honourNoSign && field.isAnnotationPresent(NoSign.class))) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    if (value != null) {
                        values.putIfAbsent(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException | RuntimeException ignored) {
                    // an unreadable field is not signed
                }
            }
        }
        return values;
    }

    private static String join(Map<String, String> values) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
