/*
 * Describes one department in a tree: its name, optional parent and icon ids, the ids of the
 * articles it contains, the ids of its child departments, and an extension fields object. Related
 * departments and articles are referenced by id rather than by object. The getters return the
 * stored arrays themselves, so changes a caller makes to them also change this department.
 */
package com.pelmeria.android.resources.department;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.Serializable;
import java.util.Arrays;

public class Department implements Serializable {

    public static final long serialVersionUID = 1L;

    @SerializableField(type = 13, position = 0)
    protected String _name;
    @SerializableField(type = 6, position = 1, optional = true)
    protected Integer _parentDepartmentId;
    @SerializableField(type = 18, lengthType = 1, position = 2)
    protected int[] _articleIds;
    @SerializableField(type = 18, lengthType = 1, position = 3)
    protected int[] _childrenIds;
    @SerializableField(type = 6, position = 4, optional = true)
    protected Integer _iconId;
    @SerializableField(type = 22, position = 5)
    protected DepartmentFields _fields;

    public Department() {
    }

    public Integer getParentDepartmentId() {
        return _parentDepartmentId;
    }

    public String getName() {
        // Strips every soft hyphen (U+00AD) from the name. A null name throws a
        // NullPointerException.
        return _name.replace("\u00ad", "");
    }
    
    public String getNameHyphened() {
        // Replaces each soft hyphen with a hyphen followed by a line break. For example, "ab",
        // then a soft hyphen, then "cd" becomes "ab-" with "cd" on the next line.
        return _name.replace("\u00ad", "-\n");
    }
    
    public Integer getIconId() {
        return _iconId;
    }

    public void setName(String name) {
        this._name = name;
    }

    public int[] getArticleIds() {
        return _articleIds;
    }

    public void setArticleIds(int[] articlesIds) {
        this._articleIds = articlesIds;
    }

    public int[] getChildrenIds() {
        return _childrenIds;
    }

    public void setChildrenIds(int[] childrenIds) {
        this._childrenIds = childrenIds;
    }
    
    public DepartmentFields getFields() {
        return _fields;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Department: name="); builder.append(_name);
        builder.append(", parentDepartmentId="); builder.append(_parentDepartmentId);
        builder.append(", iconId="); builder.append(_iconId);
        // Arrays.toString prints null for a missing array instead of failing.
        builder.append(",\n  articles: "); builder.append(Arrays.toString(_articleIds));
        builder.append(",\n  child departments: "); builder.append(Arrays.toString(_childrenIds));
        builder.append(",\n  fields: "); builder.append(_fields);
        return builder.toString();
    }

}
