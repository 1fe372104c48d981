/*
 * Pairs a geolocation with an address string as an action of code MAP_ACTION; it is the only
 * action here with a setter, which replaces the address.
 */
package com.pelmeria.android.resources.action;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.geolocation.GeoLocation;
import com.pelmeria.android.util.HashCodeUtil;

public class MapAction extends Action
{
	private static final long serialVersionUID = 1L;
	@SerializableField(position = 0, type = 22) private GeoLocation _geoLocation;
	@SerializableField(position = 1, type = 13) private String _address;
	
	public MapAction() {		
	}

	public GeoLocation getGeoLocation() 
	{
		return _geoLocation;
	}

	public String getAddress() 
	{
		return _address;
	}

	public void setAddress(String address) 
	{
		_address = address;
	}

	@Override
	public int getType() 
	{
		return MAP_ACTION;
	}	
	
	@Override
	public int hashCode()
	{
		// Only the geolocation feeds the hash, so changing the address through setAddress leaves
		// hashCode unchanged.
		int hash = 23;
		hash = HashCodeUtil.hash(hash, _geoLocation);
		return hash;
	}
	
	@Override
	public String toString() 
	{
		return "MapAction: geolocation=" + _geoLocation + ", address=" + _address;
	}
}
