/*
 * Extends DepartmentFields with an optional paper catalog id, readable through a getter and shown
 * by toString.
 */
package com.pelmeria.sonepar.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.department.DepartmentFields;

public class SoneparPaperCatalogDepartmentFields extends DepartmentFields {

    /**
     * This is a boxed Integer rather than an int, so a missing value stays null instead of 0;
     * check it before unboxing.
     */
    @SerializableField(optional=true, position = 0, type = 6)
    protected Integer _paperCatalogId; 

    public SoneparPaperCatalogDepartmentFields() {}

    /**
     * @return the paperCatalogId
     */
    public Integer getPaperCatalogId() {
        return _paperCatalogId;
    }

    @Override
    public String toString() {
        return "SoneparPaperCatalogDepartmentFields [_paperCatalogId=" + _paperCatalogId + "]";
    }
    
}
