/*
 * Teaser that also carries a department id, returned by getDepartmentId and printed after the base
 * fields.
 */
package com.pelmeria.android.resources.teaser;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class DepartmentTeaser extends Teaser {
    private static final long serialVersionUID = 20120125;

    @SerializableField(position=1, type=6)
    private int _departmentId;

    /**
     * Reserved for the deserializer.
     */
    public DepartmentTeaser() {
    }

    public int getDepartmentId() {
        return _departmentId;
    }

    @Override
    public String toString() {
        // For example, name "Fish", image 2 and department 9 give "DepartmentTeaser: -> Teaser:
        // name=Fish, mageId=2, departmentId=9".
        return "DepartmentTeaser: -> " + super.toString() + ", departmentId=" + _departmentId;
    }
}
