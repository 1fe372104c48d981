package com.pelmeria.android.ifxcore;

/**
 * Defines various ways to restrict a domain's storage use.
 */
public class StorageSizeLimit {
	/**
	 * Each factory sets only one of these three fields; the other two stay 0, which presumably
	 * reads as no limit on that axis.
	 */
	private int _maxElements;
	private int _maxAccessAge;
	private int _minAbsoluteAccessTime;
	
	/**
	 * Constructs a StorageSizeLimit with the specified max number of elements.
	 * 
	 * @param maxElements the maximum number of elements allowed in the domain
	 * @return the newly constructed StorageSizeLimit
	 */
	public static StorageSizeLimit sizeLimitWithMaxElements(int maxElements){
		// Combine several limits by passing one instance per rule in the StorageDescriptor array.
		StorageSizeLimit ret = new StorageSizeLimit();
		ret._maxElements = maxElements;
		return ret;
	}
	
	/**
	 * Constructs a StorageSizeLimit with the specified max access age of elements.
	 * 
	 * @param maxAccessAge the maximum access age of each item in the domain
	 * @return the newly constructed StorageSizeLimit
	 */
	public static StorageSizeLimit sizeLimitWithMaxAccessAge(int maxAccessAge){
		StorageSizeLimit ret = new StorageSizeLimit();
		ret._maxAccessAge = maxAccessAge;
		return ret;
	}
	
	/**
	 * The maximum number of elements allowed in the domain.
	 * 
	 * @return the maximum number of elements
	 */
	public int getMaxElements(){
		return _maxElements;
	}
	
	/**
	 * The maximum access age of each resource in the domain.
	 * 
	 * @return the maximum access age of each resource
	 */
	public int getMaxAccessAge(){
		return _maxAccessAge;
	}
	
	/**
	 * The minimum absolute access time of a resource.
	 * 
	 * @return the minimum absolute access time
	 */
	public int getMinAbsoluteAccessTime(){
		return _minAbsoluteAccessTime;
	}
	
	/**
	 * 
	 * @param minAbsoluteAccessTime the desired value for minAbsoluteAccessTime
	 * @return a StorageSizeLimit with minAbsoluteAccessTime set
	 */
	public static StorageSizeLimit sizeLimitWithMinAbsoluteAccessTime(int minAbsoluteAccessTime){
		StorageSizeLimit ret = new StorageSizeLimit();
		ret._minAbsoluteAccessTime = minAbsoluteAccessTime;
		return ret;
	}

}
