/*
 * Fills an existing Address from a contact the user picks in the device contacts app.
 * openContactPicker makes sure READ_CONTACTS is granted, asking first if needed, then starts a
 * pick limited to postal address entries. onActivityResult has the factory's address parser write
 * the postal fields, looks up the owning contact id, and has the person parser write name, phone
 * and e-mail into the same Address. Finally it hands that Address to the listener. The Address is
 * changed in place, so the listener receives the very object given to the constructor.
 */
package com.pelmeria.android.component.account.address;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;

import com.pelmeria.android.App;
import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.app.ActivityResultListener;
import com.pelmeria.android.common.app.ActivityStarter;
import com.pelmeria.android.common.permission.PermissionRequestListener;
import com.pelmeria.android.model.user.address.Address;

public class ContactAddressImporter implements ActivityResultListener
{
	/**
	 * Request code for the pick; onActivityResult ignores results that carry any other code.
	 */
	protected static final int PICK_CONTACT_REQUEST = 1;
	protected static final boolean LOG_DEBUG = false;
	private ActivityBase _activity;
	private Address _address;
	private ContactAddressImportListener _contactAddressImportListener;
	
	public ContactAddressImporter(ActivityBase activity, Address address, ContactAddressImportListener contactAddressImportListener)
	{
		_activity = activity;
		_address = address;
		_contactAddressImportListener = contactAddressImportListener;
	}
	
	public ActivityBase getActivity()
	{
		return _activity;
	}
	
	public Address getAddress()
	{
		return _address;
	}
	
	public ContactAddressImportListener getContactAddressImportListener()
	{
		return _contactAddressImportListener;
	}
	
	public void openContactPicker()
	{
		ActivityBase activity = getActivity();
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
		{
			// When permission has to be requested, the picker opens only after the callback
			// reports the first result as granted; a denial or an empty result does nothing.
			PermissionRequestListener permissionRequestListener = new PermissionRequestListener()
			{
				@Override
				public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
				{
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					{
						doOpenContactPicker();
					}
				}
			};
			activity.requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, 102, permissionRequestListener);
		}
		else
		{
			doOpenContactPicker();
		}
	}
	
	public void doOpenContactPicker()
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Limiting the pick to structured postal entries makes the returned URI point at a postal
		// data row, which the address parser queries directly.
		intent.setType(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_TYPE);

		Activity activity = getActivity();
		// The result callback is registered through ActivityStarter, so an activity that is not
		// one never opens the picker.
		if (activity instanceof ActivityStarter)
		{
			((ActivityStarter)activity).startActivityForResult(intent, PICK_CONTACT_REQUEST, this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode) 
		{
	        case PICK_CONTACT_REQUEST:
	            // only the returned data is checked, not the result code
	            if (data != null) 
	            {	            	
	                Uri addressData = data.getData();
	                
	                if (addressData != null)
	                {
		                ContentResolver cr = getActivity().getContentResolver();
		                Address address = getAddress();
		                
		                // parse the contact address
		                App app = App.getInstance();
		                ComponentFactory componentFactory = app.getComponentFactory();
		                ContactAddressParser parser = componentFactory.createContactAddressParser();
		                parser.parseAddress(addressData, address, cr);
		                
		                // extract the contact id (required for further lookups of other contact infos)
		                String contactId = "";
		                // The contact id stays an empty string when the postal row cannot be read,
		                // and the person parser is still called with it.
		                Cursor cU = cr.query(addressData, new String[] { ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID }, null, null, null);
		                if (cU != null && cU.moveToFirst()) 
		                {
		                    contactId = ContactAddressParserUtil.getString(cU, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID);
		                    cU.close();
		                }
	                    
	                	ContactPersonParser personParser = componentFactory.createContactPersonParser();
	                	personParser.parsePerson(contactId, address, cr);

	                	// notify the listener
	                	ContactAddressImportListener addressImportListener = getContactAddressImportListener();
	                	// Notified only after both parsers have written into the address.
	                	if (addressImportListener != null)
	                	{
	                		addressImportListener.onContactAddressImported(address);
	                	}
	                }	                                
	            } 
		}
	}
	
	public static interface ContactAddressImportListener
	{
		public void onContactAddressImported(Address address);
	}
}
