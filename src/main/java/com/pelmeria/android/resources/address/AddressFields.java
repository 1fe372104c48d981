/*
 * Field-less holder that Address keeps as its required fields object; toString gives [].
 */
package com.pelmeria.android.resources.address;

public class AddressFields
{
    @Override
    public String toString()
    {
        return "[]";
    }
}
