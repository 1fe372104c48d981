package com.pelmeria.android.ifxcore;

import com.pelmeria.android.ifxcore.identifier.Ident;

/**
 * Information regarding the changes to be or already synchronized.
 *
 * @see SyncHandle
 */
public interface SyncChanges {

	/**
	 * Gets the number of changes.
	 *
	 * @return the number of domain-resource changes
	 */
	int getChangeCount();

	/**
	 * Gets the number of changes in the specified domain id.
	 *
	 * @param domainId the domainId of interest.
	 * @return the number of resource changes for the specified domain id
	 */
	int getChangeCount(int domainId);

	/**
	 * Gets the number of changes for specified domain id and resource id
	 *
	 * @param domainId the domainId of interest
	 * @param resourceId the resourceId of interest
	 * @return the number of instance changes for the domain id and resource id
	 */
	int getChangeCount(int domainId, int resourceId);

	/**
	 * Gets the keys of the deleted resources for domain and resource.
	 *
	 * @param domainId the domainId of interest
	 * @param resourceId the resourceId of interest
	 * @return the deleted keys
	 */
	Ident[] getDeletedKeys(int domainId, int resourceId);

	/**
	 * Gets the resource ids in a domain.
	 *
	 * @param domainId  the domainId in question
	 * @return the ids of the resources in the domain with changes
	 */
	int[] getResourceIds(int domainId);

	/**
	 * Gets the keys of the updated resources for domain and resource.
	 *
	 * @param domainId the domainId of interest
	 * @param resourceId the resourceId of interest
	 * @return the keys of the updated resources
	 */
	Ident[] getUpdatedKeys(int domainId, int resourceId);

	/**
	 * Gets the cleared state.
	 *
	 * @param domainId the domainId of interest
	 * @param resourceId the resourceId of interest
	 * @return true if the resource has been cleared
	 */
	boolean isCleared(int domainId, int resourceId);

	/**
	 * Gets the state of an instance relative to syncing.
	 *
	 * @param key  the instance in question
	 * @param domainId the domainId of interest
	 * @param resourceId the resourceId of interest
	 * @return true if the instance has been changed
	 */
	boolean isInstanceChanged(Ident key, int domainId, int resourceId);

	/**
	 * Gets the state of an instance relative to syncing.
	 *
	 * @param key  the instance in question
	 * @param domainId the domainId of interest
	 * @param resourceId the resourceId of interest
	 * @return true if the instance has been deleted
	 */
	boolean isInstanceDeleted(Ident key, int domainId, int resourceId);

	/**
	 * Gets the state of an instance relative to syncing.
	 *
	 * @param key  the instance in question
	 * @param domainId the domainId of interest
	 * @param resourceId the resourceId of interest
	 * @return true if the instance has been updated
	 */
	boolean isInstanceUpdated(Ident key, int domainId, int resourceId);
}
