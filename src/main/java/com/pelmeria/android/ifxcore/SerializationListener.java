package com.pelmeria.android.ifxcore;

/**
 * Interface to get notified by objects implementing {@link SerializableResource} about various 
 * serialization-related occurrences.
 */
public interface SerializationListener {
	/**
	 * This method is called after an object has deserialized itself.
	 */
	void onPostDeserialize();
	
	/**
	 * This method is called before an object is about to serialize itself.
	 */
	void onPreSerialize();
}
