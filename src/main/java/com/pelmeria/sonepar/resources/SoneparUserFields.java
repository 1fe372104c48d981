/*
 * Extends UserFields with an optional default delivery method id and an optional default
 * part-delivery flag, and adds both to the parent's toString output.
 */
package com.pelmeria.sonepar.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.resources.user.UserFields;

public class SoneparUserFields extends UserFields {
    
    @SerializableField(optional = true, position = 0, type = 22)
    private IdentByteArray _defaultDeliveryMethodId;

    /**
     * This is a boxed Boolean, so null means no default was set, distinct from false; unboxing it
     * without a check throws NullPointerException.
     */
    @SerializableField(optional = true, position = 1, type = 0)
    private Boolean _defaultPartDelivery;

    public SoneparUserFields() {}

    /**
     * @return the defaultPartDelivery
     */
    public Boolean getDefaultPartDelivery() {
        return _defaultPartDelivery;
    }

    /**
     * @return the defaultDeliveryMethodId
     */
    public IdentByteArray getDefaultDeliveryMethodId() {
        return _defaultDeliveryMethodId;
    }

    /* (non-Javadoc)
     * @see com.pelmeria.android.resources.user.UserFields#toString()
     */
    @Override
    public String toString() {
        // Entries are appended directly after the parent's text, each ending in a newline, with no
        // separator before the first.
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append("defaultPartDelivery=").append(_defaultPartDelivery).append("\n");
        sb.append("defaultDeliveryMethodId=").append(_defaultDeliveryMethodId).append("\n");

        return sb.toString();
    }
}
