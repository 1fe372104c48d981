package com.pelmeria.android.resources.geolocation;

/**
 * A factory for building <code>Location</code>s.
 * 
 */
public class LocationFactory {
	/**
	 * Constructor
	 */
	public LocationFactory() {
	}

	/**
	 * Builds a <code>Location</code> given a SOAP <code>Location</code>.
	 * 
	 * @param soapLocation to build a <code>Location</code> from
	 * 
	 * @return a <code>Location</code> with the same latitude and longitude as the one passed in
	 */
	public Location buildLocation(com.pelmeria.xml.common.Location soapLocation) {
		Location location = new Location();
		// The SOAP location must not be null or this throws; only latitude and longitude are
		// carried over.
		location.setLatitude(soapLocation.getLatitude());
		location.setLongitude(soapLocation.getLongitude());
		return location;
	}
	
	/**
	 * Builds a SOAP <code>Location</code> given a <code>Location</code>.
	 * 
	 * @param location the <code>Location</code> to build the SOAP <code>Location</code> from
	 * 
	 * @return a SOAP <code>Location</code>
	 */
	public com.pelmeria.xml.common.Location buildSoapLocation(Location location) {
		com.pelmeria.xml.common.Location soapLocation = new com.pelmeria.xml.common.Location();
		// Mirrors buildLocation, so a round trip keeps latitude and longitude and nothing else.
		soapLocation.setLatitude(location.getLatitude());
		soapLocation.setLongitude(location.getLongitude());
		return soapLocation;
	}
}
