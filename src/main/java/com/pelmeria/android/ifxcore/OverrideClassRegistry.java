package com.pelmeria.android.ifxcore;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains the mapping of an entity class to its overriding entity class. If an entity class is registered as
 * overridden in this class, its overriding class is returned instead.
 */
public class OverrideClassRegistry {

    /**
     * A class with no entry maps to itself, so unregistered classes pass through unchanged.
     */
    private Map<Class<?>, Class<?>> _classOverrideMap = new HashMap<Class<?>, Class<?>>();

    public Class<?> getOverrideClass(Class<?> clazz) {
        Class<?> c = _classOverrideMap.get(clazz);
        if (c == null) {
            c = clazz;
        }
        return c;
    }

    /**
     * Only one level is applied; an override of an override is not followed.
     */
    public void setOverrideClass(Class<?> clazz, Class<?> overridingClass) {
        _classOverrideMap.put(clazz, overridingClass);
    }
}
