package com.pelmeria.android.ifxcore;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.List;

/**
 * This class represents a set of resources and indexes that have been synchronized using a domain in the IFX Core.
 * Domains are used for synchronization and normal operation. A domain represents a set of entities that must be seen
 * consistently. If a resource is to be used with different app versions on the same data set, a single domain must
 * contains the resource in all app versions, or point to the same sync domain.
 * <p>
 * If the app uses a multi tenant synchronization server, it might have to configure several domains pointing to the
 * same sync domain.
 *
 */
@SuppressLint("UseSparseArrays")
public class Domain {
    
    /**
     * Sentinel for "no domain". Real ids are expected to differ from -1.
     */
    public final static int NO_DOMAIN_ID = -1;
    
    private int _id;
    private int _syncDomainId;
    private int[] _resourceIds;
    private int[] _indexIds;
    private HashMap<Integer, List<String>> _syncedVariantsByResourceId;
    
    public Domain(int id, int[] resourceIds, int[] indexIds) {
        _id = id;
        // By default a domain syncs with itself; setSyncDomainId lets several domains share one
        // sync domain.
        _syncDomainId = id;
        _resourceIds = resourceIds;
        _indexIds = indexIds;
        _syncedVariantsByResourceId = new HashMap<Integer, List<String>>();
    }
    
    /**
     * Sets the synchronization domain.
     * @param syncDomainId the ID of the sync domain
     */
    public void setSyncDomainId(int syncDomainId) {
        _syncDomainId = syncDomainId;
    }
    
    /**
     * Sets the synchronized variants of a resource. Data variants must be declared first.
     * @param variantIdentifiers the identifiers of the variants
     * @param resourceId the resource ID
     */
    public void setSyncedVariants(List<String> variantIdentifiers, int resourceId) {
        _syncedVariantsByResourceId.put(resourceId, variantIdentifiers);
    }
    
    /**
     * @return Returns the domain ID.
     */
    public int getId() {
        return _id;
    }
    
    /**
     * @return Returns the sync domain ID.
     */
    public int getSyncDomainId() {
        return _syncDomainId;
    }

    /**
     * @return Returns the resource IDs.
     */
    public int[] getResourceIds() {
        return _resourceIds;
    }
    
    /**
     * @return Returns the index IDs.
     */
    public int[] getIndexIds() {
        return _indexIds;
    }
    
    /**
     * @return Returns the synced variants by resource ID map.
     */
    public HashMap<Integer, List<String>> getSyncedVariantsByResourceId() {
        // This returns the live map, so changes made through it affect the domain.
        return _syncedVariantsByResourceId;
    }
    
    /**
     * Gets the synchronized variants for a resource ID.
     * @param resourceId the resource ID
     * @return Returns the synced variants of a resource ID.
     */
    public String[] getSyncedVariantsForResourceId(int resourceId) {
        List<String> identifierList = _syncedVariantsByResourceId.get(resourceId);
        return identifierList == null ? null : identifierList.toArray(new String[identifierList.size()]);
    }
}
