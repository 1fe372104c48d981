package com.pelmeria.android.resources.home;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

/**
 * The <code>Home</code> resource, which contains the root department id and
 * device specific fields.
 * 
 *
 */
public class Home {
    /**
     * Optional at position 0, so the id may be absent and stays null until setRootDepartmentId is
     * called.
     */
    @SerializableField(optional=true, position=0, type=6)
    private Integer _rootDepartmentId;
    
    @SerializableField(position=1, type=22)
    protected HomeFields _fields;
    
    /**
     * Default constructor
     */
    public Home() {

    }
    
    /**
     * Gets the root department id
     * 
     * @return the root department id
     */
    public Integer getRootDepartmentId() {
        return _rootDepartmentId;
    }

    /**
     * Sets the root department id
     * 
     * @param rootDepartmentId
     */
    public void setRootDepartmentId(int rootDepartmentId) {
        // The int is autoboxed, so once set the id can never be null again through this setter.
        this._rootDepartmentId = rootDepartmentId;
    }

    /**
     * Gets the home fields
     * 
     * @return the home fields
     */
    public HomeFields getFields() {
        return this._fields;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("Home:\n");
        stringBuffer.append("Root department id: ").append(_rootDepartmentId)
                .append("\n");
        // A null fields object prints as "null".
        stringBuffer.append("Fields: ").append(_fields);
        stringBuffer.append("\n");

        return stringBuffer.toString();
    }
}
