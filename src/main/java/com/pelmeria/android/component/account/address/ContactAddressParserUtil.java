/*
 * Helpers for reading contact provider data: a column reader that logs and tolerates unreadable
 * columns, and a lookup that reads chosen fields from one contact's data row of a given MIME type.
 */
package com.pelmeria.android.component.account.address;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ContactAddressParserUtil
{
    // Reads a string column by name; returns null if the column cannot be read
    public static String getString(Cursor c, String columnName) 
    {
        String ret;
        try {
            // getColumnIndexOrThrow throws on an unknown column name; catching RuntimeException
            // also covers read failures on the cursor.
            ret = c.getString(c.getColumnIndexOrThrow(columnName));
        } catch (RuntimeException e) {
            Log.w("IFXShop", "Cannot get column '" + columnName + "': " + e.getMessage(), e);
            ret = null;
        }
        return ret;
    }
    
    public static Map<String, String> parseContactsContractFields(String contactId, ContentResolver cr, String contentItemType, String[] fieldNameArr)
    {
        Cursor cU = cr.query(ContactsContract.Data.CONTENT_URI, fieldNameArr, 
                 ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                 new String[] { contactId, contentItemType }, null);
    	Map<String, String> mapFields = new HashMap<String, String>(); 
        // Only the first matching row is read. With a row, every requested field becomes a key
        // even if its value is null; with no row the map is empty. Either way a missing value
        // reads back as null.
        if (cU != null && cU.moveToFirst()) 
        {
            for (String fieldName : fieldNameArr)
            {
                mapFields.put(fieldName, getString(cU, fieldName));
            }
            // IMPORTANT: Close the cursor
            cU.close();
        }
        return mapFields;
    }
}
