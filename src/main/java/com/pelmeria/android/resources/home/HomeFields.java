package com.pelmeria.android.resources.home;

/**
 * An empty list of device specific home fields
 */
public class HomeFields {
	/**
	 * Default constructor
	 */
	public HomeFields() {
	}

	
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Always prints as an empty list, since the class has no fields.
		return "[]";
	}
}
