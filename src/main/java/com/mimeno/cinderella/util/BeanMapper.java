package com.mimeno.cinderella.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Fills plain beans from maps such as Gson makes for untyped JSON objects, where every number is
 * a Double.
 */
public final class BeanMapper {

    private static final String TAG = "BeanMapper";

    private BeanMapper() {
    }

    /**
     * Copies each map entry into the public, non-static, non-final field of the same name,
     * converting numbers and strings to the field's type; entries without such a field, null
     * values and values that cannot be converted are skipped. A null target is first created
     * through clazz's public no-arg constructor. Returns the filled target; a null map returns the
     * target untouched (null if none was given), and a clazz that cannot be created gives null.
     */
    public static <T> T fillFromMap(Map<String, Object> map, Class<T> clazz, T target) {
        if (map == null) {
            return target;
        }
        if (target == null) {
            try {
                target = clazz.newInstance();
            } catch (Exception e) {
                LogUtil.logErrorWithThrowable(TAG, "cannot create " + clazz.getName(), e);
                return null;
            }
        }
        for (Field field : clazz.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            Object value = convert(map.get(field.getName()), field.getType());
            if (value != null) {
                try {
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    LogUtil.logErrorWithThrowable(TAG, "cannot set " + field.getName(), e);
                }
            }
        }
        return target;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        try {
            if (type == String.class) {
                if (value instanceof Number) {
                    double number = ((Number) value).doubleValue();
                    // A JSON integer arrives as a Double: 12.0 becomes "12".
                    if (number == Math.rint(number) && !Double.isInfinite(number)) {
                        return String.valueOf((long) number);
                    }
                }
                return String.valueOf(value);
            }
            if (type == int.class || type == Integer.class) {
                return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
            }
            if (type == long.class || type == Long.class) {
                return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
            }
            if (type == double.class || type == Double.class) {
                return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString().trim());
            }
            if (type == float.class || type == Float.class) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(value.toString().trim());
            }
            if (type == boolean.class || type == Boolean.class) {
                return value instanceof Boolean ? value : Boolean.valueOf(value.toString().trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return type.isInstance(value) ? value : null;
    }
}
