/*
 * Turns a SOAP address into an Address model. The resource factory converts the SOAP object into a
 * resource instance, and the model manager registers that instance under the address type, using
 * the SOAP id bytes as its identifier.
 */
package com.pelmeria.android.model.user.address;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.resources.ResourceId;

public class AddressFactory
{
	public static Address createAddress(com.pelmeria.xml.types.Address soapAddress)
	{
		App app = App.getInstance();
		com.pelmeria.android.resources.address.AddressFactory addressFactory = app.getResourceFactory().getAddressFactory();
		com.pelmeria.android.resources.address.Address instance = addressFactory.buildAddress(soapAddress);
		Ident id = new IdentByteArray(soapAddress.getId());
		return (Address)app.getResourceModelManager().createModel(ResourceId.ADDRESS, id, instance);
	}
}
