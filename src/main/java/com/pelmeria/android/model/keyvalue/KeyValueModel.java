package com.pelmeria.android.model.keyvalue;

/**
 * Model that provides access to values by path.
 * 
 * If the getString/setString()-method fails on access, a RuntimeException is thrown.
 */
public interface KeyValueModel {

	/**
	 * Get value for given path as a String.
	 */
	public String getString(String path);
	
	/**
	 * Get value for given path.
	 */
	public Object getValue(String path);
	
	/**
	 * Get strings for given path.
	 */
	public String[] getStrings(String path);
	
	/**
	 * Set string for given path.
	 */
	public void setString(String path, String value);
	
	/**
	 * Set value for given path.
	 */
	public void setValue(String path, Object value);
	
	/**
	 * Get value as string.
	 */
	public String getValueAsString(String path);
	
	/**
	 * Set value from string.
	 */
	public void setValueFromString(String path, String valueString);
	
	/**
	 * Get boolean value for given path.
	 */
	public boolean getBoolean(String path);
	
	/**
	 * Get integer (int) value for given path.
	 */
	public int getInteger(String path);

	/**
	 * Set boolean value for given path.
	 */
	public void setBoolean(String path, boolean value);
	
	/**
	 * Set integer value (int) for given path.
	 */
	public void setInteger(String path, int value);

}
