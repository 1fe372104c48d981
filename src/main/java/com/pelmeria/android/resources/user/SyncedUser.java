/*
 * Plain data holder whose fields are described by SerializableField annotations. Each field's
 * position gives its slot, from 0 to 6. Every field except _fields is marked optional. Getters and
 * setters pass values and arrays through unchanged, and toString is the only logic.
 */
package com.pelmeria.android.resources.user;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.resources.person.Person;

import java.util.Arrays;

public class SyncedUser {
    @SerializableField(
            optional = true,
            type = 22,
            position = 0)
    private Person _person;
    /**
     * The getter and setter share this array itself, so changes a caller makes to it show in this
     * object.
     */
    @SerializableField(
            optional = true,
            type = 18,
            position = 1,
            lengthType = 0)
    private int[] _preferredStoreIds;
    /**
     * Boxed Integer so an absent value can stay null; the same holds for _defaultWarehouseId.
     */
    @SerializableField(
            optional = true,
            type = 6,
            position = 2)
    private Integer _defaultStoreId;
    @SerializableField(
            optional = true,
            type = 6,
            position = 3)
    private Integer _defaultWarehouseId;
    @SerializableField(
            optional = true,
            type = 22,
            position = 4)
    private IdentByteArray _defaultDeliveryAddressId;
    @SerializableField(
            optional = true,
            type = 22,
            position = 5)
    private IdentByteArray _defaultInvoiceAddressId;
    /**
     * The only field not marked optional.
     */
    @SerializableField(
            position = 6,
            type = 22)
    private UserFields _fields;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("SyncedUser:\n");
        sb.append("person=").append(_person).append("\n");
        // Arrays.toString lists the ids; appending the array directly would print only its type
        // and identity hash.
        sb.append("_preferredStoreIds=").append(Arrays.toString(_preferredStoreIds)).append("\n");
        sb.append("defaultStoreId=").append(_defaultStoreId).append("\n");
        sb.append("defaultWarehouseId=").append(_defaultWarehouseId).append("\n");
        sb.append("defaultDeliveryAddressId=").append(_defaultDeliveryAddressId).append("\n");
        sb.append("defaultInvoiceAddressId=").append(_defaultInvoiceAddressId).append("\n");
        sb.append("fields=").append(_fields).append("\n");

        return sb.toString();
    }

    /**
     * _person and the two address ids have getters but no setter in this class.
     */
    public Person getPerson() {
        return _person;
    }

    public int[] getPreferredStoreIds() {
        return _preferredStoreIds;
    }

    public void setPreferredStoreIds(int[] _preferredStoreIds) {
        this._preferredStoreIds = _preferredStoreIds;
    }

    public Integer getDefaultWarehouseId() {
        return _defaultWarehouseId;
    }

    public void setDefaultWarehouseId(Integer _defaultWarehouseId) {
        this._defaultWarehouseId = _defaultWarehouseId;
    }

    public IdentByteArray getDefaultDeliveryAddressId() {
        return _defaultDeliveryAddressId;
    }

    public IdentByteArray getDefaultInvoiceAddressId() {
        return _defaultInvoiceAddressId;
    }

    public Integer getDefaultStoreId() {
        return _defaultStoreId;
    }

    public void setDefaultStoreId(Integer _defaultStoreId) {
        this._defaultStoreId = _defaultStoreId;
    }

    public UserFields getFields() {
        return _fields;
    }

    public void setFields(UserFields _fields) {
        this._fields = _fields;
    }
}
