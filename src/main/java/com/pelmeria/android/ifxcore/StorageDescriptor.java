package com.pelmeria.android.ifxcore;

/**
 * This class describes the desired behavior and limits of the storage features of a domain.
 */
public class StorageDescriptor {
	private StoreType   _storageType;
	private StorageSizeLimit[] _sizeLimits;
	private int        _expectedItemCount, _expectedTotalSize;
	/**
	 * Defaults to true; only the five-argument and boolean constructors can turn shared-store use
	 * off.
	 */
	private boolean _useSharedStore = true;
	
	/**
	 * Constructs a StorageDescriptor.
	 * 
	 * @param storageType the type of storage
	 * @param sizeLimits limits of size
	 * @param expectedItemCount the expected number of items
	 * @param expectedTotalSize the expected total size in bytes
	 * @param useSharedStore specifies whether the shared store should be used if possible
	 */
	public StorageDescriptor(StoreType storageType, StorageSizeLimit[] sizeLimits,
							 int expectedItemCount, int expectedTotalSize,
							 boolean useSharedStore) {
		_storageType       = storageType;
		// The array is kept by reference, not copied, so later changes by the caller show through
		// getSizeLimits.
		_sizeLimits        = sizeLimits;
		_expectedItemCount = expectedItemCount;
		_expectedTotalSize = expectedTotalSize;
		_useSharedStore	   = useSharedStore;
	}
	
	/**
	 * Constructs a StorageDescriptor.
	 * 
	 * @param storageType the type of storage
	 * @param sizeLimits limits of size
	 */
	public StorageDescriptor(StoreType storageType, StorageSizeLimit[] sizeLimits){
		// Zero expected counts and sizes stand for no estimate given.
		this(storageType, sizeLimits, 0,0,true);
	}
	
	public StorageDescriptor(StoreType st, StorageSizeLimit[] sls, boolean useSharedStore){
		this(st, sls, 0, 0, useSharedStore);
	}
	
	/**
	 * Constructs a StorageDescriptor.
	 * 
	 * @param storageType the type of storage
	 * @param sizeLimits limits of size
	 * @param expectedItemCount the expected number of items
	 * @param expectedTotalSize the expected total size in bytes
	 */
	public StorageDescriptor(StoreType storageType, StorageSizeLimit[] sizeLimits, int expectedItemCount,
							 int expectedTotalSize){
		this(storageType, sizeLimits, expectedItemCount, expectedTotalSize, true);
	}
	
	/**
	 * @return the expected number of items
	 */
	public int getExpectedItemCount(){
		return _expectedItemCount;
	}
	
	/**
	 * @return the expected total size in bytes
	 */
	public int getExpectedTotalSize(){
		return _expectedTotalSize;
	}
	
	/**
	 * @return a list of the limits of size for the domain
	 */
	public StorageSizeLimit[] getSizeLimits(){
		return _sizeLimits;
	}
	
	/**
	 * @return the storageType for this domain
	 */
	public StoreType getStorageType(){
		return _storageType;
	}
	
	/**
	 * @return the ordinal of the storageType of the StorageDescriptor, or 0 if none is set
	 */
	public int getStorageTypeOrdinal(){
		// A null store type reports 0, which is also the ordinal of FILE, so callers cannot tell
		// unset from FILE by this value alone.
		return _storageType != null ? _storageType.ordinal() : 0;
	}
	
	/**
	 * @return true if this StorageDescriptor should use the shared store (if possible)
	 */
	public boolean useSharedStore(){
		return _useSharedStore;
	}
}
