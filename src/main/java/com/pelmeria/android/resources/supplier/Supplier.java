/*
 * Supplier record with a name, an optional description page and an array of department ids, read
 * in that order. Getters return the stored values directly, so getDepartmentIds hands out the
 * array the object itself holds. NameComparator orders suppliers by name, ignoring case.
 */
package com.pelmeria.android.resources.supplier;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.page.Page;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public class Supplier implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializableField(position=0, type=13)
    protected String _name;

    @SerializableField(position=1, type=22, optional=true)
    protected Page _description;

    @SerializableField(position=2, type=18, lengthType=2)
    private int[] _departmentIds;

    /**
     * Reserved for the deserializer.
     */
    public Supplier() {
    }

    public String getName() {
        return _name;
    }

    public Page getDescription() {
        return _description;
    }

    public int[] getDepartmentIds() {
        return _departmentIds;
    }

    @Override
    public String toString() {
        return "Supplier: name=" + _name + ", description=" + _description + ", _departmentIds=" + Arrays.toString(_departmentIds);
    }

    public static class NameComparator implements Comparator<Supplier> {
        @Override
        public int compare(Supplier supplier1, Supplier supplier2) {
            // Stays 0 when either name is null, so such a supplier compares equal to any other.
            int result = 0;
            String name1 = supplier1.getName();
            String name2 = supplier2.getName();
            if (name1 != null && name2 != null) {
                // Ignores case, so "apple" and "Apple" compare as 0 and keep their relative order
                // under a stable sort.
                result = name1.compareToIgnoreCase(name2);
            }
            return result;
        }
    }

}
